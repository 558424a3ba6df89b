/*
 * Builds a control URL from the request parameters, fetches it uncached on a new background thread
 * and turns the JSON answer into the virtual module and its ordered module list. Every outcome
 * handled here reaches the listener on that background thread, as SUCCESS, NO_FILL, NO_NETWORK or
 * RUNTIME_EXCEPTION. On each non-success path the data is null and the list is empty.
 */
package com.tortetix.ad.data.http.control;

import android.content.Context;
import android.net.Uri;

import com.tortetix.ad.AdStatusCode;
import com.tortetix.ad.data.http.HttpConfig;
import com.tortetix.ad.data.http.HttpUtils;
import com.tortetix.ad.data.http.control.bean.BaseModuleDataItemBean;
import com.tortetix.ad.params.AdRequestParams;
import com.tortetix.ad.task.BackgroundTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Asks the ad server for a virtual module's control config: its ad sources in order. The answer
 * comes on a background thread.
 */
public class AdControlRequest {

    private final Context mContext;
    private final AdRequestParams mParams;
    private final AdControlRequestListener mListener;

    public AdControlRequest(Context context, AdRequestParams params, AdControlRequestListener listener) {
        mContext = context;
        mParams = params;
        mListener = listener;
    }

    /**
     * @param isRequestData whether the answer should carry the modules' ad data (app lists).
     */
    public void request(final boolean isRequestData) {
        new BackgroundTask("AdControlRequest", new Runnable() {
            @Override
            public void run() {
                // The server base ends with a slash, so appending "control" gives the endpoint,
                // and Uri.Builder encodes the values. For vmid 7, tab "home" and data requested,
                // the query is vmid=7&tab=home&data=1.
                Uri.Builder uri = Uri.parse(HttpConfig.getServerUrl(mContext) + "control").buildUpon()
                        .appendQueryParameter("vmid", String.valueOf(mParams.mVirtualModuleId))
                        .appendQueryParameter("tab", mParams.mTabCategory)
                        .appendQueryParameter("data", isRequestData ? "1" : "0");
                // cdays is optional and is left out of the query entirely when null.
                if (mParams.mCdays != null) {
                    uri.appendQueryParameter("cdays", String.valueOf(mParams.mCdays));
                }
                List<BaseModuleDataItemBean> modules = Collections.emptyList();
                try {
                    JSONObject answer = new JSONObject(HttpUtils.get(uri.build().toString()));
                    // optJSONArray gives null when the key is absent or is not an array, so a
                    // missing list counts as no fill rather than as a parse error.
                    JSONArray array = answer.optJSONArray("modules");
                    if (array == null || array.length() == 0) {
                        mListener.onFinish(AdStatusCode.NO_FILL.appendExtraMsg("no module"), null, modules);
                        return;
                    }
                    // The modules keep the server's order.
                    modules = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        modules.add(BaseModuleDataItemBean.parse(array.getJSONObject(i)));
                    }
                    // getJSONObject throws JSONException when virtualModule is absent, which sends
                    // even a non-empty module list down the RUNTIME_EXCEPTION path.
                    BaseModuleDataItemBean data = BaseModuleDataItemBean.parse(answer.getJSONObject("virtualModule"));
                    mListener.onFinish(AdStatusCode.SUCCESS, data, modules);
                } catch (IOException e) {
                    // HttpUtils.get throws IOException both for an unreachable server and for a
                    // non-2xx code, and both are reported as NO_NETWORK.
                    mListener.onFinish(AdStatusCode.NO_NETWORK.appendExtraThrowable(e), null, Collections.<BaseModuleDataItemBean>emptyList());
                } catch (JSONException e) {
                    mListener.onFinish(AdStatusCode.RUNTIME_EXCEPTION.appendExtraThrowable(e), null, Collections.<BaseModuleDataItemBean>emptyList());
                }
            }
        }).start();
    }
}
