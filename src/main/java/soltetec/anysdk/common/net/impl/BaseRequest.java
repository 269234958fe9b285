/*
 * Sends HTTP requests through one Volley queue with no cache, started on first use, and turns each
 * answer into text in the charset the response declares. The constructor puts non-null params into
 * the query for GET or into the form otherwise. The header setters fill the map that getHeaders
 * hands to Volley, and sendRequest enqueues the request. The answer goes to the listener given to
 * the constructor, so headers must be set before sendRequest.
 */
package soltetec.anysdk.common.net.impl;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import soltetec.anysdk.common.net.base.VolleyResponseListener;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * A Volley request whose answer is text. A GET carries the params in its query, a POST as a form;
 * params without a value are left out. All requests share one queue.
 */
public class BaseRequest extends Request<String> {
    private static RequestQueue queue;

    private final Map<String, String> params = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();
    private final VolleyResponseListener<String> listener;

    @SuppressWarnings("unchecked")
    public BaseRequest(int method, String url, Map<String, Object> params, VolleyResponseListener responseListener) {
        super(method, method == Method.GET ? withQuery(url, params) : url, responseListener);
        this.listener = responseListener;
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    // Values are stored as their text through String.valueOf, so Integer 5 becomes
                    // "5".
                    this.params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
    }

    private static String withQuery(String url, Map<String, Object> params) {
        if (params == null) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.build().toString();
    }

    public void setAuthorization(String authorization) {
        headers.put("Authorization", authorization);
    }

    public void setUserAgent(String userAgent) {
        headers.put("User-Agent", userAgent);
    }

    public void sendRequest() {
        // The lock makes concurrent first calls create and start only one queue.
        synchronized (BaseRequest.class) {
            if (queue == null) {
                queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
                queue.start();
            }
        }
        queue.add(this);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // When Content-Type names no charset, the body is read as UTF-8.
        String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
        return Response.success(new String(response.data, Charset.forName(charset)), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
