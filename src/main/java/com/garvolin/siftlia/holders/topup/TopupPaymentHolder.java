/*
 * Holds how a top-up is paid for: an integer method code that is -1 until set, card details, the
 * billing name and address, flags for storing card data, an optional coupon and a Smart2Pay
 * method. The expiry date is kept as one string and split on "/" into month and year only when
 * read. toString shows only the last four card digits and prints asterisks in place of the CVV.
 */
package com.garvolin.siftlia.holders.topup;

import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.ws.entities.payment.paypalwebview.ESmart2PayMethod;

import java.io.Serializable;

public class TopupPaymentHolder implements Serializable
{
	/**
	 * How many trailing digits getCardNumberLastDigits keeps; toString relies on it to mask the
	 * card number.
	 */
	private final static int CARD_NUMBER_LAST_DIGITS_COUNT = 4;

	private int mPaymentMethod = -1;
	private String mCardId;
	private String mCardNumber;
	private String mCardExpDate;
	private String mCardCVV;
	private String mCardHolder;
	private String mClientName;
	private String mClientAddress;
	private String mClientCity;
	private String mClientPostalCode;
	private boolean mPersistCardInfo;
	/**
	 * Card storage defaults to true, while mPersistCardInfo defaults to false.
	 */
	private boolean mStoreCard = true;
    private CouponHolder mCoupon;
	private ESmart2PayMethod smart2PayMethod;

	public String getCardId()
	{
		return mCardId;
	}

	public TopupPaymentHolder setCardId(final String cardId)
	{
		this.mCardId = cardId;
		return this;
	}

	public String getCardNumber()
	{
		return mCardNumber;
	}

	public TopupPaymentHolder setCardNumber(final String cardNumber)
	{
		this.mCardNumber = cardNumber;
		return this;
	}

	public String getCardExpDate()
	{
		return mCardExpDate;
	}

	public int getCardExpMonth()
	{
		return getCardExpMonth(mCardExpDate);
	}

	/**
	 * Returns 0 for any input it cannot read. For example, "12/25" splits into ["12","25"] and
	 * gives 12. "1225" gives one piece and "12/25/1" gives three, so both give 0. "ab/25" or "
	 * 12/25" makes parseInt throw, which is caught and returns 0.
	 */
	public static int getCardExpMonth(final String cardExpDate)
	{
		if (!UString.stringExists(cardExpDate))
		{
			return 0;
		}

		String[] pieces = cardExpDate.split("/");
		if(pieces != null && pieces.length == 2)
		{
			try
			{
				return Integer.parseInt(pieces[0]);
			}
			catch(NumberFormatException e)
			{
				return 0;
			}
		}

		return 0;
	}

	public int getCardExpYear()
	{
		return getCardExpYear(mCardExpDate);
	}

	/**
	 * Uses the same rules as getCardExpMonth but reads the second piece. The year comes back as
	 * written, so "12/25" gives 25, not a four-digit year.
	 */
	public static int getCardExpYear(final String cardExpDate)
	{
		if (!UString.stringExists(cardExpDate))
		{
			return 0;
		}

		String[] pieces = cardExpDate.split("/");
		if(pieces != null && pieces.length == 2)
		{
			try
			{
				return Integer.parseInt(pieces[1]);
			}
			catch(NumberFormatException e)
			{
				return 0;
			}
		}

		return 0;
	}

	public TopupPaymentHolder setCardExpDate(final String expDateCard)
	{
		this.mCardExpDate = expDateCard;
		return this;
	}

	public String getCardCVV()
	{
		return mCardCVV;
	}

	public TopupPaymentHolder setCardCVV(final String cardCVV)
	{
		this.mCardCVV = cardCVV;
		return this;
	}

	public String getClientName()
	{
		return mClientName;
	}

	public TopupPaymentHolder setClientName(final String clientName)
	{
		this.mClientName = clientName;
		return this;
	}

	public String getClientAddress()
	{
		return mClientAddress;
	}

