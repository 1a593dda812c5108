package com.garvolin.siftlia.types;

/** Product kinds; value is the code the web service uses. */
public enum TTopup
{
	TOPUP(1), DATA(2), GIFT_CARD(4);

	public final int value;

	TTopup(int value)
	{
		this.value = value;
	}
}
