/*
 * Supplies the rows of a PickerUI: each ItemHolder becomes a TextView with its flag icon, country
 * and prefix. A tap stores the row's position as the selection, redraws the list to move the
 * highlight and calls PickerUI.onItemClicked. The list passed in is kept by reference and read on
 * every bind.
 */
package com.garvolin.siftlia.ui.customviews.picker.picker;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolin.siftlia.R;

import java.util.List;

/**
 * Rows of a PickerUI: flag, country and prefix; a tapped row becomes the selected one.
 */
public class PickerUIAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static class ItemHolder {
        public final String prefix;
        public final String country;
        public final int flag;

        public ItemHolder(String prefix, String country, int flag) {
            this.prefix = prefix;
            this.country = country;
            this.flag = flag;
        }
    }

    private final List<ItemHolder> mItems;
    private final PickerUI mPicker;
    /**
     * -1 means nothing is selected; getSelectedItem then returns null.
     */
    private int mSelected = -1;

    PickerUIAdapter(List<ItemHolder> items, PickerUI picker) {
        mItems = items;
        mPicker = picker;
    }

    ItemHolder getSelectedItem() {
        return mSelected < 0 ? null : mItems.get(mSelected);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int padding = parent.getResources().getDimensionPixelSize(R.dimen.app_spacing_x2);
        row.setPadding(padding, padding, padding, padding);
        row.setCompoundDrawablePadding(padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) {
        };
        row.setOnClickListener(v -> {
            // The position is read at click time, not when the holder is created, because the
            // holder is reused for other rows.
            mSelected = holder.getBindingAdapterPosition();
            // A full refresh rebinds every row, clearing the old highlight and painting the new
            // one.
            notifyDataSetChanged();
            mPicker.onItemClicked(mSelected, mItems.get(mSelected));
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        ItemHolder item = mItems.get(position);
        // Example: country "Poland" with prefix "48" shows "Poland (+48)".
        row.setText(item.country + " (+" + item.prefix + ")");
        row.setCompoundDrawablesWithIntrinsicBounds(item.flag, 0, 0, 0);
        // The background is set for both cases because recycled rows keep the colour of the row
        // they showed before.
        row.setBackgroundColor(position == mSelected ? ContextCompat.getColor(row.getContext(), R.color.app_semitransparent_skin) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
