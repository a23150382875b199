/*
 * Binds the gallery's pager and underline indicator from views found in source; either missing id
 * fails the lookup. reset clears both references.
 */
package com.beldevio.yh.movie.activity;

import android.view.View;

import butterknife.ButterKnife;

public class PhotoViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.beldevio.yh.movie.activity.PhotoViewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493050, "field 'mViewpager'");
    target.viewPager = (com.beldevio.yh.widget.FixedViewPager) view;
    view = finder.findRequiredView(source, 2131493065, "field 'mIndicator'");
    target.indicator = (com.viewpagerindicator.UnderlinePageIndicator) view;
  }

  public static void reset(com.beldevio.yh.movie.activity.PhotoViewActivity target) {
    target.viewPager = null;
    target.indicator = null;
  }
}
