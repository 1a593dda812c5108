package com.garvolin.siftlia;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garvolin.siftlia.ui.activities.ATopupAmount;
import com.garvolin.siftlia.ui.activities.ATopupPhone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class GiftCardsTest extends AppTest
	{
	/** J6: the drawer's gift-card tab, country search, the server's operators, then its gift cards on ATopupAmount. */
	@Test
	public void giftCardReachesAmounts()
		{
		ATopupPhone home = home(new Intent(RuntimeEnvironment.getApplication(), ATopupPhone.class).putExtra(ATopupPhone.KEY_JUMP_TO, ATopupPhone.VALUE_TAB_GIFT_CARDS));
		((TextView) home.findViewById(R.id.countryInput)).setText("fra");
		tap(home, "France");
		waitFor(() -> texts(home).containsAll(List.of("GameVault", "BookNook")) && !texts(home).contains("Amazon"));
		tap(home, "GameVault");
		ATopupAmount amount = follow(home, ATopupAmount.class);
		waitFor(() -> texts(amount).containsAll(List.of("Gift card", "GameVault", "Choose a gift card value", "15 EUR", "50 EUR", "50.00 €")));
		}

	/** J6 branches: the tab tap shows the gift cards, a sample operator only hints, a country without gift cards leaves the grid empty. */
	@Test
	public void tabSamplesAndEmptyCountry()
		{
		ATopupPhone home = home(null);
		assertEquals(View.GONE, home.findViewById(R.id.a_topup_phone_gift_cards_container).getVisibility());
		tap(home, "Gift cards");
		tap(home, "Amazon");
		assertEquals("Gift cards are coming soon.", ShadowToast.getTextOfLatestToast());
		((TextView) home.findViewById(R.id.countryInput)).setText("spa");
		tap(home, "Spain");
		waitFor(() -> !texts(home).contains("Amazon"));
		assertFalse(texts(home).contains("GameVault"));
		}
	}
