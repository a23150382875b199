/*
 * Binds and unbinds the view fields of MovieDetailActivity. inject looks up each view by resource
 * id through the supplied ButterKnife finder and casts it into the matching activity field. reset
 * clears those same fields back to null. inject needs the layout holding these ids to be in place
 * already, because every lookup here is required.
 */
package com.beldevio.yh.movie.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldevio.yh.R;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.beldevio.yh.widget.ScrollViewCompactGridView;

public class MovieDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.beldevio.yh.movie.activity.MovieDetailActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is not found in source, and the quoted text describes
    // the field in that error. No binding here is optional, so all fourteen ids must exist in the
    // layout.
    view = finder.findRequiredView(source, R.id.tv_choose_seat, "field 'mTvChooseSeat'");
    target.chooseSeatButton = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_header_bg, "field 'mIvHeaderBg'");
    target.headerBg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_poster, "field 'mIvPoster'");
    target.poster = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rb_score, "field 'mRbScore'");
    target.ratingBar = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.tv_score, "field 'mTvScore'");
    target.scoreText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_show_type, "field 'mTvShowType'");
    target.showTypeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_film_type, "field 'mTvFilmType'");
    target.filmTypeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_duration, "field 'mTvDuration'");
    target.durationText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_director, "field 'mTvDirector'");
    target.directorText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_actor, "field 'mTvActor'");
    target.actorText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_memo, "field 'mTvMemo'");
    target.memoText = (TextView) view;
    view = finder.findRequiredView(source, R.id.fl_loading, "field 'mFlLoading'");
    target.loadingLayout = (LoadingFrameLayout) view;
    view = finder.findRequiredView(source, R.id.gv_pics, "field 'mGvPics'");
    target.picsGrid = (ScrollViewCompactGridView) view;
    view = finder.findRequiredView(source, R.id.iv_memo_more, "field 'mIvMemoMore'");
    target.memoMoreIcon = (ImageView) view;
  }

  /**
   * Nulls exactly the fourteen fields that inject assigns and touches no other state of the
   * target.
   */
  public static void reset(com.beldevio.yh.movie.activity.MovieDetailActivity target) {
    target.chooseSeatButton = null;
    target.headerBg = null;
    target.poster = null;
    target.ratingBar = null;
    target.scoreText = null;
    target.showTypeText = null;
    target.filmTypeText = null;
    target.durationText = null;
    target.directorText = null;
    target.actorText = null;
    target.memoText = null;
    target.loadingLayout = null;
    target.picsGrid = null;
    target.memoMoreIcon = null;
  }
}
