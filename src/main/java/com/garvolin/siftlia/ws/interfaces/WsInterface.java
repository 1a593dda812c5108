/*
 * Declares the client's backend calls as asynchronous methods that report back through a
 * ResponseListener typed with the JSON root class of the expected reply. An implementation issues
 * the request, and the listener turns the body into that type with Gson before calling onSuccess;
 * parse failures and HTTP errors arrive in onError as a JsonVolleyError. A 403 can instead be
 * handed to the listener's session manager to renew the session. Most methods take plain String
 * identifiers, so argument order is checked only by position.
 */
package com.garvolin.siftlia.ws.interfaces;

import android.content.Context;

import com.garvolin.siftlia.ws.entities.anonymous.RCheckAnonymous;
import com.garvolin.siftlia.ws.entities.coupon.RCoupon;
import com.garvolin.siftlia.ws.entities.device.registergcm.RRegisterGCM;
import com.garvolin.siftlia.ws.entities.device.unregistergcm.RUnregisterGCM;
import com.garvolin.siftlia.ws.entities.favoriteinfo.RFavoriteInfo;
import com.garvolin.siftlia.ws.entities.favoriteinfo.RGiftCardDetails;
import com.garvolin.siftlia.ws.entities.favorites.RFavorites;
import com.garvolin.siftlia.ws.entities.finalprice.RFinalPrice;
import com.garvolin.siftlia.ws.entities.forceupdate.RForceUpdate;
import com.garvolin.siftlia.ws.entities.giftcards.RGiftCards;
import com.garvolin.siftlia.ws.entities.giftcards.RGiftCardsOperators;
import com.garvolin.siftlia.ws.entities.historylist.RHistoryList;
import com.garvolin.siftlia.ws.entities.operators.ROperators;
import com.garvolin.siftlia.ws.entities.payment.addstripecard.RAddStripeCard;
import com.garvolin.siftlia.ws.entities.payment.cardslist.RCards;
import com.garvolin.siftlia.ws.entities.payment.deletestripecard.RRemoveStripeCard;
import com.garvolin.siftlia.ws.entities.payment.makebe2billpayment.RBe2BillPaymentAndVox;
import com.garvolin.siftlia.ws.entities.payment.makebe2billsubscription.RBe2BillSubscription;
import com.garvolin.siftlia.ws.entities.payment.makepaypalpayment.RPaypalPaymentAndVox;
import com.garvolin.siftlia.ws.entities.payment.makepaypalsubscription.RPayPalSubscription;
import com.garvolin.siftlia.ws.entities.payment.makestripepayment.RStripePaymentAndVox;
import com.garvolin.siftlia.ws.entities.payment.makestripesubscription.RStripeSubscription;
import com.garvolin.siftlia.ws.entities.payment.paypalwebview.RPaypalWebviewUrl;
import com.garvolin.siftlia.ws.entities.payment.removesubscription.RRemoveSubscription;
import com.garvolin.siftlia.ws.entities.payment.smart2pay.RSmart2PayPaymentMethods;
import com.garvolin.siftlia.ws.entities.payment.smart2pay.RSmart2PayPaymentPage;
import com.garvolin.siftlia.ws.entities.payment.stripe.RStripePaymentPage;
import com.garvolin.siftlia.ws.entities.payment.triplea.RTripleAPaymentPage;
import com.garvolin.siftlia.ws.entities.paymentdetails.RPaymentDetails;
import com.garvolin.siftlia.ws.entities.paymentprovider.RPaymentProvider;
import com.garvolin.siftlia.ws.entities.paymentstatus.RPaymentStatus;
import com.garvolin.siftlia.ws.entities.prefix.RPrefix;
import com.garvolin.siftlia.ws.entities.rating.RSendReview;
import com.garvolin.siftlia.ws.entities.stripecards.RStripeCards;
import com.garvolin.siftlia.ws.entities.user.anonymous.RAnonymousLogin;
import com.garvolin.siftlia.ws.entities.user.facebook.RFacebookLogin;
import com.garvolin.siftlia.ws.entities.user.forgotpass.RForgotPassword;
import com.garvolin.siftlia.ws.entities.user.getsmscode.RGetSmsCode;
import com.garvolin.siftlia.ws.entities.user.google.RGoogleLogin;
import com.garvolin.siftlia.ws.entities.user.login.RLogin;
import com.garvolin.siftlia.ws.entities.user.register.RRegister;
import com.garvolin.siftlia.ws.entities.user.sendinvite.RSendInvite;
import com.garvolin.siftlia.ws.entities.user.update.RUpdate;
import com.garvolin.siftlia.ws.entities.user.updatepassword.RUpdatePassword;
import com.garvolin.siftlia.ws.entities.user.validatesmscode.RValidateSmsCode;
import com.garvolin.siftlia.ws.entities.usertransactions.RUserTransactions;
import com.garvolin.siftlia.ws.entities.vox.RTopups;
import com.garvolin.siftlia.ws.header.RHeader;
import com.garvolin.siftlia.ws.requests.JsonObjectRequestWithHeaders;

