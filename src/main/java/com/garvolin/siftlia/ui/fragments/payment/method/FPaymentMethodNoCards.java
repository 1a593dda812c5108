/*
 * Shows a vertical list of payment methods that can be added, with one row per entry of
 * TPaymentMethods.METHODS. When a row is tapped, its method goes to the host activity through
 * onNewPaymentMethodToAdd. onCreateView inflates the layout and calls init, which builds the row
 * data once and binds adapter and layout manager to the RecyclerView.
 */
package com.garvolin.siftlia.ui.fragments.payment.method;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.adapters.AdapterPaymentMethodNoCards;
import com.garvolin.siftlia.callbacks.ListItemClickCallback;
import com.garvolin.siftlia.holders.PaymentMethodHolder;
import com.garvolin.siftlia.types.TPaymentMethods;

import java.util.ArrayList;
import java.util.List;

@Deprecated public class FPaymentMethodNoCards extends FPaymentMethodBase implements ListItemClickCallback.OnListItemClickListener<PaymentMethodHolder>
{
	private RecyclerView										payments_list;
	private AdapterPaymentMethodNoCards mAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.f_payment_method_no_cards, container, false);
		init(v);
		return v;
	}

	@Override
	public boolean onListItemClicked(View itemLayout, PaymentMethodHolder payment, int position)
	{
		// The communicator is the activity captured in FPaymentMethodBase.onAttach; the holder's
		// method field is the value taken from TPaymentMethods.METHODS in getPaymentMethods.
		getCommunicator().onNewPaymentMethodToAdd(payment.method);
		return false;
	}

	@Override
	protected void init(View container)
	{
		payments_list = container.findViewById(R.id.f_payment_method_no_cards_list);
		mAdapter = new AdapterPaymentMethodNoCards(getActivity(), this);
		// The data is built once per view creation, so later changes to TPaymentMethods are not
		// picked up until the view is recreated.
		mAdapter.setData(getPaymentMethods());

		// Vertical and not reversed, so rows appear in the same order as TPaymentMethods.METHODS.
		payments_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		payments_list.setAdapter(mAdapter);
	}
	
	private List<PaymentMethodHolder> getPaymentMethods()
	{
		List<PaymentMethodHolder> methods = new ArrayList<>();
		// METHODS and SUFFIXES are paired by index, so SUFFIXES needs at least as many entries as
		// METHODS or get(i) throws; with three methods, suffixes 0, 1 and 2 are read.
		for (int i = 0, size = TPaymentMethods.METHODS.size(); i < size; i++) 
			methods.add(new PaymentMethodHolder().configure(getResources(), getActivity().getPackageName(), TPaymentMethods.SUFFIXES.get(i), TPaymentMethods.METHODS.get(i)));
		return methods;
	}
}
