/*
 * Describes one payment method by its string and drawable resource ids, looked up by name, plus an
 * int method code that stays -1 until configure runs.
 */
package com.garvolin.siftlia.holders;

import android.content.res.Resources;

public class PaymentMethodHolder {

    public static final String PREFIX_STRING = "payment_method_";
    public static final String PREFIX_DRAWABLE = "ic_payment_method_";

    /**
     * 0 means no resource, which is also what getIdentifier returns when a name is not found.
     */
    public int nameRes = 0;
    public int imageRes = 0;
    public int method = -1;

    public PaymentMethodHolder() {

    }

    public PaymentMethodHolder configure(Resources resources, String packageName, String name, int method) {
        // A name of "card" resolves "payment_method_card" as a string and "ic_payment_method_card"
        // as a drawable in the given package.
        nameRes = resources.getIdentifier(PREFIX_STRING + name, "string", packageName);
        imageRes = resources.getIdentifier(PREFIX_DRAWABLE + name, "drawable", packageName);
        this.method = method;
        return this;
    }

    @Override
    public String toString() {
        return "PaymentMethodHolder{" +
                "nameRes=" + nameRes +
                ", imageRes=" + imageRes +
                ", type=" + method +
                '}';
    }
}
