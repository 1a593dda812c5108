/*
 * Keeps the signed-in user for the whole app: an EUser and related flags are held in memory on one
 * shared instance and mirrored into preferences through UPersistent, so retrievedPersistedUserData
 * can rebuild them after a restart and purge can wipe both copies. Login code hands server replies
 * to onUserData or setUserData, which store the user and tag Firebase Analytics with its id. The
 * same object drives web-service calls that depend on the user: push-token registration, a
 * two-step card fetch (payment provider first, then the matching card list), and profile updates.
 * The cached card list is read back as ECard objects or as top-up holders. It also builds the
 * dialog shown when an account belongs to the other app, and stores login credentials for later
 * reuse.
 */
package com.garvolin.siftlia.user.helpers;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garvolin.siftlia.R;
import com.garvolin.siftlia.constants.CCurrency;
import com.garvolin.siftlia.holders.topup.TopupPaymentHolder;
import com.garvolin.siftlia.types.TStripeBrands;
import com.garvolin.siftlia.ui.activities.ASettingsPushNotif;
import com.garvolin.siftlia.ui.customviews.siftdialog.ISiftDialogListener;
import com.garvolin.siftlia.ui.customviews.siftdialog.SiftDialog;
import com.garvolin.siftlia.utils.UDebug;
import com.garvolin.siftlia.utils.UIntents;
import com.garvolin.siftlia.utils.UMisc;
import com.garvolin.siftlia.utils.UPersistent;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.ws.WsBuilder;
import com.garvolin.siftlia.ws.entities.device.registergcm.RRegisterGCM;
import com.garvolin.siftlia.ws.entities.payment.cardslist.ECard;
import com.garvolin.siftlia.ws.entities.payment.cardslist.RCards;
import com.garvolin.siftlia.ws.entities.paymentprovider.RPaymentProvider;
import com.garvolin.siftlia.ws.entities.stripecards.RStripeCards;
import com.garvolin.siftlia.ws.entities.user.EUser;
import com.garvolin.siftlia.ws.entities.user.login.RLogin;
import com.garvolin.siftlia.ws.entities.user.update.RUpdate;
import com.garvolin.siftlia.ws.helpers.HWsErrors;
import com.garvolin.siftlia.ws.interfaces.ResponseListener;
import com.garvolin.siftlia.ws.responses.JsonVolleyError;
import com.onesignal.OneSignal;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state lives on the instance that instance() returns; the constructor is public, so a
 * separately built HUser reads and writes the same preference keys but keeps its own in-memory
 * fields.
 */
public class HUser {

    /**
     * SHARED PREFS
     */
    private final String SHARED_PREF_USER_ID         = "user_id";
    /**
     * These are the preference keys for everything persisted here; purge removes each of them by
     * name, so any key added to this group must also be added to purge or it will survive a
     * logout.
     */
    private final String SHARED_PREF_EMAIL           = "user_email";
    private final String SHARED_PREF_NAME            = "user_name";
    private final String SHARED_PREF_PHONE           = "user_phone";
    private final String SHARED_PREF_SESSION_ID      = "session_id";
    private final String SHARED_PREF_USER_PIC_URL    = "user_pic";
    private final String SHARED_PREF_IS_LOGGED_IN_WITH_FB        = "logged_in_with_fb";
    private final String SHARED_PREF_IS_LOGGED_IN_WITH_GOOGLE    = "logged_in_with_google";
    private final String SHARED_PREF_IS_LOGGED_IN_WITH_ANONYMOUS = "logged_in_with_anonymous";
    private final String SHARED_PREF_CREDENTIALS_USERNAME        = "creden_usern";
    private final String SHARED_PREF_CREDENTIALS_PASS            = "creden_pass";
    private final String SHARED_PREF_COUNTRY_CODE                = "user_country_code";
    private final String SHARED_PREF_CREDENTIALS_FACEBOOK_ID     = "facebook_id";
    private final String SHARED_PREF_CREDENTIALS_META_GOOGLE_LOGIN_BOOL  = "is_google_login";

