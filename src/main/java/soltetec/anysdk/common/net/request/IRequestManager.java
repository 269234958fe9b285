/*
 * Contract for sending GET and POST requests with an authorization header, a user agent and
 * cancellation, each answering through a RequestCallback.
 */
package soltetec.anysdk.common.net.request;

import java.util.Map;

/**
 * Sends requests to the aggregation server.
 */
public interface IRequestManager {
    void setHeader(String authorization);

    void setUserAgent(String userAgent);

    void get(String url, Map<String, Object> params, RequestCallback requestCallback);

    void post(String url, Map<String, Object> params, RequestCallback requestCallback);

    void cancel();
}
