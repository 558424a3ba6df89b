/*
 * Builds a gomo query URL from the virtual module id, the module's id and a numeric placement. It
 * fetches the URL through the HttpUtils cache and parses the answer as a JSON array of ads.
 * Network and JSON errors are logged under the virtual module id and return the ads parsed so far,
 * usually none.
 */
package com.tortetix.ad.data.http.gomoad;

import android.content.Context;

import com.tortetix.ad.data.http.HttpConfig;
import com.tortetix.ad.data.http.HttpUtils;
import com.tortetix.ad.data.http.control.bean.BaseModuleDataItemBean;
import com.tortetix.ad.data.http.gomoad.bean.GomoAdBean;
import com.tortetix.ad.utils.AdLog;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the ad server's own ads for a module; call it off the main thread.
 */
public class GomoAdLoader {

    /**
     * @param isRequestData true for a fresh request; otherwise an answer from the last hour may be
     *                      reused.
     * @return the ads, empty when there are none or the request failed.
     */
    public static List<GomoAdBean> loadAds(Context context, BaseModuleDataItemBean module, int virtualModuleId,
                                           int placementId, boolean isRequestData) {
        List<GomoAdBean> ads = new ArrayList<>();
        // The URL is joined by hand without encoding, which these integer values need none of;
        // vmid 7, module 12 and placement 3 give gomo?vmid=7&moduleId=12&placement=3.
        String url = HttpConfig.getServerUrl(context) + "gomo?vmid=" + virtualModuleId
                + "&moduleId=" + module.getModuleId() + "&placement=" + placementId;
        try {
            // isRequestData is passed as fresh, so false lets an answer for the identical URL from
            // the last hour be returned.
            JSONArray array = new JSONArray(HttpUtils.get(url, isRequestData));
            for (int i = 0; i < array.length(); i++) {
                // An element that is not an object makes getJSONObject throw, and the ads already
                // added are kept.
                ads.add(GomoAdBean.parse(array.getJSONObject(i)));
            }
        } catch (IOException | JSONException e) {
            AdLog.w(virtualModuleId, "GomoAdLoader", e.toString());
        }
        return ads;
    }
}
