/*
 * Base class for the registration screens: on attach it keeps the host activity as the
 * IRegisterCommunicator that subclasses reach through getCommunicator(). Each subclass must supply
 * init(view) to wire up its inflated layout.
 */
package com.garvolin.siftlia.ui.fragments.register;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import com.garvolin.siftlia.ui.activities.communicators.IRegisterCommunicator;

/**
 * 
 * The base class for the register process
 *         
 */
public abstract class FRegisterBase extends Fragment {

	private IRegisterCommunicator	mActivityListener;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Fails fast with a ClassCastException if the host cannot receive register callbacks, so
		// getCommunicator() returns a non-null host once the fragment is attached.
		if ( activity instanceof IRegisterCommunicator )
			mActivityListener = (IRegisterCommunicator) activity;
		else
			throw new ClassCastException(activity.toString() + " must implement a subclass of IRegisterCommunicator");
	}

	protected abstract void init( View view );
	
	
	protected IRegisterCommunicator getCommunicator() {
		return mActivityListener;
	}
}
