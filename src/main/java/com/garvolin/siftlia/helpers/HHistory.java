/*
 * Fetches the current user's charge history from the web service and turns it into either a count
 * or a list of HistoryHolder items with contact info attached. getHistory is the single
 * web-service call. getHistoryCount reduces its result to a number, while callGetCharges maps each
 * EHistoryCharges through getHistoryHolderFromWsResponse and lookUpContactByPhone. Device contacts
 * are loaded once on a background thread into mContacts and reused by later calls on the same
 * instance. callGetCharges delivers its result on the UI thread of the Activity passed as context.
 */
package com.garvolin.siftlia.helpers;

import android.app.Activity;
import android.content.Context;

import com.garvolin.siftlia.constants.CCurrency;
import com.garvolin.siftlia.holders.ContactInfoHolder;
import com.garvolin.siftlia.holders.HistoryHolder;
import com.garvolin.siftlia.holders.topup.TopupHolder;
import com.garvolin.siftlia.types.TAction;
import com.garvolin.siftlia.ui.activities.ATopupContacts;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.user.helpers.HUser;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.ws.WsBuilder;
import com.garvolin.siftlia.ws.entities.historylist.EHistoryCharges;
import com.garvolin.siftlia.ws.entities.historylist.RHistoryList;
import com.garvolin.siftlia.ws.helpers.HWsErrors;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HHistory
{

    public interface IHistoryCount
    {
        void historyCount(final int count);
    }

    public interface IRetrievedSubscriptions
    {
        void onSubscriptionsAvailable(List<TopupHolder> subscriptions);
    }

    /**
     * ui callback if user has a subscription
     */
    public interface IPhoneHasSubscription
    {
        /**
         * has a open subscription
         *
         * @param hasSubscription
         */
        void onPhoneAlreadyHasSubscription(boolean hasSubscription);
    }

    /**
     * ui callback if user has already a subscription and we display a dialog
     */
    public interface IPhoneAlreadyHasSubscription extends IPhoneHasSubscription
    {
        void onDisplayedDialog();
    }


    //region Internal
    private interface IRetrievedContacts
    {
        void onRetrievedContacts();
    }
    //endregion

    private final String HISTORY_CREATE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Contacts read from the phone through ATopupContacts. Null until the first successful
     * callGetCharges loads them; after that they are reused as a cache.
     */
    private List<TopupHolder> mContacts;
    private List<TopupHolder> mSubscriptions;


    public HHistory()
    {

    }

    private void getHistory(final Context ctx, final ResponseListener<RHistoryList> responseListener)
    {
        // The inner listener takes the caller's session manager, or null when there is no caller.
        // It forwards success and error only when a caller listener exists, and the request is
        // made for HUser's current user id.
        WsBuilder.build(ctx).getHistory(new ResponseListener<RHistoryList>(responseListener != null ? responseListener.getSessionManager() : null)
        {
            @Override
            public void onSuccess(RHistoryList response)
            {
                if (responseListener != null)
                {
                    responseListener.onSuccess(response);
                }
            }

            @Override
            public void onError(JsonVolleyError<RHistoryList> response)
            {
                if (responseListener != null)
                {
                    responseListener.onError(response);
                }
            }

        }, HUser.instance().getUserId());
    }

    public void getHistoryCount(final Context ctx, final IHistoryCount listener)
    {
        getHistory(ctx, new ResponseListener<RHistoryList>(null)
        {

            @Override
            public void onSuccess(RHistoryList response)
            {
                if (listener != null)
                {
                    // A null charges list is reported as 0 charges.
                    listener.historyCount(response.getCharges() == null ? 0 : response.getCharges().size());
                }
            }

            @Override
            public void onError(JsonVolleyError<RHistoryList> response)
            {
                if (listener != null)
                {
                    // -1 marks a failed request, which keeps it distinct from an empty history of
                    // 0.
                    listener.historyCount(-1);
                }
            }

        });
    }

    /**
     * WARNING: this is async
     *
     * @param ctx
     * @param dialog
     * @param responseListener
     */
    public void callGetCharges(final Context ctx, final SiftDialog dialog, final ResponseListener<List<HistoryHolder>> responseListener)
    {
        //Cache contacts
        ResponseListener<RHistoryList> historyListener = new ResponseListener<RHistoryList>(responseListener != null ? responseListener.getSessionManager() : null)
        {
            @Override
            public void onSuccess(final RHistoryList resp)
            {
                // Without a caller listener no holders are built and contacts are not loaded.
                if (responseListener != null)
                {
                    IRetrievedContacts contacts = new IRetrievedContacts()
                    {
                        @Override
                        public void onRetrievedContacts()
                        {
                            final List<HistoryHolder> history = new ArrayList<>();
                            // A null or empty charges list yields an empty list, which is still
                            // delivered to onSuccess.
                            if (resp.getCharges() != null && resp.getCharges().size() > 0)
                            {
                                for (EHistoryCharges r : resp.getCharges())
                                {
                                    HistoryHolder h = getHistoryHolderFromWsResponse(r);
                                    // The phone is reduced to digits and plus signs before
                                    // matching; payment-card charges keep it without a country
                                    // lookup.
                                    h.setContactInfo(lookUpContactByPhone(HPhone.removeEverythingExceptPlus(HPrefixes.replaceTwoZerosWithPlus(r.getPhone())), r.getAction()));
                                    history.add(h);
                                }
                            }

                            ((Activity) ctx).runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    responseListener.onSuccess(history);
                                }
                            });

                        }
                    };
                    // The first call loads contacts asynchronously and continues in the callback.
                    // Later calls reuse mContacts and continue on the current thread.
                    if (mContacts == null)
                    {
                        getContactsFromPhone(ctx, contacts);
                    } else
                    {
                        contacts.onRetrievedContacts();
                    }
                }
            }

            @Override
            public void onError(JsonVolleyError<RHistoryList> response)
            {
                if (dialog != null)
                {
                    HWsErrors.showDialog(dialog, response);
                }
                if (responseListener != null)
                {
                    // The caller receives a new error that holds only the Volley error and no
                    // response body. If a dialog was given, it has already shown the error.
                    responseListener.onError(new JsonVolleyError<>(response.volleyError, null));
                }
            }
        };

        getHistory(ctx, historyListener);
    }

    private HistoryHolder getHistoryHolderFromWsResponse(EHistoryCharges res)
    {
        if (res == null) return null;
        // A missing denomination becomes -1, a missing total price becomes "-1", and an empty
        // payment currency falls back to the euro code. Any other denomination must parse as an
        // int, otherwise Integer.parseInt throws NumberFormatException.
        return new HistoryHolder()
                .setTopupAmount(!UString.stringExists(res.getDenomination()) ? -1 : Integer.parseInt(res.getDenomination()))
                .setTopupAmountCurrencySymbol(res.getTopup_id())
                .setOperatorId(res.getOperatorId())
                .setTopupPin(res.getTopupPin())
                .setAction(res.getAction())
                .setType(res.getType())
                .setTotalPriceAmount(!UString.stringExists(res.getTotalPrice()) ? "-1" : res.getTotalPrice())
                .setTotalPriceCurrencySymbol(res.getPaymentCurrency().isEmpty() ? CCurrency.EURO_CODE : res.getPaymentCurrency())
                .setGiftCardCountry(res.getGiftCardCountry())
                .setGiftCardOperator(res.getGiftCardOperator())
                .setTopupIdNew(res.getTopup_id_new())
                .setDate(getLongTimestampFromChargeDate(res.getCreated_at()));
    }

    /**
     * Parses created_at in the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone and
     * returns epoch milliseconds. A missing or unparseable string gives 0.
     */
    private long getLongTimestampFromChargeDate(String d)
    {
        if (!UString.stringExists(d)) return 0;
        SimpleDateFormat df = new SimpleDateFormat(HISTORY_CREATE_DATE_FORMAT);
        Date dt = null;
        try
        {
            dt = df.parse(d);
        } catch (ParseException e)
        {
            return 0;
        }
        return dt.getTime();
    }

    /**
     * The payment-card action skips contact matching and returns the number without a country.
     * Otherwise the first contact whose simple number equals the normalized number wins. If nothing
     * matches, a holder with the number and its country is returned.
     */
    private ContactInfoHolder lookUpContactByPhone(String phoneNumber, int action)
    {
        if (action == TAction.PAYMENT_CARD)
        {
            return new ContactInfoHolder().setPhoneNumber(phoneNumber);
        }

        //NORMALIZE PHONE NUMBER
        if (UString.stringExists(phoneNumber) && !phoneNumber.startsWith("+") && !phoneNumber.startsWith("00"))
        {
            // A number without a leading + or 00 gets a plus, so "49171" becomes "+49171". A
            // number starting with 00 is kept as it is.
            phoneNumber = "+" + phoneNumber;
        }
        //nothing to match against
        if (!UString.stringExists(phoneNumber) || mContacts == null || mContacts.size() == 0)
        {
            return new ContactInfoHolder().setPhoneNumber(phoneNumber).setPhoneCountry(HPrefixes.getCountryFromNumber(phoneNumber));
        }
        for (TopupHolder h : mContacts)
        {
            if (h != null)
            {
                //get contact info
                ContactInfoHolder contact = h.getContactInfo();
                if (contact != null)
                {
                    String normalized = contact.getSimplePhoneNumber();
                    // The match is an exact string comparison that ignores case. The contact
                    // holder from mContacts is returned itself rather than a new holder.
                    if (UString.stringExists(normalized) && normalized.equalsIgnoreCase(phoneNumber))
                    {
                        return contact;
                    }
                }
            }
        }
        return new ContactInfoHolder().setPhoneNumber(phoneNumber).setPhoneCountry(HPrefixes.getCountryFromNumber(phoneNumber));
    }

    private void getContactsFromPhone(final Context ctx, final IRetrievedContacts callback)
    {
        // Contacts are read off the calling thread, and the callback then runs on this new thread,
        // not on the UI thread.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                mContacts = ATopupContacts.getFilteredAndSortedContacts(ctx, true);
                if (callback != null)
                {
                    callback.onRetrievedContacts();
                }
            }
        }).start();
    }

}
