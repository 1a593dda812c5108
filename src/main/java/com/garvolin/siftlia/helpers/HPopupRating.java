/*
 * Drives an app-rating overlay inside an existing layout, with five star buttons, a review field,
 * and cancel and submit buttons. setResultSuccessDisplayed records a successful payment in
 * UPersistent. A later tryToShow consumes that record and shows the overlay on every third
 * recorded success, until the user has reviewed. Ratings of 1 to 3 require a written review, which
 * is passed to the IPopupRating listener. Ratings of 4 or 5, or no rating, send the user to the
 * Play Store. onReviewSendSuccess stores the reviewed flag and closes the overlay.
 */
package com.garvolin.siftlia.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.ui.customviews.InputField;
import com.garvolin.siftlia.utils.UFont;
import com.garvolin.siftlia.utils.UIntents;
import com.garvolin.siftlia.utils.UPersistent;

public class HPopupRating implements View.OnClickListener {
    //region Internal classes
    public interface IPopupRating {
        void onRatingDialogSubmitClicked(int rating, String review);
    }
    //endregion

    //region Vars
    private Context mCtx;
    private Resources mRes;
    private View content_view;
    private ImageView ivRating1, ivRating2, ivRating3, ivRating4, ivRating5;
    private InputField etReview;
    private TextView btnCancel;
    private TextView btnSubmit;

    private IPopupRating mCallback;

    /**
     * Current star count, from 0 for none up to 5. It is reset to 0 each time tryToShow shows the
     * overlay.
     */
    private int mRatingSelected = 0;
    //endregion

    //region Listener

    //KEYS
    private static final String KEY_RATING_ALREADY_REVIEWED = "rating_already_reviewed";
    private static final String KEY_PAYMENT_SUCCESS_DISPLAYED = "rating_payment_success_displayed";
    private static final String KEY_RATING_SUCCESS_PAYMENT_COUNT = "rating_success_payment_count";

    /**
     * Sets the flag that the next shouldShow call consumes. Repeated calls before that count as a
     * single success.
     */
    public static void setResultSuccessDisplayed(final Context ctx) {
        UPersistent.setBoolean(ctx, true, KEY_PAYMENT_SUCCESS_DISPLAYED);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Stars 1 to 3 reveal the review field and stars 4 and 5 hide it, matching the submit rule
        // below.
        if (R.id.btnRating1 == id) {
            enableReviewInput(true);
            selectedRatingChanged(1);
        }
        if (R.id.btnRating2 == id) {
            enableReviewInput(true);
            selectedRatingChanged(2);
        }
        if (R.id.btnRating3 == id) {
            enableReviewInput(true);
            selectedRatingChanged(3);
        }
        if (R.id.btnRating4 == id) {
            enableReviewInput(false);
            selectedRatingChanged(4);
        }
        if (R.id.btnRating5 == id) {
            enableReviewInput(false);
            selectedRatingChanged(5);
        }

        if (R.id.btnCancel == id) {
            hide();
        }

        if (R.id.btnSubmit == id) {
            // A rating of 0 also takes this branch, so submitting without picking a star still
            // opens the store and marks the app as reviewed.
            if (!(mRatingSelected > 0 && mRatingSelected <= 3)) //otherwise send the user to the Play Store
            {
                UPersistent.setBoolean(mCtx, true, KEY_RATING_ALREADY_REVIEWED);
                UIntents.openAppInGoogleStore(mCtx, mCtx.getPackageName());
                if (mCallback != null)
                    mCallback.onRatingDialogSubmitClicked(mRatingSelected, null);
                hide();
            } else //POST Review
            {
                // Whitespace-only input counts as empty and shows a toast. A non-empty review goes
                // to the listener, but the overlay stays open until onReviewSendSuccess hides it.
                String review = etReview.getText().toString().trim();
                if (review.isEmpty()) {
                    Toast.makeText(mCtx, R.string.rating_popup_empty_message, Toast.LENGTH_LONG).show();
                } else {
                    if (mCallback != null)
                        mCallback.onRatingDialogSubmitClicked(mRatingSelected, review);
                }
            }
        }
    }
    //endregion

    private HPopupRating() {
    }

