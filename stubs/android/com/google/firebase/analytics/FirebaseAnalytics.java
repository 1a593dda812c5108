// Stand-in for Firebase Analytics (not the real SDK): events are dropped.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public class FirebaseAnalytics {
	private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

	public static FirebaseAnalytics getInstance(Context context) {
		return INSTANCE;
	}

	public void logEvent(String name, Bundle params) {
	}

	/**
	 * Ignored here, whereas the real SDK attaches this id to later events.
	 */
	public void setUserId(String id) {
	}

	public static class Event {
		public static final String SCREEN_VIEW = "screen_view";
		public static final String PURCHASE = "purchase";
	}

	public static class Param {
		public static final String SCREEN_NAME = "screen_name";
		public static final String ITEM_ID = "item_id";
		public static final String ITEM_NAME = "item_name";
		public static final String ITEM_CATEGORY = "item_category";
		public static final String PRICE = "price";
		public static final String TRANSACTION_ID = "transaction_id";
		public static final String CURRENCY = "currency";
		public static final String VALUE = "value";
		public static final String QUANTITY = "quantity";
		public static final String ITEMS = "items";
	}
}
