/*
 * Holds the screen name strings passed to HGA.sendScreen, grouped into registration, recurring
 * top-up and phone top-up screens. HGA extends this class, so the constants can be reached through
 * either class name.
 */
package com.garvolin.siftlia.helpers.tracking.analytics;

public class HGABase {

    public static final String SCREEN_REGISTER_PHONE        = "inscription_phone";
    public static final String SCREEN_REGISTER_SMS_CODE     = "sms_code";
    public static final String SCREEN_REGISTER_INFO         = "inscription";
    public static final String SCREEN_CHOOSE_PAYMENT_METHOD = "choose_payment_method";

    public static final String SCREEN_RECURRING_CONTACT     = "recurrence_contact";
    public static final String SCREEN_RECURRING_OK          = "recurrence_ok";
    public static final String SCREEN_RECURRING_FAIL        = "recurrence_nok";


    public static final String SCREEN_TOPUP_PHONE           = "recharge";
    /**
     * The FAIL and OK constants map to names ending in "_nok" and "_ok".
     */
    public static final String SCREEN_TOPUP_PHONE_FAIL      = "recharge_pay_nok";
    public static final String SCREEN_TOPUP_PHONE_OK        = "recharge_pay_ok";
    public static final String SCREEN_TOPUP_PHONE_MYSELF    = "recharge_moi";

}
