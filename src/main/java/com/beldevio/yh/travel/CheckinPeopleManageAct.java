/*
 * Lists the hotel guests saved for the logged-in user's mobile number and links to the edit screen
 * for adding or changing a guest. The user is read once in onCreate. The guest list is loaded
 * there and reloaded in place on every onResume, so changes made on the edit screen appear on
 * return. The nested adapter keeps no copy of the data and reads the activity's guests list on
 * each call, so refilling that list and calling notifyDataSetChanged is enough to refresh the
 * rows.
 */
package com.beldevio.yh.travel;

import com.beldevio.yh.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldevio.yh.base.MyBasicActivity;
import com.beldevio.yh.db.model.HotelGuest;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.utils.LoginControl;

import java.util.ArrayList;
import java.util.List;

public class CheckinPeopleManageAct extends MyBasicActivity implements View.OnClickListener{
	private Button addButton;

	private GroupListAdapter adapter = null;

   private ImageView backButton;

	private ListView listView = null;

   private Toolbar toolbar;

	UserInfoResult loginUser;

	List<HotelGuest> guests;

   private void initToolbar(){
       //标题设置为空
       toolbar.setTitle("");
       toolbar.setBackgroundColor(getResources().getColor(R.color.hotel_book_blue));
       setSupportActionBar(toolbar);
       backButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });
   }
	/**
	 * Without a logged-in user, or with an empty mobile number, the list stays empty rather than
	 * null, which both onResume and the adapter rely on.
	 */
	void loadGuests() {
		guests = new ArrayList<HotelGuest>();
		if (loginUser != null && !TextUtils.isEmpty(loginUser.userInfo.mobile)) {
			guests.addAll(HotelGuest.getAllByMobile(loginUser.userInfo.mobile));
		}
	}

   void initViews(){
       toolbar = (Toolbar)findViewById(R.id.tool_bar);
       backButton = (ImageView) findViewById(R.id.nav_back_btn);
       addButton = (Button)findViewById(R.id.btn_add_guest);
       addButton.setOnClickListener(this);
       // The adapter can be built here because loadGuests has already run in onCreate, so guests
       // is non-null.
       adapter = new GroupListAdapter(this);
       listView = (ListView) findViewById(R.id.checkin_people_list);
       listView.setAdapter(adapter);
       listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // 打开所选入住人的编辑页面
               Intent intent = new Intent(CheckinPeopleManageAct.this, EditCheckinPeopleAct.class);
               Bundle bundle = new Bundle();
               // Hands the selected guest to the edit screen as a Serializable extra. The position
               // indexes the same list the adapter reads, so it matches the tapped row.
               bundle.putSerializable("hotelguest", guests.get(position));
               intent.putExtras(bundle);
               CheckinPeopleManageAct.this.startActivity(intent);
           }

       });
   }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
      setContentView(R.layout.checkin_people_manage_act);
		// 获取当前登录用户
		loginUser = LoginControl.getInstance(this).getUserInfo();
		loadGuests();
      initViews();
      // Must follow initViews, which looks up the toolbar and back button that initToolbar uses.
      initToolbar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 根据登录用户的手机号重新加载入住人列表
		guests.clear();
		if (loginUser != null && !TextUtils.isEmpty(loginUser.userInfo.mobile)) {
			guests.addAll(HotelGuest.getAllByMobile(loginUser.userInfo.mobile));
		}
		adapter.notifyDataSetChanged();
	}

   @Override
   public void onClick(View view) {
      switch (view.getId()){
         case R.id.btn_add_guest:{
            // Opens the edit screen without a guest extra, unlike a row click.
            startActivity(new Intent(this,EditCheckinPeopleAct.class));
         }
            break;
         default:
            ;
      }
   }



	static class GroupListAdapter extends BaseAdapter  {
		final CheckinPeopleManageAct activity;
		public GroupListAdapter(CheckinPeopleManageAct activity) {
			this.activity=activity;
		}

		public HotelGuest getGuest(int position) {
			return activity.guests.get(position);
		}

		@Override
		public int getCount() {
			return activity.guests.size();
		}

		@Override
		public Object getItem(int position) {
			return getGuest(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			View view;
			HotelGuest item = getGuest(pos);
			if (convertView == null) {
				// Inflated with a null parent, so the layout root's parameters are not applied.
				// Recycled rows are reused as they are.
				view = LayoutInflater.from(activity).inflate(R.layout.checkin_people_group_item, null);
			}else {
				view = convertView;
			}
			TextView nameView = (TextView) view.findViewById(R.id.checkin_people_name);
			TextView selfView = (TextView) view.findViewById(R.id.checkin_people_self);
			// When the item is null, the row keeps whatever text and label visibility a recycled
			// view last had.
			if (item != null) {
				nameView.setText(item.name);
				// The self label is shown only for a guest marked isSelf and is hidden otherwise,
				// because a recycled row may still show it from a previous guest.
				if (item.isSelf) {
					selfView.setVisibility(View.VISIBLE);
				}else {
					selfView.setVisibility(View.GONE);
				}
			}
			return view;
		}
	}


}
