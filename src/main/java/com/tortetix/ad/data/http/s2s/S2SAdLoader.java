/*
 * Builds an s2s query from the virtual module id, module id, placement and any extra parameters
 * the caller supplies. It fetches the query through the HttpUtils cache and parses the answer as a
 * JSON array of brokered ads. Network and JSON errors are logged under the virtual module id and
 * return the ads parsed before the error.
 */
package com.tortetix.ad.data.http.s2s;

import android.content.Context;
import android.net.Uri;

import com.tortetix.ad.data.http.HttpConfig;
import com.tortetix.ad.data.http.HttpUtils;
import com.tortetix.ad.data.http.control.bean.BaseModuleDataItemBean;
import com.tortetix.ad.data.http.s2s.bean.S2SAdBean;
import com.tortetix.ad.utils.AdLog;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fetches the ads that the ad server brokers for a module; call it off the main thread.
 */
public class S2SAdLoader {

    /**
     * @param isRequestData true for a fresh request; otherwise an answer from the last hour may be
     *                      reused.
     * @param s2sParams     extra query parameters of the request, may be null.
     * @return the ads, empty when there are none or the request failed.
     */
    public static List<S2SAdBean> loadAds(Context context, BaseModuleDataItemBean module, int virtualModuleId,
                                          int placementId, boolean isRequestData, Map<String, String> s2sParams) {
        List<S2SAdBean> ads = new ArrayList<>();
        // Uri.Builder encodes each value, so extra parameters that contain spaces or & are still
        // sent as one value each.
        Uri.Builder uri = Uri.parse(HttpConfig.getServerUrl(context) + "s2s").buildUpon()
                .appendQueryParameter("vmid", String.valueOf(virtualModuleId))
                .appendQueryParameter("moduleId", String.valueOf(module.getModuleId()))
                .appendQueryParameter("placement", String.valueOf(placementId));
        // Extra parameters follow the fixed three in the map's iteration order; a key equal to
        // vmid, moduleId or placement is added a second time rather than replacing it.
        if (s2sParams != null) {
            for (Map.Entry<String, String> param : s2sParams.entrySet()) {
                uri.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        try {
            // The extra parameters become part of the URL and so part of the cache key, so
            // requests with different s2sParams never share a cached answer.
            JSONArray array = new JSONArray(HttpUtils.get(uri.build().toString(), isRequestData));
            for (int i = 0; i < array.length(); i++) {
                ads.add(S2SAdBean.parse(array.getJSONObject(i)));
            }
        } catch (IOException | JSONException e) {
            AdLog.w(virtualModuleId, "S2SAdLoader", e.toString());
        }
        return ads;
    }
}
