/*
 * Receives the server's JSON reply, or on failure a status-false object.
 */
package com.selrinex.network;

import org.json.JSONObject;

public interface VolleyCallBack {
    void onSuccess(JSONObject result);

    void onError(JSONObject result);
}
