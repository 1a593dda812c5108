package com.garvolin.siftlia;

import com.garvolin.siftlia.ui.activities.APaymentMethod;
import com.garvolin.siftlia.ui.activities.ATopupPhone;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import static org.junit.Assert.assertFalse;

@Config(qualifiers = "w411dp-h891dp")
public class FavouritesTest extends AppTest
	{
	/** J5 (on a phone-sized screen, which the favourites list needs): earlier paid purchases, and no refused one, are listed; a tap goes on to the payment methods. */
	@Test
	public void favouritesOpenPaymentMethods() throws IOException
		{
		signInNewUser();
		buy("5EUR", "33698765432");
		server.setProvider(p -> true);
		buy("10EUR", "33612345678");
		buy("GC-GAMEVAULT-FRA-15", "");
		ATopupPhone home = home(null);
		tap(home, "+33612345678");
		assertFalse(texts(home).contains("+33698765432"));
		APaymentMethod topup = follow(home, APaymentMethod.class);
		waitFor(() -> texts(topup).containsAll(List.of("(+33) 612345678", "Receives 10 EUR", "10.00 €")));
		tap(home, "Gift cards");
		waitFor(() -> texts(home).contains("15.86 EUR"));
		tap(home, "GameVault");
		APaymentMethod giftCard = follow(home, APaymentMethod.class);
		waitFor(() -> texts(giftCard).containsAll(List.of("GameVault", "Receives 15 EUR", "15.00 €")));
		}
	}
