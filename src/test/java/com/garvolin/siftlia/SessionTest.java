package com.garvolin.siftlia;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolin.siftlia.ui.activities.ASettingsCreditCards;
import com.garvolin.siftlia.ui.activities.ASplashscreen;
import com.garvolin.siftlia.ui.activities.ATopupPhone;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.UPersistent;
import com.garvolin.siftlia.ws.entities.user.EUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SessionTest extends AppTest
	{
	private static final String ANN = "ann.martin@example.com", PASSWORD = "Secret123", EXPIRED = "Your session has expired, please log in again";
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** 403 renewal: a call answered 403 logs in again with the stored e-mail credentials and is replayed with the new session. */
	@Test
	public void staleSessionIsRenewed()
		{
		signIn(ANN, PASSWORD);
		String stale = HUser.instance().getUserSession();
		server.expireSession("1");
		ASettingsCreditCards cards = fromHome(ASettingsCreditCards.class);
		RecyclerView list = cards.findViewById(R.id.a_settings_credit_cards_list);
		waitFor(() -> list.getAdapter().getItemCount() > 0);
		assertNotEquals(stale, HUser.instance().getUserSession());
		assertFalse(texts(cards).contains(EXPIRED));
		}

	/** Rules of renewal: a Facebook id comes before e-mail credentials, e-mail credentials before Google; with none, the 403 is shown. */
	@Test
	public void renewalCredentialOrder()
		{
		signIn(ANN, PASSWORD);
		HUser.instance().storeCredentialsFacebookLogin(ctx, "1000001");
		assertEquals("2", renewedUser());

		HUser.instance().purge(ctx);
		signIn(ANN, PASSWORD);
		HUser.instance().storeCredentialsGoogleLogin(ctx, true);
		assertEquals("1", renewedUser());

		HUser.instance().storeCredentialsEmailLogin(ctx, "", "");
		HUser.instance().storeCredentialsGoogleLogin(ctx, false);
		server.expireSession("1");
		ASettingsCreditCards cards = fromHome(ASettingsCreditCards.class);
		waitFor(() -> texts(cards).contains(EXPIRED));
		}

	/** J1: the splash logs a stored e-mail user in again before the home screen. */
	@Test
	public void splashLogsStoredUserInAgain()
		{
		signIn(ANN, PASSWORD);
		String stale = HUser.instance().getUserSession();
		server.expireSession("1");
		follow(Robolectric.buildActivity(ASplashscreen.class).setup().get(), ATopupPhone.class);
		assertEquals("1", HUser.instance().getUserId());
		assertTrue(HUser.instance().isLoggedIn());
		assertNotEquals(stale, HUser.instance().getUserSession());
		}

	/** Rule: at start, a stored user id without a session is purged. */
	@Test
	public void partialUserDataIsCleared()
		{
		EUser partial = new EUser();
		partial.setUserId("1");
		HUser.instance().onUserData(ctx, partial);
		Robolectric.buildActivity(ASplashscreen.class).setup();
		assertFalse(HUser.instance().haveUserData());
		assertNull(UPersistent.getString(ctx, "user_id", null));
		}

	private String renewedUser()
		{
		server.expireSession(HUser.instance().getUserId());
		ASettingsCreditCards cards = fromHome(ASettingsCreditCards.class);
		waitFor(() -> !cards.isLoaderShowing());
		assertFalse(texts(cards).contains(EXPIRED));
		return HUser.instance().getUserId();
		}
	}
