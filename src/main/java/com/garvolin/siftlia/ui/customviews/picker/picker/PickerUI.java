/*
 * A picker built in code: a cancel and OK button bar over a RecyclerView list. setSettings hands
 * the items to a PickerUIAdapter, which calls onItemClicked back on a tap. The listener must be
 * set before any button, item tap or slide() call, since each of them calls it without a null
 * check. slide() toggles between shown and hidden with a translation animation.
 */
package com.garvolin.siftlia.ui.customviews.picker.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolin.siftlia.R;

/**
 * Panel with cancel / OK buttons over a list of items, hidden until slide() brings it up from the
 * bottom of the screen.
 */
public class PickerUI extends LinearLayout {

    public interface PickerUIItemClickListener {
        void onItemClickPickerUI(int which, int position, PickerUIAdapter.ItemHolder item);

        void onPositiveBtnClicked();

        void onNegativeBtnClicked();

        void onFinishedShowingAnimation();

        void onStartedHidingAnimation();
    }

    private final RecyclerView mList;
    private PickerUIAdapter mAdapter;
    private PickerUIItemClickListener mListener;
    private boolean mAutoDismiss;
    /**
     * Flipped at the start of slide(), so it already holds the target state while an animation
     * runs.
     */
    private boolean mShown;

    public PickerUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        // A clickable view consumes touches, so taps on the panel do not reach views behind it.
        setClickable(true);
        setVisibility(GONE);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setBackgroundColor(ContextCompat.getColor(context, R.color.app_skin));
        buttons.addView(button(R.string.sift_dialog_btn_cancel, v -> mListener.onNegativeBtnClicked()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(R.string.sift_dialog_btn_ok, v -> mListener.onPositiveBtnClicked()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mList = new RecyclerView(context);
        mList.setLayoutManager(new LinearLayoutManager(context));
        mList.setBackgroundColor(ContextCompat.getColor(context, R.color.app_white));
        // The list is 220 dp tall in pixels; at density 2.0 that is 440 px.
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (220 * getResources().getDisplayMetrics().density)));
    }

    private TextView button(int text, OnClickListener listener) {
        TextView button = new TextView(getContext());
        int padding = getResources().getDimensionPixelSize(R.dimen.app_spacing_x2);
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.app_white));
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    public void setSettings(PickerUISettings settings) {
        mAutoDismiss = settings.autoDismiss;
        mAdapter = new PickerUIAdapter(settings.items, this);
        mList.setAdapter(mAdapter);
    }

    public void setOnClickItemPickerUIListener(PickerUIItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Delegates to the adapter, so setSettings must have been called first.
     */
    public PickerUIAdapter.ItemHolder getSelectedItem() {
        return mAdapter.getSelectedItem();
    }

    public boolean isPanelShown() {
        return mShown;
    }

    public void slide() {
        mShown = !mShown;
        // The full screen height as offset puts the panel below the visible area wherever it sits.
        float offscreen = getResources().getDisplayMetrics().heightPixels;
        if (mShown) {
            // Moved off-screen before becoming visible, so it slides in instead of first appearing
            // in place.
            setTranslationY(offscreen);
            setVisibility(VISIBLE);
            animate().translationY(0).withEndAction(() -> mListener.onFinishedShowingAnimation());
        } else {
            // The listener hears of hiding before the animation starts; visibility becomes GONE
            // only when it ends.
            mListener.onStartedHidingAnimation();
            animate().translationY(offscreen).withEndAction(() -> setVisibility(GONE));
        }
    }

    void onItemClicked(int position, PickerUIAdapter.ItemHolder item) {
        // getId() passes the picker's view id as which, letting one listener tell several pickers
        // apart.
        mListener.onItemClickPickerUI(getId(), position, item);
        // With auto-dismiss, the listener hears the tap before the panel starts hiding.
        if (mAutoDismiss) {
            slide();
        }
    }
}
