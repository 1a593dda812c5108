/*
 * Holds one history entry: contact, top-up amount and currency, date, total price, operator, PIN,
 * type, and optional gift card country and operator. Fields are filled through chained setters
 * that return the holder. The type field decides the kind of entry through isTopup, isGiftCard and
 * isData. The older action field is read only by isPaymentCard and getAction. getFormatedDate
 * turns the stored millisecond date into day/month/year text.
 */
package com.garvolin.siftlia.holders;

import com.garvolin.siftlia.types.TAction;
import com.garvolin.siftlia.types.TTopup;
import com.garvolin.siftlia.ws.entities.giftcards.EDeserializableGiftCardCountry;
import com.garvolin.siftlia.ws.entities.giftcards.EGiftCardsOperator;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HistoryHolder {

    /**
     * In SimpleDateFormat, any year pattern other than exactly two letters prints the full year,
     * so this gives two-digit day and month followed by the whole year.
     */
    private final String DATE_FORMAT = "dd/MM/yyy";


    private ContactInfoHolder mContactInfo;
    private int               mTopupAmount;
    private String            mTopupAmountCurrencySymbol;
    /**
     * Milliseconds since the epoch, as read by new Date(long); 0 means no date.
     */
    private long              mDate;
    /**
     * The total price is kept as text with its own currency symbol, separate from the int top-up
     * amount.
     */
    private String mTotalPriceAmount;
    private String mTotalPriceCurrencySymbol;
    private String operatorId;
    private String topupPin;

    private Integer type; // Stores the topup type: Top-up, Data or Gift Cards. @TTopup

    @Deprecated
    private Integer action; // Stores type of topup, stores if it's payment card or normal top-up.


    private EDeserializableGiftCardCountry giftCardCountry;
    private EGiftCardsOperator giftCardOperator;

    private String topupIdNew;


    public ContactInfoHolder getContactInfo() {
        return mContactInfo;
    }

    public HistoryHolder setContactInfo(ContactInfoHolder contactInfo) {
        mContactInfo = contactInfo;
        return this;
    }

    public int getTopupAmount() {
        return mTopupAmount;
    }

    public HistoryHolder setTopupAmount(int topupAmount) {
        mTopupAmount = topupAmount;
        return this;
    }

    public String getTopupAmountCurrencySymbol() {
        return mTopupAmountCurrencySymbol;
    }

    public HistoryHolder setTopupAmountCurrencySymbol(String topupAmountCurrencySymbol) {
        mTopupAmountCurrencySymbol = topupAmountCurrencySymbol;
        return this;
    }

    public HistoryHolder setOperatorId(final String operatorId) {
        this.operatorId = operatorId;
        return this;
    }

    public HistoryHolder setTopupPin(final String topupPin) {
        this.topupPin = topupPin;
        return this;
    }

    @Deprecated
    public HistoryHolder setAction(Integer action) {
        this.action = action;
        return this;
    }

    public HistoryHolder setType(Integer type) {
        this.type = type;
        return this;
    }

    public long getDate() {
        return mDate;
    }

    public String getFormatedDate() {
        if (mDate == 0)
            return "";

        Date date = new Date(mDate);
        // A new formatter is built on each call and uses the device's default locale and time
        // zone.
        SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);

        return df.format(date);
    }

    public HistoryHolder setDate(long date) {
        mDate = date;
        return this;
    }

    public String getTotalPriceAmount() {
        return mTotalPriceAmount;
    }

    public HistoryHolder setTotalPriceAmount(String totalPriceAmount) {
        this.mTotalPriceAmount = totalPriceAmount;
        return this;
    }

    public String getTotalPriceCurrencySymbol() {
        return mTotalPriceCurrencySymbol;
    }

    public HistoryHolder setTotalPriceCurrencySymbol(String totalPriceCurrencySymbol) {
        this.mTotalPriceCurrencySymbol = totalPriceCurrencySymbol;
        return this;
    }

    public boolean isTopup() {
        // A null type gives false. A type matching none of the three TTopup values makes isTopup,
        // isGiftCard and isData all false.
        return type != null && type == TTopup.TOPUP.value;
    }

    public boolean isGiftCard() {
        return type != null && type == TTopup.GIFT_CARD.value;
    }

    public boolean isData() {
        return type != null && type == TTopup.DATA.value;
    }

    /**
     * True only when action is TAction.PAYMENT_CARD. A null action gives false.
     */
    @Deprecated
    public boolean isPaymentCard() {
        return action != null && action == TAction.PAYMENT_CARD;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getTopupPin() {
        return topupPin;
    }

    public Integer getAction() {
        return action;
    }

    public EDeserializableGiftCardCountry getGiftCardCountry() {
        return giftCardCountry;
    }

    public HistoryHolder setGiftCardCountry(EDeserializableGiftCardCountry giftCardCountry) {
        this.giftCardCountry = giftCardCountry;
        return this;
    }

    public EGiftCardsOperator getGiftCardOperator() {
        return giftCardOperator;
    }

    public HistoryHolder setGiftCardOperator(EGiftCardsOperator giftCardOperator) {
        this.giftCardOperator = giftCardOperator;
        return this;
    }

    public String getTopupIdNew() {
        return topupIdNew;
    }

    public HistoryHolder setTopupIdNew(String topupIdNew) {
        this.topupIdNew = topupIdNew;
        return this;
    }

    @Override
    public String toString() {
        // Only the contact, amount, currency symbol and raw date appear in this text.
        return "HistoryHolder{" +
                "mContactInfo=" + mContactInfo +
                ", mTopupAmount=" + mTopupAmount +
                ", mTopupAmountCurrencySymbol='" + mTopupAmountCurrencySymbol + '\'' +
                ", mDate=" + mDate +
                '}';
    }
}
