/*
 * Response carrying a single favorite's ETopup details, read from the "Topup" key.
 */
package com.garvolin.siftlia.ws.entities.favoriteinfo;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;
import com.garvolin.siftlia.ws.entities.vox.ETopup;

public class RFavoriteInfo extends RBase {
    @SerializedName("Topup")
    public ETopup info;
}
