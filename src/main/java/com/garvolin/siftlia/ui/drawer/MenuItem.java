package com.garvolin.siftlia.ui.drawer;

import android.os.Bundle;

/**
 * One drawer row. Type TMenu.EMPTY marks a blank spacer row with no activity and an empty bundle.
 */
public class MenuItem
{
    public int type;
    public int textResId;
    public int iconResId;
    public int highlightedIconResId;

    public Class activityClass;
    public Bundle bundle;
    public int counter = 0;

    public MenuItem(int type, int textResId, int iconResId, int highlightedIconResId, Class activityClass, Bundle bundle)
    {
        this.type = type;
        this.textResId = textResId;
        this.iconResId = iconResId;
        this.highlightedIconResId = highlightedIconResId;
        this.activityClass = activityClass;
        this.bundle = bundle;
    }

    /**
     * Only a positive count counts as present; zero and negative values both mean no counter.
     */
    public boolean counterExists()
    {
        return counter > 0;
    }
}
