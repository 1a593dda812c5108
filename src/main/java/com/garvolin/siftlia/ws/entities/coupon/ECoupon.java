/*
 * Coupon entry from a coupon response, whose discount arrives as a string and is exposed as an
 * int.
 */
package com.garvolin.siftlia.ws.entities.coupon;

import com.google.gson.annotations.SerializedName;

public class ECoupon {
    @SerializedName("coupon_id")
    private String id;

    @SerializedName("discount")
    private String discount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Missing or non-integer text yields 0: "15" gives 15, but "15.5" or "" gives 0.
     */
    public int getDiscount() {
        if (discount == null) return 0;
        try {
            return Integer.valueOf(discount);
        } catch (NumberFormatException exception) {
            return 0;
        }
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    @Override
    public String toString() {
        return "ECoupon{" +
                "id='" + id + '\'' +
                ", discount='" + discount + '\'' +
                '}';
    }
}
