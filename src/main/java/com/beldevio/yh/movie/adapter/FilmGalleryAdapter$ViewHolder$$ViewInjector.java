/*
 * Looks up the poster image and score text views of one gallery item by resource id and stores
 * them in the holder's fields; reset nulls both fields so the holder no longer references the
 * views.
 */
package com.beldevio.yh.movie.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FilmGalleryAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FilmGalleryAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493142, "field 'mIvPoster'");
    target.poster = (ImageView) view;
    view = finder.findRequiredView(source, 2131493144, "field 'mTvScore'");
    target.score = (TextView) view;
  }

  public static void reset(FilmGalleryAdapter.ViewHolder target) {
    target.poster = null;
    target.score = null;
  }
}
