/*
 * Adds nothing to ETopup and only gives the data list in RTopups its own element type.
 */
package com.garvolin.siftlia.ws.entities.vox;

public class EDataTopup extends ETopup{

}
