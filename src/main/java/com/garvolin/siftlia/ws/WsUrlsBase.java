/*
 * Collects server endpoint paths as constants and turns them into full request URLs. compoundUrl
 * appends a path to BaseUrlHelper.BASE_URL. Paths may carry {{name}} placeholders, and only
 * {{user_id}} is filled here, by replaceUserId, with the id from HUser.
 * compoundAndReplaceRequiredValues runs both steps in that order. Any other placeholder, such as
 * {{id}} or {{topup_id}}, stays in the returned string for the caller to replace.
 */
package com.garvolin.siftlia.ws;

import com.garvolin.siftlia.user.helpers.HUser;

public class WsUrlsBase {

    /**
     * Paths with no placeholder, like this one, need only compoundUrl; replaceUserId would leave
     * them unchanged.
     */
    public static final String PREFIX_FROM_IP 		    	    = "/user/getCountry";
    @Deprecated
    public static final String REGISTER                            = "/user/register";// TODO Eliminar
    @Deprecated
    public static final String REQUEST_SMS_CODE                    	= "/user/activation_code";// TODO Eliminar
    @Deprecated
    public static final String VALIDATE_SMS_CODE                    = "/user/activate";// TODO Eliminar
    public static final String ACTIVATE_SMS_CODE                    = "/user/update_facebook";
    public static final String ANONYMOUS_LOGIN                      = "/user/anonymous";
    public static final String LOGIN       			    	        = "/user/login";
    public static final String REGISTER_EMAIL                       = "/user/register_email";
    @Deprecated
    public static final String UPDATE                    	        = "/user/update";// TODO Eliminar
    public static final String UPDATE_PASSWORD                      = "/user/updatePassword";
    public static final String FORGOT_PASSWORD       			    = "/user/forgot";
    /**
     * compoundAndReplaceRequiredValues fills {{user_id}} here, producing BASE_URL, then
     * /user/profileImage/user_id/, then the current id.
     */
    public static final String DIRECT_UPLOAD_IMAGE                  = "/user/profileImage/user_id/{{user_id}}";
    public static final String FB_LOGIN                             = "/user/facebook_login";
    public static final String GOOGLE_LOGIN                         = "/user/google_login";
    public static final String SEND_INVITE                          = "/user/sendInvite";
    public static final String REGISTER_DEVICE                      = "/device/registerDevice";
    public static final String UNREGISTER_DEVICE                    = "/device/unregisterDevice";
    /**
     * Nothing in this class fills {{language}}, so the caller must replace it after compounding.
     */
    public static final String BANNER_MESSAGE                       = "/settings/header_message/lang/{{language}}";
    public static final String GET_OPERATORS        			    = "/transfer/operators";


    // User
    public static final String GET_FAVORITES_LIST                           = "/siftPayment/favorites/user_id/{{user_id}}/type/{{type}}";
    /**
     * This is the same path as GET_TOPUPS_FOR_PHONE, so both names produce identical URLs.
     */
    public static final String GET_FAVORITE_INFO                            = "/transfer/products";
    public static final String GET_FORCE_UPDATE                             = "/settings/version";


    // History
    public static final String GET_HISTORY_LIST                             = "/siftPayment/history/user_id/{{user_id}}";
    /**
     * This path has two placeholders, and compoundAndReplaceRequiredValues fills only {{user_id}},
     * so the result still contains {{id}} for the caller to replace.
     */
    public static final String GET_PAYMENT_DETAILS                          = "/siftPayment/details/user_id/{{user_id}}/id/{{id}}";





    public static final String GET_CARDS_LIST                               = "/card/getCardAliases";
    public static final String COUPON                               		= "/user/coupon";

    // Payment
    public static final String GET_PAYMENT_PROVIDER                         = "/siftPayment/provider";
    public static final String GET_PAYMENT_STATUS                           = "/siftPayment/payment_status/id/{{id}}";

    public static final String SEND_REVIEW                                  = "/user/feedback";

    public static final String CANCEL_SUBSCRIPTION                          = "/siftPayment/cancelSubscription";


    // PayPal
    public static final String GET_PAPAL_WEBVIEW_PAYMENT_URL                = "/siftPayment/paypal";

    public static final String GET_TOPUPS_FOR_PHONE                         = "/transfer/products";

    // Paysafe
    public static final String GET_PAYSAFE_PAYMENT_FORM                     = "/psc/makePaySafeCard/user_id/{{user_id}}/topup_id/{{topup_id}}/credit_party_identifier/{{credit_party_identifier}}";

