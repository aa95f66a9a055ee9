/*
 * Stand-in for ConvenientBanner 2.1.x (com.bigkoo.convenientbanner.listener.OnItemClickListener):
 * a tap on the page at position.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
