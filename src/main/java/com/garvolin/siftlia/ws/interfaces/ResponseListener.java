package com.garvolin.siftlia.ws.interfaces;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garvolin.siftlia.debugging.CrashReport;
import com.garvolin.siftlia.ui.activities.bases.ABase;
import com.garvolin.siftlia.utils.UDebug;
import com.garvolin.siftlia.utils.UGson;
import com.garvolin.siftlia.utils.UMisc;
import com.garvolin.siftlia.ws.helpers.HWsErrors;
import com.garvolin.siftlia.ws.requests.JsonObjectRequestWithHeaders;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;

import java.lang.reflect.ParameterizedType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as listener for a typical volley JsonObjectRequest usage scenario.
 * It parses the response body to a JSON object, and then the JSON object,
 * to a constructed object of type <T>. Subclass it anonymously with the concrete type,
 * so the type parameter can be resolved at runtime.
 *
 * @param <T> -> JSON root class
 */
public abstract class ResponseListener <T> implements Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Set only through setJsonRequest; without it a 403 skips session renewal and goes straight to
     * handleErrorResponse.
     */
    private JsonObjectRequestWithHeaders mRequest;
    private ABase.MSession mSessionManag;

    // Avoid using default constructor as it will create an invalid instance
    private ResponseListener() {
    }

    /**
     * Constructor. Sets the session manager, so it can be used later in case of session expiration, in order to renew the session
     */
    public ResponseListener(ABase.MSession p_sessionManager) {
        // May be null; then 403 responses are handled like any other failure.
        mSessionManag = p_sessionManager;
    }

    @Override
    public void onResponse(JSONObject jResponse) {

        // Exceptions thrown by onSuccess itself are caught here too, so a throwing onSuccess also
        // ends in onError.
        try {
            // DEB
            UDebug.log("Response from WS ::" + jResponse);

            // Deserialize
            T gResponse = UGson.fromJson(jResponse.toString(), findClassParameterType());

            // Invoke corresponding callback
            onSuccess(gResponse);

        } catch (Exception onResponseErr) {

            // Crash reports are sent only from non-debuggable builds.
            if (!UDebug.isDebuggable()) {
                crashlyticsLogGeneric("onResponse", jResponse.toString(), onResponseErr, "--");
            }

            // DEB
            UDebug.printExceptionStackTrace(onResponseErr);

            // Parsing the response or the success callback failed
            VolleyError volleyError =   HWsErrors.getCustomVolleyError("JSON parse err");
            // The payload is null; the error body carries the "JSON parse err" message instead.
            JsonVolleyError<T> sys_error = new JsonVolleyError<T>(volleyError, null);

            // Pass this error to onError callback
            onError(sys_error);
        }
    }

    @Override
    public void onErrorResponse(final VolleyError error) {

        // DEB
        UDebug.log("Response from WS ERROR::" + error.getMessage());
        if (UDebug.isDebuggable()) {
            UDebug.printExceptionStackTrace(error);
        }

        // If there is an expired session and the session manager is defined
        // to manage this error, renew the session, by logging in again
        if (UMisc.allObjectsExist(mSessionManag, mRequest, error) &&
                HWsErrors.is403(error)){

            // Both fields are cleared before handing off, so renewal is attempted at most once per
            // listener. If the retried request reports to this same listener, a second 403 falls
            // through to handleErrorResponse.
            final ABase.MSession finalSessionManager = mSessionManag;
            final JsonObjectRequestWithHeaders finalRequest = mRequest;

            mSessionManag = null;
            mRequest = null;

            finalSessionManager.onSessionExpired(this, finalRequest, new ABase.SiftSessionExpiration() {

                public void sessionStatus(boolean sessionWasRenewed) {

                    // If session was not renewed, just throw the error, else, just retry the previous request
                    if (!sessionWasRenewed) {
                        // On a renewed session this callback reports nothing to onError.
                        handleErrorResponse(error);
                    }
                }
            });
            return;
        }

        // If no session manager, just treat the response
        handleErrorResponse(error);
    }

    private void handleErrorResponse(final VolleyError error) {

        /**
         * First try to deal with this error by focusing on two situations:
         * 1. The error's response body is not empty.
         * Unfortunately, this is not the case with errors coming from Paypal requests, since they're fired
         * without attaching response body to the error.
         * This was done because Paypal errors are very specific, and we need this info in some places,
         * to ask the user to accept their Terms & Conditions
         *
         * 2. The response body is empty.
         * -> In this case, we actually have a system error (the device can't deal with the backend in any way).
         */
        // SITUATION 1
        if (error.networkResponse == null ||
                error.networkResponse.data == null) {

            // No body to parse, so onError receives a null payload.
            onError(new JsonVolleyError<T>(error, null));
            return;
        }

        /**
         * If we are here, we need to check if the response body contains a JSON object or not.
         * This may happen for some requests that fail but with a non-null response body.
         */
        String responseBodyStr = new String(error.networkResponse.data);

        try {
            // Throws if the body is not a JSON object
            new JSONObject(responseBodyStr);
            T gResponse = UGson.fromJson(responseBodyStr, findClassParameterType());

            onError(new JsonVolleyError<T>(error, gResponse));
        } catch (JSONException j) {
            /**
             * SITUATION 2: the body is not a valid Json Object, but whatever it is, we need to
             * convert it to a JsonVolleyError<T> object that is acceptable by the error method call.
             * In this case, we leave the generic object empty. It is up to each call to see what it
             * gets in the exception and what to do with it.
             */
            onError(new JsonVolleyError<T>(error, null));

        } catch (Exception onErrorResponseExcp) {

            // The status code is turned into a string for the crash report, or "--" when there is
            // no response.
            String statusCode = error != null && error.networkResponse != null ? "" + error.networkResponse.statusCode : "--";
            crashlyticsLogGeneric("handleErrorResponse", responseBodyStr, onErrorResponseExcp,statusCode);

            // DEB
            UDebug.printExceptionStackTrace(onErrorResponseExcp);

            /**
             * Fire onError() to allow the controller to react
             */
            onError(new JsonVolleyError<T>(error, null));
        }
    }

    @SuppressWarnings("unchecked")
    private Class<T> findClassParameterType() {

        // Works only when the runtime class directly extends ResponseListener with a concrete type
        // argument, e.g. new ResponseListener<RLogin>(session) { ... }. With a raw or intermediate
        // subclass, the cast throws ClassCastException, which every caller here catches;
        // onResponse and handleErrorResponse then route it to onError.
        return (Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }


    /**
     * Use this setter to attach the request to the listener.
     * This is helpful in the session expiration scenario, so there is a way to retry it.
     */
    public void setJsonRequest(JsonObjectRequestWithHeaders p_request) {
        mRequest = p_request;
    }


    /**
     * Custom keys are set before logGeneric so they go with this report. Each lookup that can
     * throw is wrapped so that one failure does not stop the remaining keys or the report.
     */
    private void crashlyticsLogGeneric(String source,String jsonResponse, Exception e,String statusCode){

        logSafeCustomKey("source",source);

        String url = "mRequest was null";
        if (mRequest != null)
            url = mRequest.getRequestUrl();
        logSafeCustomKey("url",url);

        try{
            String jsonRequest = "mRequest was null";
            if (mRequest != null){
                if (mRequest.getJsonRequest() == null){
                    jsonRequest = "mRequest.getJsonRequest() was null";
                }else{
                    jsonRequest = mRequest.getJsonRequest().toString();
                }
            }

            logSafeCustomKey("jsonRequest",jsonRequest);
        }catch (Exception e1){
            logSafeCustomKey("jsonRequest","Failed with :: " + e1.getMessage());
        }

        logSafeCustomKey("jsonResponse",jsonResponse);

        try{
            String classParamType = findClassParameterType().toString();
            logSafeCustomKey("classParameterType",classParamType);
        }catch (Exception ex){
            logSafeCustomKey("classParameterType","failed with :: " + ex.getMessage());
        }

        logSafeCustomKey("statusCode",statusCode);

        CrashReport.logGeneric(null,e);
    }

    private void logSafeCustomKey(String key,String val){
        if (val == null){
            // Substitutes a placeholder so every key gets a non-null string.
            val = "is null";
        }
        FirebaseCrashlytics.getInstance().setCustomKey(key,val);
    }


    public abstract void onError(JsonVolleyError<T> error);
    public abstract void onSuccess(T response);


	// getters / setters

	public ABase.MSession getSessionManager() {
		return mSessionManag;
	}
}
