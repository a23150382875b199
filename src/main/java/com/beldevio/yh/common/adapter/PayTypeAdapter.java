/*
 * Shows a list of pay types, each with its icon and name, and puts a check mark only on the row at
 * the selected position. setItems copies the given types into the adapter's own list. Each row
 * view is inflated once and then reused, with its view holder kept in the view's tag. Both setters
 * call notifyDataSetChanged, so the list redraws right after any change.
 */
package com.beldevio.yh.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beldevio.yh.R;
import com.beldevio.yh.common.model.PayType;

import java.util.ArrayList;
import java.util.List;

public class PayTypeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<PayType> items;
    /**
     * Index of the checked row, starting at 0. It is not checked against the item count, so a
     * value out of range shows no check mark on any row.
     */
    private int selectedPosition;

    public PayTypeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        selectedPosition = 0;
        items = new ArrayList<PayType>();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setItems(List<PayType> newItems) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // show only after another call to setItems.
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        PayTypeAdapter$ViewHolder viewHolder;
        View view;
        // A new row is inflated only when there is no view to reuse. A reused row brings back its
        // holder from the tag, which skips the view lookups.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_pay_type, viewGroup, false);
            viewHolder = new PayTypeAdapter$ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (PayTypeAdapter$ViewHolder) convertView.getTag();
        }
        PayType payType = (PayType) getItem(position);
        viewHolder.icon.setImageResource(payType.icon);
        viewHolder.name.setText(payType.name);
        // Both branches set the visibility because a reused row may still show the check mark from
        // the position it had before.
        if (position == selectedPosition) {
            viewHolder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the check mark's space, so checked and unchecked rows have the same
            // layout.
            viewHolder.checkedIcon.setVisibility(View.INVISIBLE);
        }
        return view;
    }
}
