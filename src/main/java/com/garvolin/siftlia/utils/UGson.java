/*
 * One shared Gson, with DeserializerEError registered for EError, turns JSON text into the
 * requested class; a Gson instance can be shared across threads.
 */
package com.garvolin.siftlia.utils;

import com.garvolin.siftlia.ws.deserializers.DeserializerEError;
import com.garvolin.siftlia.ws.entities.EError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** The Gson used to read web service answers. */
public class UGson
{
	private static final Gson GSON = new GsonBuilder().registerTypeAdapter(EError.class, new DeserializerEError()).create();

	public static <T> T fromJson(String json, Class<T> type)
	{
		return GSON.fromJson(json, type);
	}
}
