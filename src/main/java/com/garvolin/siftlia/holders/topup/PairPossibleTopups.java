/*
 * Pairs two lists of possible top-ups, topups and data; the constructor starts both empty rather
 * than null.
 */
package com.garvolin.siftlia.holders.topup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PairPossibleTopups implements Serializable
{
	public List<PossibleTopupHolder> topups;
	public List<PossibleTopupHolder> data;

	public PairPossibleTopups()
	{
		topups = new ArrayList<>();
		data = new ArrayList<>();
	}
}
