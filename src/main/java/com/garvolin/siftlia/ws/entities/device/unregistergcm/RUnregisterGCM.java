/*
 * Unregistration response carrying only what the base response class parses.
 */
package com.garvolin.siftlia.ws.entities.device.unregistergcm;

import com.garvolin.siftlia.ws.entities.RBase;

public class RUnregisterGCM extends RBase {
}
