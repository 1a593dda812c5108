/*
 * Response listing Smart2Pay methods parsed from the "methods" array.
 */
package com.garvolin.siftlia.ws.entities.payment.smart2pay;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;
import com.garvolin.siftlia.ws.entities.payment.paypalwebview.ESmart2PayMethod;

import java.io.Serializable;
import java.util.ArrayList;

public class RSmart2PayPaymentMethods extends RBase implements Serializable {

    @SerializedName("methods")
    private ArrayList<ESmart2PayMethod> methods;

    /**
     * A missing array yields a new empty list on each call, so items added to that list are not
     * kept; the field stays null.
     */
    public ArrayList<ESmart2PayMethod> getMethods() {
        if (methods == null) {
            return new ArrayList<>();
        }
        return methods;
    }
}
