/*
 * Builds and runs a left-side navigation drawer. On construction it finds the list, login button
 * and footer views inside the DrawerLayout, attaches an AdapterDrawerMenu and fills it with rows.
 * Subclasses supply two arrays of TMenu type codes, one for signed-in users and one for others.
 * setupDrawerContent picks one by the current login state, and configureMenuItems turns each code
 * into a MenuItem whose label, icons, target activity and extras come from per-type switch tables.
 * A tap closes the drawer, starts the row's activity and sends an analytics tap chosen by the type
 * at that position.
 */
package com.garvolin.siftlia.ui.drawer.helpers;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.wrappers.InstantApps;
import com.garvolin.siftlia.R;
import com.garvolin.siftlia.callbacks.ListItemClickCallback;
import com.garvolin.siftlia.helpers.tracking.analytics.HGA;
import com.garvolin.siftlia.ui.activities.AConnect;
import com.garvolin.siftlia.ui.activities.AHistory;
import com.garvolin.siftlia.ui.activities.AInfo;
import com.garvolin.siftlia.ui.activities.ALogout;
import com.garvolin.siftlia.ui.activities.ARecurring;
import com.garvolin.siftlia.ui.activities.ASettings;
import com.garvolin.siftlia.ui.activities.AShare;
import com.garvolin.siftlia.ui.activities.ATopupContacts;
import com.garvolin.siftlia.ui.activities.ATopupPhone;
import com.garvolin.siftlia.ui.drawer.MenuItem;
import com.garvolin.siftlia.ui.drawer.adapter.AdapterDrawerMenu;
import com.garvolin.siftlia.ui.drawer.types.TMenu;
import com.garvolin.siftlia.user.helpers.HUser;

import java.util.ArrayList;
import java.util.List;

public abstract class HBaseDrawer implements ListItemClickCallback.OnListItemClickListener<MenuItem>, DrawerLayout.DrawerListener
{
    /**
     * These prefixes and the suffix are joined with a per-type name to look up resources by name
     * in configureMenuItems.
     */
    private final String PREFIX_STRING_RES = "drawer_";
    private final String PREFIX_RES = "ic_menu_";
    private final String SUFIX_HIGHLIGHT = "_highlight";
    private Activity mActivity;
    private Resources mRes;
    private RecyclerView list_view;
    private DrawerLayout drawer_layout;
    private AdapterDrawerMenu mAdapter;
    private List<MenuItem> mMenuItems;
    private View login_btn;
    /**
     * Null means no state has been recorded, which makes refreshDrawerContentIfLoginStateChanged
     * rebuild the menu.
     */
    private Boolean mLastKnownUserLoginState = null;
    /**
     * Holds the type codes of the rows on screen, in the same order as mMenuItems, so one list
     * position indexes both.
     */
    private int[] MENU_ITEMS;

    private View tvGetFullAppDrawer;
    private TextView tvVersion;

    /**
     * If the array holds a code that the switch tables lack, configureMenuItems throws
     * IllegalArgumentException.
     */
    protected abstract int[] getMenuItems();

    protected abstract int[] getMenuItemsNotLoggedIn();

    /**
     * init runs inside this constructor and calls the abstract menu getters, so subclass overrides
     * run before the subclass's own field initializers and must not depend on them.
     */
    public HBaseDrawer(final Activity activity, DrawerLayout drawerLayout)
    {
        mActivity = activity;
        mRes = mActivity.getResources();
        drawer_layout = drawerLayout;
        init();
    }

    @Override
    public void onDrawerStateChanged(int newState)
    {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset)
    {
    }

    @Override
    public void onDrawerClosed(View drawerView)
    {
    }

    @Override
    public void onDrawerOpened(View drawerView)
    {
        // The screen name sent depends on whether the user has the full-featured app.
        HGA.sendScreen(mActivity, HUser.instance().isFullFeaturedApp() ? "menu" : "menu_morroco");
    }

