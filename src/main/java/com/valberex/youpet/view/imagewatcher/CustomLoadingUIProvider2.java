/*
 * Viewer loading UI: a round progress bar shown while a page's image loads.
 */
package com.valberex.youpet.view.imagewatcher;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

public class CustomLoadingUIProvider2 implements ImageWatcherHelper.LoadingUIProvider {

    @Override
    public View initialView(Context context) {
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        return progressBar;
    }

    @Override
    public void start(View view) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void stop(View view) {
        view.setVisibility(View.GONE);
    }
}
