// Stand-in for Google Play services' OptionalPendingResult (not the real SDK): the result is always ready.
package com.google.android.gms.common.api;

public class OptionalPendingResult<R> {
	private final R mResult;

	public OptionalPendingResult(R result) {
		mResult = result;
	}

	public boolean isDone() {
		return true;
	}

	public R get() {
		return mResult;
	}

	public void setResultCallback(ResultCallback<? super R> callback) {
		callback.onResult(mResult);
	}
}
