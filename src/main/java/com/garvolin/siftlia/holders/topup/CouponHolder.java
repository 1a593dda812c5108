/*
 * Holds one coupon applied to a payment: its id, an integer discount, and the discounted total and
 * discount amount as ready-made strings. The constructor and the total setters are
 * package-private, so only code in this package, such as TopupPaymentHolder, can create coupons
 * and fill in the totals.
 */
package com.garvolin.siftlia.holders.topup;

import java.io.Serializable;

public class CouponHolder implements Serializable
{
	private String mCouponId;
	private int mDiscount;
    private String mNewTotal;
    private String mDiscountInCurrency;

    /**
     * A discount of -1 fails the discount >= 0 test in TopupPaymentHolder.hasCoupon, so an object
     * built this way never counts as an applied coupon.
     */
    private CouponHolder()
    {
        super();
        mDiscount = -1;
    }

    CouponHolder(final String couponId, final int discount)
	{
        this.mCouponId = couponId;
        this.mDiscount = discount;
	}

	public String getCouponId()
	{
        // A null id is read as an empty string, so callers get a string and need no null check.
        return mCouponId == null ? "" : mCouponId;
	}

    public void setCouponId(final String couponId)
    {
        this.mCouponId = couponId;
    }

	public int getDiscount()
	{
		return mDiscount;
	}

    public void setDiscount(final int discount)
    {
        this.mDiscount = discount;
    }

    public String getTotalWithDiscount()
    {
        return mNewTotal;
    }

    void setNewTotal(String newTotal)
    {
        this.mNewTotal = newTotal;
    }

    public String getDiscountInCurrency()
    {
        return mDiscountInCurrency;
    }

    void setDiscountInCurrency(String discountInCurrency)
    {
        this.mDiscountInCurrency = discountInCurrency;
    }

	@Override
	public String toString()
	{
		// The label is DiscountHolder, and the two total strings are left out.
		return "DiscountHolder{" +
				"mCouponId='" + mCouponId + '\'' +
				", mDiscount=" + mDiscount +
				'}';
	}

}
