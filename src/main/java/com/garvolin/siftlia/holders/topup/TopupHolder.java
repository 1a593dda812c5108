/*
 * Carries the state of a top-up or gift-card purchase between Android screens: the contact, the
 * chosen payment, the offered options and selected option id, the recurrence frequency, the
 * payment page URLs, and the favorite or gift-card selections. addHolderToIntent serializes the
 * whole object into an Intent extra and getHolderFromIntent reads it back. Any object stored in
 * its fields, including the tag, must be Serializable, or writing the extra fails.
 * getSelectedTopup resolves the current option from one of three sources, chosen by the favorite
 * flags. Most setters return this for chaining.
 */
package com.garvolin.siftlia.holders.topup;

import android.content.Intent;
import android.os.Bundle;

import com.garvolin.siftlia.helpers.HTopups;
import com.garvolin.siftlia.holders.ContactInfoHolder;
import com.garvolin.siftlia.holders.TopupFrequencyHolder;
import com.garvolin.siftlia.types.TTopup;
import com.garvolin.siftlia.ws.entities.favorites.EFavorite;
import com.garvolin.siftlia.ws.entities.giftcards.EGiftCard;
import com.garvolin.siftlia.ws.entities.giftcards.EGiftCardCountry;
import com.garvolin.siftlia.ws.entities.giftcards.EGiftCardsOperator;
import com.garvolin.siftlia.ws.entities.payment.paypalwebview.ESmart2PayMethod;
import com.garvolin.siftlia.ws.entities.payment.smart2pay.RSmart2PayPaymentMethods;
import com.garvolin.siftlia.ws.entities.vox.EFinalPrice;
import com.garvolin.siftlia.ws.entities.vox.ETopup;

import java.io.Serializable;
import java.util.List;

public class TopupHolder implements Serializable
{
    /**
     * The single Bundle key used by both addHolderToIntent and getHolderFromIntent; a holder is
     * found only if both use the same value.
     */
    public static String BUNDLE_TOPUP_HOLDER = "topup_holder";

    private ContactInfoHolder mContactInfo;
    private TopupPaymentHolder mPaymentType;
    private boolean mStorePaymentType;
    private String mSelectedPossibleTopupId; //es el mismo que mId de PossibleTopupHolder
    /**
     * Stays -1 until setSelectedTopupFrequency is called.
     */
    private int mSelectedTopupFrequency = -1;
    private List<PossibleTopupHolder> mPossibleTopups;
    private PairPossibleTopups mPairPossibleTopups;

    private List<TopupFrequencyHolder> mTopupFrequencies;

    private Class mStarterClass;
    private Object mTag;

    private ESmart2PayMethod selectedSmart2PayMethod;
    private RSmart2PayPaymentMethods smart2PayMethods;
    private String smart2PayPageUrl;
    private String stripePageUrl;
    private String tripleAPageUrl;

    public EGiftCard favoriteGiftCard;
    public EFavorite favorite;
    public ETopup favoriteTopup;
    /**
     * These two flags choose which branch getSelectedTopup takes. isFavorite is tested first.
     */
    public boolean isFavorite = false;
    public boolean isFavoriteGiftCard = false;

    public EGiftCardCountry selectedGiftCardCountry;
    public EGiftCardsOperator selectedGiftCardOperator;
    public EFinalPrice finalPrice;


    public ContactInfoHolder getContactInfo()
    {
        return mContactInfo;
    }

    public TopupHolder setContactInfo(final ContactInfoHolder contactInfo)
    {
        this.mContactInfo = contactInfo;
        return this;
    }

    public TopupPaymentHolder getPaymentType()
    {
        return mPaymentType;
    }

    public TopupHolder setPaymentType(final TopupPaymentHolder paymentType)
    {
        this.mPaymentType = paymentType;
        return this;
    }

    public boolean isStorePaymentType()
    {
        return mStorePaymentType;
    }

    public TopupHolder setStorePaymentType(final boolean storePaymentType)
    {
        this.mStorePaymentType = storePaymentType;
        return this;
    }

    public String getSelectedPossibleTopupId()
    {
        return mSelectedPossibleTopupId;
    }

    public TopupHolder setSelectedPossibleTopupId(final String selectedPossibleTopupId)
    {
        this.mSelectedPossibleTopupId = selectedPossibleTopupId;
        return this;
    }

    public List<PossibleTopupHolder> getPossibleTopups()
    {
        return mPossibleTopups;
    }

    public TopupHolder setPossibleTopups(final List<PossibleTopupHolder> possibleTopups)
    {
        this.mPossibleTopups = possibleTopups;
        return this;
    }

    public PairPossibleTopups getPairPossibleTopups()
    {
        return mPairPossibleTopups;
    }

    public TopupHolder setPairPossibleTopups(PairPossibleTopups pairPossibleTopups)
    {
        this.mPairPossibleTopups = pairPossibleTopups;
        return this;
    }

    public TopupHolder setSelectedGiftCardCountry(EGiftCardCountry giftCardCountry)
    {
        this.selectedGiftCardCountry = giftCardCountry;
        return this;
    }

    public TopupHolder setSelectedGiftCardOperator(EGiftCardsOperator giftCardOperator)
    {
        this.selectedGiftCardOperator = giftCardOperator;
        return this;
    }

