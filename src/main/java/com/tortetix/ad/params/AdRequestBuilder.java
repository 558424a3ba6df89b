package com.tortetix.ad.params;

import com.tortetix.ad.ads.AdFactory;
import com.tortetix.ad.ads.AdLoadListener;

/**
 * The constructor of AdParams .<br>
 * Set the params to build AdParams instance and can support the filter Ad sources.
 *
 */

public class AdRequestBuilder {

    private AdContext mContext;
    private int mVirtualModuleId;
    private String mTabCategory;
    private AdLoadListener mAdLoadListener;

    /**
     * Defaults to false, so no remote data is requested unless isRequestData(true) is called.
     */
    private boolean mIsRequestData;

    /**
     * Default timeout is 30000 ms.
     */
    private long mTimeOut = 30000;

    private Integer mCdays;

    private AdSet.Builder mSupportAdBuilder;
    private AdSet.Builder mFilterAdBuilder;

    public AdRequestBuilder(AdContext context, int virtualModuleId, AdLoadListener adLoadListener) {
        mContext = context;
        mVirtualModuleId = virtualModuleId;
        // The tab category is the module id as text, for example 12 gives "12".
        mTabCategory = String.valueOf(virtualModuleId);
        mAdLoadListener = adLoadListener;
    }

    /**
     * Set if need to request Ad data from server.
     *
     * @param isRequestData {@code true} if need request remote Ad data. Otherwise {@code false}.
     */
    public AdRequestBuilder isRequestData(boolean isRequestData) {
        mIsRequestData = isRequestData;
        return this;
    }

    /**
     * Declare that can load banner Ad.<br>
     */
    public AdRequestBuilder supportBannerAd() {
        // The second AdType value selects the format: 1 banner, 3 native, 2 interstitial, 4 video.
        // The filter methods use the same numbers.
        checkSupport();
        mSupportAdBuilder.add(new AdSet.AdType(-1, AdFactory.TYPE_BANNER));
        return this;
    }

    /**
     * Declare that can load native Ad.<br>
     */
    public AdRequestBuilder supportNativeAd() {
        checkSupport();
        mSupportAdBuilder.add(new AdSet.AdType(-1, AdFactory.TYPE_NATIVE));
        return this;
    }

    /**
     * Declare that can load interstitial Ad.<br>
     */
    public AdRequestBuilder supportInterstitialAd() {
        checkSupport();
        mSupportAdBuilder.add(new AdSet.AdType(-1, AdFactory.TYPE_INTERSTITIAL));
        return this;
    }

    /**
     * Declare that can load video Ad.<br>
     */
    public AdRequestBuilder supportVideoAd() {
        checkSupport();
        mSupportAdBuilder.add(new AdSet.AdType(-1, AdFactory.TYPE_VIDEO));
        return this;
    }

    /**
     * Filter banner Ad .<br>
     */
    public AdRequestBuilder filterBannerAd() {
        checkFilter();
        mFilterAdBuilder.add(new AdSet.AdType(-1, AdFactory.TYPE_BANNER));
        return this;
    }

    /**
     * Filter native Ad .<br>
     */
    public AdRequestBuilder filterNativeAd() {
        checkFilter();
        mFilterAdBuilder.add(new AdSet.AdType(-1, AdFactory.TYPE_NATIVE));
        return this;
    }

    /**
     * Filter interstitial Ad .<br>
     */
    public AdRequestBuilder filterInterstitialAd() {
        checkFilter();
        mFilterAdBuilder.add(new AdSet.AdType(-1, AdFactory.TYPE_INTERSTITIAL));
        return this;
    }

    /**
     * Filter video Ad .<br>
     */
    public AdRequestBuilder filterVideoAd() {
        checkFilter();
        mFilterAdBuilder.add(new AdSet.AdType(-1, AdFactory.TYPE_VIDEO));
        return this;
    }

    /**
     * Builders are created lazily, so build() can pass null when no type was declared.
     */
    private void checkSupport() {
        if (mSupportAdBuilder == null) {
            mSupportAdBuilder = new AdSet.Builder();
        }
    }

    private void checkFilter() {
        if (mFilterAdBuilder == null) {
            mFilterAdBuilder = new AdSet.Builder();
        }
    }

    /**
     * Set the Interval days between the activation of the cold start.<br>
     */
    public AdRequestBuilder cdays(Integer days) {
        mCdays = days;
        return this;
    }

    /**
     * Setting the time you want out of time, at least 3000 ms.
     *
     * @param timeOut time-out value of request parameters
     */
    public AdRequestBuilder timeout(long timeOut) {
        // Values below 3000 are raised, for example 1000 becomes 3000 while 5000 is kept.
        mTimeOut = Math.max(3000, timeOut);
        return this;
    }

    /**
     * A set with no declared types is passed as null. cdays is passed through even when null.
     */
    public AdRequestParams build() {
        final AdSet supportAdSources =
                mSupportAdBuilder != null ? mSupportAdBuilder.build() : null;
        final AdSet filterAdSources = mFilterAdBuilder != null ? mFilterAdBuilder.build() : null;
        AdRequestParams params = new AdRequestParams.Builder(mContext, mVirtualModuleId, mTabCategory, mAdLoadListener)

                .isRequestData(mIsRequestData)

                .cdays(mCdays)
                .timeout(mTimeOut)

                .supportAdTypeArray(supportAdSources)
                .filterAdSourceArray(filterAdSources)
                .build();
        return params;
    }

}