	public TopupPaymentHolder setClientAddress(final String clientAddress)
	{
		this.mClientAddress = clientAddress;
		return this;
	}

	public String getClientCity()
	{
		return mClientCity;
	}

	public TopupPaymentHolder setClientCity(final String clientCity)
	{
		this.mClientCity = clientCity;
		return this;
	}

	public String getClientPostalCode()
	{
		return mClientPostalCode;
	}

	public TopupPaymentHolder setClientPostalCode(final String clientPostalCode)
	{
		this.mClientPostalCode = clientPostalCode;
		return this;
	}

	public boolean isPersistCardInfo()
	{
		return mPersistCardInfo;
	}

	public TopupPaymentHolder setPersistCardInfo(final boolean persistCardInfo)
	{
		this.mPersistCardInfo = persistCardInfo;
		return this;
	}

	public int getPaymentMethod()
	{
		return mPaymentMethod;
	}

	public TopupPaymentHolder setPaymentMethod(final int paymentMethod)
	{
		this.mPaymentMethod = paymentMethod;
		return this;
	}

	public String getCardHolder()
	{
		return mCardHolder;
	}

	public TopupPaymentHolder setCardHolder(final String cardHolder)
	{
		this.mCardHolder = cardHolder;
		return this;
	}

	public boolean getStoreCard()
	{
		return mStoreCard;
	}

	public TopupPaymentHolder setStoreCard(final boolean storeCard)
	{
		this.mStoreCard = storeCard;
		return this;
	}

	/**
	 * This public setter and the package-private setCoupon both replace the coupon in the same
	 * way.
	 */
	public void setDiscount(CouponHolder discount)
    {
        this.mCoupon = discount;
    }

    void setCoupon(CouponHolder discount)
    {
        this.mCoupon = discount;
    }

    public void removeCoupon()
    {
        mCoupon = null;
    }

    /**
     * Requires a coupon whose id passes UString.stringExists and whose discount is zero or more. A
     * coupon with discount -1, or with an empty id, makes this false.
     */
    public boolean hasCoupon()
    {
        return mCoupon != null && UString.stringExists(mCoupon.getCouponId()) && mCoupon.getDiscount() >= 0;
    }

    public CouponHolder getCoupon()
    {
        // When no coupon is set, each call returns a new CouponHolder("", 0) that is not stored,
        // so hasCoupon stays false.
        return mCoupon == null ? (new CouponHolder("", 0)) : mCoupon;
    }

	public ESmart2PayMethod getSmart2PayMethod()
	{
		return smart2PayMethod;
	}

	public TopupPaymentHolder setSmart2PayMethod(ESmart2PayMethod selectedMethod)
	{
		this.smart2PayMethod = selectedMethod;
		return this;
	}

	public String getCardNumberLastDigits()
	{
		// For example, "4111111111111111" gives "1111", "123" is returned whole, and a missing
		// number gives "".
		if(!UString.stringExists(mCardNumber)) return "";

		if(mCardNumber.length() <= CARD_NUMBER_LAST_DIGITS_COUNT) return mCardNumber;

		return mCardNumber.substring(mCardNumber.length() - CARD_NUMBER_LAST_DIGITS_COUNT, mCardNumber.length());
	}

	@Override
	public String toString()
	{
		// The card id, card holder, store flag, coupon and Smart2Pay method are not printed.
		return "TopupPaymentHolder{" +
				"mPaymentMethod=" + mPaymentMethod +
				", mCardNumber='" + getCardNumberLastDigits() + '\'' +
				", mCardExpDate='" + mCardExpDate + '\'' +
				", mCardCVV='***'" +
				", mClientName='" + mClientName + '\'' +
				", mClientAddress='" + mClientAddress + '\'' +
				", mClientCity='" + mClientCity + '\'' +
				", mClientPostalCode='" + mClientPostalCode + '\'' +
				", mPersistCardInfo=" + mPersistCardInfo +
				'}';
	}
}
