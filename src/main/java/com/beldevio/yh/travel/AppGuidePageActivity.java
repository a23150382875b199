/*
 * Pages through a fixed set of guide images in a ViewPager, one fragment per image, and shows the
 * enter button only on the last page. The button opens the home page on its first tab and finishes
 * this screen, so back does not return to the guide.
 */
package com.beldevio.yh.travel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.beldevio.yh.R;
import com.beldevio.yh.homePage.activity.HomePageAct;

/**
 * 引导页: 首次打开app时左右滑动查看引导图片, 最后一页进入首页
 */
public class AppGuidePageActivity extends AppCompatActivity {
    /**
     * This order is the paging order; the array's length gives the page count and decides which
     * page shows the button, so adding an image moves the button with it.
     */
    private static final int[] GUIDE_DRAWABLES = {R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3};

    private View enterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_guide_page);
        enterButton = findViewById(R.id.guide_enter);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppGuidePageActivity.this, HomePageAct.class);
                intent.putExtra("tab", 0);
                startActivity(intent);
                finish();
            }
        });
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getItem runs only when the pager holds no fragment yet for that position; the
                // image id travels in the arguments, which survive recreation.
                Fragment fragment = new AppGuideTranslateFragment();
                Bundle args = new Bundle();
                args.putInt("drawableId", GUIDE_DRAWABLES[position]);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return GUIDE_DRAWABLES.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showEnterButton(position);
            }
        });
        // onPageSelected does not fire for the starting page, so page 0 is set by hand; with three
        // images the button starts hidden.
        showEnterButton(0);
    }

    private void showEnterButton(int position) {
        enterButton.setVisibility(position == GUIDE_DRAWABLES.length - 1 ? View.VISIBLE : View.GONE);
    }
}
