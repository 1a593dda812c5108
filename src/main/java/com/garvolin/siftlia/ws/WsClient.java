/*
 * Builds and sends the app's JSON requests to its backend, one method per WsInterface operation,
 * covering accounts, SMS codes, push registration, cards, top-ups, subscriptions, history,
 * favourites, payment pages and gift cards. Each method builds a URL with WsUrls.compoundUrl. GET
 * methods fill any {{...}} placeholders and send no body, and POST methods build a JSONObject
 * body. Both kinds hand off to preWsCall, which checks connectivity, wraps the data in a
 * JsonObjectRequestWithHeaders with the same listener for success and error, sets a retry policy
 * and turns caching off. call then queues the request through a request manager that is looked up
 * once and kept. Methods return void, and every outcome, including the offline case, reaches the
 * caller only through its ResponseListener.
 */
package com.garvolin.siftlia.ws;

import android.content.Context;
import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.garvolin.siftlia.BuildConfig;
import com.garvolin.siftlia.R;
import com.garvolin.siftlia.helpers.HPhone;
import com.garvolin.siftlia.utils.UDebug;
import com.garvolin.siftlia.utils.UNetwork;
import com.garvolin.siftlia.utils.UString;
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
import com.garvolin.siftlia.ws.helpers.HWsErrors;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.interfaces.WsInterface;
import com.garvolin.siftlia.ws.managers.MRequest;
import com.garvolin.siftlia.ws.requests.JsonObjectRequestWithHeaders;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The caller builds one instance with a Context and passes a ResponseListener to each method. Each
 * method returns as soon as the request is queued, or at once if offline, and the response or
 * error arrives later through that listener.
 */
public class WsClient implements WsInterface {

    /**
     * Being private, this leaves the Context constructor as the only way to build a client from
     * outside, and preWsCall reads that context on every request.
     */
    private WsClient() {

    }

    /**
     * The context is kept for the client's lifetime. preWsCall uses it for the connectivity check,
     * for the no-network message resource, and as the context handed to call.
     */
    public WsClient(Context context) {
        mCtx = context;
    }

    ///////////////////////////////////////////////////////////////////////////
    // ATTRIBUTES
    ///////////////////////////////////////////////////////////////////////////
    private int TIMEOUT = 60000;
    /**
     * Set only by the public constructor and read by preWsCall. remakeCall ignores it and uses the
     * context it is given.
     */
    private Context mCtx;
    /**
     * Null until the first request. call then fills it from the context passed at that moment and
     * reuses it, so later calls made with a different context still go through the same manager.
     */
    private MRequest requestManager;

    ///////////////////////////////////////////////////////////////////////////
    // METHODS
    ///////////////////////////////////////////////////////////////////////////

    private void call(Context context, Request request) {
        // Lazy lookup: the manager is fetched once, on the first dispatch, from whichever context
        // arrives first.
        if (requestManager == null) {
            requestManager = MRequest.getInstance(context);
        }
        // Caching is turned off here as well as in preWsCall because requests resent through
        // remakeCall skip preWsCall. This way they are also never served from or stored in the
        // cache.
        request.setShouldCache(false);
        // Dispatch is delegated to MRequest, and this method returns before any response exists.
        requestManager.call(context, request);
    }

