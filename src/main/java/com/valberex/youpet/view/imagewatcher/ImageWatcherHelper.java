/*
 * Full-screen image viewer. show opens a dialog with a pager over the given URIs, starting at the
 * page whose key in the image group belongs to the clicked thumbnail. Each page loads through the
 * Loader while the LoadingUIProvider's view is shown; the IndexProvider's view follows the page.
 * A tap on an image closes the viewer.
 */
package com.valberex.youpet.view.imagewatcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Use with, then the optional setters, then show. Either provider may stay null, and its views are
 * then simply left out.
 */
public class ImageWatcherHelper {

    private final Activity activity;
    private final Loader loader;
    private IndexProvider indexProvider;
    private LoadingUIProvider loadingUIProvider;

    private ImageWatcherHelper(Activity activity, Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public ImageWatcherHelper setIndexProvider(IndexProvider indexProvider) {
        this.indexProvider = indexProvider;
        return this;
    }

    public ImageWatcherHelper setLoadingUIProvider(LoadingUIProvider loadingUIProvider) {
        this.loadingUIProvider = loadingUIProvider;
        return this;
    }

    public void show(ImageView clicked, SparseArray<ImageView> imageGroup, final List<Uri> urlList) {
        // indexOfValue compares references, so clicked must be the very ImageView object stored in
        // imageGroup.
        int index = imageGroup.indexOfValue(clicked);
        // Keys of imageGroup are page numbers into urlList. For keys {0, 2, 5} with the second
        // thumbnail clicked, the key is 2, so the viewer starts at page 2 when there are at least
        // 3 URLs, or at page 1 when there are 2. A thumbnail not in the group starts at page 0.
        int start = index < 0 ? 0 : Math.min(imageGroup.keyAt(index), urlList.size() - 1);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(activity);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The index view is made once per show and overlays the pager at the bottom centre.
        final View indexView = indexProvider == null ? null : indexProvider.initialView(activity);
        if (indexView != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // 40 dp converted to pixels; at density 3 that is 120 px.
            lp.bottomMargin = (int) (40 * activity.getResources().getDisplayMetrics().density);
            root.addView(indexView, lp);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Reads urlList live, so the list must keep its size while the viewer is open,
                // because ViewPager expects notifyDataSetChanged on any change to the count.
                return urlList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself, so an identity check is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page is built fresh with its own loading view. ViewPager keeps only nearby
                // pages, so a page that was destroyed and is visited again loads again.
                FrameLayout page = new FrameLayout(container.getContext());
                final ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A tap on any page closes the whole dialog.
                image.setOnClickListener(v -> dialog.dismiss());
                page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                final View loading = loadingUIProvider == null ? null : loadingUIProvider.initialView(container.getContext());
                if (loading != null) {
                    page.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                }
                loader.load(container.getContext(), urlList.get(position), new LoadCallback() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        image.setImageDrawable(resource);
                        // The loading view is hidden on success and on failure alike, and only
                        // onLoadStarted shows it again.
                        if (loading != null) loadingUIProvider.stop(loading);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        image.setImageDrawable(placeholder);
                        if (loading != null) loadingUIProvider.start(loading);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        image.setImageDrawable(errorDrawable);
                        if (loading != null) loadingUIProvider.stop(loading);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indexView != null) indexProvider.onPageChanged(indexView, position, urlList.size());
            }
        });
        // Without a smooth scroll, the viewer opens directly on the start page instead of
        // scrolling past the pages before it. This runs after setAdapter so that start is within
        // range.
        pager.setCurrentItem(start, false);
        // The pager does not report selecting its initial page 0, so the index is drawn here for
        // the start page. For other start pages it may be drawn twice with the same values.
        if (indexView != null) indexProvider.onPageChanged(indexView, start, urlList.size());
        // The content is attached only after the pager and overlays are fully set up.
        dialog.setContentView(root);
        dialog.show();
    }

    /**
     * Loads one image and reports the stages to the callback on the main thread.
     */
    public interface Loader {
        void load(Context context, Uri uri, LoadCallback callback);
    }

    public interface LoadCallback {
        /**
         * Each drawable is set on the page image as it arrives, whatever the order of the calls,
         * and a null drawable clears the image.
         */
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    /**
     * Makes the view that shows which page is open, and updates it when the page changes.
     */
    public interface IndexProvider {
        /**
         * initialView is called once per show, and onPageChanged always receives that same view.
         */
        View initialView(Context context);

        void onPageChanged(View view, int position, int count);
    }

    /**
     * Makes the view shown over a page while its image loads.
     */
    public interface LoadingUIProvider {
        /**
         * initialView is called once per page, and start and stop receive that page's view.
         */
        View initialView(Context context);

        void start(View view);

        void stop(View view);
    }
}
