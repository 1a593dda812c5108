/*
 * Reads display size, density and screen-size class from a Context's resources, converts between
 * dp, sp and pixels, and sets window features and flags on an Activity. Pixel dimensions follow
 * the current orientation, so width and height swap when the device rotates.
 */
package com.garvolin.siftlia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class UScreen {

    public UScreen() {

    }

    /**
     * array[0] -> width
     * array[1] -> height
     */
    public static int[] getScreenDimensions(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int[] dimensions = new int[2];

        dimensions[0] = displayMetrics.widthPixels;
        dimensions[1] = displayMetrics.heightPixels;

        return dimensions;
    }

    public static int getScreenWidth(Context context) {
        return UScreen.getScreenDimensions(context)[0];
    }

    public static int getScreenHeight(Context context) {
        return UScreen.getScreenDimensions(context)[1];
    }

    /**
     * Returns the shorter side, which is the width when the device is held upright: 1080x1920 and
     * 1920x1080 both give 1080.
     */
    public static int getScreenWidthInPortrait(Context context) {
        int[] screenDimensions = UScreen.getScreenDimensions(context);

        if (screenDimensions[0] < screenDimensions[1]) {
            return screenDimensions[0];
        } else {
            return screenDimensions[1];
        }
    }

    /**
     * Width over height in the current orientation, e.g. 1080/1920 = 0.5625 in portrait and about
     * 1.78 in landscape; both values are floats, so this is not integer division.
     */
    public static float getScreenAspectRatio(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float width = displayMetrics.widthPixels;
        float height = displayMetrics.heightPixels;
        return width / height;
    }

    public static boolean isInPortraitMode(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * densityDpi / 160 is the scale against a 160 dpi baseline: at 480 dpi, 10 dp becomes 10 * 3 =
     * 30 px, and convertPixelsToDp reverses this.
     */
    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();

        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / (metrics.densityDpi / 160f);
    }

    /**
     * scaledDensity includes the user's font-size setting, so the same sp value gives more pixels
     * when larger text is chosen.
     */
    public static float convertSpToPixel(float sp, Context context){
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static float convertPixelsToSp(float px, Context context){
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Adds the view's own offset to each ancestor's offset in the same coordinate, up to but not
     * including the root view: left 10 inside a parent at left 20 under the root gives 30. Codes
     * other than 0, 2, 3 and 4 add 0 at each level.
     */
    public static int getPositionRelativeToRootView(View childView, int coordinate) {
        if (childView == null) {
            return 0;
        }

        int viewPosition = 0;


        // coordinate: 0 -> left, 2 -> top, 3 -> right, 4 -> bottom
        switch (coordinate) {
            case 0:
                viewPosition = childView.getLeft();
                break ;
            case 2:
                viewPosition = childView.getTop();
                break;
            case 3:
                viewPosition = childView.getRight();
                break;
            case 4:
                viewPosition = childView.getBottom();
                break;
        }


        // Stops when the parent is the root; otherwise the parent is cast to View and visited, so
        // every ancestor up to the root must be a View.
        if (childView.getParent() == childView.getRootView()) {
            return viewPosition;
        }


        //recursion to parent view
        return viewPosition + UScreen.getPositionRelativeToRootView((View) childView.getParent(), coordinate);
    }

    /**
     * requestWindowFeature only takes effect when called before the Activity's content view is
     * set.
     */
    public static void removeTitleBar(Activity targetActivity) {
        if (targetActivity != null) {
            targetActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    public static void removeNotificationBar(Activity targetActivity) {
        if (targetActivity != null) {
            targetActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void keepScreenAlwaysOn(Activity targetActivity) {
        if (targetActivity != null) {
            targetActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * screenLayout packs several fields into one int; the mask keeps only the size class before
     * the comparison.
     */
    public static boolean isScreenSmall(Resources resources) {
        return (resources.getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    public static boolean isScreenNormal(Resources resources) {
        return (resources.getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }

    public static boolean isScreenLarge(Resources resources) {
        return (resources.getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isScreenXLarge(Resources resources) {
        return (resources.getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * True for any size class other than small and normal, including large, xlarge and an
     * undefined size.
     */
    public static boolean isScreenLargeOrGrater(Resources resources) {
        boolean isSmall = UScreen.isScreenSmall(resources);
        boolean isNormal = UScreen.isScreenNormal(resources);

        return !isSmall && !isNormal;
    }

}
