/*
 * Builds a browsable view intent without starting it. UIntents is called to open a store listing
 * for a fixed package only if building that intent throws.
 */
package com.garvolin.siftlia.ui.drawer.helpers;

import android.app.Activity;
import android.content.Intent;

import com.garvolin.siftlia.utils.UIntents;

@Deprecated
public class HInstantApp
{
    public static void showDialog(final Activity activity)
    {
        try
        {
            new Intent(Intent.ACTION_VIEW)
                    .addCategory(Intent.CATEGORY_BROWSABLE);
        } catch (Exception e)
        {
            UIntents.openAppInGoogleStore(activity, "com.garvolin.sift");
        }
    }

}
