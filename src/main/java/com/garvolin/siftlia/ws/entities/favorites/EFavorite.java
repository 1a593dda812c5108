/*
 * Saved favorite from the favorites list, covering credit topups, data topups and gift cards,
 * which are told apart by comparing the numeric type with TTopup values. Gift-card favorites also
 * carry a country and an operator. The country is converted on read into an EGiftCardCountry whose
 * flag comes from the code's position in the known ISO3 country list.
 */
package com.garvolin.siftlia.ws.entities.favorites;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.helpers.HCountries;
import com.garvolin.siftlia.types.TCountryIso3Codes;
import com.garvolin.siftlia.types.TTopup;
import com.garvolin.siftlia.ws.entities.RBase;
import com.garvolin.siftlia.ws.entities.giftcards.EDeserializableGiftCardCountry;
import com.garvolin.siftlia.ws.entities.giftcards.EGiftCardCountry;
import com.garvolin.siftlia.ws.entities.giftcards.EGiftCardsOperator;

import java.io.Serializable;
import java.util.Arrays;

public class EFavorite extends RBase implements Serializable {

    @SerializedName("topup_id")
    public String topup_id;

    @SerializedName("topup_id_new")
    public String topup_id_new;

    @Expose
    public String name;

    @SerializedName("msisdn")
    public String phone;

    @SerializedName("total_price")
    public String total_price;

    @SerializedName("payment_currency")
    public String payment_currency;

    /**
     * Defaults to -1 unless something sets it.
     */
    @Expose
    public int countryTopup = -1;

    @SerializedName("type")
    public int type;

    @SerializedName("country_obj")
    private EDeserializableGiftCardCountry giftCardCountry;

    @SerializedName("operator")
    public EGiftCardsOperator giftCardOperator;

    public EGiftCardCountry getGiftCardCountry() {
        // Fallback used when the country is missing or not a known topup country
        EGiftCardCountry result = new EGiftCardCountry("GXXXX", "Globall", -1);
        if (giftCardCountry != null) {
            // The position of the ISO code in TCountryIso3Codes.countriesIso3 is the index passed
            // to HCountries for the flag; an unlisted code gives -1 and keeps the fallback.
            int index = Arrays
                    .asList(TCountryIso3Codes.countriesIso3)
                    .indexOf(giftCardCountry.getCountryIso());
            if (index >= 0) {
                result = new EGiftCardCountry(giftCardCountry.getCountryIso(),
                        giftCardCountry.getCountryName(),
                        HCountries.getFlagForTopupCountry(index));
            }
        }
        return result;
    }

    /**
     * Splits the topup id into display lines. A credit id without spaces becomes its digits, a
     * newline, then its letters, so "10USD" gives "10\nUSD". A data id with spaces has each space
     * replaced by a newline, so "1 GB" gives "1\nGB". Any other case, including a null id, returns
     * an empty string.
     */
    public String getTopupIdWithNewLine() {
        String result = "";
        if (this.isTopupCredit() && this.topup_id != null && !this.topup_id.contains(" ")) {
            result = topup_id.replaceAll("[^0-9]", "") + "\n" + topup_id.replaceAll("[^A-Za-z]+", "");
        } else if (this.isTopupData() && this.topup_id != null && this.topup_id.contains(" ")) {
            result = this.topup_id.replaceAll(" ", "\n");
        }
        return result;
    }

    public boolean isTopupCredit() {
        return type == TTopup.TOPUP.value;
    }

    public boolean isTopupData() {
        return type == TTopup.DATA.value;
    }

    public boolean isGiftCard() {
        return type == TTopup.GIFT_CARD.value;
    }
}
