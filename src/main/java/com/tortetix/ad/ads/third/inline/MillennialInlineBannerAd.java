/*
 * Loads an inline banner through the Millennial SDK and reports the outcome to a MixedAdListener.
 * startLoadAd reads a placement id and a site id from the JSON placement string, and fails at once
 * with INVALID_PARAMS if either is missing. Otherwise it hands a task to TaskExecutor that builds
 * a MillennialInlineView sized from the module bean, attaches a callback listener and requests an
 * ad. The inlineView field is set only when a request succeeds, and createAdContentView, destroy
 * and setAutoRefresh all act on that field. Before a fill arrives they return null or do nothing.
 */
package com.tortetix.ad.ads.third.inline;

import android.text.TextUtils;
import android.view.View;

import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.ads.AdConfig2;
import com.tortetix.ad.ads.MixedAdListener;
import com.tortetix.ad.ads.banner.BannerAd;
import com.tortetix.ad.params.AdContext;
import com.tortetix.ad.params.AdRequestParams;
import com.tortetix.ad.utils.AdLog;
import com.jb.ga0.commerce.util.thread.TaskExecutor;
import com.millennialmedia.InlineAd;
import com.millennialmedia.MMException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * aol inline横幅广告
 */
public class MillennialInlineBannerAd extends BannerAd {

    /**
     * Null until the first successful request publishes the view, and null again after destroy.
     */
    private MillennialInlineView inlineView;

    public MillennialInlineBannerAd(AdConfig2 adConfig) {
        super(adConfig);
    }

    @Override
    protected View createAdContentView() {
        return inlineView;
    }

    @Override
    protected void startLoadAd(final AdContext context, AdRequestParams adRequestParams, final MixedAdListener listener) {
        // The placement string must be a JSON object with "placementId" and "siteId" keys, e.g.
        // {"placementId":"p1","siteId":"s1"}.
        String placementId = getPlacementId();
        String aolId = null;
        String siteId = null;
        try {
            JSONObject jsonObject = new JSONObject(placementId);
            aolId = jsonObject.getString("placementId");
            siteId = jsonObject.getString("siteId");
        } catch (JSONException e) {
            // getString throws when a key is absent, so a bad string leaves one or both ids null
            // and the code falls into the INVALID_PARAMS branch below.
            AdLog.e(getVMId(), "AolInlineBannerAd.startLoadAd.解析参数失败:" + placementId);
        }

        if (!TextUtils.isEmpty(aolId) && !TextUtils.isEmpty(siteId)) {
            // Copied into final locals so the anonymous Runnable can capture them.
            final String theAolId = aolId;
            final String theSiteId = siteId;


            AdLog.i(getVMId(), "AolInlineBannerAd.startLoadAd.theAolId:" + theAolId + "  theSiteId:" + theSiteId);

            TaskExecutor.getInstance().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    // Modules flagged as 300x250 get MEDIUM_RECTANGLE and all others the standard
                    // BANNER size.
                    InlineAd.AdSize adSize = getModuleBean().isBanner300X250() ? InlineAd.AdSize.MEDIUM_RECTANGLE : InlineAd.AdSize.BANNER;

                    final MillennialInlineView millennialInlineView;
                    try {
                        millennialInlineView = new MillennialInlineView(context, theAolId, theSiteId, adSize);
                    } catch (MMException e) {
                        AdLog.e(getVMId(), "AolInlineBannerAd.startLoadAd.初始化广告控件失败", e.getMessage());
                        // A constructor failure is reported as RUNTIME_EXCEPTION, and no request
                        // is sent.
                        listener.onError(MillennialInlineBannerAd.this, AdStatusCode.RUNTIME_EXCEPTION.appendExtraMsg(e.getMessage()));
                        return;
                    }
                    millennialInlineView.setInlineListener(new InlineAd.InlineListener() {
                        // Per-listener flag, so onAdLoaded reaches the listener at most once for
                        // this view, even if the SDK reports success again.
                        private boolean loaded = false;

                        @Override
                        public void onRequestSucceeded(InlineAd inlineAd) {
                            if (loaded) {
                                return;
                            }
                            loaded = true;

                            // The field is assigned only here, so createAdContentView returns the
                            // view only after a fill.
                            inlineView = millennialInlineView;

                            AdLog.i(getVMId(), "AolInlineBannerAd.onRequstSucceeded");
                            listener.onAdLoaded(MillennialInlineBannerAd.this);
                        }

                        @Override
                        public void onRequestFailed(InlineAd inlineAd, InlineAd.InlineErrorStatus inlineErrorStatus) {
                            AdLog.d(getVMId(), "AolInlineBannerAd.onRequestFailed", String.valueOf(inlineErrorStatus));
                            // Every SDK failure status is reported as NO_FILL, with the status
                            // text appended.
                            listener.onError(MillennialInlineBannerAd.this, AdStatusCode.NO_FILL.appendExtraMsg(String.valueOf(inlineErrorStatus)));
                        }

                        @Override
                        public void onClicked(InlineAd inlineAd) {
                            AdLog.i(getVMId(), "AolInlineBannerAd.onClicked");
                            listener.onAdClicked(MillennialInlineBannerAd.this);
                        }

                        @Override
                        public void onResize(InlineAd inlineAd, int width, int height) {
                        }

                        @Override
                        public void onResized(InlineAd inlineAd, int width, int height, boolean toOriginalSize) {

                        }

                        @Override
                        public void onExpanded(InlineAd inlineAd) {

                        }

                        @Override
                        public void onCollapsed(InlineAd inlineAd) {

                        }

                        @Override
                        public void onAdLeftApplication(InlineAd inlineAd) {

                        }
                    });
                    // The request goes out after the listener is set, so its callbacks reach the
                    // listener above.
                    millennialInlineView.requestAd();
                }
            });
        } else {
            // Reported synchronously on the calling thread, with no view created.
            listener.onError(this, AdStatusCode.INVALID_PARAMS.appendExtraMsg("AolInlineBannerAd广告参数错误"));
        }
    }

    @Override
    public void destroy() {
        if (inlineView != null) {
            // Releases the SDK ad and clears the field so later setAutoRefresh calls become
            // no-ops.
            inlineView.destroy();
            inlineView = null;
        }
    }

    @Override
    public void setAutoRefresh(boolean autoRefresh) {
        if (inlineView != null) {
            // true sets a 60000 ms (60 s) interval and false passes 0. If no view has loaded yet,
            // the setting is dropped and not applied later.
            inlineView.setRefreshInterval(autoRefresh ? 60000 : 0);
        }
    }
}