    /**
     * USER DATA
     */
    private static HUser mInstance;
    /**
     * Null means no user is known; most getters fall back to an empty string or to the caller's
     * default instead of failing.
     */
    private EUser mUser;
    /**
     * Set only through setContactsCount and reset to 0 by purge; it is held in memory and never
     * written to preferences.
     */
    private int mContactsCount;

    /**
     * URLS
     */
    private String mUserPicURL;

    /**
     * CARDS HOLDER
     */
    private List<ECard> mCards = new ArrayList<>();
    /**
     * shouldGetCardsFromWS returns the negation of this flag.
     */
    private boolean mCardsCallWentSuccessfully = false;

    /**
     * REGISTRATION VIA SOCIAL NETWORK (FACEBOOK / GOOGLE )
     */
    private boolean mIsLoggedInWithFb = false;
    /**
     * The Facebook and Google flags change only through their setters and
     * retrievedPersistedUserData, while the anonymous flag is also overwritten from
     * mUser.isAnonymous() each time user data is persisted.
     */
    private boolean mIsLoggedInWithGoogle = false;
    private boolean mIsLoggedInWithAnonymous = false;

    /**
     * CURRENCY
     */
    @Deprecated
    public String currencyCode = CCurrency.EURO_CODE;
    /**
     * These default to the euro constants, and nothing here reassigns them.
     */
    @Deprecated
    public String currencySymbol = CCurrency.EURO_SYMBOL;

    /**
     * constructor resides here
     */
    public HUser(){}


    /**
     * singleton instance
     */
    public static final HUser instance(){
        // The instance is created on the first call and the same one is returned afterwards.
        if (mInstance == null){
            mInstance = new HUser();
        }
        return mInstance;
    }

    /**
     * --------------------------------------------------
     *                      STATE
     * --------------------------------------------------
     */
    public boolean haveUserData(){
        // This is true as soon as any user object is held, even one with an empty id or session,
        // so it is weaker than isLoggedIn.
        return mUser != null;
    }

    public boolean isLoggedIn(){
        // A user object alone is not enough: both the user id and the session id must also pass
        // UString.stringsExist.
        return mUser != null && UString.stringsExist(mUser.getUserId(), mUser.getSession_id());
    }

    /**
     * Uses exactly the same test as isLoggedIn.
     */
    public boolean isAccountActive() {
        return mUser != null && UString.stringsExist(mUser.getUserId(), mUser.getSession_id());
    }

    /**
     * Loads the user's picture into the view, or the placeholder if there is none
     * @param context
     * @param imageView
     */
    public void setProfilePic( final Context context, final ImageView imageView ){
        // With a missing context or view there is nothing to load into, so it returns quietly.
        if (context == null || imageView == null){
            return;
        }
        // An empty or missing URL shows the bundled placeholder at once and makes no network
        // request.
        if (UString.stringExists(getUserPic()) == false){
            imageView.setImageResource(R.drawable.placeholder_user_image);
            return;
        }
        // Picasso shows the placeholder while loading and keeps it if loading fails; both
        // callbacks only write a debug log.
        Picasso.get().load(getUserPic())
                .placeholder(R.drawable.placeholder_user_image)
                .into(imageView, new Callback(){
                    @Override
                    public void onSuccess() {
                        UDebug.log("=== plc1");
                    }

                    @Override
                    public void onError(Exception e) {
                        UDebug.log("=== plc2");
                    }
                });
    }


    /**
     * --------------------------------------------------
     *                      GETTERS
     * --------------------------------------------------
     */
    public String getUserId(){
        // Returns an empty string when no user is held, but can still return null if the held user
        // has a null id.
        if (mUser == null){
            return "";
        }
        return mUser.getUserId();
    }

    public String getUserSession(){
        if(mUser == null){
            return "";
        }
        return mUser.getSession_id();
    }

    /**
     * The default is used only when there is no user or the email is null; an empty stored email
     * is returned as is.
     */
    public String getEmail( final String defaultEmail ){
        if(mUser != null && mUser.getEmail() != null){
            return mUser.getEmail();
        }
        return defaultEmail;
    }
    public String getPhone( final String defaultPhone ){
        if(mUser != null && mUser.getPhone() != null){
            return mUser.getPhone();
        }
        return defaultPhone;
    }