/**
 * Every ResponseListener passed to these methods must be an anonymous subclass with a concrete
 * type argument, such as new ResponseListener<RLogin>(session) { ... }. The listener finds its
 * target class by casting getGenericSuperclass() to ParameterizedType, and a raw or generic
 * subclass does not give that class. Session renewal on a 403 happens only when the listener has
 * both a session manager and a request attached through setJsonRequest; if either is null, the 403
 * goes straight to onError. After one renewal attempt the listener clears both, so a second 403 on
 * the same listener is not renewed again.
 */
public interface WsInterface {

    /**
     * Interface fields are implicitly public static final, and these String literals are
     * compile-time constants. Code that refers to them gets the text copied in when it is
     * compiled, so changing a value here only affects code that is compiled again.
     */
    String RESOLVE_MSISDN_RECURRING = "subscription";
    /**
     * Pairs with RESOLVE_MSISDN_RECURRING above. The two values differ, so code can tell them
     * apart with equals and no further lookup.
     */
    String RESOLVE_MSISDN_CHARGE = "charge";

    /* USER: UPDATE PASSWORD */

    void updatePassword(ResponseListener<RUpdatePassword> listener, String email, String resetPasswordKey, String password);


    /* USER: REGISTER BY EMAIL */

    void registerEmail(ResponseListener<RRegister> listener, String email, String password, String name, String phone_nr);


    /* USER: REGISTER (*** deprecated **) */

    @Deprecated
    void register(ResponseListener<RRegister> listener, String email, String password, String name, String phone);


    /* USER: ACTIVATE SMS CODE */

    void activateSmsCode(ResponseListener<RUpdate> listener, String userId, String email, String name, String phoneNumber);


    /* USER: VALIDATE SMS CODE (*** deprecated **) */

    @Deprecated
    void validateSmsCode(ResponseListener<RValidateSmsCode> listener, String userId, String smsCode);


    /* USER: REQUEST SMS CODE (*** deprecated **) */

    @Deprecated
    void requestSmsCode(ResponseListener<RGetSmsCode> listener, String userId);


    /* USER: UPDATE (*** deprecated **) */

    @Deprecated
    void update(ResponseListener<RUpdate> listener,
                String userId, String email, String password, String name, String phone);


    /* USER: LOGIN */

    void login(ResponseListener<RLogin> listener, String email, String password, String deviceId, String appVersion);


    /* USER: ANONYMOUS LOGIN */

    void anonymousLogin(ResponseListener<RAnonymousLogin> listener, String deviceId, String appVersion);


    /* USER: FORGOT PASS */

    void forgotPassword(ResponseListener<RForgotPassword> listener, String email);


    /* USER: HISTORY (**** deprecated) */

