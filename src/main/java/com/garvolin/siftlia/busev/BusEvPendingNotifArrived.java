/*
 * Event holding a payment id and whether that payment succeeded; either value may be null.
 */
package com.garvolin.siftlia.busev;

public class BusEvPendingNotifArrived
	{
	public Integer paymentId;
	public Boolean success;

	public BusEvPendingNotifArrived(Integer paymentId, Boolean success)
		{
		this.paymentId = paymentId;
		this.success = success;
		}
	}
