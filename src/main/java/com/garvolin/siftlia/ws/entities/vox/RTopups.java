/*
 * Wraps a Topups object parsed by Gson that holds two lists, credits and data, and gives access to
 * each. A missing wrapper reads as empty lists.
 */
package com.garvolin.siftlia.ws.entities.vox;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

import java.util.ArrayList;
import java.util.List;

public class RTopups extends RBase {

    @SerializedName("Topups")
    private InnerTopups innerTopups;


    public static class InnerTopups {
        @SerializedName("credits")
        List<ETopup> topups;
        @SerializedName("data")
        List<EDataTopup> data;
    }

    public List<ETopup> getTopups() {
        // Returns an empty list only when the whole wrapper is missing. If just credits was
        // absent, the parsed null is returned.
        return innerTopups == null ? new ArrayList<>() : innerTopups.topups;
    }

    public void setTopups(List<ETopup> topups) {
        // Creates the wrapper on demand, so a list can be set before any parsing happens.
        if(innerTopups == null){
            innerTopups = new InnerTopups();
        }
        innerTopups.topups = topups;
    }

    public List<EDataTopup> getDataTopups(){
        return innerTopups == null ? new ArrayList<>() : innerTopups.data;
    }

    @Override
    public String toString() {
        return "RTopups{" +
                "topups=" + (innerTopups == null ? "" : innerTopups.topups) +
                '}';
    }
}
