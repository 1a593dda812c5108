/*
 * Response carrying one gift card's details, an EGiftCard read from the "Product" key.
 */
package com.garvolin.siftlia.ws.entities.favoriteinfo;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;
import com.garvolin.siftlia.ws.entities.giftcards.EGiftCard;

public class RGiftCardDetails extends RBase {
    @SerializedName("Product")
    public EGiftCard product;
}
