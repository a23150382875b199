/*
 * Shows a fixed list of ten downloadable apps, each with an icon, name, category and star rating,
 * and opens the chosen app's download link in the browser after the user confirms. The activity
 * sets its layout and then builds the nested adapter. The adapter fills its list in its own
 * constructor, so the rows exist before the adapter is attached to the list. Rows are recycled
 * through a view holder kept in each row view's tag. Clicking a row opens a dialog, and only its
 * positive button fires an ACTION_VIEW intent for that row's link.
 */
package com.beldevio.yh.travel;

import com.beldevio.yh.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beldevio.yh.base.BaseActivity;
import com.beldevio.yh.travel.model.AppRecommend;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用推荐
 * 
 * @note 罗列出一些常用的第三方app，点击确认后通过浏览器打开下载地址
 * 
 */
public class AppRecommendAct extends BaseActivity {

	private ListView listView;
	private AppRecommendAdapter adapter;
	
	/**
	 * Must run after setContentView, because it looks the list up by id. The refresh call only
	 * notifies observers, since the data was already loaded when the adapter was constructed.
	 */
	private void initViews() {
		listView = (ListView) findViewById(R.id.recommend_list);
		// The activity is passed twice: once as the owner, and once as the Context used to inflate
		// rows, build dialogs and start the browser.
		adapter = new AppRecommendAdapter(this, this);
		listView.setAdapter(adapter);
		adapter.refresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_app_recommend);
		initViews();
	}

	static class AppRecommendAdapter extends BaseAdapter {
		
		/**
		 * Filled once in the constructor and never changed afterwards, so getCount stays at ten
		 * for the adapter's lifetime.
		 */
		private List<AppRecommend> recommends;
		private LayoutInflater inflater;
		Context context;
		final AppRecommendAct activity;
		
		public AppRecommendAdapter(AppRecommendAct activity, Context context) {
			this.activity = activity;
			this.context = context;
			inflater = LayoutInflater.from(context);
			recommends = new ArrayList<AppRecommend>();
			
			// Runs before the adapter is attached to any list, so no change notification is needed
			// here.
			loadRecommends();
		}
		
		/**
		 * Each block creates a new entry, sets every field and appends it, so the order of these
		 * blocks is the row order. The star field is the whole number that the rating bar later
		 * shows.
		 */
		private void loadRecommends() {
			// 淘宝
			AppRecommend appRecommend = new AppRecommend();
			appRecommend.name = "淘宝";
			appRecommend.type = "生活";
			appRecommend.star = 2;
			appRecommend.imgId = R.drawable.common_soft_taobao;
			appRecommend.uri = "http://gdown.baidu.com/data/wisegame/d9004ba4d2b7d6a4/shoujitaobao_102.apk";
			recommends.add(appRecommend);
			
			// 支付宝
			appRecommend = new AppRecommend();
			appRecommend.name = "支付宝";
			appRecommend.type = "财务";
			appRecommend.star = 4;
			appRecommend.imgId = R.drawable.common_soft_alipay;
			appRecommend.uri = "http://gdown.baidu.com/data/wisegame/9c71d971e9df1b3c/zhifubaoqianbao_60.apk";
			recommends.add(appRecommend);
			
			// 搜狐视频
			appRecommend = new AppRecommend();
			appRecommend.name = "搜狐视频";
			appRecommend.type = "娱乐";
			appRecommend.star = 3;
			appRecommend.imgId = R.drawable.common_soft_souhu;
			appRecommend.uri = "http://gdown.baidu.com/data/wisegame/dfdf32ec937776c0/souhushipin_4320.apk";
			recommends.add(appRecommend);
			
			// 京东
			appRecommend = new AppRecommend();
			appRecommend.name = "京东";
			appRecommend.type = "生活";
			appRecommend.star = 4;
			appRecommend.imgId = R.drawable.common_soft_jingdong;
			appRecommend.uri = "http://dl.m.jd.com/download/android/JDMall_3.7.1.apk";
			recommends.add(appRecommend);
			
			// 猫眼电影
			appRecommend = new AppRecommend();
			appRecommend.name = "猫眼电影";
			appRecommend.type = "娱乐";
			appRecommend.star = 5;
			appRecommend.imgId = R.drawable.common_soft_maoyan;
			appRecommend.uri = "http://p0.meituan.net/mobile/aimovie-93-meituan-signed-aligned-1.apk";
			recommends.add(appRecommend);
			
			// 7天
			appRecommend = new AppRecommend();
			appRecommend.name = "7天";
			appRecommend.type = "旅游";
			appRecommend.star = 1;
			appRecommend.imgId = R.drawable.common_soft_7days;
			appRecommend.uri = "http://gdown.baidu.com/data/wisegame/d055f28f58ba00b9/botaohuiyuan7tian_201407015.apk";
			recommends.add(appRecommend);
			
			// 知乎日报
			appRecommend = new AppRecommend();
			appRecommend.name = "知乎日报";
			appRecommend.type = "新闻";
			appRecommend.star = 2;
			appRecommend.imgId = R.drawable.common_soft_zhihu;
			appRecommend.uri = "http://s.zhimg.com/daily/zhihu-daily-2.1.2.apk";
			recommends.add(appRecommend);
			
			// 新浪微博
			appRecommend = new AppRecommend();
			appRecommend.name = "新浪微博";
			appRecommend.type = "社交";
			appRecommend.star = 3;
			appRecommend.imgId = R.drawable.common_soft_weibo;
			appRecommend.uri = "http://gdown.baidu.com/data/wisegame/39a6a3091b211162/Weibo_1329.apk";
			recommends.add(appRecommend);
			
			// 植物大战僵尸2
			appRecommend = new AppRecommend();
			appRecommend.name = "植物大战僵尸2";
			appRecommend.type = "游戏";
			appRecommend.star = 5;
			appRecommend.imgId = R.drawable.common_soft_plant;
			appRecommend.uri = "http://gdown.baidu.com/data/wisegame/7641c0ebe7931834/zhiwudazhanjiangshi2gaoqing_445.apk";
			recommends.add(appRecommend);
			
			// 欢乐斗地主
			appRecommend = new AppRecommend();
			appRecommend.name = "欢乐斗地主";
			appRecommend.type = "游戏";
			appRecommend.star = 4;
			appRecommend.imgId = R.drawable.common_soft_zhudi;
			appRecommend.uri = "http://down.apk.hiapk.com/down?aid=2786288&em=13";
			recommends.add(appRecommend);
		}
		
		/**
		 * Only tells attached views to redraw. It does not reload or reorder the entries.
		 */
		public void refresh() {
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return recommends.size();
		}

		@Override
		public Object getItem(int position) {
			return recommends.get(position);
		}

		@Override
		public long getItemId(int pos) {
			// The position doubles as the id, which stays stable because the list never changes.
			return pos;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			ViewHolder holder;
			// A null view means there is nothing to recycle. A new row is inflated against the
			// parent for its layout params but not attached, since the list attaches it, and its
			// child views are cached in a holder stored in the tag. A recycled row instead reuses
			// the holder from its tag and skips the findViewById calls.
			if (view == null) {
				view = inflater.inflate(R.layout.app_recommend_item, parent, false);
				holder = new ViewHolder(this);
				holder.icon = (ImageView) view.findViewById(R.id.recommend_item_icon);
				holder.nameView = (TextView) view.findViewById(R.id.recommend_item_name);
				holder.typeView = (TextView) view.findViewById(R.id.recommend_item_type);
				holder.ratingBar = (RatingBar) view.findViewById(R.id.recommend_item_star);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			final AppRecommend item = recommends.get(pos);
			holder.icon.setImageResource(item.imgId);
			holder.nameView.setText(item.name);
			holder.typeView.setText(item.type);
			holder.ratingBar.setRating(item.star);
			// The link is copied into the holder, and the dialog below reads it from there when
			// the user confirms. It therefore uses the item most recently bound to this row view.
			holder.uri = item.uri;
			// A new listener replaces the old one on every bind, because a recycled row may now
			// show a different item.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog has only a title, no message. The negative button's null listener
					// just dismisses it.
					new AlertDialog.Builder(context).setTitle("确认下载")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//系统默认浏览器访问
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(holder.uri));
							// The context is the activity itself, so the browser can be started
							// without a new-task flag.
							context.startActivity(intent);
						}
					}).setNegativeButton("取消", null).show();
				}
			});
			return view;
		}
		
		/**
		 * Caches the row's four child views and the link of the item currently bound to that row.
		 */
		static class ViewHolder {
			final AppRecommendAdapter adapter;
			ImageView icon;
			TextView nameView;
			TextView typeView;
			RatingBar ratingBar;
			String uri;
			ViewHolder(AppRecommendAdapter adapter) {
				this.adapter = adapter;
			}
		}
	}
}
