/*
 * Binds the still holder's image view: inject looks up a required view by resource id from the
 * source and stores it, and reset clears the field again.
 */
package com.beldevio.yh.movie.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;

public class StillAdapter$StillViewHolder$$ViewInjector {
  public static void inject(Finder finder, StillAdapter.StillViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493808, "field 'mIvStill'");
    target.stillImage = (ImageView) view;
  }

  public static void reset(StillAdapter.StillViewHolder target) {
    target.stillImage = null;
  }
}
