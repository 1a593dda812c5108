/*
 * A response type with no fields or behavior of its own beyond RBase.
 */
package com.garvolin.siftlia.ws.entities.rating;

import com.garvolin.siftlia.ws.entities.RBase;

public class RSendReview extends RBase {

}
