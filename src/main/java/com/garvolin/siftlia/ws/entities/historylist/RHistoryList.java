/*
 * Response type built on RBase that takes the JSON "Charges" array as a list of EHistoryCharges;
 * getCharges returns null when the key is absent.
 */
package com.garvolin.siftlia.ws.entities.historylist;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

import java.util.List;

public class RHistoryList extends RBase {

    @SerializedName("Charges")
    private List<EHistoryCharges> charges;

    public List<EHistoryCharges> getCharges() {
        return charges;
    }

    public void setCharges(List<EHistoryCharges> charges) {
        this.charges = charges;
    }
}
