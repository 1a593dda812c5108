/*
 * Reports three fixed conversions to Google AdWords conversion tracking: app install, top-up
 * purchase and sign-up. Each uses the same conversion id with its own label.
 */
package com.garvolin.siftlia.helpers.tracking;

import android.content.Context;

import com.google.ads.conversiontracking.AdWordsConversionReporter;

public class HConversionTracking {

    public static void appInstalls(final Context context) {
        // The install conversion carries the value "0.01", and the final false marks it as not
        // repeatable.
        AdWordsConversionReporter.reportWithConversionId(context,
                "YOUR_CONVERSION_ID",
                "YOUR_APP_INSTALL_LABEL",
                "0.01",
                false);
    }

    public static void topupPurchasedValue(final Context context, final String value) {
        // The value comes from the caller as a string, and true lets each purchase count again.
        AdWordsConversionReporter.reportWithConversionId(context,
                "YOUR_CONVERSION_ID",
                "YOUR_TOPUP_PURCHASE_LABEL",
                value,
                true);
    }

    public static void signUp(final Context context) {
        AdWordsConversionReporter.reportWithConversionId(context,
                "YOUR_CONVERSION_ID",
                "YOUR_SIGN_UP_LABEL",
                "0.01",
                true);
    }

}
