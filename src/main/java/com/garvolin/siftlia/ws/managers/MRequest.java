package com.garvolin.siftlia.ws.managers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** Singleton pattern implementation to retrieve instance of Volley Request queue */
public class MRequest {
    /**
     * Single Volley request queue shared by the whole application.
     */
    private static RequestQueue queue = null;
    private static MRequest instance = null;

    /**
     * Assigns the shared static queue, so this and init write the same field and whichever runs
     * last replaces the queue.
     */
    private MRequest(Context context) {
        queue = Volley.newRequestQueue(context);
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their context.
     */
    public static MRequest getInstance(Context context) {
        if (instance == null) {
            instance = new MRequest(context);
        }
        return instance;
    }

    public void call(Context context, Request stringRequest) {
        // Add the request to the RequestQueue.
        queue.add(stringRequest);
    }

    /**
     * Cancels every pending request added with this tag.
     */
    public void onDestroy(Object tag) {
        queue.cancelAll(tag);
    }


    /**
     * Must call this at first in application to initialize queue;
     */
    public static void init(Context context) {
         queue = Volley.newRequestQueue(context);
    }

    /**
     * @return The Volley Request queue
     * @throws IllegalStateException if the queue has not been initialized
     */
    public static RequestQueue getRequestQueue() throws IllegalStateException {
        // Set by either init or the first getInstance call.
        if (queue != null) {
            return queue;
        } else {
            throw new IllegalStateException("Not initialized");
        }
    }
}
