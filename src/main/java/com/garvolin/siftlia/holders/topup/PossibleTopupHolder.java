/*
 * Describes one option a user can buy. It stores amounts and their currency codes (value, total,
 * commission, base), the operator, the original price, the destination country, a top-up type and
 * optional gift-card pin info, all as given, with no arithmetic or rounding. Most setters return
 * this so an option can be built in one chained expression, but setRequiredCreditPartyIdentifier
 * returns void. TopupHolder.getSelectedTopup picks an option by comparing getId with its selected
 * id, ignoring case.
 */
package com.garvolin.siftlia.holders.topup;

import com.garvolin.siftlia.types.TTopup;
import com.garvolin.siftlia.ws.entities.giftcards.EGiftCard;

import java.io.Serializable;

public class PossibleTopupHolder implements Serializable
{
	/**
	 * An option with a null id is never matched by TopupHolder.getSelectedTopup.
	 */
	private String mId;
	private String mValue;
	private String mValueCurrencyCode;
	private String mTotalValue;
	private String mTotalValueCurrencyCode;
	private String mCommissionValue;
	private String mCommissionCurrencyCode;
	private String mOperator;
	private String mBaseValue;
	private String mBaseCurrencyCode;
	private String mOriginalPrice;
    private String mDestinationCountry;
    private String mRequiredCreditPartyIdentifier;
	private TTopup mTopupType;
	private EGiftCard.PinInfo mGiftCardPinInfo;


	public String getId()
	{
		return mId;
	}

	public String getIdAsString()
	{
		// Unlike getId, a null id becomes the text "null" here rather than a null reference.
		return String.valueOf(mId);
	}

	public PossibleTopupHolder setId(final String id)
	{
		this.mId = id;
		return this;
	}

	public String getValue()
	{
		return mValue;
	}

	public PossibleTopupHolder setValue(final String value)
	{
		this.mValue = value;
		return this;
	}

	public String getValueCurrencyCode()
	{
		return mValueCurrencyCode;
	}

	public PossibleTopupHolder setValueCurrencyCode(final String valueCurrencyCode)
	{
		this.mValueCurrencyCode = valueCurrencyCode;
		return this;
	}

	public String getTotalValue()
	{
		return mTotalValue;
	}

	public PossibleTopupHolder setTotalValue(final String totalValue)
	{
		this.mTotalValue = totalValue;
		return this;
	}

	public String getTotalValueCurrencyCode()
	{
		return mTotalValueCurrencyCode;
	}

	public PossibleTopupHolder setTotalValueCurrencyCode(final String totalValueCurrencyCode)
	{
		this.mTotalValueCurrencyCode = totalValueCurrencyCode;
		return this;
	}

	public String getCommissionValue()
	{
		return mCommissionValue;
	}

	public PossibleTopupHolder setCommissionValue(final String commissionValue)
	{
		this.mCommissionValue = commissionValue;
		return this;
	}

	public String getCommissionCurrencyCode()
	{
		return mCommissionCurrencyCode;
	}

	public PossibleTopupHolder setCommissionCurrencyCode(final String commissionCurrencyCode)
	{
		this.mCommissionCurrencyCode = commissionCurrencyCode;
		return this;
	}

	public String getOperator()
	{
		return mOperator;
	}

	public PossibleTopupHolder setOperator(final String operator)
	{
		this.mOperator = operator;
		return this;
	}

	public String getBaseValue()
	{
		return mBaseValue;
	}

	public PossibleTopupHolder setBaseValue(final String baseValue)
	{
		this.mBaseValue = baseValue;
		return this;
	}

	public String getBaseCurrencyCode()
	{
		return mBaseCurrencyCode;
	}

	public PossibleTopupHolder setBaseCurrencyCode(final String baseCurrencyCode)
	{
		this.mBaseCurrencyCode = baseCurrencyCode;
		return this;
	}

	public String getOriginalPrice()
	{
		return mOriginalPrice;
	}

	public PossibleTopupHolder setOriginalPrice(final String originalPrice)
	{
		this.mOriginalPrice = originalPrice;
		return this;
	}

    public PossibleTopupHolder setDestinationCountry(String destinationCountry)
    {
        this.mDestinationCountry = destinationCountry;
        return this;
    }

    public String getDestinationCountry()
    {
        return mDestinationCountry;
    }

	public TTopup getTopupType()
	{
		return mTopupType;
	}

	public PossibleTopupHolder setTopupType(final TTopup topupType)
	{
		this.mTopupType = topupType;
		return this;
	}

	public EGiftCard.PinInfo getGiftCardPinInfo()
	{
		return mGiftCardPinInfo;
	}

	/**
	 * True only when pin info is present and reports at least one of validity, usage infos or
	 * terms. Pin info that reports none of them counts the same as no pin info.
	 */
	public boolean hasAnyGiftCardInfos()
	{
		return mGiftCardPinInfo != null && (mGiftCardPinInfo.hasValidity() || mGiftCardPinInfo.hasUsageInfos() || mGiftCardPinInfo.hasTerms());
	}

	public PossibleTopupHolder setGiftCardPinInfo(final EGiftCard.PinInfo giftCardPinInfo)
	{
		this.mGiftCardPinInfo = giftCardPinInfo;
		return this;
	}

    /**
     * TopupHolder.getSelectedTopup copies this from a favorite gift card onto the option it
     * builds, so that getRequiresMobilePhone answers for that card.
     */
    public void setRequiredCreditPartyIdentifier(String requiredCreditPartyIdentifier)
    {
        this.mRequiredCreditPartyIdentifier = requiredCreditPartyIdentifier;
    }

    /**
     * The match is exact and case-sensitive: only "mobile_number" gives true, and null or any
     * other value gives false. The return type is a boxed Boolean, but this code never returns
     * null.
     */
    public Boolean getRequiresMobilePhone()
    {
        return (mRequiredCreditPartyIdentifier != null && mRequiredCreditPartyIdentifier.equals("mobile_number"));
    }

    @Override
	public String toString()
	{
		// The top-up type and the required credit party identifier are not printed, and mId is
		// printed without quotes.
		return "PossibleTopupHolder{" +
                "mId=" + mId +
                ", mValue='" + mValue + '\'' +
                ", mValueCurrencyCode='" + mValueCurrencyCode + '\'' +
                ", mTotalValue='" + mTotalValue + '\'' +
                ", mTotalValueCurrencyCode='" + mTotalValueCurrencyCode + '\'' +
                ", mCommissionValue='" + mCommissionValue + '\'' +
                ", mCommissionCurrencyCode='" + mCommissionCurrencyCode + '\'' +
                ", mOperator='" + mOperator + '\'' +
                ", mBaseValue='" + mBaseValue + '\'' +
                ", mBaseCurrencyCode='" + mBaseCurrencyCode + '\'' +
                ", mOriginalPrice='" + mOriginalPrice + '\'' +
                ", mDestinationCountry='" + mDestinationCountry + '\'' +
                ", mGiftCardPinInfo='" + mGiftCardPinInfo + '\'' +
                '}';
	}
}
