/*
 * Deprecated holder of two private channel name constants, with no methods.
 */
package com.garvolin.siftlia.pushnotif.parse.helpers;

@Deprecated
public class HParse {
    private static final String CHANNEL_SIFT = "Sift";
    private static final String CHANNEL_SIFTLIA = "SiftLia";
}
