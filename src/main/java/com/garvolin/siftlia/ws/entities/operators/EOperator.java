/*
 * Operator entry built on RBase and marked Serializable, with Gson-bound ids, a name and two image
 * URLs. Only getName replaces a missing value with an empty string, and id has no getter.
 */
package com.garvolin.siftlia.ws.entities.operators;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

import java.io.Serializable;

public class EOperator extends RBase implements Serializable {
    @SerializedName("operatorid")
    private String operatorId;

    @SerializedName("image")
    private String imageUrl;

    @SerializedName("image_large")
    private String imageUrlLarge;

    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private String id;

    public String getOperatorId() {
        return operatorId;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public String getImageUrlLarge() {
        return imageUrlLarge;
    }
    /**
     * Returns "" instead of null when "name" is missing, so callers can use the name directly; the
     * image and id getters can still return null.
     */
    public String getName() {
        if (name == null) {
            return "";
        }
        return name;
    }

}
