/*
 * Shows a hotel's comments in two swipeable tabs. onCreate reads the hotel id and the good and bad
 * comment counts from the launching Intent. initViews then binds the views, and setupToolbar
 * titles the toolbar with the total, fills the pager through setupViewPager and links the tab
 * strip to it. The nested adapter pairs each page fragment with its tab title by index.
 */
package com.beldevio.yh.travel;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.travel.fragment.CommentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
public class CommentActivity extends MyBaseActivity {
	public final static String className = CommentActivity.class.getName();

	private TabLayout tabLayout;
	private ViewPager viewPager;
	private Toolbar toolbar;
	
	private int hotelId;
	private int badCommentCount;
	private int goodCommentCount;
	private int totalCommentCount;
	private int tabIndex = 1;
	private int pageIndex = 0;

	/**
	 * Builds both tab titles from the counts. For example, goodCommentCount 12 and badCommentCount
	 * 3 give "好评 (12)" and "差评 (3)". The fragment given 0 is page 0 and the one given 1 is page 1,
	 * both for the same hotelId.
	 */
	private void setupViewPager(ViewPager viewPager) {
		String strFormat = "好评 (%1$s)";
		String tabTitle1 = String.format(strFormat, goodCommentCount);
		strFormat = "差评 (%1$s)";
		String tabTitle2 = String.format(strFormat, badCommentCount);

		adapter = new CommentAdapter(getFragmentManager());
		adapter.addFragment(new CommentFragment(0, hotelId), tabTitle1);
		adapter.addFragment(new CommentFragment(1, hotelId), tabTitle2);
		viewPager.setAdapter(adapter);
	}
	private CommentAdapter adapter;

	/**
	 * Keeps fragments and titles in two parallel lists, and addFragment appends to both, so
	 * position i in each belongs to the same page.
	 */
	static class CommentAdapter extends FragmentPagerAdapter {
		private final List<Fragment> fragments = new ArrayList<>();
		private final List<String> titles = new ArrayList<>();

		public CommentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			return this.fragments.get(i);
		}

		public void addFragment(Fragment fragment, String title) {
			this.fragments.add(fragment);
			this.titles.add(title);
		}

		@Override
		public int getCount() {
			return this.fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return this.titles.get(position);
		}
	}

	private void initViews() {
		this.toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		this.viewPager = (ViewPager) this.findViewById(R.id.viewPager);
		this.tabLayout = (TabLayout) this.findViewById(R.id.tabLayout);
	}

	private void setupToolbar() {
		this.toolbar.setTitle(String.format("评论列表 (%1$s)", this.totalCommentCount));
		this.setSupportActionBar(this.toolbar);
		this.toolbar.setNavigationIcon(2130838074);
		this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override public void onClick(final View v) {
				CommentActivity.this.finish();
			}
		});

		this.tabLayout.setTabTextColors(0xFF888888, this.getResources().getColor(2131361891));
		// The pager needs its adapter before setupWithViewPager, because the tabs are created from
		// the adapter's page count and titles.
		this.setupViewPager(this.viewPager);
		this.tabLayout.setupWithViewPager(this.viewPager);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(2130903072);

		Intent intent = this.getIntent();
		this.hotelId = intent.getIntExtra("key_hotel_id", 0);
		this.badCommentCount = intent.getIntExtra("key_hotel_badcomment", 0);
		this.goodCommentCount = intent.getIntExtra("key_hotel_goodcomment", 0);
		// Missing extras default to 0. With 12 good and 3 bad the toolbar reads "评论列表 (15)".
		this.totalCommentCount = this.badCommentCount + this.goodCommentCount;

		// initViews must run first, since setupToolbar dereferences the toolbar, pager and tab
		// fields it assigns.
		this.initViews();
		this.setupToolbar();
	}

}