    // Be2bill
    public static final String GET_BE2BILL_PAYMENT_FORM                     = "/card/formPayment/lang/{{lang}}/token/{{token}}/user/{{user_id}}/topup/{{topup_id}}/msisdn/{{msisdn}}/action/{{action}}";
    /**
     * Same as GET_BE2BILL_PAYMENT_FORM plus a trailing temail segment; besides {{user_id}}, the
     * lang, token, topup_id, msisdn, action and temail placeholders are all left to the caller.
     */
    public static final String GET_BE2BILL_PAYMENT_FORM_FOR_CARD            = "/card/formPayment/lang/{{lang}}/token/{{token}}/user/{{user_id}}/topup/{{topup_id}}/msisdn/{{msisdn}}/action/{{action}}/temail/{{temail}}";
    @Deprecated
    public static final String GET_BE2BILL_PAYMENT_FORM_WITH_COUPON         = "/card/formPayment/lang/{{lang}}/token/{{token}}/user/{{user_id}}/topup/{{topup_id}}/msisdn/{{msisdn}}/action/{{action}}/coupon_id/{{coupon_id}}";
    @Deprecated
    public static final String GET_BE2BILL_SUBSCRIPTION_FORM                = "/card/formSubscription/token/{{token}}/user/{{user_id}}/topup/{{topup_id}}/msisdn/{{msisdn}}/interval/{{interval}}";
    public static final String DELETE_CARD                                  = "/card/delete";

    // Smart2Pay
    public static final String GET_SMART_2_PAY_PAYMENT_PAGE_URL             = "/siftPayment/payment";

    // Gift cards
    public static final String GET_GIFT_CARDS_OPERATORS                     = "/transfer/gf_operators";
    public static final String GET_GIFT_CARDS_FOR_OPERATOR                  = "/transfer/giftcards";
    public static final String GET_GIFT_CARD_DETAILS                        = "/transfer/product";
    public static final String GET_FINAL_PRICE                              = "/transfer/final_price";

    // Triple A
    public static final String GET_TRIPLE_A_PAYMENT                         = "/triplea/payment";

    /**
     * None of the Stripe paths below carry placeholders, so compoundUrl alone yields a complete
     * URL.
     */
    public static final String GET_STRIPE_CARDS                             = "/stripe/payment_methods";
    public static final String DELETE_STRIPE_CARD                           = "/stripe/payment_method_delete";
    public static final String ADD_STRIPE_CARD                              = "/siftPayment/addStripeCard";
    public static final String GET_STRIPE_NATIVE_PAYMENT                    = "/stripe/native_payment";


    public static final String CHECK_USER_TRANSACTIONS                      = "/siftPayment/checkUserTransactions";
    public static final String CHECK_ANONYMOUS                              = "/settings/anonymous";



    // Credit Card payment with Native Stripe
    public static final String MAKE_STRIPE_PAYMENT_WITH_VOX                 = "/siftPayment/makeStripeCharge";
    public static final String MAKE_STRIPE_SUBSCRIPTION                     = "/siftPayment/makeStripeSubscription";

    // Credit Card payment with BE2BILL
    public static final String MAKE_BE2BILL_PAYMENT_WITH_VOX                = "/siftPayment/makeCardCharge";
    public static final String MAKE_BE2BILL_SUBSCRIPTION                    = "/siftPayment/makeCardSubscription";

    // Credit Card payment with PayPal
    public static final String MAKE_PAYPAL_PAYMENT_WITH_VOX                 = "/siftPayment/makePaypalCharge";
    public static final String MAKE_PAYPAL_SUBSCRIPTION                     = "/siftPayment/makePaypalSubscription";

    // Credit Card payment with Smart2Pay
    public static final String GET_SMART_2_PAY_PAYMENT_METHODS              = "/siftPayment/payment_methods";


    /**
     * Joins by plain concatenation with no separator added, so each path's leading slash is what
     * divides it from BASE_URL; a null argument appends the text null.
     */
    public static final String compoundUrl (String sUrlData)				{

        return BaseUrlHelper.BASE_URL + sUrlData;
    }

    /**
     * Compounds first, then fills {{user_id}}. Paths without that placeholder pass through
     * unchanged, and all other placeholders stay.
     */
    public static final String compoundAndReplaceRequiredValues (String sUrlData){

        return replaceUserId(compoundUrl(sUrlData));
    }

    /**
     * Works on any string, not only compounded URLs, and fetches the id through HUser.instance()
     * on every call rather than caching it.
     */
    public static String replaceUserId(String url){

        // replaceFirst reads the pattern as a regex, hence the escaped braces, and reads the id as
        // a replacement string, where a $ or backslash is interpreted rather than copied. Only the
        // first {{user_id}} is replaced, and a null id would make the call throw.
        return url.replaceFirst("\\{\\{user_id\\}\\}", HUser.instance().getUserId());
    }

}