    public String getName( final String defaultName ){
        if(mUser != null && mUser.getName() != null){
            return mUser.getName();
        }
        return defaultName;
    }

    public String getUserPic(){
        // Never returns null, so callers such as setProfilePic can test it without a null check.
        return mUserPicURL == null ? "" : mUserPicURL;
    }

    /**
     * --------------------------------------------------
     *                      SETTERS
     * --------------------------------------------------
     */
    public void setUserPicURL( final Context context, final String url){
        // Memory and preferences are updated together so the picture survives a restart; purge
        // clears both copies.
        mUserPicURL = url;
        UPersistent.setString(context, mUserPicURL, SHARED_PREF_USER_PIC_URL);
    }

    /**
     * A null response, or a response without a user, leaves the current user untouched.
     */
    public void onUserData(Context context, RLogin response) {
        if (response == null || response.getUser() == null) {
            return;
        }
        this.setUserData(context, response.getUser());
    }

    public void onUserData(Context context, EUser user) {
        this.setUserData(context, user);
    }


    /**
     * A null user is ignored instead of clearing the current one; use purge to log out.
     */
    public void setUserData( Context context, EUser user ){
        if(user != null) {
            mUser = user;
            persistUserData(context);
        }
    }

    /**
     * Wipes the in-memory state and every preference key, stored login credentials included;
     * mCards becomes null here and getCreditCards later replaces it with an empty list.
     */
    public void purge( Context context ){
        mUser = null;
        mCards = null;
        mContactsCount = 0;
        mUserPicURL = null;
        mIsLoggedInWithFb = false;
        mIsLoggedInWithGoogle = false;
        mIsLoggedInWithAnonymous = false;
        UPersistent.removeKeyValuePair(context, SHARED_PREF_USER_ID);
        UPersistent.removeKeyValuePair(context, SHARED_PREF_PHONE);
        UPersistent.removeKeyValuePair(context, SHARED_PREF_EMAIL);
        UPersistent.removeKeyValuePair(context, SHARED_PREF_NAME);
        UPersistent.removeKeyValuePair(context, SHARED_PREF_SESSION_ID);
        UPersistent.removeKeyValuePair(context, SHARED_PREF_COUNTRY_CODE);
        UPersistent.removeKeyValuePair(context, SHARED_PREF_USER_PIC_URL);
        UPersistent.removeKeyValuePair(context, SHARED_PREF_IS_LOGGED_IN_WITH_FB);
        UPersistent.removeKeyValuePair(context, SHARED_PREF_IS_LOGGED_IN_WITH_GOOGLE);
        UPersistent.removeKeyValuePair(context, SHARED_PREF_IS_LOGGED_IN_WITH_ANONYMOUS);
        UPersistent.removeKeyValuePair(context, SHARED_PREF_CREDENTIALS_USERNAME);
        UPersistent.removeKeyValuePair(context, SHARED_PREF_CREDENTIALS_PASS);
        UPersistent.removeKeyValuePair(context, SHARED_PREF_CREDENTIALS_FACEBOOK_ID);
        UPersistent.removeKeyValuePair(context, SHARED_PREF_CREDENTIALS_META_GOOGLE_LOGIN_BOOL);
        // Clears the Analytics user id so later events are not linked to the user who logged out.
        FirebaseAnalytics.getInstance(context).setUserId(null);
    }

    private void persistUserData( Context context ){
        // With a missing or invalid context the new user is kept in memory only, and nothing is
        // written to preferences.
        if( mUser != null && context != null && !UMisc.isContextInvalid(context)){
            UPersistent.setString(context, mUser.getUserId(), SHARED_PREF_USER_ID);
            UPersistent.setString(context, mUser.getPhone(), SHARED_PREF_PHONE);
            UPersistent.setString(context, mUser.getEmail(), SHARED_PREF_EMAIL);
            UPersistent.setString(context, mUser.getName(), SHARED_PREF_NAME);
            UPersistent.setString(context, mUser.getSession_id(), SHARED_PREF_SESSION_ID);
            UPersistent.setString( context, mUser.getCountry(), SHARED_PREF_COUNTRY_CODE);
            // The anonymous flag is both stored and mirrored into the field, but the Facebook and
            // Google flags are not touched here.
            UPersistent.setBoolean( context, mUser.isAnonymous(), SHARED_PREF_IS_LOGGED_IN_WITH_ANONYMOUS);
            mIsLoggedInWithAnonymous = mUser.isAnonymous();
            FirebaseAnalytics.getInstance(context).setUserId(mUser.getUserId());
        }
    }

