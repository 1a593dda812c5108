package com.garvolin.siftlia.ws.helpers;

import android.content.Context;
import android.content.res.Resources;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.garvolin.siftlia.R;
import com.garvolin.siftlia.ui.customviews.siftdialog.ISiftDialogListener;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.utils.UGson;
import com.garvolin.siftlia.ws.entities.RBase;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;

import org.json.JSONObject;

/**
 * Static helpers that turn Volley failures into RBase errors and error dialogs. Null inputs give
 * null, false, or no dialog.
 */
public class HWsErrors {
    /**
     * This method analyses a response from an executed WS call to see if we need to take some action.
     * Returns the parsed error response if it carries an error, a generic error otherwise,
     * or null if the context or the error is missing.
     */
    public static RBase analyseVolleyErrorResponse(final Context context, final VolleyError errorResponse) {

        if (context == null || errorResponse == null)
            return null;

        try {
            // A null networkResponse or data throws here; the catch below turns that into the
            // generic error instead of letting it escape.
            byte[] htmlBodyBytes = errorResponse.networkResponse.data;
            String responseStr = new String(htmlBodyBytes, "UTF-8");
            RBase response = UGson.fromJson(responseStr, RBase.class);

            // A body that parses but reports no error also falls through to the generic message.
            if (response != null && response.hasError())
                return response;
        } catch (Exception e) {
            System.out.println("=== WS ERRORS :: OUPS :: An unexpected error occured while analizing volley response");
        }

        return getGenericVolleyErrorResponse(context);
    }

    /**
     * Returns a new RBase containing a custom message in the error field
     */
    private static RBase getGenericVolleyErrorResponse(Context c) {
        return new RBase(c.getString(R.string.ws_error_generic));
    }

    /**
     * Creates a VolleyError object to be passed to onErrorResponse manually.
     * Some calls for instance fail but return a non-null response body. In these situations, developers
     * can reuse the same listener and construct a VolleyError with a custom message in the "error" field
     * of a JSON body.
     */
    public static VolleyError getCustomVolleyError(String customMessage) {
        // Builds the body that handleErrorResponse later parses, e.g. "JSON parse err" becomes {
        // "error": "JSON parse err" }.
        String s = "{ \"error\": " + JSONObject.quote(customMessage) + " }";
        byte[] bytes = s.getBytes();
        NetworkResponse networkResponse = new NetworkResponse(bytes);
        return new VolleyError(networkResponse);
    }

    /**
     * Returns true if request response from backend is 403, else returns false
     */
    public static boolean is403(JsonVolleyError volleyError) {
        if (volleyError != null
                && volleyError.volleyError != null
                && volleyError.volleyError.networkResponse != null
                && volleyError.volleyError.networkResponse.statusCode == 403)
            return true;

        return false;
    }

    /**
     * Overloaded
     */
    public static boolean is403(VolleyError volleyError) {
        if (volleyError != null
                && volleyError.networkResponse != null
                && volleyError.networkResponse.statusCode == 403)
            return true;

        return false;
    }

    /**
     * Same 403 test as is403; what the 403 means depends on which call produced it.
     */
    public static boolean userIsNotActivated(JsonVolleyError volleyError) {
        return is403(volleyError);
    }

    /**
     * Identical check to userIsNotActivated; the two differ only by name.
     */
    public static boolean registrationFailedWithInvalidEmailOrPass(JsonVolleyError volleyError) {
        return is403(volleyError);
    }

    /**
     * Returns true if request response from backend is 404
     */
    public static boolean paypalFailedWithPaypalSpecificErr(JsonVolleyError volleyError) {
        // Only the status code is checked, not the body.
        if (volleyError != null
                && volleyError.volleyError != null
                && volleyError.volleyError.networkResponse != null
                && volleyError.volleyError.networkResponse.statusCode == 404)
            return true;

        return false;
    }

    /**
     * Shows a dialog with given message, and has an option for a given callback, and/or a "Retry" button
     */
    public static void showDialog(SiftDialog siftDialog, String message, boolean showBtnRetry, ISiftDialogListener listener) {
        if (siftDialog == null) {
            return;
        }

        // Show
        siftDialog.title(R.string.ws_error_title);

        if (listener != null)
            siftDialog.listen(listener);

        siftDialog.content(message);

        // The retry button, when requested, is added before OK.
        if (showBtnRetry)
            siftDialog.btn(R.string.sift_dialog_btn_retry);
        siftDialog.btnOK();

        siftDialog.show();
    }

    /**
     * Inspects the generic response and shows dialog with error, if the response from backend contains one
     */
    public static void showDialog(SiftDialog siftDialog, JsonVolleyError<? extends RBase> responseObject, boolean showBtnRetry, ISiftDialogListener listener) {

        if (siftDialog == null) {
            return;
        }

        // The server's message is used only when the parsed body reports an error; otherwise the
        // generic string is shown.
        if (responseObject != null && responseObject.errObject != null && responseObject.errObject.hasError())
            showDialog(siftDialog, responseObject.errObject.getErrorMessage(), showBtnRetry, listener);
        else {
            Resources res = siftDialog.getResources();
            // Without resources no dialog is shown at all.
            if (res != null)
                showDialog(siftDialog, res.getString(R.string.ws_error_generic), showBtnRetry, listener);
        }
    }

    /**
     * Overloaded
     */
    public static void showDialog(SiftDialog siftDialog, JsonVolleyError<? extends RBase> responseObject, ISiftDialogListener listener) {
        showDialog(siftDialog, responseObject, false, listener);
    }

    /**
     * Overloaded
     */
    public static void showDialog(SiftDialog siftDialog, String message, ISiftDialogListener listener) {
        showDialog(siftDialog, message, false, listener);
    }

    /**
     * Overloaded
     */
    public static void showDialog(SiftDialog siftDialog, JsonVolleyError<? extends RBase> responseObject) {
        showDialog(siftDialog, responseObject, false, null);
    }
}
