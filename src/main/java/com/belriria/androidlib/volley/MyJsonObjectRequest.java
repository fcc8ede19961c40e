package com.belriria.androidlib.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends its map as form fields (a null value as "") and reads the answer as a JSON object. It is not cached:
 * Volley keys a POST by its URL alone, so calls to one servlet with other fields would share an answer.
 */
public class MyJsonObjectRequest extends Request<JSONObject> {
    private final Map<String, String> params;
    private final Response.Listener<JSONObject> listener;

    public MyJsonObjectRequest(int method, String url, Map<String, String> params,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        setShouldCache(false);
        if (params == null) {
            this.params = null;
        } else {
            // A copy, so later changes to the caller's map do not change what is sent. Null values
            // become "" because the form encoding cannot take a null.
            this.params = new HashMap<>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                this.params.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
    }

    @Override
    protected Map<String, String> getParams() {
        // null means a POST goes with no body.
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is read as UTF-8 whatever charset the response declares.
            String json = new String(response.data, "UTF-8");
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // A non-JSON answer goes to the error listener, so screens show their network error
            // for it too.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
