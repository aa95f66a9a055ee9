/*
 * Banner page listener with empty defaults, so a caller overrides only the callback it needs.
 */
package com.valberex.youpet.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

public abstract class BaseOnPageChangeListener implements OnPageChangeListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onPageSelected(int index) {
    }
}