    /**
     * Shared tail of every operation. It takes the HTTP method, the finished URL and the body
     * (null for GET), then either reports a no-network error at once or queues the request. In
     * both cases the result reaches only the listener.
     */
    private <T> void preWsCall(int requestMethod, String url, JSONObject jsonObject, ResponseListener<T> listener) {
        // The check runs before any request object exists. When offline, nothing is queued and
        // setJsonRequest is never called on the listener.
        if (!UNetwork.isNetworkAvailable(mCtx)) {
            // The error is delivered on the calling thread before this method returns. It goes
            // through the same onErrorResponse that server and timeout failures use, so callers
            // handle all failures in one place.
            listener.onErrorResponse(HWsErrors.getCustomVolleyError(mCtx.getString(R.string.no_network_available)));
            return;
        }
        // The listener is passed as both the success and the error callback, so a single
        // ResponseListener object receives whichever outcome occurs.
        final JsonObjectRequestWithHeaders request = new JsonObjectRequestWithHeaders(requestMethod, url, jsonObject, listener, listener);
        // Logs the body next to the final URL, which shows whether placeholder substitution
        // produced the expected path.
        UDebug.log("Response : REQUEST PARAMS :: " + jsonObject+":::"+request.getUrl());
        // Volley's DefaultRetryPolicy uses a 60000 ms initial timeout, one retry and multiplier
        // 1.0. After the first timeout the timeout grows by 60000 × 1.0, so the retry waits 120000
        // ms, and an unresponsive server is reported after about 180 s in total.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 1, 1.0f));
        request.setShouldCache(false);
        // Hands the built request to the listener. It is the same type remakeCall accepts, so a
        // listener holding it can have it sent again.
        listener.setJsonRequest(request);
        // Only debuggable builds print the URL together with the current stack trace, framed by
        // start and end markers, to show which caller made each request.
        if (UDebug.isDebuggable()) {
            System.out.println("================== MAKING CALL TO :: " + url + " ================== (start)");
            UDebug.printStackTrace();
            System.out.println("====================================================================================================== (end)");
        }
        // Dispatch uses mCtx rather than a caller-supplied context, so every request built here
        // runs with the constructor's context.
        call(mCtx, request);
    }