    /**
     * Resolves the option in use. For a favorite top-up it converts favoriteTopup through HTopups.
     * For a favorite gift card it converts favoriteGiftCard. Otherwise it searches mPossibleTopups
     * for the selected id. If a branch yields nothing, it falls through to an empty holder, so the
     * result is never null.
     */
    public PossibleTopupHolder getSelectedTopup()
    {
        if (isFavorite) {
            if (favoriteTopup != null) {
                // Requires favorite to be set whenever favoriteTopup is set. The type is TOPUP
                // when the favorite is a credit top-up, otherwise DATA.
                final PossibleTopupHolder possibleTopupHolder = HTopups.getPossibleTopupFromTopup(favoriteTopup, favorite.isTopupCredit() ? TTopup.TOPUP : TTopup.DATA);
                if (possibleTopupHolder != null) {
                    return possibleTopupHolder;
                }
            }
        } else if (isFavoriteGiftCard) {
            final PossibleTopupHolder possibleTopupHolder = HTopups.getPossibleTopupFromTopup(favoriteGiftCard, TTopup.GIFT_CARD);
            if (possibleTopupHolder != null) {
                // The converted option does not carry this identifier by itself, so it is copied
                // here for getRequiresMobilePhone.
                possibleTopupHolder.setRequiredCreditPartyIdentifier(favoriteGiftCard.getRequiredCreditPartyIdentifier());
                return possibleTopupHolder;
            }
        } else {
            // Requires mPossibleTopups to be non-null whenever an id is selected. The first match
            // wins, and case is ignored: a selected id "ABC" matches an option with id "abc".
            if (mSelectedPossibleTopupId != null)
            {
                for (final PossibleTopupHolder possibleTopup : mPossibleTopups)
                {
                    if (possibleTopup != null && possibleTopup.getId() != null && possibleTopup.getId().equalsIgnoreCase(mSelectedPossibleTopupId))
                    {
                        return possibleTopup;
                    }
                }
            }
        }

        // Every getter on this fallback returns null, and getRequiresMobilePhone returns false.
        return new PossibleTopupHolder();
    }

    public int getSelectedTopupFrequency()
    {
        return mSelectedTopupFrequency;
    }

    public TopupHolder setSelectedTopupFrequency(final int selectedTopupFrequency)
    {
        this.mSelectedTopupFrequency = selectedTopupFrequency;
        return this;
    }

    public List<TopupFrequencyHolder> getTopupFrequencies()
    {
        return mTopupFrequencies;
    }

    public TopupHolder setTopupFrequencies(final List<TopupFrequencyHolder> topupFrequencies)
    {
        this.mTopupFrequencies = topupFrequencies;
        return this;
    }

    public Class getStarterClass()
    {
        return mStarterClass;
    }

    public TopupHolder setStarterClass(final Class starterClass)
    {
        this.mStarterClass = starterClass;
        return this;
    }

    public Object getTag()
    {
        return mTag;
    }

    public TopupHolder setTag(final Object tag)
    {
        this.mTag = tag;
        return this;
    }

    public TopupHolder setFavorite(EFavorite myFavorite, ETopup topup)
    {
        // isFavoriteGiftCard is not cleared here. If both flags are set, getSelectedTopup follows
        // the favorite top-up because isFavorite is checked first.
        this.isFavorite = true;
        this.favorite = myFavorite;
        this.favoriteTopup = topup;
        return this;
    }

    public TopupHolder setFavoriteGiftCard(EGiftCard giftCard)
    {
        this.favoriteGiftCard = giftCard;
        // The gift-card branch is used only while isFavorite is false.
        this.isFavoriteGiftCard = true;
        return this;
    }

    public void setSmart2PayMethods(RSmart2PayPaymentMethods rSmart2PayPaymentMethods)
    {
        this.smart2PayMethods = rSmart2PayPaymentMethods;
    }

    public RSmart2PayPaymentMethods getSmart2PayMethods()
    {
        // When nothing is set, each call returns a new empty object. Changes made to that object
        // are not kept in this holder.
        return smart2PayMethods == null ? new RSmart2PayPaymentMethods() : smart2PayMethods;
    }

    public void setSelectedSmart2PayMethod(ESmart2PayMethod esmart2PayMethod)
    {
        this.selectedSmart2PayMethod = esmart2PayMethod;
    }

    public ESmart2PayMethod getSelectedSmart2PayMethod()
    {
        return this.selectedSmart2PayMethod;
    }

    public String getSmart2PayPageUrl()
    {
        // Returns an empty string instead of null. The Stripe getter does the same, but
        // getTripleAPageUrl returns the raw value, which may be null.
        return smart2PayPageUrl == null ? "" : smart2PayPageUrl;
    }

    public void setSmart2PayPageUrl(String url)
    {
        this.smart2PayPageUrl = url;
    }

    public String getStripePageUrl()
    {
        return stripePageUrl == null ? "" : stripePageUrl;
    }

    public void setStripePageUrl(String url)
    {
        this.stripePageUrl = url;
    }

    public void setTripleAPageUrl(String url)
    {
        this.tripleAPageUrl = url;
    }

    public String getTripleAPageUrl()
    {
        return tripleAPageUrl;
    }

    public void setFinalPrice(EFinalPrice finalPrice)
    {
        this.finalPrice = finalPrice;
    }

    public static Intent addHolderToIntent(final Intent intent, final TopupHolder topupHolder)
    {
        // A new Bundle is built and its entries are merged into the intent's existing extras. The
        // same intent is returned so the call can be chained.
        final Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_TOPUP_HOLDER, topupHolder);
        intent.putExtras(bundle);
        return intent;
    }

    public static TopupHolder getHolderFromIntent(final Intent intent)
    {
        // Returns null when the key is absent. If the key holds some other type, the cast throws.
        if (intent.hasExtra(BUNDLE_TOPUP_HOLDER))
        {
            return (TopupHolder) intent.getSerializableExtra(BUNDLE_TOPUP_HOLDER);
        }

        return null;
    }
}
