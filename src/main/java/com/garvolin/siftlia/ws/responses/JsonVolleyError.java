/*
 * Pairs a Volley error with a typed object describing it, both held in public fields.
 */
package com.garvolin.siftlia.ws.responses;

import com.android.volley.VolleyError;

public class JsonVolleyError<T> {
    public JsonVolleyError(VolleyError volleyError, T obj) {
        this.volleyError = volleyError;
        this.errObject = obj;
    }

    public VolleyError volleyError;
    public T errObject;

}
