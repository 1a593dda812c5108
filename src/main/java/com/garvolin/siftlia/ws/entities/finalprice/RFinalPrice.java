/*
 * Response carrying the final price of a topup as an EFinalPrice under the "Topup" key.
 */
package com.garvolin.siftlia.ws.entities.finalprice;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;
import com.garvolin.siftlia.ws.entities.vox.EFinalPrice;

public class RFinalPrice extends RBase {

    @SerializedName("Topup")
    public EFinalPrice finalPrice;

}
