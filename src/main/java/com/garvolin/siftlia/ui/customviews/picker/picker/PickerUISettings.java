/*
 * Settings for PickerUI built through Builder: only the item list and the auto-dismiss flag are
 * kept, and PickerUI.setSettings reads both fields directly.
 */
package com.garvolin.siftlia.ui.customviews.picker.picker;

import java.util.List;

/**
 * Items and behaviour of a PickerUI.
 */
public class PickerUISettings {

    final List<PickerUIAdapter.ItemHolder> items;
    final boolean autoDismiss;

    private PickerUISettings(List<PickerUIAdapter.ItemHolder> items, boolean autoDismiss) {
        this.items = items;
        this.autoDismiss = autoDismiss;
    }

    public static class Builder {

        private List<PickerUIAdapter.ItemHolder> mItems;
        private boolean mAutoDismiss;

        public Builder withItems(List<PickerUIAdapter.ItemHolder> items) {
            mItems = items;
            return this;
        }

        public Builder withAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        /**
         * withItemsClickables and withUseBlur both ignore their argument and return the builder
         * unchanged.
         */
        public Builder withItemsClickables(boolean itemsClickables) {
            return this;
        }

        public Builder withUseBlur(boolean useBlur) {
            return this;
        }

        /**
         * Without withItems the list is null; without withAutoDismiss the flag is false.
         */
        public PickerUISettings build() {
            return new PickerUISettings(mItems, mAutoDismiss);
        }
    }
}
