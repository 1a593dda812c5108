package com.garvolin.siftlia.ws;

import android.content.Context;

import com.garvolin.siftlia.ws.interfaces.WsInterface;

/**
 * Creacion implicita --> WsBuilder.build(this)
 * <p>
 * El parámetro debug no se utiliza.
 * </p>
 **/

public class WsBuilder {

    /**
     * debug is ignored. Every call returns a new WsClient.
     */
    public static final WsInterface build (Context context, boolean debug){
        return new WsClient(context);
    }

    public static final WsInterface build(Context context){
        return build(context, false);
    }

}
