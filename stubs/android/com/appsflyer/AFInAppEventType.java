// Stand-in for the AppsFlyer SDK's event types (not the real SDK).
package com.appsflyer;

public interface AFInAppEventType {
	String PURCHASE = "purchase";
}
