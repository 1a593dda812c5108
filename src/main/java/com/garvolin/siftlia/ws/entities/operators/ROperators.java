/*
 * Response whose "Operators" array fills a public ArrayList of EOperator, which stays null if the
 * key is absent.
 */
package com.garvolin.siftlia.ws.entities.operators;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

import java.util.ArrayList;

public class ROperators extends RBase {

    @SerializedName("Operators")
    public ArrayList<EOperator> operators;
}
