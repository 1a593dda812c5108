// Stand-in for the AppsFlyer SDK's event parameter names (not the real SDK).
package com.appsflyer;

public interface AFInAppEventParameterName {
	String REVENUE = "revenue";
	String CURRENCY = "currency";
	String COUNTRY = "country";
	String CUSTOMER_USER_ID = "customer_user_id";
	String CONTENT_TYPE = "content_type";
}
