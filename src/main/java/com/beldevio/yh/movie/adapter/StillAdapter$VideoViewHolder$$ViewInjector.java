/*
 * Binds the video holder's image and button: inject looks up two required views by resource id and
 * casts them into the holder's fields, and reset sets both fields back to null.
 */
package com.beldevio.yh.movie.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;

public class StillAdapter$VideoViewHolder$$ViewInjector {
  public static void inject(Finder finder, StillAdapter.VideoViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493809, "field 'mIvVideo'");
    target.videoImage = (ImageView) view;
    view = finder.findRequiredView(source, 2131493810, "field 'mBtnVideo'");
    target.videoButton = (Button) view;
  }

  public static void reset(StillAdapter.VideoViewHolder target) {
    target.videoImage = null;
    target.videoButton = null;
  }
}
