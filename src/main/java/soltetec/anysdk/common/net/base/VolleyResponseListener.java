package soltetec.anysdk.common.net.base;

import com.android.volley.Response;

/**
 * Hears both ends of a Volley request.
 */
public interface VolleyResponseListener<T> extends Response.Listener<T>, Response.ErrorListener {
}
