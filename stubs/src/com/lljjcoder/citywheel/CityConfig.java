/*
 * Stand-in for citypickerview (com.lljjcoder.citywheel.CityConfig): the picker's look. The dialogs
 * use the title, the confirm text and the two button colours; the wheel-only settings (sizes,
 * background, visible rows, cycling, line height) are accepted and have nothing to act on.
 */
package com.lljjcoder.citywheel;

import android.graphics.Color;

/**
 * Only the title, confirm text and two button colours survive build(); the size, background,
 * visible-row, cyclic and line-height setters ignore their argument, whereas the library's config
 * keeps each one for its wheel.
 */
public class CityConfig {

    public final String title;
    public final String confirmText;
    public final int confirmTextColor;
    public final int cancelTextColor;

    private CityConfig(Builder b) {
        title = b.title;
        confirmText = b.confirmText;
        confirmTextColor = b.confirmTextColor == null ? 0 : Color.parseColor(b.confirmTextColor);
        cancelTextColor = b.cancelTextColor == null ? 0 : Color.parseColor(b.cancelTextColor);
    }

    public static class Builder {
        private String title = "选择地区";
        private String confirmText = "确定";
        private String confirmTextColor;
        private String cancelTextColor;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleTextSize(int size) {
            return this;
        }

        public Builder titleTextColor(String color) {
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            return this;
        }

        public Builder confirTextColor(String color) {
            confirmTextColor = color;
            return this;
        }

        public Builder confirmText(String text) {
            confirmText = text;
            return this;
        }

        public Builder confirmTextSize(int size) {
            return this;
        }

        public Builder cancelTextColor(String color) {
            cancelTextColor = color;
            return this;
        }

        public Builder cancelTextSize(int size) {
            return this;
        }

        public Builder showBackground(boolean show) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder setLineHeigh(int height) {
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
