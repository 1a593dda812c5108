/*
 * Shows the drawer's MenuItem list in a RecyclerView, inflating one row layout per item and
 * binding its label, icon and background. The owner passes a list through setData, which replaces
 * the list and asks the view to rebind every row. Until then getItemCount reports no rows. Spacer
 * rows are bound with no click listener. Every other row gets a ListItemClickCallback that gives
 * the owner's listener the item and the position it was bound at.
 */
package com.garvolin.siftlia.ui.drawer.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolin.siftlia.R;
import com.garvolin.siftlia.callbacks.ListItemClickCallback;
import com.garvolin.siftlia.ui.drawer.MenuItem;
import com.garvolin.siftlia.ui.drawer.types.TMenu;
import com.garvolin.siftlia.utils.UArray;
import com.garvolin.siftlia.utils.UViews;

import java.util.List;

/**
 * Rows of type TMenu.EMPTY render as blank spacers with no click handling. Every other row
 * forwards taps to the callback with its item and position.
 */
public class AdapterDrawerMenu extends RecyclerView.Adapter<AdapterDrawerMenu.ViewHolder>
{
    private Context mCtx;
    private Resources mRes;
    private LayoutInflater mInflater;

    /**
     * Holds the reference passed to setData, so later binds read the owner's list itself.
     */
    private List<MenuItem> mItems;

    private ListItemClickCallback.OnListItemClickListener<MenuItem> mCallback;

    public AdapterDrawerMenu(Context ctx, ListItemClickCallback.OnListItemClickListener<MenuItem> callback)
    {
        mCtx = ctx;
        mRes = mCtx.getResources();
        mInflater = LayoutInflater.from(mCtx);
        mCallback = callback;
    }

    @Override
    public int getItemCount()
    {
        // mItems stays null until setData is first called.
        return UArray.listSize(mItems);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = mInflater.inflate(R.layout.list_item_drawer_menu, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // The position indexes mItems directly, so the list given to setData must not shrink
        // without a new setData call.
        MenuItem menuItem = mItems.get(position);

        //==============================================================================================
        // space between items
        //==============================================================================================
        if (menuItem.type == TMenu.EMPTY)
        {
            // A recycled holder may come from a menu row, so a spacer has to hide the label, drop
            // the listener and clear that row's background. A background resource of 0 removes the
            // background.
            UViews.setVisibility(false, holder.label_and_icon);

            holder.content_view.setOnClickListener(null);
            holder.content_view.setBackgroundResource(0);
            return;
        }


        //==============================================================================================
        // menu items
        //==============================================================================================
        holder.label_and_icon.setVisibility(View.VISIBLE);

        // Puts back the selector background, which a spacer binding may have cleared on this
        // recycled view.
        holder.content_view.setBackgroundResource(R.drawable.selector_drawer_menu_item);

        // An id of 0 means getIdentifier found no string for this row, so getString is skipped.
        if (menuItem.textResId != 0)
        {
            holder.label_and_icon.setText(mRes.getString(menuItem.textResId));
            holder.label_and_icon.setTextColor(mRes.getColor(R.color.drawer_menu_text_normal));
        }

        if (menuItem.iconResId != 0)
        {
            // The icon goes on the left of the label, and the other three compound drawables are
            // cleared.
            holder.label_and_icon.setCompoundDrawablesWithIntrinsicBounds(menuItem.iconResId, 0, 0, 0);
        }

        // The position is fixed at bind time, so it is only correct while the list is unchanged
        // since the last bind.
        holder.content_view.setOnClickListener(new ListItemClickCallback<MenuItem>(mCallback, menuItem, position));
    }

    public void setData(List<MenuItem> menuItems)
    {
        mItems = menuItems;
        // A full rebind rather than item-level notifications, so a new list of any length is drawn
        // correctly.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public View content_view;
        public TextView label_and_icon;

        public ViewHolder(View view)
        {
            super(view);

            content_view = view;
            label_and_icon = content_view.findViewById(R.id.list_item_drawer_menu_label_and_icon);
        }
    }
}