    @Override
    public boolean onListItemClicked(View clickedView, MenuItem item, int position)
    {
        // Closing and navigating come before the switch, so a type with no tap event still closes
        // the drawer and opens its activity.
        closeDrawer();
        jumpToActivity(item.activityClass, item.bundle);

        // Maps the row back to its type. Spacer rows (EMPTY) never get here because they carry no
        // click listener.
        switch (MENU_ITEMS[position])
        {
            case TMenu.TOPUP:
            {
                HGA.sendTap(mActivity, "menu_recharge");
            }
            break;

            case TMenu.GIFT_CARDS:
            {
                HGA.sendTap(mActivity, "menu_gift_cards");
            }
            break;

            case TMenu.CONTACTS:
            {
                HGA.sendTap(mActivity, "menu_contacts");
            }
            break;

            case TMenu.RECURRING:
            {
                HGA.sendTap(mActivity, "menu_recurrence");
            }
            break;

            case TMenu.HISTORY:
            {
                HGA.sendTap(mActivity, "menu_history");
            }
            break;

            case TMenu.SHARE:
            {
                HGA.sendTap(mActivity, "menu_share");
            }
            break;

            case TMenu.INFO:
            {
                HGA.sendTap(mActivity, "menu_help");
            }
            break;

            case TMenu.SETTINGS:
            {
                HGA.sendTap(mActivity, "menu_params");
            }
            break;

            case TMenu.TOPUP_ME:
            {
                HGA.sendTap(mActivity, "menu_recharge_morocco");
            }
            break;

            case TMenu.LOGOUT:
            {
                HGA.sendTap(mActivity, "");
            }
            break;
        }

        return true;
    }

