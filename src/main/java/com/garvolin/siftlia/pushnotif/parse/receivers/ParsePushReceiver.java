/*
 * Deprecated, empty class with no fields or methods.
 */
package com.garvolin.siftlia.pushnotif.parse.receivers;

@Deprecated
public class ParsePushReceiver {

}
