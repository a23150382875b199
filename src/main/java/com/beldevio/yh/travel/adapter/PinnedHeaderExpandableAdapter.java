/*
 * Feeds an expandable list of hotel room types, where each group is a room type from `groups` and
 * its children are the rate entries at the same index in `roomRates`. Rows are inflated once and
 * then reused through holder objects kept in each view's tag. The pinned-header list view calls
 * getHeaderState to decide how to draw the floating header, calls configureHeader to fill it with
 * the group's details, and stores and reads a per-group alpha through setHeaderAlpha and
 * getHeaderAlpha. Taps on a rate row or on its book button are passed back to the hosting activity
 * together with the group and rate.
 */
package com.beldevio.yh.travel.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.movie.activity.PhotoViewActivity;
import com.beldevio.yh.travel.HotelDetailAct;
import com.beldevio.yh.travel.model.HotelDetailResult;
import com.beldevio.yh.travel.model.HotelDetailResult.RommType;
import com.beldevio.yh.travel.model.HotelDetailResult.RommType.RoomRates;
import com.beldevio.yh.widget.PinnedHeaderExpandableListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter implements
		PinnedHeaderExpandableListView.HeaderAdapter{

	private ArrayList<HotelDetailResult.RommType> groups;
	/**
	 * Indexed by group position: roomRates.get(g) holds the children of groups.get(g), so both
	 * lists must have the same length or getChildrenCount and getChild will fail for the missing
	 * index.
	 */
	private ArrayList<List<HotelDetailResult.RommType.RoomRates>> roomRates;
	HotelDetailAct activity;
	/**
	 * Used only by getHeaderState to ask whether a group is currently expanded.
	 */
	private PinnedHeaderExpandableListView listView;
	private LayoutInflater inflater;
	/**
	 * Header alpha values keyed by group position, written by setHeaderAlpha and read by
	 * getHeaderAlpha.
	 */
	private SparseIntArray headerPositions = new SparseIntArray();
	
	public PinnedHeaderExpandableAdapter(ArrayList<List<RommType.RoomRates>> roomRates,
                                         ArrayList<RommType> groups, HotelDetailAct activity,
                                         PinnedHeaderExpandableListView listView) {
		super();
		this.groups = groups;
		this.roomRates = roomRates;
		this.activity = activity;
		this.listView = listView;
		this.inflater = LayoutInflater.from(activity);
	}
	
	private View createGroupView() {
		// Inflated without a parent; the view is attached later by the list itself.
		return inflater.inflate(R.layout.room_type_item_layout, null);
	}

	private View createChildView() {		
		return inflater.inflate(R.layout.hotel_room_list_item, null);
	}

	@Override
	public int getHeaderAlpha(int groupPosition) {
		// Returns the alpha last stored for this group, or 0 for a group that never had one set.
		return headerPositions.indexOfKey(groupPosition) >= 0 ? headerPositions.get(groupPosition) : 0;
	}

	// Header state values as understood by PinnedHeaderExpandableListView
	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		// A child that is the group's last one returns 2; for example, with 3 children, child 2
		// gives 2 and child 0 gives 1. For a group with no children the count minus one is -1, so
		// the group row itself (childPosition -1) returns 2 before the collapsed check is reached.
		if(childPosition == getChildrenCount(groupPosition) - 1 ) {
			return 2;
		}
		if (childPosition == -1   
                && !listView.isGroupExpanded(groupPosition))   
	         return 0;  
	  
	    return 1; 
	}

	@Override
	public void configureHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		// Fills the pinned header with the same name, price, area, bed type and rebate badge that
		// getGroupView shows, but looks the views up on every call instead of using a holder.
		final RommType group = (RommType) getGroup(groupPosition);
		
		TextView roomNameText = (TextView) header.findViewById(R.id.room_type_name_text);
		TextView roomPriceText = (TextView) header.findViewById(R.id.scenery_tiket_price_text);
		TextView roomTypeText = (TextView) header.findViewById(R.id.room_type_text);
		TextView roomAreaText = (TextView) header.findViewById(R.id.scenery_distance_text);
		TextView rebateBadgeText = (TextView) header.findViewById(R.id.scenery_rebate_text);
		roomNameText.setText(group.getName());
		// The stored price is divided by 100 before formatting, so 35800 is shown as 358.
		roomPriceText.setText(String.format(activity.getResources().getString(R.string.rmb_mark_with_double_price_format), group.getLowPrice() / 100));
		// Visibility is set in both branches because the one header view is refilled for whichever
		// group is pinned, and a hidden area must not stay shown for a group that has one.
		if (group.getArea() > 0) {
			roomAreaText.setText(String.format(activity.getResources().getString(R.string.area_format), group.getArea()));
			roomAreaText.setVisibility(View.VISIBLE);
		} else {
			roomAreaText.setVisibility(View.GONE);
		}
		roomTypeText.setText(group.getBedType());  
		if (group.isRbFlag()) {
			rebateBadgeText.setVisibility(View.VISIBLE);
		} else {
			rebateBadgeText.setVisibility(View.GONE);
		}
	}

	@Override
	public void setHeaderAlpha(int groupPosition, int alpha) {
		headerPositions.put(groupPosition, alpha);
		
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return roomRates.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		// A recycled row already carries its ChildViewHolder in the tag, set when the row was
		// first built below.
		if(convertView != null) {
			holder = (ChildViewHolder) convertView.getTag();		
		}else {
			convertView = createChildView();
			holder = new ChildViewHolder();
			holder.breakfastText = (TextView) convertView.findViewById(R.id.room_prefer_text);
			holder.tagView = (TextView) convertView.findViewById(R.id.room_special_tag_image_view);
			holder.memberPriceText = (TextView) convertView.findViewById(R.id.scenery_tiket_price_text);
			holder.normalPriceText = (TextView) convertView.findViewById(R.id.scenery_original_price_text);
			// The strike-through is applied once at creation; the paint stays with the view when
			// it is reused.
			holder.normalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.normalPriceText.getPaint().setAntiAlias(true);
			holder.rebateText = (TextView) convertView.findViewById(R.id.scenery_rebate_hint_text);
			holder.bookButton = (ImageView) convertView.findViewById(R.id.room_book_button);
			holder.rebateLayout = (LinearLayout) convertView.findViewById(R.id.scenery_origin_price_layout);
			holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.room_image_layout);
			holder.photo1 = (ImageView) convertView.findViewById(R.id.orderOtherShareImage);
			// photo1 to photo3 go into `photos` in order, so index i receives the i-th image URL
			// below.
			holder.photos.add(holder.photo1);
			holder.photo2 = (ImageView) convertView.findViewById(R.id.room_pic2_image);
			holder.photos.add(holder.photo2);
			holder.photo3 = (ImageView) convertView.findViewById(R.id.room_pic3_image);
			holder.photos.add(holder.photo3);
			convertView.setTag(holder);			
		}
		
		final HotelDetailResult.RommType group = (RommType) getGroup(groupPosition);
		final RoomRates child = (RoomRates) getChild(groupPosition, childPosition);
		// Only the first rate row of a group shows the room type's photo strip; every other row
		// hides it, which also clears a strip left on a recycled row.
		if (childPosition == 0 && !TextUtils.isEmpty(group.getImages())) {
			// Images come as one string separated by '|', escaped because split takes a regular
			// expression. With "a|b|c|d" four URLs are found and count is capped at 3, so the
			// fourth is not loaded; with "a" only the first slot is filled and the other two are
			// hidden.
			String[] urls = group.getImages().split("\\|");
			int count = urls.length;
			if (count > 3) {
				count = 3;
			}
			for (int i = 0; i < count; i++) {
				Picasso.with(activity).load(urls[i]).placeholder(R.drawable.hotel_default_icon)
						.error(R.drawable.hotel_default_icon)
						.fit()
						.centerCrop()
						.into(holder.photos.get(i));

				holder.photos.get(i).setVisibility(View.VISIBLE);
			}
			for (int i = count; i < holder.photos.size(); i++) {
				holder.photos.get(i).setVisibility(View.GONE);
			}
			holder.imageLayout.setVisibility(View.VISIBLE);
			holder.imageLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, PhotoViewActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The viewer receives every URL in the string, not just the three shown, and
					// opens at the first one.
					intent.putExtra("key_pic_urls", group.getImages().split("\\|"));
					intent.putExtra("key_pic_pos", 0);
					activity.startActivity(intent);
				}
			});
		}else {
			holder.imageLayout.setVisibility(View.GONE);			
		}
		// Only the first entry of each price array is used. If normal and member prices are equal,
		// only the member price is shown and the struck-out text is cleared; for example normal
		// 50000 and member 45000 show a struck-out 500 beside 450. If either array is empty, both
		// texts are cleared.
		if (child.getNormalPrices().length > 0 && child.getMemPrices().length > 0) {
			if (child.getNormalPrices()[0] == child.getMemPrices()[0]) {
				holder.normalPriceText.setText("");
				holder.memberPriceText.setText(String.format(activity.getResources().getString(R.string.rmb_mark_with_double_price_format), child.getNormalPrices()[0] / 100));
			}else {
				holder.normalPriceText.setText(String.format(activity.getResources().getString(R.string.rmb_mark_with_double_price_format), child.getNormalPrices()[0] / 100));
				holder.memberPriceText.setText(String.format(activity.getResources().getString(R.string.rmb_mark_with_double_price_format), child.getMemPrices()[0] / 100));
			}
		} else {
			holder.normalPriceText.setText("");
			holder.memberPriceText.setText("");
		}
		// Only the first breakfast entry is shown; an empty array clears the text.
		if(child.getBkfasts().length > 0 ) {
			holder.breakfastText.setText(child.getBkfasts()[0]);
		} else {
			holder.breakfastText.setText("");
		}
				
		// Only the first rebate entry decides the label: coins and money both positive use the
		// combined format, coins alone or money alone use their own format, and neither hides the
		// layout. Money is divided by 100.0, so 1250 is formatted as 12.5.
		if (!child.getRebateList().isEmpty()) {
			if (child.getRebateList().get(0).getRbCoin() > 0 && child.getRebateList().get(0).getRbMoney() > 0) {
				holder.rebateLayout.setVisibility(View.VISIBLE);
				holder.rebateText.setText(String.format(activity.getResources().getString(R.string.hotel_rebate_number_and_coins_format), child.getRebateList().get(0).getRbMoney() / 100.0, child.getRebateList().get(0).getRbCoin()));

			} else {
				if (child.getRebateList().get(0).getRbCoin() > 0) {
					holder.rebateLayout.setVisibility(View.VISIBLE);
					holder.rebateText.setText(String.format(activity.getResources().getString(R.string.hotel_rebate_coins_format), child.getRebateList().get(0).getRbCoin()));
				} else {
					if (child.getRebateList().get(0).getRbMoney() > 0) {
						holder.rebateLayout.setVisibility(View.VISIBLE);
						holder.rebateText.setText(String.format(activity.getResources().getString(R.string.hotel_rebate_money_format), child.getRebateList().get(0).getRbMoney() / 100.0));
					} else {
						holder.rebateLayout.setVisibility(View.GONE);
					}
				}
			} 		
		} else {
			holder.rebateLayout.setVisibility(View.GONE);
		}
		// VIP takes precedence over the special-rate tag when both are set.
		if (child.isVip) {
			holder.tagView.setText("VIP");
			holder.tagView.setTextColor(activity.getResources().getColor(R.color.white));
			holder.tagView.setBackgroundResource(R.drawable.vip_icon_red_bg);
			holder.tagView.setVisibility(View.VISIBLE);
		} else if (child.special) {
			holder.tagView.setText("特价房");
			holder.tagView.setTextColor(activity.getResources().getColor(R.color.special_icon));
			holder.tagView.setBackgroundResource(R.drawable.special_icon_bg);
			holder.tagView.setVisibility(View.VISIBLE);
		} else {
			holder.tagView.setVisibility(View.GONE);
		}
		// A row with no stock is greyed and its book button disabled, so the button does not
		// respond to clicks. The other branch restores colours and re-enables the button, because
		// a recycled row may still be in the sold-out state.
		if (child.getStock() <= 0 ) {
			holder.breakfastText.setTextColor(activity.getResources().getColor(R.color.light_gray));
			holder.memberPriceText.setTextColor(activity.getResources().getColor(R.color.light_gray));
			
			holder.bookButton.setImageResource(R.drawable.room_sold_out_icon);
			holder.bookButton.setEnabled(false);
		} else {
			holder.breakfastText.setTextColor(activity.getResources().getColor((R.color.gray)));
			holder.memberPriceText.setTextColor(activity.getResources().getColor((R.color.dark_blue)));
			holder.bookButton.setEnabled(true);
			// Pay type 1 and 2 each get their own button image; any other value falls back to the
			// third image.
			if(child.getPayType() == 1) {
				holder.bookButton.setImageResource(R.drawable.online_fill_money_button);
			} else if(child.getPayType() == 2){
				holder.bookButton.setImageResource(R.drawable.money_fill_online_button);
			} else {
				holder.bookButton.setImageResource(R.drawable.wallet_fill_money_button);
			}
		}
		// Listeners are reassigned on every bind so they capture this row's group and rate rather
		// than those from the view's previous use.
		holder.bookButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.onBookRoom(group, child);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.openRoomDetail(group, child);
			}
		});
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return roomRates.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		
		// As with child rows, a recycled group row brings its GroupViewHolder in the tag.
		if (convertView != null) {
			holder = (GroupViewHolder) convertView.getTag();			
		}else {
			convertView = createGroupView();
			holder = new GroupViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.room_type_name_text);
			holder.priceText = (TextView) convertView.findViewById(R.id.scenery_tiket_price_text);
			holder.bedTypeText = (TextView) convertView.findViewById(R.id.room_type_text);
			holder.areaText = (TextView) convertView.findViewById(R.id.scenery_distance_text);
			holder.rebateBadge = (TextView) convertView.findViewById(R.id.scenery_rebate_text);
			holder.expandIndicator = (ImageView) convertView.findViewById(R.id.hotel_room_type_arrow_image_view);
			holder.fullBadge = (ImageView) convertView.findViewById(R.id.room_full_image_view);
			convertView.setTag(holder);
		}
		
		RommType group = (RommType) getGroup(groupPosition);
		holder.nameText.setText(group.getName());
		holder.priceText.setText(String.format(activity.getResources().getString(R.string.rmb_mark_with_double_price_format), group.getLowPrice() / 100));
		if (group.getArea() > 0) {
			holder.areaText.setText(String.format(activity.getResources().getString(R.string.area_format), group.getArea()));
			holder.areaText.setVisibility(View.VISIBLE);
		} else {
			holder.areaText.setVisibility(View.GONE);
		}
		holder.bedTypeText.setText(group.getBedType());  
		if (group.isRbFlag()) {
			holder.rebateBadge.setVisibility(View.VISIBLE);
		} else {
			holder.rebateBadge.setVisibility(View.GONE);
		}
		// INVISIBLE rather than GONE keeps the arrow's space, so the row layout does not shift
		// when a group expands or collapses.
		if(isExpanded) {
			holder.expandIndicator.setVisibility(View.VISIBLE);
		}else {
			holder.expandIndicator.setVisibility(View.INVISIBLE);
		}
		// A full room type shows its badge and greys the rebate background, name and price. The
		// other branch sets the normal colours again because the view may have been used for a
		// full group before.
		if(group.isFull) {
			holder.fullBadge.setVisibility(View.VISIBLE);
			holder.rebateBadge.setBackgroundColor(activity.getResources().getColor(R.color.light_gray));
			holder.nameText.setTextColor(activity.getResources().getColor(R.color.light_gray));
			holder.priceText.setTextColor(activity.getResources().getColor(R.color.light_gray));
		} else {
			holder.fullBadge.setVisibility(View.GONE);
			holder.rebateBadge.setBackgroundColor(activity.getResources().getColor(R.color.dark_blue));
			holder.nameText.setTextColor(activity.getResources().getColor(R.color.gray));
			holder.priceText.setTextColor(activity.getResources().getColor(R.color.dark_blue));
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rate rows must be selectable for row clicks to reach the listener set in getChildView.
		return true;
	}
	
	static class GroupViewHolder {
		TextView nameText;
		TextView priceText;
		TextView bedTypeText;
		TextView areaText;
		TextView rebateBadge;
		ImageView expandIndicator;
		ImageView fullBadge;
	}
	
	/**
	 * `photos` holds photo1, photo2 and photo3 in that order, filled in getChildView, so the image
	 * loop can address them by index.
	 */
	static class ChildViewHolder {
		ImageView photo1;
		ImageView photo2;
		ImageView photo3;
		LinearLayout imageLayout;
		TextView breakfastText;
		TextView tagView;
		TextView memberPriceText;
		TextView normalPriceText;
		TextView rebateText;
		ImageView bookButton;
		LinearLayout rebateLayout;
		List<ImageView> photos = new ArrayList<ImageView>();
	}

}
