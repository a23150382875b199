/*
 * Looks up the toolbar, back-button layout and content frame by id from the given source and
 * assigns them to ScenicIndexActivity's fields; reset puts those fields back to null.
 */
package com.beldevio.yh.travel;

import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;

import com.beldevio.yh.R;

public class ScenicIndexActivity$$ViewInjector {
  public static void inject(Finder finder, final ScenicIndexActivity target, Object source) {
    // Each lookup passes a description string along with the id to findRequiredView.
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.scenic_toolbar, "field 'mToolBar'");
    target.navBackButton = (LinearLayout) finder.findRequiredView(source, R.id.toolbar_title, "field 'mNavBackBtn'");
    target.contentFrame = (FrameLayout) finder.findRequiredView(source, R.id.scenic_content_frame, "field 'mContentFrame'");
  }

  public static void reset(ScenicIndexActivity target) {
    target.toolbar = null;
    target.navBackButton = null;
    target.contentFrame = null;
  }
}
