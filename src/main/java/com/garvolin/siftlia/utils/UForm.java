/*
 * Email check: it must pass UString.stringExists, then match Android's Patterns.EMAIL_ADDRESS.
 */
package com.garvolin.siftlia.utils;

import android.util.Patterns;

/** Form field validation. */
public class UForm
{
	public static boolean isValidEmail(String email)
	{
		return UString.stringExists(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
