/*
 * ButterKnife view binding for the collection list's header holder: inject fills its one title
 * field from the header view, and reset nulls that field again.
 */
package com.beldevio.yh.personal.adapter;

import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.beldevio.yh.R;

public class HotelCollectionAdapter$HeadViewHolder$$ViewInjector {
    /**
     * Binds R.id.header_content from source into titleView; reset clears it.
     */
    public static void inject(final Finder finder, final HotelCollectionAdapter.HeadViewHolder holder, final Object source) {
        // findRequiredView throws when the view has no such id, and the message names the field.
        holder.titleView = (TextView) finder.findRequiredView(source, R.id.header_content, "field 'titleView'");
    }

    public static void reset(final HotelCollectionAdapter.HeadViewHolder holder) {
        holder.titleView = null;
    }
}
