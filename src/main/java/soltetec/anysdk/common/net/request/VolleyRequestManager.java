/*
 * Sends GET and POST requests through Volley-based BaseRequest subclasses. The caller's
 * RequestCallback receives the result. An authorization header and a user agent, once set, are
 * stored and applied to each later request while non-empty. Each call builds a new request, sends
 * it at once and keeps it, so cancel acts on the most recent request.
 */
package soltetec.anysdk.common.net.request;

import android.text.TextUtils;

import com.android.volley.Request;

import soltetec.anysdk.common.net.base.VolleyResponseListener;
import soltetec.anysdk.common.net.impl.BaseRequest;
import soltetec.anysdk.common.net.impl.BaseRequestCallback;

import java.util.Map;

public class VolleyRequestManager implements IRequestManager {

    /**
     * Each get or post overwrites this, so cancel reaches only the latest request.
     */
    private BaseRequest request;
    /**
     * These persist across calls. Setting null or an empty string stops the value from being
     * applied to later requests.
     */
    private String header;
    private String userAgent;

    @Override
    public void setHeader(String authorization) {
        this.header = authorization;
    }

    @Override
    public void setUserAgent(String userAgent) {
        this.userAgent=userAgent;
    }


    @Override
    public void get(String url, Map<String, Object> params, final RequestCallback requestCallback) {
        // The wrapper forwards both outcomes to the caller's callback unchanged.
        request = GetRequest.create(url, params, new BaseRequestCallback<String>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                requestCallback.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(String result) {
                requestCallback.onSuccess(result);
            }
        });
        if (!TextUtils.isEmpty(header)) {
            request.setAuthorization(header);
        }
        if (!TextUtils.isEmpty(userAgent)){
            request.setUserAgent(userAgent);
        }
        request.sendRequest();
    }

    @Override
    public void post(String url, Map<String, Object> params, final RequestCallback requestCallback) {
        // Same flow as get. Only the method constant given to the request differs.
        request = PostRequest.create(url, params, new BaseRequestCallback<String>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                requestCallback.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(String result) {
                requestCallback.onSuccess(result);
            }
        });
        if (!TextUtils.isEmpty(header)) {
            request.setAuthorization(header);
        }
        if (!TextUtils.isEmpty(userAgent)){
            request.setUserAgent(userAgent);
        }
        request.sendRequest();
    }

    /**
     * PostRequest and GetRequest add only a factory that fixes the Volley method. Passing
     * baseRequestCallback as the listener compiles because BaseRequestCallback is a
     * VolleyResponseListener.
     */
    private static class PostRequest extends BaseRequest {
        public PostRequest(int method, String url, Map<String, Object> params, VolleyResponseListener responseListener) {
            super(method, url, params, responseListener);
        }

        public static PostRequest create(String url, Map<String, Object> params, BaseRequestCallback baseRequestCallback) {
            return new PostRequest(Request.Method.POST, url, params, baseRequestCallback);
        }
    }

    private static class GetRequest extends BaseRequest {
        public GetRequest(int method, String url, Map<String, Object> params, VolleyResponseListener responseListener) {
            super(method, url, params, responseListener);
        }

        public static GetRequest create(String url, Map<String, Object> params, BaseRequestCallback baseRequestCallback) {
            return new GetRequest(Request.Method.GET, url, params, baseRequestCallback);
        }
    }

    @Override
    public void cancel() {
        // Throws NullPointerException if called before any get or post, since request is still
        // null.
        request.cancel();
    }
}