    public HPopupRating(final Context context, View contentView) {
        mCtx = context;
        mRes = context.getResources();
        content_view = contentView;
        // With a null view init is skipped and the view fields stay null; hide, isShowing and
        // tryToShow check content_view.
        if (content_view == null) return;
        init();
    }

    private void enableReviewInput(boolean enable) {
        etReview.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills stars 1 through selected and clears the rest. A value of 3 gives three filled stars
     * and two empty ones, and 0 clears all five.
     */
    private void selectedRatingChanged(int selected) {
        mRatingSelected = selected;
        ivRating1.setImageResource(selected >= 1 ? R.drawable.ic_rating_star_selected : R.drawable.ic_rating_star);
        ivRating2.setImageResource(selected >= 2 ? R.drawable.ic_rating_star_selected : R.drawable.ic_rating_star);
        ivRating3.setImageResource(selected >= 3 ? R.drawable.ic_rating_star_selected : R.drawable.ic_rating_star);
        ivRating4.setImageResource(selected >= 4 ? R.drawable.ic_rating_star_selected : R.drawable.ic_rating_star);
        ivRating5.setImageResource(selected >= 5 ? R.drawable.ic_rating_star_selected : R.drawable.ic_rating_star);
    }

    private void init() {
        ivRating1 = content_view.findViewById(R.id.btnRating1);
        ivRating2 = content_view.findViewById(R.id.btnRating2);
        ivRating3 = content_view.findViewById(R.id.btnRating3);
        ivRating4 = content_view.findViewById(R.id.btnRating4);
        ivRating5 = content_view.findViewById(R.id.btnRating5);
        etReview = content_view.findViewById(R.id.etReview);
        btnCancel = content_view.findViewById(R.id.btnCancel);
        btnSubmit = content_view.findViewById(R.id.btnSubmit);

        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        ivRating1.setOnClickListener(this);
        ivRating2.setOnClickListener(this);
        ivRating3.setOnClickListener(this);
        ivRating4.setOnClickListener(this);
        ivRating5.setOnClickListener(this);

        ////--// UFont:update fonts:START
        UFont.assignFontFromAssets(mCtx, "Avenir-Medium.ttf", btnCancel, btnSubmit, content_view.findViewById(R.id.tv_title));
        UFont.assignFontFromAssets(mCtx, "Avenir-Medium.ttf", new EditText[]{content_view.findViewById(R.id.etReview)});
        ////--// UFont:update fonts:END
    }

    public void setListener(IPopupRating listener) {
        mCallback = listener;
    }


    public void tryToShow() {
        if (!shouldShow()) return;
        if (this.content_view != null) {
            selectedRatingChanged(0);
            this.content_view.setVisibility(View.VISIBLE);
        }
    }

    private boolean shouldShow() {
        // show: displayed and count%3==0
        if (UPersistent.getBoolean(mCtx, KEY_PAYMENT_SUCCESS_DISPLAYED)) {

            // The flag is removed before any other check, so each recorded success is evaluated
            // once even when the overlay is not shown.
            UPersistent.removeKeyValuePair(mCtx, KEY_PAYMENT_SUCCESS_DISPLAYED);

            if (UPersistent.getBoolean(mCtx, KEY_RATING_ALREADY_REVIEWED))
                return false; //already reviewed

            // The counter grows only while the user has not reviewed. Counts 1 and 2 return false
            // and 3 returns true, then 6, 9 and so on.
            int count = UPersistent.getInt(mCtx, KEY_RATING_SUCCESS_PAYMENT_COUNT, 0);
            count++;
            UPersistent.setInt(mCtx, count, KEY_RATING_SUCCESS_PAYMENT_COUNT);
            return count % 3 == 0;
        }
        return false;
    }


    /**
     * Stores the reviewed flag, after which shouldShow returns false while that flag is stored,
     * and hides the overlay.
     */
    public void onReviewSendSuccess() {
        UPersistent.setBoolean(mCtx, true, KEY_RATING_ALREADY_REVIEWED);
        hide();
    }

    public void hide() {
        if (content_view != null) {
            this.content_view.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return (this.content_view != null && this.content_view.getVisibility() == View.VISIBLE);
    }

    public boolean hasAlreadyAccepted() {
        return true;
    }
}
