/*
 * Holds the server base URL, read from a system property with a built-in fallback.
 */
package com.garvolin.siftlia.ws;

public class BaseUrlHelper
{
    public static final String BASE_URL = System.getProperty("siftlia.base_url", "https://api.vendor.example/api/v2");

}
