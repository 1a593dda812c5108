/*
 * Exposes every WsUrlsBase constant and helper under this name, adding nothing.
 */
package com.garvolin.siftlia.ws;

public class WsUrls extends WsUrlsBase{

}
