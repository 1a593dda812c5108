/*
 * Tests the rating popup on the home screen, which shows on the third home start after a recorded
 * success. successThenHome records one success with HPopupRating and opens home. thirdSuccess
 * asserts the popup is hidden for the first two and shown on the third. neverAgain checks three
 * more rounds once a rating was given.
 */
package com.garvolin.siftlia;

import android.content.Intent;
import android.widget.EditText;

import com.garvolin.siftlia.helpers.HPopupRating;
import com.garvolin.siftlia.ui.activities.ATopupPhone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RatingTest extends AppTest
	{
	/** J19: the popup shows after the third success; 1-3 stars need a text, which goes to /user/feedback; then it never shows again. */
	@Test
	public void lowRatingSendsFeedback()
		{
		signIn("ann.martin@example.com", "Secret123");
		ATopupPhone home = thirdSuccess();
		// Two stars is in the 1-3 range, so submitting an empty review is refused with a toast and
		// the popup stays open.
		home.findViewById(R.id.btnRating2).performClick();
		home.findViewById(R.id.btnSubmit).performClick();
		assertEquals(home.getString(R.string.rating_popup_empty_message), ShadowToast.getTextOfLatestToast());
		assertTrue(home.findViewById(R.id.vRatingDialog).isShown());
		((EditText) home.findViewById(R.id.etReview)).setText("Too slow");
		home.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> !home.findViewById(R.id.vRatingDialog).isShown());
		assertFalse(home.isLoaderShowing());
		// With no loader left and no error text, the feedback call ended without an error shown.
		assertFalse(texts(home).contains(home.getString(R.string.dialog_error)));
		neverAgain();
		}

	/** J19: 4-5 stars open the store page and the popup never shows again. */
	@Test
	public void highRatingOpensStore()
		{
		ATopupPhone home = thirdSuccess();
		home.findViewById(R.id.btnRating5).performClick();
		home.findViewById(R.id.btnSubmit).performClick();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
		assertFalse(home.findViewById(R.id.vRatingDialog).isShown());
		neverAgain();
		}

	private static ATopupPhone successThenHome()
		{
		HPopupRating.setResultSuccessDisplayed(RuntimeEnvironment.getApplication());
		return home(null);
		}

	private static ATopupPhone thirdSuccess()
		{
		assertFalse(successThenHome().findViewById(R.id.vRatingDialog).isShown());
		assertFalse(successThenHome().findViewById(R.id.vRatingDialog).isShown());
		ATopupPhone home = successThenHome();
		assertTrue(home.findViewById(R.id.vRatingDialog).isShown());
		return home;
		}

	private static void neverAgain()
		{
		for (int i = 0; i < 3; i++)
			assertFalse(successThenHome().findViewById(R.id.vRatingDialog).isShown());
		}
	}