    /**
     * Rebuilds the user only when a user id was stored; without one, memory stays as it is.
     */
    public void retrievedPersistedUserData( Context context ){
        if( context != null ){
            String userId = null;
            // The stored id is read and tested in one step; a held mUser is reused and its fields
            // are overwritten.
            if(((userId = UPersistent.getString(context, SHARED_PREF_USER_ID, null)) != null)){
                if (mUser == null) {
                    mUser = new EUser();
                }
                mUser.setUserId(userId);
                // Phone, email and name fall back to "", but session and country fall back to
                // null, so a stored id without a session gives a user for whom isLoggedIn is
                // false.
                mUser.setPhone(UPersistent.getString(context, SHARED_PREF_PHONE, ""));
                mUser.setEmail(UPersistent.getString(context, SHARED_PREF_EMAIL, ""));
                mUser.setName(UPersistent.getString(context, SHARED_PREF_NAME, ""));
                mUser.setSession_id(UPersistent.getString(context, SHARED_PREF_SESSION_ID, null));
                mUser.setCountry(UPersistent.getString( context, SHARED_PREF_COUNTRY_CODE, null));
                // The picture URL and the three login-method flags are restored only inside the
                // user-id branch, along with the user.
                mUserPicURL = UPersistent.getString(context, SHARED_PREF_USER_PIC_URL, null);
                mIsLoggedInWithFb = UPersistent.getBoolean(context, SHARED_PREF_IS_LOGGED_IN_WITH_FB, false);
                mIsLoggedInWithGoogle = UPersistent.getBoolean(context, SHARED_PREF_IS_LOGGED_IN_WITH_GOOGLE, false);
                mIsLoggedInWithAnonymous = UPersistent.getBoolean(context, SHARED_PREF_IS_LOGGED_IN_WITH_ANONYMOUS, false);
                FirebaseAnalytics.getInstance(context).setUserId(userId);
            }
        }
    }

    /**
     * --------------------------------------------------
     *                      CONTACTS
     * --------------------------------------------------
     */
    public void setContactsCount( int contactsCount ) {
        // Held in memory only; nothing here reads it except getContactsCount.
        mContactsCount = contactsCount;
    }

    public int getContactsCount() {
        return mContactsCount;
    }

