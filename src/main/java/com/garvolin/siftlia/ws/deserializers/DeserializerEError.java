/*
 * Converts the JSON "error" value of a response into an EError for Gson. It accepts two shapes: a
 * plain primitive becomes a simple message string, and a JSON object is handed to the context and
 * parsed as an EStripeError.
 */
package com.garvolin.siftlia.ws.deserializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.garvolin.siftlia.ws.entities.EError;
import com.garvolin.siftlia.ws.entities.EStripeError;

import java.lang.reflect.Type;

public class DeserializerEError implements JsonDeserializer<EError> {
    @Override
    public EError deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        EError result = null;
        if (json == null) return result;

        if (json != null) {
            if (json.isJsonPrimitive()) {
                result = new EError(context.<String>deserialize(json, String.class));
            } else if (json.isJsonObject()) {
                result = new EError(context.<EStripeError>deserialize(json, EStripeError.class));
            }
        }
        // Arrays and JSON null match neither branch, so they yield a null EError.
        return result;
    }
}
