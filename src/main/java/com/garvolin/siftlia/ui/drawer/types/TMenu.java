/*
 * Integer codes that identify drawer menu entries: ten consecutive values from TOPUP at 0 to
 * LOGOUT at 9, plus EMPTY at 999, outside that range.
 */
package com.garvolin.siftlia.ui.drawer.types;

public class TMenu {
    public final static int TOPUP = 0;
    public final static int GIFT_CARDS = 1;
    public final static int CONTACTS = 2;
    public final static int RECURRING = 3;
    public final static int HISTORY = 4;
    public final static int SHARE = 5;
    public final static int INFO = 6;
    public final static int SETTINGS = 7;
    public final static int TOPUP_ME = 8;
    public final static int LOGOUT = 9;

    public final static int EMPTY = 999;
}
