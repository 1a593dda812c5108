/*
 * A Volley JSON request whose body is the given JSONObject serialized to text, with an error
 * parser that turns a server error body into a VolleyError carrying just the body's "detail"
 * message, or a fixed connection message otherwise.
 */
package com.garvolin.siftlia.ws.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.garvolin.siftlia.utils.UDebug;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomJsonObjectRequest extends JsonRequest<String> {
    private Class responseType = null;

    public CustomJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                                   Response.Listener listener, Response.ErrorListener errorListener) {
        // A null body object is passed on as a null body, not as the text "null".
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener,
                errorListener);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        VolleyError newError;
        String messageError = "Could not connect to the server.";
        String detail;

        // Only an error with a response body is parsed; e.g. a body {"detail":"Invalid token"}
        // yields the message "Invalid token", while a non-JSON body or one lacking "detail" keeps
        // the default message.
        if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            try {
                JSONObject jsonObject = new JSONObject(new String(volleyError.networkResponse.data));
                detail = jsonObject.getString("detail");
                messageError = detail;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The new error holds only the message, so the status code and headers of the original
            // error are not carried over.
            newError = new VolleyError(messageError);
            UDebug.log("PARSED NETWORK ERROR: [" + newError + "]");
            return newError;
        }
        // Errors without a body, such as a timeout, get the default message and are not logged.
        return new VolleyError(messageError);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return null;

    }
}
