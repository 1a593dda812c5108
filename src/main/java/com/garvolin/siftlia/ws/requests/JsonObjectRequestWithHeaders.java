/*
 * A Volley JSONObject request that logs raw responses and error bodies, sends user id and session
 * headers from HUser passed through URLRequestSigner, and can be rebuilt with the current user id.
 * The public constructor copies its five arguments into fields so getRequestUrl, getJsonRequest
 * and getRequestWithUpdatedUserID can read them back later. HUser is consulted whenever headers
 * are built and whenever a rebuilt copy is made, so both reflect the user state at that moment.
 */
package com.garvolin.siftlia.ws.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.UDebug;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.ws.URLRequestSigner;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequestWithHeaders extends JsonObjectRequest {

    private String mUrl;
    private JSONObject mJsonRequest;
    private Listener<JSONObject> mListener;
    private ErrorListener mErrorListener;
    private int mMethod;

    /**
     * Creates a new request.
     *
     * @param method        the HTTP method to use
     * @param url           URL to fetch the JSON at
     * @param jsonRequest   A {@link JSONObject} to post with the request. Null is allowed and
     *                      indicates no parameters will be posted along with request.
     * @param listener      Listener to receive the JSON response
     * @param errorListener Error listener, or null to ignore errors
     */
    public JsonObjectRequestWithHeaders(int method, String url, JSONObject jsonRequest, Listener<JSONObject> listener, ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        // These fields are what getRequestWithUpdatedUserID uses to build an equivalent request.
        this.mMethod = method;
        this.mUrl = url;
        this.mJsonRequest = jsonRequest;
        this.mListener = listener;
        this.mErrorListener = errorListener;
    }

    /**
     * Constructor which defaults to <code>GET</code> if <code>jsonRequest</code> is
     * <code>null</code>, <code>POST</code> otherwise.
     *
     * @see JsonObjectRequest#JsonObjectRequest(int, String, JSONObject, Listener, ErrorListener)
     */
    private JsonObjectRequestWithHeaders(String url, JSONObject jsonRequest,
                                         Listener<JSONObject> listener, ErrorListener errorListener) {
        // This path leaves all the stored fields null, so getRequestUrl and getJsonRequest return
        // null for a request built this way.
        super(url, jsonRequest, listener, errorListener);
    }

    public String getRequestUrl() {
        return this.mUrl;
    }

    public JSONObject getJsonRequest() {
        return this.mJsonRequest;
    }


    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
        // Logging is best-effort: a null response or body logs the text "null", and any exception
        // is swallowed so the superclass parsing still runs.
        try {
            String request = networkResponse != null ? (networkResponse.data != null ? new String(networkResponse.data) : "null") : "null";
            UDebug.log("Network response::" + request);
        } catch (Exception ex) {
        }
        return super.parseNetworkResponse(networkResponse);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Any link on this chain may be null, e.g. no networkResponse on a timeout; the exception
        // then skips the remaining log lines, and the error still goes to the superclass
        // unchanged.
        try {
            UDebug.log("Parsed network response ::" + new String(volleyError.networkResponse.data));
            UDebug.log("Parsed network response ::" + volleyError.networkResponse.statusCode);
            UDebug.log("Parsed network response ::" + volleyError.networkResponse.headers);

        } catch (Exception ex) {
        }
        return super.parseNetworkError(volleyError);
    }

    /**
     * user_id is rewritten only when the body already has that key and HUser has user data; e.g.
     * {"user_id":"old"} becomes the current id. The shared JSONObject is changed in place, but the
     * body text of an existing request was already built, so only the returned copy sends the new
     * id.
     */
    public JsonObjectRequestWithHeaders getRequestWithUpdatedUserID() {
        if (mJsonRequest != null && mJsonRequest.has("user_id")) {
            if (HUser.instance().haveUserData()) {
                try {
                    mJsonRequest.put("user_id", HUser.instance().getUserId());
                } catch (JSONException ex) {
                    UDebug.printExceptionStackTrace(ex);
                }
            }
        }
        // The copy shares this request's listeners and JSONObject instance.
        return new JsonObjectRequestWithHeaders(mMethod, mUrl, mJsonRequest, mListener, mErrorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Headers are rebuilt on each call, so they follow HUser's state at send time.
        if (HUser.instance().haveUserData()) {
            HashMap<String, String> headers = new HashMap<String, String>();
            // Tracks whether any user header was set; if HUser has data but both id and session
            // are empty, the empty-map path below is taken.
            boolean add = false;
            if (UString.stringExists(HUser.instance().getUserId())) {
                final String USER_ID_TAG = "X-Api-User";
                headers.put(USER_ID_TAG, HUser.instance().getUserId());
                add = true;
            }
            if (UString.stringExists(HUser.instance().getUserSession())) {
                final String USER_SESSION_TAG = "X-Api-Session";
                headers.put(USER_SESSION_TAG, HUser.instance().getUserSession());
                add = true;
            }
            if (add) {
                // Both return paths pass the map, the final URL and the HTTP method code through
                // URLRequestSigner.addSignatureToHeader, so signing happens with or without user
                // headers.
                return URLRequestSigner.addSignatureToHeader(headers, getUrl(), getMethod(),
                        "YOUR_API_KEY", "YOUR_API_SECRET");
            }
        }
        return URLRequestSigner.addSignatureToHeader(new HashMap<String, String>(), getUrl(), getMethod(),
                "YOUR_API_KEY", "YOUR_API_SECRET");
    }
}