    private void init()
    {
        // With no layout, no views are looked up, no adapter is created and no rows are built.
        // isOpen checks for null, but openDrawer and closeDrawer need a non-null layout.
        if (drawer_layout == null)
        {
            return;
        }
        list_view = drawer_layout.findViewById(R.id.drawer_menu_items_list);
        login_btn = drawer_layout.findViewById(R.id.drawer_login_btn);

        //if is instant app, get dialog for run native app
        tvGetFullAppDrawer = drawer_layout.findViewById(R.id.tvGetFullAppDrawer);
        tvVersion = drawer_layout.findViewById(R.id.tvVersion);

        // In an instant app the footer link calls HInstantApp.showDialog. Otherwise it is removed
        // from the layout with GONE.
        if (InstantApps.isInstantApp(mActivity))
        {
            tvGetFullAppDrawer.setVisibility(View.VISIBLE);
            tvGetFullAppDrawer.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    HInstantApp.showDialog(mActivity);
                }
            });
        } else
        {
            tvGetFullAppDrawer.setVisibility(View.GONE);
        }

        tvVersion.setText("4.21.248P");

        // The drawer itself is the click listener, so row taps come back to onListItemClicked.
        mAdapter = new AdapterDrawerMenu(mActivity, this);

        list_view.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        list_view.setAdapter(mAdapter);

        // This runs after the adapter is attached, so setupDrawerContent can hand the rows to it.
        setupDrawerContent();
    }

    public boolean isOpen()
    {
        // All three drawer calls use the left gravity, so the drawer view must be placed on that
        // edge.
        return drawer_layout != null && drawer_layout.isDrawerOpen(Gravity.LEFT);
    }

    public void openDrawer()
    {
        drawer_layout.openDrawer(Gravity.LEFT);
    }

    public void closeDrawer()
    {
        drawer_layout.closeDrawer(Gravity.LEFT);
    }

    public void refreshDrawerContentIfLoginStateChanged()
    {
        // Rebuilds when no state is stored or the stored state differs from HUser's current login.
        // If the stored state matches, the existing rows stay.
        if (mLastKnownUserLoginState == null ||
                (mLastKnownUserLoginState == true && !HUser.instance().isLoggedIn()) ||
                (mLastKnownUserLoginState == false && HUser.instance().isLoggedIn()))
        {
            setupDrawerContent();
        }
    }

    private void setupDrawerContent()
    {
        // The whole array is swapped, so the row count can change with login. HDrawer, for
        // example, goes from five rows to seven.
        MENU_ITEMS = HUser.instance().isLoggedIn() ? getMenuItems() : getMenuItemsNotLoggedIn();

        configureMenuItems();

        // mAdapter is null only when init returned early for a missing layout.
        if (mAdapter != null)
        {
            mAdapter.setData(mMenuItems);
        }

        if (login_btn != null)
        {
            // The login button is hidden on every setup, whatever the login state.
            login_btn.setVisibility(View.GONE);
        }
    }

    private void configureMenuItems()
    {
        // A new list is made on each call, and setupDrawerContent hands this new reference to the
        // adapter.
        mMenuItems = new ArrayList<>();


        // Resource names are derived from the type. For type HISTORY the suffix "history" gives
        // string drawer_history and drawables ic_menu_history and ic_menu_history_highlight. A name
        // with no resource yields id 0.
        for (int menuItemType : MENU_ITEMS)
        {
            // Each row needs three getIdentifier lookups against the app's own package, so the
            // resources must be defined in that package.
            mMenuItems.add(new MenuItem(
                    menuItemType,
                    mRes.getIdentifier(PREFIX_STRING_RES + getResSuffixByType(menuItemType), "string", mActivity.getPackageName()), // textResId
                    mRes.getIdentifier(PREFIX_RES + getResSuffixByType(menuItemType), "drawable", mActivity.getPackageName()), // iconResId
                    mRes.getIdentifier(PREFIX_RES + getResSuffixByType(menuItemType) + SUFIX_HIGHLIGHT, "drawable", mActivity.getPackageName()),
                    getActivityClassByType(menuItemType), getBundleForType(menuItemType)));
        }
    }

    private String getResSuffixByType(int type)
    {
        // This table, getActivityClassByType and getBundleForType must cover the same codes,
        // because a code missing from any of them throws while the menu is being built.
        switch (type)
        {
            case TMenu.TOPUP:
                return "topup";
            case TMenu.CONTACTS:
                return "contacts";
            case TMenu.TOPUP_ME:
                return "topup_me";
            case TMenu.RECURRING:
                return "recurring";
            case TMenu.HISTORY:
                return "history";
            case TMenu.SHARE:
                return "share";
            case TMenu.INFO:
                return "info";
            case TMenu.SETTINGS:
                return "settings";
            case TMenu.LOGOUT:
                return "logout";
            case TMenu.GIFT_CARDS:
                return "gift_cards";

            // space between items
            case TMenu.EMPTY:
                return "";
            default:
                throw new IllegalArgumentException("Unknown type of drawer menu: " + type);
        }
    }

    private Class getActivityClassByType(int type)
    {
        switch (type)
        {
            case TMenu.TOPUP:
                return ATopupPhone.class;
            case TMenu.CONTACTS:
                return ATopupContacts.class;
            case TMenu.TOPUP_ME:
                return ATopupPhone.class;
            case TMenu.RECURRING:
                return ARecurring.class;
            case TMenu.HISTORY:
                return AHistory.class;
            case TMenu.SHARE:
                return AShare.class;
            case TMenu.INFO:
                return AInfo.class;
            case TMenu.SETTINGS:
                return ASettings.class;
            case TMenu.LOGOUT:
                return ALogout.class;
            case TMenu.GIFT_CARDS:
                return ATopupPhone.class;
            case TMenu.EMPTY:
                return null;
            default:
                throw new IllegalArgumentException("Unknown type of drawer menu: " + type);
        }
    }

    private Bundle getBundleForType(int type)
    {
        // A new Bundle is returned for every type, so MenuItem.bundle is never null and
        // jumpToActivity always passes a real object to putExtras.
        Bundle bundle = new Bundle();

        switch (type)
        {
            case TMenu.TOPUP:
                // TOPUP, GIFT_CARDS and TOPUP_ME all open ATopupPhone. Only TOPUP and GIFT_CARDS
                // choose the starting tab through KEY_JUMP_TO.
                bundle.putInt(ATopupPhone.KEY_JUMP_TO, ATopupPhone.VALUE_TAB_TOPUP);
                break;
            case TMenu.GIFT_CARDS:
                bundle.putInt(ATopupPhone.KEY_JUMP_TO, ATopupPhone.VALUE_TAB_GIFT_CARDS);
                break;
            case TMenu.CONTACTS:
            case TMenu.TOPUP_ME:
            case TMenu.RECURRING:
            case TMenu.HISTORY:
            case TMenu.SHARE:
            case TMenu.INFO:
            case TMenu.SETTINGS:
            case TMenu.LOGOUT:
            case TMenu.EMPTY:
                break;
            default:
                throw new IllegalArgumentException("Unknown type of drawer menu: " + type);
        }

        return bundle;
    }

    private void jumpToActivity(Class activityClass, Bundle bundle)
    {
        Intent intent = new Intent(mActivity, activityClass);
        // If the target activity is already in the task, the activities above it are finished
        // rather than a second copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    private View.OnClickListener mLoginClickCallback = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            HBaseDrawer.this.closeDrawer();
            AConnect.openNewConnectScreen(mActivity);
        }
    };
}