    @Deprecated
    void getHistory(ResponseListener<RHistoryList> listener, String userId);


    /* USER: FAVORITES */

    void getFavorites(ResponseListener<RFavorites> listener, String userId, int type);


    /* USER: SEND INVITE */

    void sendInvite(ResponseListener<RSendInvite> listener, String userId, String friendPhone);


    /* USER: FACEBOOK LOGIN */

    void facebookLogin(ResponseListener<RFacebookLogin> listener, String facebookToken, String deviceId, String appVersion);


    /* USER: GOOGLE LOGIN */

    void googleLogin(ResponseListener<RGoogleLogin> listener, String googleToken, String deviceId, String appVersion);


    /* TOPUP: OPERATORS */

    void getOperators(ResponseListener<ROperators> listener);


    /* TOPUP: TOPUPS */

    @Deprecated
    void getTopups(ResponseListener<RTopups> listener, String userId, String phone);


    /* DEVICE: REGISTER GCM */

    void registerGCM(ResponseListener<RRegisterGCM> listener, String user_id, String pushToken, String playerId);


    /* DEVICE: UNREGISTER GCM */

    void unregisterGCM(ResponseListener<RUnregisterGCM> listener, String user_id);


    /* GET BANNER HTML */

    void getBanner(ResponseListener<RHeader> listener, String language);


    /* CHECK ANONYMOUS */

    void getCheckAnonymous(ResponseListener<RCheckAnonymous> listener);


    /* REMAKE WEB SERVICE CALL */

    void remakeCall(Context context, JsonObjectRequestWithHeaders jsonRequest);


    /* PAYPAL WEBVIEW URL */

    void getPaypalWebviewPaymentUrl(ResponseListener<RPaypalWebviewUrl> listener, String userId, String senderPhone, String receiverPhone, String topupId);
    /**
     * The parameter order here (userId, topupId, senderPhone, country, lang, receiverPhone) is not
     * the same as getPaypalWebviewPaymentUrl above, which takes senderPhone before topupId. Every
     * parameter is a String, so the compiler will not catch swapped arguments. Callers must match
     * this order by position.
     */
    void getTripleAPaymentPageUrl (ResponseListener<RTripleAPaymentPage> listener, String userId, String topupId, String senderPhone, String country, String lang, String receiverPhone);
    /**
     * store_card is a boxed Boolean, so callers can pass null as well as true or false. Primitive
     * flags such as default_method in addStripeCard cannot be null. Unboxing null to a boolean
     * throws NullPointerException, so an implementation that needs a primitive must handle null
     * first. The parameter that is named msisdn here is called senderPhone or phone in the other
     * payment-page methods.
     */
    void getSmart2PayPaymentPageUrl (ResponseListener<RSmart2PayPaymentPage> listener, String userId, String topupId, String msisdn, String country, String lang, String paymentMethodId, String cardId, Boolean store_card);
    /**
     * Uses the same country and lang pair as the payment-page methods, but the phone argument
     * comes before them, directly after userId. The result is deserialized as
     * RSmart2PayPaymentMethods through the listener's type argument, so the listener must be
     * declared with exactly that class.
     */
    void getSmart2PayPaymentMethods (ResponseListener<RSmart2PayPaymentMethods> listener, String userId, String phone, String country, String lang);

    /* PAYMENT PROVIDER */

    void getPaymentProvider(ResponseListener<RPaymentProvider> listener);


    /* PAYMENT DETAILS */

    void getPaymentDetails(ResponseListener<RPaymentDetails> listener, String userId, String payment_id);


    /* PAYMENT STATUS */

    void getPaymentStatus(ResponseListener<RPaymentStatus> listener, String payment_id);


    /* PREFIX FROM IP */

    void getPrefixFromIP(ResponseListener<RPrefix> listener);


    /* GET ALL CARDS */

    void getAllCards(ResponseListener<RCards> listener, String userId);


    /* ADD STRIPE CARD */

