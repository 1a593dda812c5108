/*
 * Logs user actions and payments to Firebase Analytics, and mirrors some events to AppsFlyer
 * through HAppsFlyer. Taps and slides go through the private sendEvent helpers, which use the
 * action name as the Firebase event name and put the category and label in its parameters.
 * sendFirstPayment keeps a persistent flag, so once a call passes its check, later calls return
 * early while the stored flag stays true. Screen name constants come from HGABase.
 */
package com.garvolin.siftlia.helpers.tracking.analytics;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garvolin.siftlia.helpers.tracking.HAppsFlyer;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.UPersistent;

import java.util.HashMap;
import java.util.Map;

public class HGA extends HGABase {

    /**
     * Category written into every tap and slide event.
     */
    private static final String CATEGORY_GENERIC    = "comp";

    private static final String ACTION_TAP          = "tap";
    private static final String ACTION_SLIDE        = "slide";

    private static final String FIRST_PAYMENT_EVENT_NAME = "New_Sift_client";
    private static final String FIRST_PAYMENT_USER_ID    = "UserID";
    private static final String FIRST_PAYMENT_AMOUNT     = "Amount";


    public static final void sendScreen(Context context, String screenName) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    public static final void sendSlide(Context context, String actionLabel) {
        sendEvent(context, CATEGORY_GENERIC, ACTION_SLIDE, actionLabel);
    }

    public static final void sendTap(Context context, String actionLabel) {
        sendEvent(context, CATEGORY_GENERIC, ACTION_TAP, actionLabel);
        // Only this overload also forwards the tap to AppsFlyer, with the label as the AppsFlyer
        // event name; the amount overload stays in Firebase.
        HAppsFlyer.trackEvent(context, actionLabel);
    }

    public static final void sendTap(Context context, String actionLabel, long amount) {
        sendEvent(context, CATEGORY_GENERIC, ACTION_TAP, actionLabel, amount);
    }

    public static void sendFirstPayment(Context context, String price, String currency) {
        // The flag is stored before anything is sent, so a later call returns early even if a send
        // below fails.
        if (UPersistent.getBoolean(context, "first_payment_already_sent", false))
            return;

        // setBoolean takes the value before the key, the reverse of getBoolean's argument order.
        UPersistent.setBoolean(context, true, "first_payment_already_sent");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put(FIRST_PAYMENT_USER_ID, HUser.instance().getUserId());
        // Price and currency are joined with a space: "9.99" and "EUR" give "9.99 EUR". The same
        // text is sent to Firebase below.
        params.put(FIRST_PAYMENT_AMOUNT, price + " " + currency);
        HAppsFlyer.trackEvent(context, FIRST_PAYMENT_EVENT_NAME, params);

        Bundle firebaseParams = new Bundle();
        firebaseParams.putString(FIRST_PAYMENT_USER_ID, HUser.instance().getUserId());
        firebaseParams.putString(FIRST_PAYMENT_AMOUNT, price + " " + currency);
        FirebaseAnalytics.getInstance(context).logEvent(FIRST_PAYMENT_EVENT_NAME, firebaseParams);
    }

    public static void trackPurchaseEvent(Context context, String transactionId, String itemId, String itemCategory, double itemPrice, String currency, double totalValue) {

        Bundle item = new Bundle();
        item.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        // The item id doubles as the item name.
        item.putString(FirebaseAnalytics.Param.ITEM_NAME, itemId);
        item.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory);
        item.putDouble(FirebaseAnalytics.Param.PRICE, itemPrice);

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId);
        params.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        params.putDouble(FirebaseAnalytics.Param.VALUE, totalValue);
        // Quantity is fixed at 1, and the items array holds only the one item bundle built above.
        params.putInt(FirebaseAnalytics.Param.QUANTITY, 1);
        params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Parcelable[]{item});
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.PURCHASE, params);
    }

    private static final void sendEvent(Context context, String categoryLabel, String actionLabel, String actionParam) {
        Bundle params = new Bundle();
        params.putString("category", categoryLabel);
        params.putString("label", actionParam);
        // The action name ("tap" or "slide") becomes the Firebase event name; this overload adds
        // no "action" parameter.
        FirebaseAnalytics.getInstance(context).logEvent(actionLabel, params);
    }

    private static final void sendEvent(Context context, String categoryLabel, String actionLabel, String actionParam, long longParam) {
        Bundle params = new Bundle();
        params.putString("category", categoryLabel);
        params.putString("action", actionLabel);
        params.putString("label", actionParam);
        // The amount goes under Firebase's VALUE parameter, alongside the category, action and
        // label.
        params.putLong(FirebaseAnalytics.Param.VALUE, longParam);
        FirebaseAnalytics.getInstance(context).logEvent(actionLabel, params);
    }

}
