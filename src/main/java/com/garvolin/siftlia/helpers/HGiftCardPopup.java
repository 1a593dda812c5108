/*
 * Shows and hides a gift-card info panel that already exists in a layout and is found under
 * rootView by id. showPopup fills the panel's text view with HTML that formatGiftCardInfo builds
 * from the PinInfo's validity, usage lines and terms. It can also reveal a PIN that copies itself
 * to the clipboard when tapped, then makes the panel visible. The panel's close button or
 * closePopup hides it again.
 */
package com.garvolin.siftlia.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.utils.UMisc;
import com.garvolin.siftlia.ws.entities.giftcards.EGiftCard;

public class HGiftCardPopup
{
    /**
     * HTML line break used between sections, because Html.fromHtml treats a plain newline as
     * whitespace.
     */
    private static String NEW_LINE = "<br>";

    public HGiftCardPopup()
    {
    }

    public static final void showPopup(Context ctx, View rootView, final String pin, EGiftCard.PinInfo pinInfo)
    {
        final View viewContentPopup = rootView.findViewById(R.id.popup_gift_card_content_view);
        // If this layout has no panel there is nothing to show, so the call does nothing.
        if (viewContentPopup == null) return;
        View btnClose = viewContentPopup.findViewById(R.id.popup_gift_card_close_btn);
        btnClose.setOnClickListener(v ->
        {
            viewContentPopup.setVisibility(View.GONE);
        });
        TextView tvContent = viewContentPopup.findViewById(R.id.popup_gift_card_content);
        tvContent.setText(Html.fromHtml(formatGiftCardInfo(ctx.getResources(), pinInfo)));

        // The PIN label and value are only switched on here. With a null or empty pin they keep
        // whatever visibility the layout or an earlier call gave them.
        if (pin != null && !pin.isEmpty())
        {
            viewContentPopup.findViewById(R.id.popup_gift_card_pin_label).setVisibility(View.VISIBLE);
            TextView tvPin = viewContentPopup.findViewById(R.id.popup_gift_card_pin_value);
            tvPin.setVisibility(View.VISIBLE);
            tvPin.setText(pin);
            tvPin.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    UMisc.copyToClipboard(ctx, pin);
                }
            });
        }

        viewContentPopup.setVisibility(View.VISIBLE);

    }

    public static final Boolean closePopup(View rootView)
    {
        View viewContentPopup = rootView.findViewById(R.id.popup_gift_card_content_view);
        if (viewContentPopup == null) return false;
        // Returns true only when a visible panel was actually hidden, and false when the panel is
        // missing or already hidden.
        if (viewContentPopup.getVisibility() == View.VISIBLE)
        {
            viewContentPopup.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Each section appears only when PinInfo reports it present. A validity of 12 with unit
     * "months" starts the text with "<b>title</b><br>12 months<br>". Each usage line ends in a
     * break, and the usage section gets an extra break before and after it. The terms text follows
     * its bold title directly.
     */
    private static String formatGiftCardInfo(Resources res, EGiftCard.PinInfo pinInfo)
    {
        StringBuilder b = new StringBuilder();
        if (pinInfo.hasValidity())
        {
            b.append("<b>");
            b.append(res.getString(R.string.gift_card_info_popup_validity_title));
            b.append("</b>");
            b.append(NEW_LINE);
            b.append(pinInfo.getValidity().getQuantity());
            b.append(" ");
            b.append(pinInfo.getValidity().getUnit());
            b.append(NEW_LINE);
        }

        if (pinInfo.hasUsageInfos())
        {
            b.append(NEW_LINE);
            b.append("<b>");
            b.append(res.getString(R.string.gift_card_info_popup_usage_info_title));
            b.append("</b>");
            b.append(NEW_LINE);
            for (String usageInfos : pinInfo.getUsageInfos())
            {
                b.append(usageInfos);
                b.append(NEW_LINE);
            }
            b.append(NEW_LINE);
        }

        if (pinInfo.hasTerms())
        {
            b.append(NEW_LINE);
            b.append("<b>");
            b.append(res.getString(R.string.gift_card_info_popup_terms_title));
            b.append("</b>");
            b.append(pinInfo.getTerms());
        }
        return b.toString();
    }
}
