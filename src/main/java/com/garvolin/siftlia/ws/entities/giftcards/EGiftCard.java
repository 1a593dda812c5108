/*
 * Gift-card product: an ETopup extended with optional PIN details and the identifier the card
 * requires, with nested PinInfo and Validity classes mirroring the "pin" JSON object. Getters
 * substitute empty values for absent strings and lists, and the has... checks let callers test
 * presence before reading.
 */
package com.garvolin.siftlia.ws.entities.giftcards;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.vox.ETopup;

import java.io.Serializable;
import java.util.ArrayList;

public class EGiftCard extends ETopup implements Serializable {
    @SerializedName("pin")
    private PinInfo pinInfo;

    @SerializedName("required_credit_party_identifier")
    private String requiredCreditPartyIdentifier;

    public EGiftCard() {

    }

    public boolean hasPinInfo() {
        return pinInfo != null;
    }

    public PinInfo getPinInfo() {
        return pinInfo;
    }

    public String getRequiredCreditPartyIdentifier() {
        return requiredCreditPartyIdentifier == null ? "" : requiredCreditPartyIdentifier;
    }

    /**
     * PinInfo and Validity are inner rather than static classes, so each instance is tied to an
     * enclosing instance.
     */
    public class PinInfo implements Serializable {
        @SerializedName("terms")
        private String terms;

        @SerializedName("usage_info")
        private ArrayList<String> usageInfos;

        @SerializedName("validity")
        private Validity validity;

        public PinInfo() {

        }

        public String getTerms() {
            return terms == null ? "" : terms;
        }

        public boolean hasTerms() {
            return !getTerms().isEmpty();
        }

        /**
         * When the list is absent, a new empty list is returned on each call, so adding to it
         * stores nothing.
         */
        public ArrayList<String> getUsageInfos() {
            return usageInfos == null ? new ArrayList<String>() : usageInfos;
        }

        /**
         * True only with a quantity and a non-empty unit; getValidity itself may still return an
         * object lacking them, or null.
         */
        public boolean hasValidity() {
            return validity != null && validity.validValues();
        }

        public boolean hasUsageInfos() {
            return getUsageInfos().size() > 0;
        }

        public Validity getValidity() {
            return validity;
        }

        public class Validity implements Serializable {
            @SerializedName("quantity")
            private Integer quantity;

            @SerializedName("unit")
            private String unit;

            public Validity() {

            }

            private boolean validValues() {
                return quantity != null && unit != null && !unit.isEmpty();
            }

            public Integer getQuantity() {
                return quantity;
            }

            public String getUnit() {
                return unit;
            }
        }
    }
}
