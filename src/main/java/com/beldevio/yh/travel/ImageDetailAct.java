/*
 * Shows a swipeable full-screen gallery of image URLs passed in the intent under "piclist",
 * opening on the index given by "pos" and showing an "n/total" page counter. Both onCreate and
 * onNewIntent call showPictures, so an intent delivered to an open instance rebuilds the pager
 * from its own extras.
 */
package com.beldevio.yh.travel;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.BaseActivity;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter.OnItemChangeListener;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class ImageDetailAct extends BaseActivity {

    String[] pictureUrls;
    private int position;
    TextView pageIndicator;
    private GalleryViewPager galleryPager;

    private void showPictures() {
        pictureUrls = this.getIntent().getStringArrayExtra("piclist");
        position = this.getIntent().getIntExtra("pos", 0);
        // A missing or empty list shows a toast and closes the screen. Otherwise the start index
        // is clamped into range, e.g. pos 7 with 3 URLs becomes 2, and pos -1 becomes 0.
        if ((pictureUrls == null) || (pictureUrls.length == 0)) {
            UIUtils.showToast("没有可浏览的图片");
            finish();
            return;
        } else {
            if (position < 0) {
                position = 0;
            }
            if (position >= pictureUrls.length) {
                position = pictureUrls.length - 1;
            }
        }
        ArrayList<String> urls = new ArrayList<String>();
        Collections.addAll(urls, pictureUrls);
        UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, urls);
        pagerAdapter.setOnItemChangeListener(new OnItemChangeListener() {

            @Override
            public void onItemChange(int currentPosition) {
                // The counter is one-based: page index 0 of 3 images shows "1/3".
                pageIndicator.setText((currentPosition + 1) + "/" + pictureUrls.length);
            }
        });

        galleryPager = (GalleryViewPager) findViewById(R.id.viewer);
        // Keeps up to three pages on each side of the current one loaded.
        galleryPager.setOffscreenPageLimit(3);
        galleryPager.setAdapter(pagerAdapter);
        galleryPager.setCurrentItem(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DLog.logDebug("onCreate");
        setContentView(R.layout.image_detail_layout);
        pageIndicator = (TextView) findViewById(R.id.pageIndicator);
        showPictures();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DLog.logDebug("onNewIntent");
        // Replacing the stored intent is what makes showPictures read the new extras instead of
        // those of the launch intent.
        this.setIntent(intent);
        showPictures();
    }
}
