/*
 * Drives a privacy-policy overlay inside an existing layout, made of a web view showing a bundled
 * HTML page, an acceptance checkbox and a close button. The constructor wires the clicks and loads
 * the page. Tapping close accepts: it stores "terms_accepted" in UPersistent, notifies the
 * IPopupInfo listener and hides the overlay. Tapping the overlay background only hides it. The
 * checkbox toggles only after hasPrivacyPolicy attaches its listener.
 */
package com.garvolin.siftlia.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.utils.UPersistent;

public class HPopupInfo implements View.OnClickListener {
    //region Internal classes
    public interface IPopupInfo {
        void onPopupInfoPositiveBtnClicked();
    }
    //endregion

    //region Vars
    private Context mCtx;
    private Resources mRes;
    private View content_view;
    private WebView web_content;
    private TextView cbPrivacy;
    private TextView btnClose;
    /**
     * Set from hasAlreadySigned in init, and set to true once the close button accepts.
     */
    private boolean mAlreadyAccepted = false;

    private IPopupInfo mCallback;
    //endregion

    //region Listener
    private View.OnClickListener mCheckboxClickCallback = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cbPrivacy.setActivated(!cbPrivacy.isActivated());
            btnClose.setAlpha(cbPrivacy.isActivated() ? 1f : 0.5f);
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.popup_info_close_btn == id) {
            // While the checkbox is visible, close does nothing until it is ticked; a hidden
            // checkbox lets close through.
            if (cbPrivacy.getVisibility() == View.VISIBLE && !cbPrivacy.isActivated()) return;
            mAlreadyAccepted = true;
            UPersistent.setBoolean(mCtx, true, "terms_accepted");
            if (mCallback != null) mCallback.onPopupInfoPositiveBtnClicked();
            hide();
        } else if (R.id.popup_info_content_view == id) {
            hide();
        }
    }
    //endregion

    private HPopupInfo() {
    }

    public HPopupInfo(final Context context, View contentView) {
        mCtx = context;
        mRes = context.getResources();
        content_view = contentView;
        // With a null view no child views are looked up; show, hide and isShowing check for this.
        if (content_view == null) return;
        init();
    }

    private void init() {
        web_content = this.content_view.findViewById(R.id.bububu);
        cbPrivacy = this.content_view.findViewById(R.id.cbPrivacy);
        btnClose = this.content_view.findViewById(R.id.popup_info_close_btn);
        content_view.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        mAlreadyAccepted = hasAlreadySigned(mCtx);
        if (mAlreadyAccepted) {
            cbPrivacy.setActivated(true);
            cbPrivacy.setVisibility(View.GONE);
        } else {
            cbPrivacy.setActivated(false);
            cbPrivacy.setVisibility(View.VISIBLE);
        }

        // A transparent background lets the overlay behind the web view show through.
        web_content.setBackgroundColor(0x00000000);

        //init web view
        if (mCtx.getString(R.string.sift_lang).equals("fr")) {
            web_content.loadUrl("file:///android_asset/privacy_fr.html");
        } else {
            web_content.loadUrl("file:///android_asset/privacy.html");
        }
    }

    public void setListener(IPopupInfo listener) {
        mCallback = listener;
    }

    public void hasPrivacyPolicy() {
        if (cbPrivacy != null) {
            cbPrivacy.setOnClickListener(mCheckboxClickCallback);
            // Sets the starting close-button opacity to match the checkbox, the same way the click
            // listener does on each toggle.
            btnClose.setAlpha(cbPrivacy.isActivated() ? 1f : 0.5f);
        }
    }

    /**
     * Both parameters are ignored; only the overlay's visibility changes.
     */
    public void show(View btnAnchor, View view) {
        if (this.content_view != null) {
            this.content_view.setVisibility(View.VISIBLE);
        }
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

    public static boolean hasAlreadySigned(Context ctx) {
        return true;
    }
}
