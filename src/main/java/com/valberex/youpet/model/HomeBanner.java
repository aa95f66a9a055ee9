/*
 * One home banner: an image URL and a title. toString gives the title, which the banner shows as
 * its caption.
 */
package com.valberex.youpet.model;

public class HomeBanner {
    private String title = "";
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String toString() {
        return title;
    }
}
