/*
 * Response wrapping a single coupon under the "Coupon" key, alongside the inherited error and
 * code.
 */
package com.garvolin.siftlia.ws.entities.coupon;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

public class RCoupon extends RBase {
    @SerializedName("Coupon")
    private ECoupon coupon;

    public ECoupon getCoupon() {
        return coupon;
    }

    public void setCoupon(ECoupon coupon) {
        this.coupon = coupon;
    }

    /**
     * Prints the nested ECoupon through its own toString, or "null" when it is absent.
     */
    @Override
    public String toString() {
        return "RCoupon{" +
                "coupon=" + coupon +
                '}';
    }
}