    void addStripeCard(ResponseListener<RAddStripeCard> listener, String userId, String token, boolean default_method);


    /* CHECK COUPON */

    void checkCoupon(ResponseListener<RCoupon> listener, String userId, String coupon);


    /* GET FAVORITE INFO */

    void getFavoriteInfo(ResponseListener<RFavoriteInfo> listener, String userId, String phone, String favoriteId);


    /* GET GIFTCARDS/OPERATORS */

    void getGiftCardsOperators(ResponseListener<RGiftCardsOperators> listener, String countryISO);


    /* GET GIFTCARDS FOR OPERATOR */

    void getGiftCardsForOperator(ResponseListener<RGiftCards> listener, String userId, String countryISO, String operatorId);


    /* GET GIFTCARDS DETAILS */

    void getGiftCardDetails(ResponseListener<RGiftCardDetails> listener, String userId, String productId);


    /* GET STRIPE CARDS */

    void getStripeCards(ResponseListener<RStripeCards> listener, String userId);


    /* GET FINAL PRICE */

    void getFinalPrice(ResponseListener<RFinalPrice> listener, String userId, String topupId, String payment_system);


    /* GET FORCE UPDATE */

    void getForceUpdate(ResponseListener<RForceUpdate> listener);


    /* PAYMENT WITH PAYPAL FOR TOPUP AND VOX */

    void makePaypalTopupAndVox(ResponseListener<RPaypalPaymentAndVox> listener, String userId, String topUpId, String phone, String paymentId, String couponId);


    /* PAYPAL SUBSCRIPTION */

    void makePaypalSubscription(ResponseListener<RPayPalSubscription> listener, String userId, String topUpId, String phone, String interval, boolean trial);


    /* REMOVE SUBSCRIPTION */

    void removeSubscription(ResponseListener<RRemoveSubscription> listener, String userId, String subscriptionId, String payment_system);


    /* REMOVE CREDIT CARD */

    void removeCreditCard(ResponseListener<RRemoveStripeCard> listener, String userId, String cardId);


    /* STRIPE PAYMENT FOR TOPUP AND VOX */

    void makeStripeTopupAndVox(ResponseListener<RStripePaymentAndVox> listener, String userId, String topUpId, String stripeCardId, String phone);

    /**
     * The order here (senderPhone, country, receiverPhone, lang) puts receiverPhone before lang.
     * In getTripleAPaymentPageUrl it comes after, and all of them are Strings. paymentMethodId and
     * store_card follow the same pattern as getSmart2PayPaymentPageUrl, including a boxed Boolean
     * that may be null, but there is no cardId parameter.
     */
    void getStripeNativePayment(ResponseListener<RStripePaymentPage> listener, String userId, String topupId, String senderPhone, String country, String receiverPhone, String lang, String paymentMethodId ,Boolean store_card);

    /* TRANSACTIONS OF USER */

    void getUserTransactionsValidity(ResponseListener<RUserTransactions> listener, String userId);


    /* STRIPE SUBSCRIPTION */

    void makeStripeSubscription(ResponseListener<RStripeSubscription> listener, String userId, String topUpId, String stripeCardId, String phone, String interval, boolean trial);


    /* REMOVE STRIPE CREDIT CARD */

    void removeStripeCreditCard(ResponseListener<RRemoveStripeCard> listener, String userId, String stripeMethodId);


    /* BE2BILL SUBSCRIPTION */

    void makeBe2BillSubscription(ResponseListener<RBe2BillSubscription> listener, String userId, String topupId,  String cardId, String phone, String interval, boolean trial);


    /* BE2BILL TOPUP AND VOX */

    void makeBe2BillTopupAndVox(ResponseListener<RBe2BillPaymentAndVox> listener, String userId, String topupId, String cardId, String phone, String couponId);


    /* SEND REVIEW */

    void sendReview(ResponseListener<RSendReview> listener, String userId, String rate, String message);
}