    /**
     * --------------------------------------------------
     *                    CALL WS
     * --------------------------------------------------
     */
    public boolean callRegisterGCM( Context context, ResponseListener<RRegisterGCM> callback ){
        // Prints the same two conditions the guard below tests, with the push switch defaulting to
        // true when it was never saved.
        System.out.println("REGISTER TOKEN :: call :  " + HUser.instance().isLoggedIn() + "|" + UPersistent.getBoolean(context, ASettingsPushNotif.SHARED_PREF_SWITCH_STATE_BOOL, true));
        // Registration needs a logged-in user and the push-notification switch turned on; a switch
        // that was never set counts as on.
        if( ! HUser.instance().isLoggedIn() || UPersistent.getBoolean( context, ASettingsPushNotif.SHARED_PREF_SWITCH_STATE_BOOL, true ) == false){
            return false;
        }
        String userId = HUser.instance().getUserId();
        // The push token and the player id both come from the OneSignal device state at call time
        // and are sent together with the user id.
        String gcmToken = OneSignal.getDeviceState().getPushToken();
        String playerId = OneSignal.getDeviceState().getUserId();
        System.out.println("REGISTER TOKEN :: userId :  " + userId);
        // Only a non-empty id makes a request; the method returns true only when a request was
        // sent, and the outcome arrives later through the callback.
        if( UString.stringExists(userId))  {
            // The inner listener gets no session manager of its own and forwards both outcomes to
            // the caller's callback when one was given.
            WsBuilder.build(context).registerGCM(new ResponseListener<RRegisterGCM>(null) {
                @Override
                public void onSuccess(RRegisterGCM response) {
                    UDebug.log("REGISTER TOKEN success :: " + response.getSuccess());
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }

                @Override
                public void onError(JsonVolleyError<RRegisterGCM> e) {
                    UDebug.log("REGISTER TOKEN failed (see stacktrace)");
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }, userId, gcmToken, playerId);
            return true;
        }
        return false;
    }

    public void callGetCards( final Context ctx, final ResponseListener<RCards> responseListener){
        // The card fetch runs in two requests: this one gets the payment provider, and its success
        // handler picks the card endpoint; the caller's session manager is passed on to each inner
        // listener.
        WsBuilder.build(ctx).getPaymentProvider(new ResponseListener<RPaymentProvider>(responseListener != null ? responseListener.getSessionManager() : null) {
            @Override
            public void onSuccess(RPaymentProvider response) {
                // If the context is no longer valid, the reply is dropped and the caller's
                // listener is not called at all.
                if (UMisc.isContextInvalid(ctx)) {
                    return;
                }
                // For provider -2 a ClassCastException is thrown and caught right away only to
                // record it in Crashlytics; the flow still continues with -2, which is not 5 and
                // so goes to getAllCards.
                if( response.getProvider() == -2 ){
                    try {
                        throw new ClassCastException("Provider " + response.getProvider() + " not supported.");
                    }
                    catch( ClassCastException e ){
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                continueGetCardsAfterPaymentProvider(ctx, responseListener, response.getProvider());
            }

            @Override
            public void onError(JsonVolleyError<RPaymentProvider> e) {
                if (responseListener != null) {
                    // The caller is told the call failed but gets null instead of the provider
                    // error.
                    responseListener.onError(null);
                }
            }
        });
    }

    private void continueGetCardsAfterPaymentProvider(Context context, final ResponseListener<RCards> responseListener, int provider) {
        // Provider 5 selects the getStripeCards endpoint; any other value, -2 included, uses
        // getAllCards.
        if( provider == 5 ){
            WsBuilder.build(context).getStripeCards(new ResponseListener<RStripeCards>(responseListener != null ? responseListener.getSessionManager() : null) {
                @Override
                public void onSuccess(RStripeCards response) {
                    if (response != null) {
                        // The cache is replaced only by a non-null response; a null response keeps
                        // the previous cards.
                        mCards = response.convertCards();
                    }
                    if (responseListener != null) {
                        // convertResponse turns the reply into an RCards, so callers of
                        // callGetCards get one result type whichever endpoint was used.
                        responseListener.onSuccess(response != null ? response.convertResponse() : null);
                    }
                }

                @Override
                public void onError(JsonVolleyError<RStripeCards> e) {
                    if (responseListener != null) {
                        // The error is rebuilt as an RCards that carries only the error text and
                        // code; a null errObject leaves both null, and the original network error
                        // is not passed on.
                        RCards rCards = new RCards();
                        rCards.setError(e.errObject != null ? e.errObject.getError(): null);
                        rCards.setCode(e.errObject != null ? e.errObject.getCode() : null);
                        JsonVolleyError<RCards> errObj =
                                new JsonVolleyError<RCards>(null, rCards);
                        responseListener.onError(errObj);
                    }
                }
            }, getUserId());
        }
        else {
            WsBuilder.build(context).getAllCards(new ResponseListener<RCards>(responseListener != null ? responseListener.getSessionManager() : null) {
                @Override
                public void onSuccess(RCards response) {
                    if (response != null) {
                        // The cache takes the response's list directly; if that list is null,
                        // getCreditCards later swaps in an empty one.
                        mCards = response.getCards();
                    }
                    if (responseListener != null) {
                        responseListener.onSuccess(response);
                    }
                }

                @Override
                public void onError(JsonVolleyError<RCards> e) {
                    if (responseListener != null) {
                        responseListener.onError(e);
                    }
                }
            }, getUserId());
        }
    }

    /**
     * --------------------------------------------------
     *                      CARDS
     * --------------------------------------------------
     */
    public List<ECard> getCreditCards(){
        // A null cache, for example after purge, becomes an empty list, so callers always get a
        // list they can iterate.
        if( mCards == null ){
            mCards = new ArrayList<ECard>();
        }
        return mCards;
    }

    /**
     * Null cards are skipped; when there are no cards a new empty list is returned, so the result
     * is never null.
     */
    public List<TopupPaymentHolder> getCreditCardsAsTopupHolder() {
        List<TopupPaymentHolder> holders = null;
        List<ECard> cards = getCreditCards();
        if (cards != null && cards.size() > 0) {
            holders = new ArrayList<>();
            for (ECard card : cards) {
                if (card != null) {
                    holders.add(HUser.getTopupHolderFromECard(card));
                }
            }
        }
        else {
            return new ArrayList<>();
        }
        return holders;
    }

    /**
     * Maps a card onto a top-up holder; the payment method comes from the card's brand through
     * TStripeBrands.
     */
    public static TopupPaymentHolder getTopupHolderFromECard (ECard card){
        return new TopupPaymentHolder()
                .setCardId(card.getId())
                .setPaymentMethod(TStripeBrands.getPaymentMethodFromBrand(card.getBrand()))
                .setCardNumber(card.getLast4())
                .setCardExpDate(card.getExpDate())
                .setCardNumber(card.getLast4());
    }

    public int getCardsCount(){
        // Reads the field directly, so it returns 0 after purge without creating a list.
        return mCards == null ? 0 : mCards.size();
    }

    /**
     * Removes only the first card with a matching id, from the local cache only; no request is
     * made to the server.
     */
    public void removeCard( String cardId ){
        if( UString.stringExists(cardId) && mCards != null && mCards.size() > 0 ){
            final int cardsSize = mCards.size();
            for( int i = 0; i < cardsSize; i++ ){
                ECard card = mCards.get(i);
                // The loop bound was cached before the loop, so the break after the removal
                // matters: going on after removing from a 3-card list would read index 2 of a list
                // that now has 2 entries and throw.
                if(card != null && cardId.equals(card.getId()) ){
                    mCards.remove(i);
                    break;
                }
            }
        }
        return;
    }

    public boolean shouldGetCardsFromWS(){
        // Returns true while the success flag is false.
        return ! mCardsCallWentSuccessfully;
    }

    /**
     * Purges the stored user when only one of user id and session is present
     */
    public void clearDataIfPartialInformation(Context context) {
        // Reads through instance() rather than this, so it checks and purges the shared singleton.
        // For example, id "42" with an empty session triggers purge, while both present or both
        // empty keeps the data.
        String userId  = instance().getUserId();
        String session = instance().getUserSession();
        if( (UString.stringExists(userId) && ! UString.stringExists(session))
         || (! UString.stringExists(userId) && UString.stringExists(session))){
            instance().purge(context);
        }
    }

    /**
     * --------------------------------------------------
     *                      CURRENCY
     * --------------------------------------------------
     */
    @Deprecated
    public String getCurrencyCode() {
        // Returns the field, which defaults to the euro code.
        return currencyCode;
    }

    @Deprecated
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * --------------------------------------------------
     *             LOGGED IN VIA FACEBOOK
     * --------------------------------------------------
     */
    public void setIsLoggedInWithFb(Context context) {
        // Sets the flag to true and stores it; the only way to turn it off again is purge.
        mIsLoggedInWithFb = true;
        UPersistent.setBoolean(context, mIsLoggedInWithFb, SHARED_PREF_IS_LOGGED_IN_WITH_FB);
    }

    /**
     * --------------------------------------------------
     *             LOGGED IN VIA GOOGLE
     * --------------------------------------------------
     */
    public void setIsLoggedInWithGoogle(Context context) {
        // Works like the Facebook setter: it sets the flag to true and stores it, and only purge
        // clears it.
        mIsLoggedInWithGoogle = true;
        UPersistent.setBoolean(context, mIsLoggedInWithGoogle, SHARED_PREF_IS_LOGGED_IN_WITH_GOOGLE);
    }

    /**
     * --------------------------------------------------
     *             LOGGED IN VIA ANONYMOUS
     * --------------------------------------------------
     */
    public void setIsLoggedInWithAnonymous(Context context) {
        // persistUserData can later overwrite this flag with the user's own isAnonymous value.
        mIsLoggedInWithAnonymous = true;
        UPersistent.setBoolean(context, mIsLoggedInWithAnonymous, SHARED_PREF_IS_LOGGED_IN_WITH_ANONYMOUS);
    }

    public boolean isLoggedInWithFacebook() {
        return mIsLoggedInWithFb;
    }

    public boolean isLoggedInWithGoogle() {
        return mIsLoggedInWithGoogle;
    }

    public boolean isLoggedInWithAnonymous() {
        return mIsLoggedInWithAnonymous;
    }


    public String getUserCountry() {
        // Dereferences mUser without a check, so callers must make sure haveUserData() is true
        // first.
        return mUser.getCountry();
    }

    public void callUpdate(
              final Context ctx
            , final SiftDialog siftDialog
            , final boolean displayErrorAsDialog
            , final ResponseListener<RUpdate> originalResponseListener
            , final String userId
            , final String email
            , final String password
            , final String name
            , final String phone) {
        // On success the returned user gets the current session id before it is stored, so the
        // update keeps the app logged in with its existing session.
        WsBuilder.build(ctx).update(new ResponseListener<RUpdate>(originalResponseListener != null ? originalResponseListener.getSessionManager() : null) {      @Override
            public void onSuccess(RUpdate response) {
                if (response != null) {
                    EUser user = response.getUser();
                    user.setSession_id(instance().getUserSession());
                    instance().onUserData(ctx, user);
                }
                if (originalResponseListener != null) {
                    originalResponseListener.onSuccess(response);
                }
            }

            @Override
            public void onError(JsonVolleyError<RUpdate> e) {
                // A dialog is shown only when asked for; the short overload passes false, so its
                // null dialog is never used.
                if (displayErrorAsDialog) {
                    HWsErrors.showDialog(siftDialog, e);
                }
                if (originalResponseListener != null) {
                    originalResponseListener.onError(e);
                }
            }
        }, userId, email, password, name, phone);
    }

    public void callUpdate(
            final Context ctx
            , final ResponseListener<RUpdate> originalResponseListener
            , final String userId
            , final String email
            , final String password
            , final String name
            , final String phone) {
        // Short form: it passes no dialog and turns off error dialogs, so errors reach only the
        // listener.
        this.callUpdate(ctx, null, false
                , originalResponseListener
                , userId
                , email
                , password
                , name
                , phone);
    }

    public void handleInappropriateAccountForApp( final Context ctx, SiftDialog siftDialog) {
        // The dialog text inserts this app's name and the other app's name into a resource
        // template, and Html.fromHtml renders it as styled text.
        siftDialog.title(R.string.dialog_info)
                .listen(new ISiftDialogListener() {
                    @Override
                    public void onSiftDialogBtnsClick(SiftDialog siftDialog, int btnId) {
                        // Buttons are identified by the string resource id they were added with,
                        // so these checks must match the ids passed to btn below.
                        if (R.string.flavor_specific_wrong_account_for_app_dialog_btn_install_other_app == btnId) {
                            openOtherAppInGooglePlay(ctx);
                        }
                        else if( R.string.flavor_specific_wrong_account_for_app_dialog_btn_open_other_app == btnId) {
                            openOtherApp(ctx);
                        }
                    }
                })
                .content(Html.fromHtml(String.format(ctx.getString(R.string.flavor_specific_wrong_account_for_app_dialog_content),
                        ctx.getString(R.string.app_name), ctx.getString(R.string.other_app_name))));

        // Offers an install button when the other app is missing and an open button when it is
        // present; a cancel button is added in both cases.
        if (! hasOtherAppInstalled(ctx)) {
            siftDialog.btn(R.string.flavor_specific_wrong_account_for_app_dialog_btn_install_other_app
                    , String.format(ctx.getString(R.string.flavor_specific_wrong_account_for_app_dialog_btn_install_other_app), ctx.getString(R.string.other_app_name))
                    , true);
        }
        else {
            siftDialog.btn(R.string.flavor_specific_wrong_account_for_app_dialog_btn_open_other_app
                    , String.format(ctx.getString(R.string.flavor_specific_wrong_account_for_app_dialog_btn_open_other_app), ctx.getString(R.string.other_app_name))
                    , true);
        }
        siftDialog.btn(R.string.sift_dialog_btn_cancel);
        siftDialog.show();
    }

    public boolean hasOtherAppInstalled( Context ctx ) {
        // The other app's package name comes from a string resource, so each build flavor can
        // point to its own package.
        return UMisc.isPackageInstalled(ctx, ctx.getString(R.string.other_app_package_name));
    }

    private void openOtherAppInGooglePlay( Context ctx ) {
        // Sends the user to the store listing of the other app's package through UIntents.
        UIntents.openAppInGoogleStore(ctx, ctx.getString(R.string.other_app_package_name));
    }

    private void openOtherApp( Context ctx ) {
        // getLaunchIntentForPackage returns null when the package has no launch activity or is not
        // installed, and then nothing happens.
        Intent launchIntent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getString(R.string.other_app_package_name));
        if (launchIntent != null) {
            ctx.startActivity(launchIntent);
        }
    }

    /**
     * Username and password are saved under the credential keys with UPersistent; purge removes
     * them.
     */
    public void storeCredentialsEmailLogin( Context ctx, String username, String password ) {
        UPersistent.setString(ctx, username, SHARED_PREF_CREDENTIALS_USERNAME);
        UPersistent.setString(ctx, password, SHARED_PREF_CREDENTIALS_PASS);
    }

    public void storeCredentialsFacebookLogin( Context ctx, String fbId ) {
        // The Facebook id is stored under its own key and read back by getStoredCredentials.
        UPersistent.setString(ctx, fbId, SHARED_PREF_CREDENTIALS_FACEBOOK_ID);
    }

    public void storeCredentialsGoogleLogin( Context ctx, boolean isGoogleLogin ) {
        UPersistent.setBoolean(ctx, isGoogleLogin, SHARED_PREF_CREDENTIALS_META_GOOGLE_LOGIN_BOOL);
    }

    /**
     * Keys that were never stored come back as null, or false for the Google flag.
     */
    public UserCredentials getStoredCredentials( Context ctx) {
        return new UserCredentials(
                UPersistent.getString(ctx, SHARED_PREF_CREDENTIALS_USERNAME, null),
                UPersistent.getString(ctx, SHARED_PREF_CREDENTIALS_PASS, null),
                UPersistent.getString(ctx, SHARED_PREF_CREDENTIALS_FACEBOOK_ID, null),
                UPersistent.getBoolean(ctx, SHARED_PREF_CREDENTIALS_META_GOOGLE_LOGIN_BOOL, false));
    }

    public void clearSession() {
        // Needs a held user. It clears only the in-memory session, so isLoggedIn becomes false,
        // but the stored session id is left in place and retrievedPersistedUserData would bring it
        // back.
        mUser.setSession_id(null);
    }

    public boolean isAppropriateAccountForApp(EUser user) {
        // Returns true for any argument, null included.
        return true;
    }

    public boolean isFromFR() {
        // Returns false when no user is held, and otherwise uses the user's own answer.
        return mUser != null ? mUser.isFromFR() : false;
    }

    public boolean isFullFeaturedApp() {
        // Returns true on every call.
        return true;
    }

    /**
     * Plain holder for the stored login data; email holds the value saved under the username key.
     */
    public static class UserCredentials {
        public String email;
        public String password;
        public String fbId;
        public boolean isGoogleLogin;

        public UserCredentials( String email, String password, String fbId, boolean isGoogleLogin ) {
            this.email = email;
            this.password = password;
            this.fbId = fbId;
            this.isGoogleLogin = isGoogleLogin;
        }
    }
}
