/*
 * Binds the title field of MyBtwBillAdapter.HeadViewHolder to the tv_title view found in the
 * source view, and clears that field again in reset.
 */
package com.beldevio.yh.personal.adapter;

import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.beldevio.yh.R;

public class MyBtwBillAdapter$HeadViewHolder$$ViewInjector {
    public static void inject(final Finder finder, final MyBtwBillAdapter.HeadViewHolder holder, final Object source) {
        // findRequiredView fails, citing the given field description, when tv_title is absent from
        // the source.
        holder.titleView = (TextView) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    }

    public static void reset(final MyBtwBillAdapter.HeadViewHolder holder) {
        holder.titleView = null;
    }
}
