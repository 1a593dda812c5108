/*
 * Base class for the payment-method fragments. In onAttach it requires the host activity to
 * implement IPaymentMethodCommunicator and keeps it for subclasses, which reach it through
 * getCommunicator. Each subclass supplies its own view setup in init.
 */
package com.garvolin.siftlia.ui.fragments.payment.method;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import com.garvolin.siftlia.ui.activities.communicators.IPaymentMethodCommunicator;

public abstract class FPaymentMethodBase extends Fragment
{
    private IPaymentMethodCommunicator mActivityListener;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if (activity instanceof IPaymentMethodCommunicator)
        {
            mActivityListener = (IPaymentMethodCommunicator) activity;
        }
        else
        {
            // Attaching to any other activity fails at once, so subclasses can rely on
            // getCommunicator once attached.
            throw new ClassCastException(activity.toString() + " must implement a subclass of IPaymentMethodCommunicator");
        }
    }

    /**
     * Returns null until onAttach has run, because the field is only assigned there.
     */
    protected IPaymentMethodCommunicator getCommunicator()
    {
        return mActivityListener;
    }

    /**
     * Used to perform custom initialization for specific fragments
     */
    protected abstract void init(View container);
}
