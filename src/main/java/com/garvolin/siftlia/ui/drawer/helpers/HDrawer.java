package com.garvolin.siftlia.ui.drawer.helpers;

import android.app.Activity;

import androidx.drawerlayout.widget.DrawerLayout;

public class HDrawer extends HBaseDrawer
{
    public static int firstItemInList = 1;

    public HDrawer(Activity activity, DrawerLayout drawerLayout)
    {
        super(activity, drawerLayout);
    }

    @Override
    protected int[] getMenuItems()
    {
        // Array order is the on-screen order. Each value must be a type handled by HBaseDrawer's
        // switches.
        return new int[]
                {
                        1, // gift cards
                        0, // topup
                        2, // contacts
                        4, // history
                        5, // share
                        6, // info
                        7  // settings
                };
    }

    @Override
    protected int[] getMenuItemsNotLoggedIn()
    {
        // Same as the logged-in menu minus history (4) and settings (7).
        return new int[]
                {
                        1, // gift cards
                        0, // topup
                        2, // contacts
                        5, // share
                        6  // info
                };
    }
}
