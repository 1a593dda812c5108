/*
 * Carries only a success flag parsed by Gson. Because it is a primitive, it reads false when the
 * key is missing.
 */
package com.garvolin.siftlia.ws.entities.usertransactions;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

public class RUserTransactions extends RBase {

    @SerializedName("success") public boolean success;

}
