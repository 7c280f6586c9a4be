package com.selrinex.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selrinex.Application;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtility {

    /**
     * GETs the url (the url carries the query; Volley sends no body with a GET) and answers on the
     * main thread. Requests are tagged so that they can be cancelled together.
     */
    public static void makeJSONObjectRequestSearch(String url, JSONObject params, String tag, final VolleyCallBack callBack) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callBack.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JSONObject result = new JSONObject();
                try {
                    result.put("status", "false");
                    result.put("message", String.valueOf(error.getMessage()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBack.onError(result);
            }
        });
        request.setTag(tag);
        VolleySingleton.getInstance(Application.get()).addToRequestQueue(request);
    }
}