    /*
     * Remake a ws call
     */
    @Override
    public void remakeCall(Context context, JsonObjectRequestWithHeaders jsonRequest) {
        // A null context or request is silently ignored: nothing is sent and no callback fires.
        if ((context != null) && (jsonRequest != null)) {
            // A fresh policy is needed because Volley's policy object keeps its retry count and
            // grown timeout. Without the reset, a request that already retried would restart at
            // 120000 ms with no retry left.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 1, 1.0f));
            // Goes straight to call and skips preWsCall, so a resend gets no connectivity check,
            // no logging and no new setJsonRequest.
            call(context, jsonRequest);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // WS METHODS
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void login(ResponseListener<RLogin> responseListener, String email, String password, String deviceId, String appVersion) {
        // Posts the credentials together with device and version data. version_os is the numeric
        // SDK level as a string, so SDK_INT 30 becomes "30"; version_app is whatever the caller
        // passes.
        String url = WsUrls.compoundUrl(WsUrls.LOGIN);
        JSONObject jsonPost = new JSONObject();
        // In Android's org.json, a put with a null value removes the key instead of storing JSON
        // null. A null email, password or deviceId therefore leaves that field out of the body,
        // and the same holds for every body built in this class.
        try {
            jsonPost.put("email", email);
            jsonPost.put("password", password);
            jsonPost.put("device", deviceId);
            jsonPost.put("version_os", String.valueOf(Build.VERSION.SDK_INT));
            jsonPost.put("version_app", appVersion);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * Unlike register, this posts to REGISTER_EMAIL and sends the phone unchanged under
     * phone_number, rather than cleaned under phone.
     */
    @Override
    public void registerEmail(ResponseListener<RRegister> responseListener, String email, String password, String name, String  phone_nr) {
        String url = WsUrls.compoundUrl(WsUrls.REGISTER_EMAIL);
        // Logs the phone argument as passed in; it has no effect on the URL or the body.
        UDebug.log("Authorization code WSURL :: "+phone_nr);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("email", email);
            jsonPost.put("password", password);
            jsonPost.put("name", name);
            jsonPost.put("phone_number", phone_nr);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * The phone goes through HPhone.removeEverythingExceptPlus before being posted as phone;
     * email, password and name are sent exactly as given.
     */
    @Override
    public void register(ResponseListener<RRegister> responseListener, String email, String password, String name, String phone) {
        String url = WsUrls.compoundUrl(WsUrls.REGISTER);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("email", email);
            jsonPost.put("password", password);
            jsonPost.put("name", name);
            jsonPost.put("phone", HPhone.removeEverythingExceptPlus(phone));
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * Posts the whole profile on every update. password is included only when UString.stringExists
     * accepts it, so a value it rejects leaves the key out of the body entirely, not sent blank.
     */
    @Override
    public void update(ResponseListener<RUpdate> responseListener, String userId, String email, String password, String name, String phone) {
        String url = WsUrls.compoundUrl(WsUrls.UPDATE);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("email", email);
            if (UString.stringExists(password)) {
                jsonPost.put("password", password);
            }
            jsonPost.put("name", name);
            // Uses the same phone cleaning as register, so the phone value is shaped the same way
            // for both register and update.
            jsonPost.put("phone", HPhone.removeEverythingExceptPlus(phone));
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * Posts user_id, email and name, plus the phone sent as given under phone_number. The reply is
     * parsed as RUpdate, the same type update uses.
     */
    @Override
    public void activateSmsCode(ResponseListener<RUpdate> responseListener, String userId, String email, String name, String  phoneNumber) {
        String url = WsUrls.compoundUrl(WsUrls.ACTIVATE_SMS_CODE);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("email", email);
            jsonPost.put("name", name);
            jsonPost.put("phone_number", phoneNumber);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * The body carries only user_id, with no phone or code.
     */
    @Override
    public void requestSmsCode(ResponseListener<RGetSmsCode> responseListener, String userId) {
        String url = WsUrls.compoundUrl(WsUrls.REQUEST_SMS_CODE);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * smsCode is sent under the key code, alongside user_id, with no local checking of its length
     * or format.
     */
    @Override
    public void validateSmsCode(ResponseListener<RValidateSmsCode> responseListener, String userId, String smsCode) {
        String url = WsUrls.compoundUrl(WsUrls.VALIDATE_SMS_CODE);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("code", smsCode);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * The token argument is posted under facebook_id, not under a token key. The device,
     * version_os and version_app fields match login.
     */
    @Override
    public void facebookLogin(final ResponseListener<RFacebookLogin> responseListener, String facebookToken, String deviceId, String appVersion) {
        String url = WsUrls.compoundUrl(WsUrls.FB_LOGIN);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("facebook_id", facebookToken);
            jsonPost.put("device", deviceId);
            jsonPost.put("version_os", String.valueOf(Build.VERSION.SDK_INT));
            jsonPost.put("version_app", appVersion);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * Same body shape as facebookLogin, except the credential is posted under google_token.
     */
    @Override
    public void googleLogin(final ResponseListener<RGoogleLogin> responseListener, String googleToken, String deviceId, String appVersion) {
        String url = WsUrls.compoundUrl(WsUrls.GOOGLE_LOGIN);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("google_token", googleToken);
            jsonPost.put("device", deviceId);
            jsonPost.put("version_os", String.valueOf(Build.VERSION.SDK_INT));
            jsonPost.put("version_app", appVersion);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * deeplinking is sent on every call as the JSON number 1, not as a string or boolean.
     */
    @Override
    public void forgotPassword(ResponseListener<RForgotPassword> responseListener, String email) {
        String url = WsUrls.compoundUrl(WsUrls.FORGOT_PASSWORD);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("email", email);
            jsonPost.put("deeplinking", 1);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * Sends the email, the reset key under key, and the new password in one body, with no local
     * validation of any of them.
     */
    @Override
    public void updatePassword(ResponseListener<RUpdatePassword> responseListener, String email, String resetPasswordKey, String password) {
        String url = WsUrls.compoundUrl(WsUrls.UPDATE_PASSWORD);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("email", email);
            jsonPost.put("key", resetPasswordKey);
            jsonPost.put("password", password);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * platform_version here is Build.VERSION.RELEASE, the release string such as "11". The login
     * methods instead send the numeric SDK level. platform is fixed to "android".
     */
    @Override
    public void registerGCM(ResponseListener<RRegisterGCM> responseListener, String user_id, String pushToken, String playerId) {
        // Printed with System.out on every call, not only in debuggable builds.
        System.out.println("REGISTER TOKEN :: "+ playerId);
        String url = WsUrls.compoundUrl(WsUrls.REGISTER_DEVICE);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", user_id);
            // pushToken goes under device_token and playerId under player_id; if either is null,
            // its key is dropped from the body.
            jsonPost.put("device_token", pushToken);
            jsonPost.put("platform", "android");
            jsonPost.put("platform_version", Build.VERSION.RELEASE);
            jsonPost.put("player_id", playerId);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * Only user_id is posted, with no device or push token.
     */
    @Override
    public void unregisterGCM(ResponseListener<RUnregisterGCM> responseListener, String user_id) {
        String url = WsUrls.compoundUrl(WsUrls.UNREGISTER_DEVICE);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", user_id);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * Posts user_id together with the card token under token.
     */
    @Override
    public void addStripeCard(ResponseListener<RAddStripeCard> responseListener, String userId, String token, boolean default_method) {
        String url = WsUrls.compoundUrl(WsUrls.ADD_STRIPE_CARD);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("token", token);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * Posts to DELETE_CARD with the id under card_id. removeStripeCreditCard instead posts to
     * DELETE_STRIPE_CARD under method_id, and both replies are parsed as RRemoveStripeCard.
     */
    @Override
    public void removeCreditCard(ResponseListener<RRemoveStripeCard> responseListener, String userId, String cardId) {
        String url = WsUrls.compoundUrl(WsUrls.DELETE_CARD);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("card_id", cardId);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * The stored method id goes under method_id rather than card_id.
     */
    @Override
    public void removeStripeCreditCard(ResponseListener<RRemoveStripeCard> responseListener, String userId, String stripeMethodId) {
        String url = WsUrls.compoundUrl(WsUrls.DELETE_STRIPE_CARD);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("method_id", stripeMethodId);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * A read done as POST: the body is only user_id, and the list comes back in RCards.
     */
    @Override
    public void getAllCards(ResponseListener<RCards> responseListener, String userId) {
        String url = WsUrls.compoundUrl(WsUrls.GET_CARDS_LIST);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * Same single-field body as getAllCards, sent to GET_STRIPE_CARDS and parsed as RStripeCards.
     */
    @Override
    public void getStripeCards(ResponseListener<RStripeCards> responseListener, String userId) {
        String url = WsUrls.compoundUrl(WsUrls.GET_STRIPE_CARDS);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * The friend's number gets the same removeEverythingExceptPlus cleaning as register and
     * update, not the removeEverythingWithoutNumbers cleaning the top-up methods use.
     */
    @Override
    public void sendInvite(ResponseListener<RSendInvite> responseListener, String userId, String friendPhone) {
        String url = WsUrls.compoundUrl(WsUrls.SEND_INVITE);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("phone", HPhone.removeEverythingExceptPlus(friendPhone));
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    @Override
    public void getTopups(ResponseListener<RTopups> responseListener, String userId, String phone) {
        String url = WsUrls.compoundUrl(WsUrls.GET_TOPUPS_FOR_PHONE);
        JSONObject jsonPost = new JSONObject();
        try {
            // user_id is optional here. It is left out when userId is null or empty, so the
            // request still goes out without a user.
            if(userId != null && !userId.isEmpty())
                jsonPost.put("user_id", userId);
            // msisdn is cleaned with HPhone.removeEverythingWithoutNumbers, the same helper the
            // payment and subscription methods apply to their phone.
            jsonPost.put("msisdn", HPhone.removeEverythingWithoutNumbers(phone));
            // The app's version name is also sent by getFavoriteInfo and getGiftCardDetails.
            jsonPost.put("version", BuildConfig.VERSION_NAME);
            // platform is the lower-case literal "android", matching registerGCM and the gift card
            // methods.
            jsonPost.put("platform", "android");
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * One request carries the user, the top-up, the stored card under card_id and the cleaned
     * receiving number. Unlike makePaypalTopupAndVox and makeBe2BillTopupAndVox, there is no
     * coupon_id field.
     */
    @Override
    public void makeStripeTopupAndVox(ResponseListener<RStripePaymentAndVox> responseListener, String userId, String topUpId, String stripeCardId, String phone) {
        String url = WsUrls.compoundUrl(WsUrls.MAKE_STRIPE_PAYMENT_WITH_VOX);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("topup_id", topUpId);
            jsonPost.put("card_id", stripeCardId);
            jsonPost.put("msisdn", HPhone.removeEverythingWithoutNumbers(phone));
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * Same fields as makeStripeTopupAndVox plus interval, passed through as given, and trial,
     * which JSONObject stores as JSON true or false rather than a string.
     */
    @Override
    public void makeStripeSubscription(ResponseListener<RStripeSubscription> responseListener, String userId, String topUpId, String stripeCardId, String phone, String interval, boolean trial) {
        String url = WsUrls.compoundUrl(WsUrls.MAKE_STRIPE_SUBSCRIPTION);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("topup_id", topUpId);
            jsonPost.put("card_id", stripeCardId);
            jsonPost.put("msisdn", HPhone.removeEverythingWithoutNumbers(phone));
            jsonPost.put("interval", interval);
            jsonPost.put("trial", trial);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * coupon_id is always present. A value that UString.stringExists rejects is replaced with "",
     * so the key is sent as an empty string rather than dropped as a null put would be.
     */
    @Override
    public void makePaypalTopupAndVox(ResponseListener<RPaypalPaymentAndVox> responseListener, String userId, String topUpId, String phone, String paymentId, String couponId) {
        String url = WsUrls.compoundUrl(WsUrls.MAKE_PAYPAL_PAYMENT_WITH_VOX);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("topup_id", topUpId);
            jsonPost.put("msisdn", HPhone.removeEverythingWithoutNumbers(phone));
            // paymentId goes under payment_id, and no card_id is sent.
            jsonPost.put("payment_id", paymentId);
            jsonPost.put("coupon_id", UString.stringExists(couponId) ? couponId : "");
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * Same subscription fields as the card variants, interval and trial included, but without any
     * card_id.
     */
    @Override
    public void makePaypalSubscription(ResponseListener<RPayPalSubscription> responseListener, String userId, String topUpId, String phone, String interval, boolean trial) {
        String url = WsUrls.compoundUrl(WsUrls.MAKE_PAYPAL_SUBSCRIPTION);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("topup_id", topUpId);
            jsonPost.put("msisdn", HPhone.removeEverythingWithoutNumbers(phone));
            jsonPost.put("interval", interval);
            jsonPost.put("trial", trial);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * GET with no body; the user id is written into the URL. replaceFirst reads its first argument
     * as a regex, hence the escaped braces, and replaces only the first {{user_id}}. For example,
     * a /{{user_id}}/ segment with userId 42 becomes /42/. The replacement string is also parsed,
     * so a '$' or '\' in userId is read as a group reference or escape, and a null userId throws
     * NullPointerException before preWsCall runs.
     */
    @Override
    public void getHistory(ResponseListener<RHistoryList> responseListener, String userId) {
        String url = WsUrls.compoundUrl(WsUrls.GET_HISTORY_LIST).replaceFirst("\\{\\{user_id\\}\\}", userId);
        preWsCall(Request.Method.GET, url, null, responseListener);
    }

    /**
     * Posts user_id, subscriptionId under subscription_id and payment_system, each exactly as
     * given.
     */
    @Override
    public void removeSubscription(ResponseListener<RRemoveSubscription> responseListener, String userId, String subscriptionId, String payment_system) {
        String url = WsUrls.compoundUrl(WsUrls.CANCEL_SUBSCRIPTION);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("subscription_id", subscriptionId);
            jsonPost.put("payment_system", payment_system);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * Uses the same coupon handling as makePaypalTopupAndVox (always present, "" when rejected)
     * but identifies the payment by card_id instead of payment_id.
     */
    @Override
    public void makeBe2BillTopupAndVox(ResponseListener<RBe2BillPaymentAndVox> responseListener, String userId, String topupId, String cardId, String phone, String couponId) {
        String url = WsUrls.compoundUrl(WsUrls.MAKE_BE2BILL_PAYMENT_WITH_VOX);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("topup_id", topupId);
            jsonPost.put("card_id", cardId);
            jsonPost.put("msisdn", HPhone.removeEverythingWithoutNumbers(phone));
            jsonPost.put("coupon_id", UString.stringExists(couponId) ? couponId : "");
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * Same field set as makeStripeSubscription (user, top-up, card, cleaned msisdn, interval,
     * trial), posted to MAKE_BE2BILL_SUBSCRIPTION.
     */
    @Override
    public void makeBe2BillSubscription(ResponseListener<RBe2BillSubscription> responseListener, String userId, String topupId, String cardId, String phone, String interval, boolean trial) {
        String url = WsUrls.compoundUrl(WsUrls.MAKE_BE2BILL_SUBSCRIPTION);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("topup_id", topupId);
            jsonPost.put("card_id", cardId);
            jsonPost.put("msisdn", HPhone.removeEverythingWithoutNumbers(phone));
            jsonPost.put("interval", interval);
            jsonPost.put("trial", trial);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * The coupon code is posted as typed, under coupon, with user_id.
     */
    @Override
    public void checkCoupon(ResponseListener<RCoupon> responseListener, String userId, String coupon) {
        String url = WsUrls.compoundUrl(WsUrls.COUPON);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("coupon", coupon);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * GET with no body and no placeholders; the URL is used exactly as compoundUrl returns it.
     */
    @Override
    public void getPrefixFromIP(ResponseListener<RPrefix> responseListener) {
        String url = WsUrls.compoundUrl(WsUrls.PREFIX_FROM_IP);
        preWsCall(Request.Method.GET, url, null, responseListener);
    }

    /**
     * Two placeholders are filled in turn. The int type becomes its decimal text through string
     * concatenation, so 3 becomes "3". If the template lacks a placeholder, replaceFirst leaves
     * the URL unchanged without any error.
     */
    @Override
    public void getFavorites(ResponseListener<RFavorites> responseListener, String userId, int type) {
        String url = WsUrls.compoundUrl(WsUrls.GET_FAVORITES_LIST)
                .replaceFirst("\\{\\{user_id\\}\\}", userId)
                .replaceFirst("\\{\\{type\\}\\}", type + "");
        preWsCall(Request.Method.GET, url, null, responseListener);
    }

    /**
     * Unlike getTopups, the phone is sent as given rather than cleaned, and user_id is always
     * included. favoriteId is posted under topup_id.
     */
    @Override
    public void getFavoriteInfo(ResponseListener<RFavoriteInfo> responseListener, String userId, String phone, String favoriteId) {
        String url = WsUrls.compoundUrl(WsUrls.GET_FAVORITE_INFO);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("msisdn", phone);
            jsonPost.put("topup_id", favoriteId);
            jsonPost.put("version", BuildConfig.VERSION_NAME);
            jsonPost.put("platform", "android");
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * productId goes under product_id, with user_id and the version and platform pair.
     */
    @Override
    public void getGiftCardDetails(ResponseListener<RGiftCardDetails> responseListener, String userId, String productId) {
        String url = WsUrls.compoundUrl(WsUrls.GET_GIFT_CARD_DETAILS);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("product_id", productId);
            jsonPost.put("version", BuildConfig.VERSION_NAME);
            jsonPost.put("platform", "android");
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * lang is the language code of the device's default locale, for example "fr" for a French
     * locale. It is read at call time, so a locale change applies from the next call.
     */
    @Override
    public void getUserTransactionsValidity(ResponseListener<RUserTransactions> responseListener, String userId) {
        String url = WsUrls.compoundUrl(WsUrls.CHECK_USER_TRANSACTIONS);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("lang", Locale.getDefault().getLanguage());
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * The caller supplies the language that fills {{language}}, whereas
     * getUserTransactionsValidity reads the locale itself.
     */
    @Override
    public void getBanner(ResponseListener<RHeader> responseListener, String language) {
        String url = WsUrls.compoundUrl(WsUrls.BANNER_MESSAGE).replaceFirst("\\{\\{language\\}\\}", language);
        preWsCall(Request.Method.GET, url, null, responseListener);
    }

    /**
     * Plain GET with no body or placeholders, parsed as ROperators.
     */
    @Override
    public void getOperators(ResponseListener<ROperators> responseListener) {
        String url = WsUrls.compoundUrl(WsUrls.GET_OPERATORS);
        preWsCall(Request.Method.GET, url, null, responseListener);
    }

    /**
     * Carries two numbers: senderPhone as msisdn and receiverPhone as credit_party_identifier.
     * Both are sent as given, without HPhone cleaning.
     */
    @Override
    public void getPaypalWebviewPaymentUrl(ResponseListener<RPaypalWebviewUrl> responseListener, String userId, String senderPhone, String receiverPhone, String topupId) {
        String url = WsUrls.compoundUrl(WsUrls.GET_PAPAL_WEBVIEW_PAYMENT_URL);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("msisdn", senderPhone);
            jsonPost.put("topup_id", topupId);
            jsonPost.put("credit_party_identifier", receiverPhone);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * channel is the capitalised literal "Android", while the platform keys elsewhere in this
     * class use lower case. lang is posted under locale.
     */
    @Override
    public void getSmart2PayPaymentMethods(ResponseListener<RSmart2PayPaymentMethods> responseListener, String userId, String phone, String country, String lang) {
        String url = WsUrls.compoundUrl(WsUrls.GET_SMART_2_PAY_PAYMENT_METHODS);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("msisdn", phone);
            jsonPost.put("country", country);
            jsonPost.put("locale", lang);
            jsonPost.put("channel", "Android");
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * reference joins user and top-up with a pipe, so userId "42" and topupId "7" give "42|7". A
     * null topupId becomes "42|null" through string concatenation rather than removing the key.
     */
    @Override
    public void getSmart2PayPaymentPageUrl(ResponseListener<RSmart2PayPaymentPage> responseListener, String userId, String topupId, String msisdn, String country, String lang, String paymentMethodId, String cardId, Boolean store_card) {
        String url = WsUrls.compoundUrl(WsUrls.GET_SMART_2_PAY_PAYMENT_PAGE_URL);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("msisdn", msisdn);
            jsonPost.put("country", country);
            jsonPost.put("locale", lang);
            jsonPost.put("channel", "Android");
            jsonPost.put("method_id", paymentMethodId);
            jsonPost.put("reference", userId + "|" + topupId);
            // The optional fields are added only when non-null. store_card is a boxed Boolean, so
            // it can be absent as well as true or false.
            if (cardId != null)
                jsonPost.put("card_id", cardId);
            if (store_card != null)
                jsonPost.put("store_card", store_card);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }

        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * Uses the same "userId|topupId" reference format as the other payment page methods, with both
     * phones. There is no channel, method_id or card field.
     */
    @Override
    public void getTripleAPaymentPageUrl(ResponseListener<RTripleAPaymentPage> responseListener, String userId, String topupId, String senderPhone, String country, String lang, String receiverPhone) {
        String url = WsUrls.compoundUrl(WsUrls.GET_TRIPLE_A_PAYMENT);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("msisdn", senderPhone);
            jsonPost.put("country", country);
            jsonPost.put("locale", lang);
            jsonPost.put("reference", userId + "|" + topupId);
            jsonPost.put("credit_party_identifier", receiverPhone);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * receiverPhone comes before lang here, unlike in getTripleAPaymentPageUrl, so positional
     * callers must follow this exact signature. method_id and store_card are optional, as in
     * getSmart2PayPaymentPageUrl.
     */
    @Override
    public void getStripeNativePayment(ResponseListener<RStripePaymentPage> responseListener, String userId, String topupId, String senderPhone, String country, String receiverPhone, String lang, String paymentMethodId, Boolean store_card) {
        String url = WsUrls.compoundUrl(WsUrls.GET_STRIPE_NATIVE_PAYMENT);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("msisdn", senderPhone);
            jsonPost.put("country", country);
            jsonPost.put("locale", lang);
            jsonPost.put("reference", userId + "|" + topupId);
            if (paymentMethodId != null)
                jsonPost.put("method_id", paymentMethodId);
            if (store_card != null)
                jsonPost.put("store_card", store_card);
            jsonPost.put("credit_party_identifier", receiverPhone);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }

        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * Fills {{user_id}} first, then {{id}}. Both values must be non-null, because replaceFirst
     * throws NullPointerException on a null replacement.
     */
    @Override
    public void getPaymentDetails(ResponseListener<RPaymentDetails> responseListener, String userId, String payment_id) {
        String url = WsUrls.compoundUrl(WsUrls.GET_PAYMENT_DETAILS)
                .replaceFirst("\\{\\{user_id\\}\\}", userId)
                .replaceFirst("\\{\\{id\\}\\}", payment_id);
        preWsCall(Request.Method.GET, url, null, responseListener);
    }

    /**
     * Only the payment id goes into the path; no user is part of this URL.
     */
    @Override
    public void getPaymentStatus(ResponseListener<RPaymentStatus> responseListener, String payment_id) {
        String url = WsUrls.compoundUrl(WsUrls.GET_PAYMENT_STATUS)
                .replaceFirst("\\{\\{id\\}\\}", payment_id);
        preWsCall(Request.Method.GET, url, null, responseListener);
    }

    /**
     * Plain GET with no parameters, parsed as RPaymentProvider.
     */
    @Override
    public void getPaymentProvider(ResponseListener<RPaymentProvider> responseListener) {
        String url = WsUrls.compoundUrl(WsUrls.GET_PAYMENT_PROVIDER);
        preWsCall(Request.Method.GET, url, null, responseListener);
    }

    /**
     * Plain GET with no parameters, parsed as RForceUpdate.
     */
    @Override
    public void getForceUpdate(ResponseListener<RForceUpdate> responseListener) {
        String url = WsUrls.compoundUrl(WsUrls.GET_FORCE_UPDATE);
        preWsCall(Request.Method.GET, url, null, responseListener);
    }

    /**
     * Sends the same device, version_os and version_app fields as login, but with no credentials
     * of any kind.
     */
    @Override
    public void anonymousLogin(final ResponseListener<RAnonymousLogin> responseListener, String deviceId, String appVersion) {
        String url = WsUrls.compoundUrl(WsUrls.ANONYMOUS_LOGIN);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("device", deviceId);
            jsonPost.put("version_os", String.valueOf(Build.VERSION.SDK_INT));
            jsonPost.put("version_app", appVersion);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * Plain GET with no parameters, parsed as RCheckAnonymous.
     */
    @Override
    public void getCheckAnonymous(ResponseListener<RCheckAnonymous> responseListener) {
        String url = WsUrls.compoundUrl(WsUrls.CHECK_ANONYMOUS);
        preWsCall(Request.Method.GET, url, null, responseListener);
    }

    /**
     * rate is a String, so it is posted as a JSON string such as "5" rather than a number. message
     * goes under feedback.
     */
    @Override
    public void sendReview(ResponseListener<RSendReview> responseListener, String userId, String rate, String message) {
        String url = WsUrls.compoundUrl(WsUrls.SEND_REVIEW);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("rate", rate);
            jsonPost.put("feedback", message);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * Sends topupId and payment_system together with the user, and parses the reply as
     * RFinalPrice.
     */
    @Override
    public void getFinalPrice(ResponseListener<RFinalPrice> responseListener, String userId, String topupId, String payment_system) {
        String url = WsUrls.compoundUrl(WsUrls.GET_FINAL_PRICE);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("user_id", userId);
            jsonPost.put("topup_id", topupId);
            jsonPost.put("payment_system", payment_system);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * No user is sent, only the lower-case platform literal and the country ISO code under
     * country_iso.
     */
    @Override
    public void getGiftCardsOperators(ResponseListener<RGiftCardsOperators> responseListener, String countryISO) {
        String url = WsUrls.compoundUrl(WsUrls.GET_GIFT_CARDS_OPERATORS);
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("platform", "android");
            jsonPost.put("country_iso", countryISO);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }

    /**
     * userId must be non-null, because isEmpty is called on it directly. The resulting
     * NullPointerException is not a JSONException, so it escapes this method. An empty userId
     * simply leaves user_id out of the body.
     */
    @Override
    public void getGiftCardsForOperator(ResponseListener<RGiftCards> responseListener, String userId, String countryISO, String operatorId) {
        String url = WsUrls.compoundUrl(WsUrls.GET_GIFT_CARDS_FOR_OPERATOR);
        JSONObject jsonPost = new JSONObject();
        try {
            if(!userId.isEmpty())
                jsonPost.put("user_id", userId);
            jsonPost.put("country_iso", countryISO);
            jsonPost.put("operator_id", operatorId);
        } catch (JSONException e) {
            UDebug.printExceptionStackTrace(e);
        }
        preWsCall(Request.Method.POST, url, jsonPost, responseListener);
    }
}
