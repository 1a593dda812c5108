/*
 * Response holding the user's favorites under "Favorites", with two accessors that split the same
 * list by type into topups and gift cards. Each call builds a new list, so changes to it do not
 * reach the stored favorites, and a missing list gives an empty result.
 */
package com.garvolin.siftlia.ws.entities.favorites;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

import java.util.ArrayList;

public class RFavorites extends RBase {

    @SerializedName("Favorites")
    private ArrayList<EFavorite> favorites;

    public ArrayList<EFavorite> getTopups() {
        ArrayList<EFavorite> result = new ArrayList<>();
        // Credit and data favorites both count as topups; entries of any other type appear in
        // neither list.
        if (favorites != null) for (EFavorite topup : favorites) {
            if (topup.isTopupCredit() || topup.isTopupData()) {
                result.add(topup);
            }
        }
        return result;
    }

    public ArrayList<EFavorite> getGiftCards() {
        ArrayList<EFavorite> result = new ArrayList<>();
        if (favorites != null) for (EFavorite topup : favorites) {
            if (topup.isGiftCard()) {
                result.add(topup);
            }
        }
        return result;
    }

}
