/*
 * Reads an optional header banner, made of a message and text and background colors, from a
 * Gson-parsed response. It offers has-checks so callers can skip values that are not set.
 */
package com.garvolin.siftlia.ws.header;

import com.google.gson.annotations.SerializedName;
import com.garvolin.siftlia.ws.entities.RBase;

public class RHeader extends RBase{

    @SerializedName("header")
    private Banner banner;

    public static class Banner {
        @SerializedName("message") private String message;
        @SerializedName("text_color") private String textColor;
        @SerializedName("background_color") private String bckgndColor;

        public String getMessage(){
            return message == null ? "" : message;
        }

        /**
         * True only when the color string is non-null and non-empty.
         */
        public boolean hasTextColor(){
            return textColor != null && !textColor.isEmpty();
        }

        public String getTextColor(){
            return textColor;
        }

        public boolean hasBckgndColor(){
            return bckgndColor != null && !bckgndColor.isEmpty();
        }

        public String getBckgndColor(){
            return bckgndColor;
        }
    }

    public boolean hasBanner(){
        // A banner counts as present only if it exists and its message is non-empty. For example,
        // a banner with only text_color set gives false.
        return banner != null && !banner.getMessage().isEmpty();
    }

    public Banner getBanner(){
        return banner;
    }


}
