/*
 * Lets the client read a native ad's parts and bind its own layout. Registering a view hands it to
 * the adapter's SDK, records a self-tracked show and uploads a show report. Unregistering undoes
 * the binding. Self-tracked clicks go through performAdClick, and getISIimpl supplies the report
 * data for both shows and clicks. The self type T lets one loaded ad carry the sibling ads from
 * the same load.
 */
package com.tortetix.ad.ads.nativee;

import android.view.View;
import android.view.ViewGroup;

import com.tortetix.ad.ads.AdConfig2;
import com.tortetix.ad.ads.BaseAd;
import com.tortetix.ad.manager.AdManager;
import com.tortetix.ad.statistic.Statistics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An ad source whose ad is made of parts (title, body, images) that the client lays out and then
 * registers for interaction.
 */
public abstract class NativeAd<T extends NativeAd<T>> extends BaseAd {

    /**
     * An image of the ad, by its URL.
     */
    public static class Image {
        private final String url;
        private final int width;
        private final int height;

        public Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * The ad's star rating.
     */
    public static class Rating {
        private final double scale;
        private final double value;

        public Rating(double scale, double value) {
            this.scale = scale;
            this.value = value;
        }

        public double getValue() {
            return value;
        }
    }

    /**
     * Non-null only while a view is registered; unregisterView checks it to know whether there is
     * a binding to undo.
     */
    private ViewGroup mAdContentView;
    /**
     * The same list object is passed to the adapter on both register and unregister.
     */
    private final List<View> mClickableViews = new ArrayList<>();
    /**
     * Starts as an empty list, so getAppendedAds never returns null.
     */
    private List<T> mAppendedAds = Collections.emptyList();

    public NativeAd(AdConfig2 config) {
        super(config);
    }

    public abstract Image getAdIcon();

    public abstract Image getAdCoverImage();

    public abstract String getAdTitle();

    public abstract String getAdSubtitle();

    public abstract String getAdBody();

    public abstract String getAdCallToAction();

    public abstract String getAdSocialContext();

    public abstract Rating getAdStarRating();

    public abstract Image getAdChoicesIcon();

    public abstract String getAdChoicesLinkUrl();

    protected abstract void thirdRegisterViewForInteraction(ViewGroup adContentView, List<View> clickableViews);

    protected abstract void thirdUnregisterView(ViewGroup adContentView, List<View> clickableViews);

    /**
     * The client has laid the ad out in this view: it becomes the ad's click area, and the ad
     * counts as shown.
     */
    public void registerViewForInteraction(ViewGroup adContentView) {
        // Undoes any earlier binding first, so registering a new view, or the same view again,
        // never leaves two bindings. Each call still counts and reports one more show.
        unregisterView();
        mAdContentView = adContentView;
        thirdRegisterViewForInteraction(adContentView, mClickableViews);
        onSelfTrackShow();
        // The report uses whatever getISIimpl returns, which is null unless a subclass overrides
        // it.
        Statistics.uploadShow(getISIimpl());
    }

    /**
     * The registered view of a self-tracked ad was clicked: the ad tracks it and the click is
     * reported.
     */
    protected void performAdClick() {
        onSelfTrackClick();
        Statistics.uploadClick(AdManager.getGlobalContext(), getISIimpl());
    }

    public void unregisterView() {
        // With nothing registered this does nothing, so destroy and repeated calls leave no stray
        // work.
        if (mAdContentView != null) {
            thirdUnregisterView(mAdContentView, mClickableViews);
            mAdContentView = null;
        }
    }

    /**
     * Keeps the other ads of the same load.
     */
    public void append(List<T> ads) {
        // Copies the caller's list, so later changes to that list do not reach this ad. Each call
        // replaces the previous siblings rather than adding to them.
        mAppendedAds = new ArrayList<>(ads);
    }

    public List<T> getAppendedAds() {
        return mAppendedAds;
    }

    /**
     * An ad that tracks its own impressions records one here.
     */
    protected void onSelfTrackShow() {
    }

    /**
     * An ad that tracks its own clicks records one here.
     */
    protected void onSelfTrackClick() {
    }

    /**
     * @return what the show and click reports of a self-tracked ad use, or null for none.
     */
    protected Statistics.IStatisticInfo getISIimpl() {
        return null;
    }

    @Override
    public void destroy() {
        // Releases only the view binding.
        unregisterView();
    }
}
