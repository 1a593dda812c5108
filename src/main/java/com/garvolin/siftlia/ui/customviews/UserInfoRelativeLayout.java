/*
 * Fills a user info bar from a TopupHolder in one of two modes. Gift card mode applies when the
 * holder is a favourite gift card or its first possible topup is a gift card. It shows the
 * operator container with the operator name, the logo at 80 dp wide and the gift card country
 * flag, and hides the profile image and phone. Otherwise airtime mode hides the operator views and
 * shows the contact's flag, name and phone, each hidden when its value is missing. The
 * constructors do not look up child views; setData does it on demand through init.
 */
package com.garvolin.siftlia.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.helpers.HCountries;
import com.garvolin.siftlia.helpers.HPhone;
import com.garvolin.siftlia.holders.topup.TopupHolder;
import com.garvolin.siftlia.types.TPrefixes;
import com.garvolin.siftlia.types.TTopup;
import com.garvolin.siftlia.utils.UScreen;
import com.garvolin.siftlia.utils.UString;
import com.garvolin.siftlia.utils.UViews;
import com.squareup.picasso.Picasso;

public class UserInfoRelativeLayout extends RelativeLayout{


    public static final float USER_IMAGE_WIDTH_FRAC = 0.22f;

    //USER_INFO_BAR
    private ImageView user_image, user_flag, user_operator_image;
    private TextView user_name, user_phone;
    private View user_operator_container;

    public UserInfoRelativeLayout(Context context) {
        super(context);
    }

    public UserInfoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void init() {
        getViewReferences();
    }

    /**
     * Searches this layout's descendants, so it only finds the views once the children have been
     * added; ids not present leave fields null.
     */
    private void getViewReferences() {
        user_image = findViewById(R.id.user_info_profile_image);
        user_operator_container = findViewById(R.id.user_info_operator_container);
        user_operator_image = findViewById(R.id.user_info_operator_image);
        user_flag = findViewById(R.id.user_info_profile_flag);
        user_name = findViewById(R.id.user_info_name);
        user_phone = findViewById(R.id.user_info_phone_number);
    }




    /**
     * A null holder leaves the bar exactly as it was.
     */
    public void setData(TopupHolder holder) {
        if(holder == null)
            return;

        //if it is:
        // a) buying a gift card for your favorite contact
        // b) it is a Gift Card
        if(holder.isFavoriteGiftCard ||
                (holder.getPairPossibleTopups() != null &&
                        holder.getPairPossibleTopups().topups != null &&
                        holder.getPairPossibleTopups().topups.size() > 0 &&
                        holder.getPairPossibleTopups().topups.get(0).getTopupType() == TTopup.GIFT_CARD)) {
            // When UViews.allViewsExist reports false for these views, init looks up all six
            // references again.
            if(!UViews.allViewsExist(user_operator_image, user_name, user_flag,user_operator_container))
                init();

            UViews.makeVisible(user_operator_container);
            UViews.makeGone(user_image, user_phone);


            // A missing operator shows an empty name rather than the previous one.
            user_name.setText(holder.selectedGiftCardOperator == null ? "" : holder.selectedGiftCardOperator.getOperatorName());

            ViewGroup.LayoutParams params = user_operator_image.getLayoutParams();
            // The width is fixed at 80 dp converted to pixels for this context, whatever the
            // layout file declared.
            params.width = (int)UScreen.convertDpToPixel(80, getContext());
            user_operator_image.setLayoutParams(params);
            user_operator_image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // With no selected operator, a fixed fallback address is loaded in place of a logo.
            // The placeholder is shown while any load runs, and fit plus centerCrop size the image
            // to the view.
            Picasso.get()
                    .load(holder.selectedGiftCardOperator == null ? "http://google.com" : holder.selectedGiftCardOperator.getOperatorLogo())
                    .placeholder(R.drawable.operator_placeholder)
                    .fit()
                    .centerCrop()
                    .into(user_operator_image);



            // A flag value of -1 means no flag. The gift card country is read without a null
            // check, so it must be set in this mode.
            if(holder.selectedGiftCardCountry.getCountryFlag() == -1) {
                user_flag.setVisibility(View.GONE);
            } else {
                user_flag.setVisibility(View.VISIBLE);
                user_flag.setImageResource(holder.selectedGiftCardCountry.getCountryFlag());
            }


        } else { //Airtime Recharge Only
            // Airtime mode checks only the image, name and phone before deciding whether to look
            // views up again.
            if(!UViews.allViewsExist(user_image, user_name, user_phone))
                init();

            UViews.makeGone(user_operator_image, user_operator_container);


            //user_flag
            if(UString.stringExists(holder.getContactInfo().getPhoneNumber())) {
                // The flag shows when the country has one, and is hidden otherwise.
                int flag = HCountries.getFlagForTopupCountry(holder.getContactInfo().getPhoneCountry());
                if (flag != -1) {
                    user_flag.setVisibility(View.VISIBLE);
                    user_flag.setImageResource(flag);
                } else {
                    user_flag.setVisibility(View.GONE);
                    // Clearing the image resource keeps a previous contact's flag from reappearing
                    // if the view is shown later.
                    user_flag.setImageResource(0);
                }
            } else {
                // With no phone number the flag is hidden, even if a country is known.
                UViews.makeGone(user_flag);
            }


            //user_name
            if(UString.stringExists(holder.getContactInfo().getFullName())) {
                // The full name is set before the view is made visible, so it never shows stale
                // text.
                user_name.setText(holder.getContactInfo().getFullName());

                UViews.makeVisible(user_name);
            } else {
                UViews.makeGone(user_name);
            }


            //user_phone
            if (UString.stringExists(holder.getContactInfo().getPhoneNumber())) {
                // The number is formatted on the assumption that it already carries its country
                // prefix, matched against the shared prefix list.
                user_phone.setText(HPhone.formatPhoneWithPrefixAlreadyIncluded(holder.getContactInfo().getPhoneNumber(), TPrefixes.prefixes));

                UViews.makeVisible(user_phone);
            } else {
                UViews.makeGone(user_phone);
            }
        }
    }


}
