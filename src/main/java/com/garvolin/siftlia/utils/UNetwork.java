/*
 * Checks whether the device has a connected network and, on a background thread, finds where a URL
 * redirects to by reading the Location header of its first response. Each failure step in
 * getFinalUrl calls onFinalUrlError, if a listener is set, and stops.
 */
package com.garvolin.siftlia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UNetwork {

	public interface IFinalUrlListener {
		public void onFinalUrlObtained(String url);
		public void onFinalUrlError();
	}
	
	
	/**
	 * Returns true only when an active network exists and reports itself connected; a null
	 * manager, no active network or any exception gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager != null) {
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

                if (activeNetInfo != null) {
                    return activeNetInfo.isConnected();
                }
            }
        } catch (Exception ex) {
            return false;
        }

        return false;
    }
	
	/**
	 * Only one hop is read: with automatic redirects off, the result is the Location header of the
	 * first response, which is null when the server does not redirect. Listener calls run on the
	 * new thread, and a null listener is allowed.
	 */
	public static void getFinalUrl(final String urlString, final IFinalUrlListener listener) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (!UString.stringExists(urlString)) {
					if (listener != null) {
						listener.onFinalUrlError();
					}
					return;
				}
				
				URL url = null;
				
				try {
					url = new URL(urlString);
				} catch (MalformedURLException mue) {
					if (listener != null) {
						listener.onFinalUrlError();
					}
					
					return;
				}
				
				HttpURLConnection connection = null;
				
				try {
					connection = (HttpURLConnection) url.openConnection();
				} catch (IOException ioex) {
					if (listener != null) {
						listener.onFinalUrlError();
					}
					
					return;
				}
				
				// Without this the connection would follow redirects itself, and the first
				// response's Location header would be lost.
				connection.setInstanceFollowRedirects(false);
				
				try {
					connection.connect();
				} catch (IOException ioex1) {
					if (listener != null) {
						listener.onFinalUrlError();
					}
					
					return;
				}
				
				try {
					// Reading the response code forces the request to complete, so the headers are
					// available below.
					connection.getResponseCode();
				} catch (IOException ioex2) {
					if (listener != null) {
						listener.onFinalUrlError();
					}
					return;
				}
				
				String redirectURL = connection.getHeaderField("Location");
				
				if (listener != null) {
					listener.onFinalUrlObtained(redirectURL);
				}
			}
		}).start();
	}
}
