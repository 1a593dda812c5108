/*
 * A concrete drawer with a fixed menu: seven rows for signed-in users and five for others. Both
 * menus start with gift cards and then top-up, and neither has spacer rows. HBaseDrawer calls
 * these two methods and picks the array by login state.
 */
package com.garvolin.siftlia.ui.drawer.helpers;

import android.app.Activity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.garvolin.siftlia.ui.drawer.types.TMenu;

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
        // A new array is built on each call, so the array HBaseDrawer keeps is never shared
        // between drawers.
        return new int[]
                {
                        TMenu.GIFT_CARDS,
                        TMenu.TOPUP,
                        TMenu.CONTACTS,
                        TMenu.HISTORY,
                        TMenu.SHARE,
                        TMenu.INFO,
                        TMenu.SETTINGS
                };
    }

    @Override
    protected int[] getMenuItemsNotLoggedIn()
    {
        // Same as the logged-in menu minus history and settings.
        return new int[]
                {
                        TMenu.GIFT_CARDS,
                        TMenu.TOPUP,
                        TMenu.CONTACTS,
                        TMenu.SHARE,
                        TMenu.INFO
                };
    }
}
