/*
 * Carries one ad request's settings. A Builder fixes the context, virtual module id, tab,
 * listener, data flag, cdays, timeout and ad-kind filters as final fields. The interceptor, SDK
 * configs, shown filter and S2S parameters are public mutable fields assigned after build.
 * AdControlRequest reads the virtual module id, tab and cdays from it to build its query.
 */
package com.tortetix.ad.params;

import com.tortetix.ad.ads.AdLoadListener;
import com.tortetix.ad.data.http.control.bean.BaseModuleDataItemBean;
import com.tortetix.ad.manager.AdShowCounter;
import com.tortetix.ad.params.cfg.AdmobAdConfig;
import com.tortetix.ad.params.cfg.IronScrAdConfig;
import com.tortetix.ad.params.cfg.MoPubAdConfig;
import com.vungle.publisher.AdConfig;

import java.util.Map;

/**
 * The parameters of one ad request, made by AdRequestBuilder. The SDK configs are set on the
 * fields directly.
 */
public class AdRequestParams {

    /**
     * Decides, once the control config is known, whether the virtual module is loaded at all.
     */
    public interface AdControlInterceptor {
        boolean isLoadAd(BaseModuleDataItemBean virtualModule);
    }

    public final AdContext mContext;
    public final int mVirtualModuleId;
    public final String mTabCategory;
    public final AdLoadListener mAdLoadListener;
    public final boolean mIsRequestData;
    /**
     * Boxed, so that null means not sent: AdControlRequest adds the cdays query parameter only
     * when it is non-null.
     */
    public final Integer mCdays;
    /**
     * 0 when Builder.timeout is never called.
     */
    public final long mTimeOut;
    /** The ad kinds the client can show; null for all. */
    public final AdSet mSupportAdTypeArray;
    /** The ad kinds the client refuses; null for none. */
    public final AdSet mFilterAdSourceArray;

    /**
     * The constructor does not set these: each starts null, or false, until it is assigned on the
     * built object.
     */
    public AdControlInterceptor mAdControlInterceptor;
    public MoPubAdConfig mMoPubAdConfig;
    public AdmobAdConfig mAdmobAdConfig;
    /** The Vungle play settings; null for the SDK's global ones. */
    public AdConfig mVungleAdConfig;
    public IronScrAdConfig mIronScrAdConfig;
    /** Leave out the self-served ads already shown. */
    public boolean mNeedShownFilter;
    /** Extra query parameters of S2S ad requests. */
    public Map<String, String> mS2SParams;

    /**
     * Copies the builder's values once, so later calls on the Builder do not change params already
     * built.
     */
    private AdRequestParams(Builder builder) {
        mContext = builder.context;
        mVirtualModuleId = builder.virtualModuleId;
        mTabCategory = builder.tabCategory;
        mAdLoadListener = builder.adLoadListener;
        mIsRequestData = builder.isRequestData;
        mCdays = builder.cdays;
        mTimeOut = builder.timeOut;
        mSupportAdTypeArray = builder.supportAdTypes;
        mFilterAdSourceArray = builder.filterAdSources;
    }

    /**
     * How often the virtual module's ads were shown since the last click.
     */
    public int getShownCount() {
        // Each call queries AdShowCounter with mContext, so the count is the current one rather
        // than one captured at build time.
        return AdShowCounter.getInstance(mContext).getShowCount(mVirtualModuleId);
    }

    public static class Builder {
        private final AdContext context;
        private final int virtualModuleId;
        private final String tabCategory;
        private final AdLoadListener adLoadListener;
        private boolean isRequestData;
        private Integer cdays;
        private long timeOut;
        private AdSet supportAdTypes;
        private AdSet filterAdSources;

        /**
         * The four constructor arguments are required; every other value has a setter that returns
         * this for chaining, and unset values keep Java defaults: false, null or 0.
         */
        public Builder(AdContext context, int virtualModuleId, String tabCategory, AdLoadListener adLoadListener) {
            this.context = context;
            this.virtualModuleId = virtualModuleId;
            this.tabCategory = tabCategory;
            this.adLoadListener = adLoadListener;
        }

        public Builder isRequestData(boolean isRequestData) {
            this.isRequestData = isRequestData;
            return this;
        }

        /**
         * Passing null here is the same as never calling cdays.
         */
        public Builder cdays(Integer cdays) {
            this.cdays = cdays;
            return this;
        }

        public Builder timeout(long timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public Builder supportAdTypeArray(AdSet supportAdTypes) {
            this.supportAdTypes = supportAdTypes;
            return this;
        }

        public Builder filterAdSourceArray(AdSet filterAdSources) {
            this.filterAdSources = filterAdSources;
            return this;
        }

        public AdRequestParams build() {
            return new AdRequestParams(this);
        }
    }
}
