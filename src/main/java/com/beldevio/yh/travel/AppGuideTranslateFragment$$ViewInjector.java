/*
 * Binds and unbinds the fragment's image field: inject finds the required guide_img view in source
 * and casts it to ImageView, and reset sets the field back to null.
 */
package com.beldevio.yh.travel;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.beldevio.yh.R;

public class AppGuideTranslateFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.beldevio.yh.travel.AppGuideTranslateFragment target, Object source) {
    target.mGuideImg = (ImageView) finder.findRequiredView(source, R.id.guide_img, "field 'mGuideImg'");
  }

  public static void reset(com.beldevio.yh.travel.AppGuideTranslateFragment target) {
    target.mGuideImg = null;
  }
}
