/*
 * Shows the image URLs passed in the intent as swipeable zoomable pages, opening at the given
 * index. Each page is a PhotoView filled by Picasso, and an underline indicator follows the pager.
 * The screen closes when no URL array is passed.
 */
package com.beldevio.yh.movie.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.widget.FixedViewPager;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.UnderlinePageIndicator;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewActivity extends MyBaseActivity {
    FixedViewPager viewPager;
    UnderlinePageIndicator indicator;

    /**
     * Set once in onCreate and read directly by the adapter. getCount would throw if setup ran
     * with it still null.
     */
    String [] picUrls;
    private int position;
    private PhotoViewPagerAdapter pagerAdapter;

    private class PhotoViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return picUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Creates a fresh PhotoView per page. A null or empty URL shows the error drawable without
         * a request. The view is both added and returned, so isViewFromObject can match by
         * identity and destroyItem removes the same view.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(PhotoViewActivity.this);
            if (!TextUtils.isEmpty(picUrls[position])) {
                Picasso.with(PhotoViewActivity.this)
                        .load(picUrls[position])
                        .placeholder(2130837786)
                        .error(2130838082)
                        .into(photoView);
            } else {
                photoView.setImageResource(2130838082);
            }
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * The pager gets its adapter and current page before the indicator is attached at that same
     * position, so both start on the same page.
     */
    private void setupViewPager() {
        pagerAdapter = new PhotoViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        indicator.setViewPager(viewPager, position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903094);
        ButterKnife.inject(this);

        picUrls = getIntent().getStringArrayExtra("key_pic_urls");
        // Defaults to the first page when no position is passed.
        position = getIntent().getIntExtra("key_pic_pos", 0);
        if (picUrls == null) {
            finish();
            return;
        }

        setupViewPager();
    }
}
