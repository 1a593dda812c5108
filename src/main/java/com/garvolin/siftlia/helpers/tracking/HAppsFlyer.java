/*
 * Sends events to AppsFlyer: a purchase event built from a fixed set of standard and custom
 * parameters, and generic events with or without a parameter map. Every method calls the shared
 * AppsFlyerLib instance directly, and only the purchase path checks the context first.
 */
package com.garvolin.siftlia.helpers.tracking;

import android.content.Context;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.UMisc;

import java.util.HashMap;
import java.util.Map;

public class HAppsFlyer {
    public static void trackPurchasedEvent(final Context context, double revenue, String currency, String country, String senderCountry, String mobileOperator, String paymentMethod) {
        // An invalid context ends the call with nothing logged.
        if (UMisc.isContextInvalid(context))
            return;

        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(AFInAppEventParameterName.REVENUE, revenue);
        eventValue.put(AFInAppEventParameterName.CURRENCY,  currency);
        eventValue.put(AFInAppEventParameterName.COUNTRY, country);
        // The user id is read from HUser at the moment of the call rather than passed in by the
        // caller.
        eventValue.put(AFInAppEventParameterName.CUSTOMER_USER_ID, HUser.instance().getUserId());
        eventValue.put(AFInAppEventParameterName.CONTENT_TYPE, "payment");
        // Keys without an AppsFlyer constant are sent under plain custom names.
        eventValue.put("sender_country", senderCountry);
        eventValue.put("mobile_operator", mobileOperator);
        eventValue.put("payment_method", paymentMethod);
        AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.PURCHASE, eventValue);
    }

    public static void trackEvent(final Context context, String event) {
        // There is no context check here, and the event goes out with a null parameter map.
        AppsFlyerLib.getInstance().logEvent(context, event, null);
    }

    public static void trackEvent(final Context context, String event, Map<String, Object> params) {
        AppsFlyerLib.getInstance().logEvent(context, event, params);
    }
}
