/*
 * Supplies rows and sticky headers for a city picker. Outside search, the rows are four lists laid
 * end to end: current, hot, recent, then all cities. Each position is turned into a section and an
 * index by subtracting the sizes of the lists before it. Each list starts with one empty
 * placeholder, so a section shows a single spinner row until its setter replaces the contents and
 * sets its loaded flag. searchCities switches every lookup to searchResults until clearSearch.
 * Each public mutator ends with notifyDataSetChanged.
 */
package com.beldevio.yh.movie.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldevio.yh.R;
import com.beldevio.yh.common.model.city.CityEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class HotelSelectCityAdapter extends BaseAdapter implements StickyListHeadersAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	
	private List<CityEntity> currentCities;
	private List<CityEntity> hotCities;
	private List<CityEntity> recentCities;
	private List<CityEntity> allCities;

	private List<CityEntity> searchResults;
	
	/**
	 * Section ids are negative, so they cannot collide with the non-negative character codes that
	 * getHeaderId returns for letter headers.
	 */
	private static final int SECTION_CURRENT = -6;
	private static final int SECTION_SEARCH = -5;
	private static final int SECTION_ALL = -4;
	private static final int SECTION_RECENT = -3;
	private static final int SECTION_HOT = -2;

    private Boolean headerLoaded = false;

	private Boolean currentLoaded = false;
	private Boolean hotLoaded = false;
	private Boolean recentLoaded = false;
	private Boolean allLoaded = false;
	
	private int selectedCityId = 0;
	
	private Boolean isSearching = false;
	
	public HotelSelectCityAdapter(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		initLists();
	}
	
	/**
	 * The placeholders give each section one row before any data arrives. The 3 for hotCities is
	 * only an initial capacity.
	 */
	private void initLists(){
		currentCities = new ArrayList<>();
		hotCities = new ArrayList<>(3);
		recentCities = new ArrayList<>();
		allCities = new ArrayList<>();
		searchResults = new ArrayList<>();
		currentCities.add(new CityEntity());
		hotCities.add(new CityEntity());
		recentCities.add(new CityEntity());
		allCities.add(new CityEntity());
	}

	// 将某项的主体内容与该项对象绑定在一起
	private void bindItem(int position, ViewHolder holder) {
		if (isSearching) {
			CityEntity city = searchResults.get(position);
			holder.nameText.setText(city.name);
			holder.loadingBar.setVisibility(View.INVISIBLE);
			holder.checkedIcon.setVisibility(View.INVISIBLE);
		} else {
			int sectionType = getSectionType(position);
			// An unloaded section still holds only its placeholder, so its single row shows the
			// spinner and the section name instead of a city.
			if (sectionType == SECTION_CURRENT && !currentLoaded) {
				holder.checkedIcon.setVisibility(View.INVISIBLE);
				holder.loadingBar.setVisibility(View.VISIBLE);
				holder.nameText.setText(R.string.hotel_current_city);
			} else if (sectionType == SECTION_HOT && !hotLoaded) { // 热门城市数据未加载完成时加载菊花并返回
				holder.checkedIcon.setVisibility(View.INVISIBLE);
				holder.loadingBar.setVisibility(View.VISIBLE);
				holder.nameText.setText(R.string.hotel_hot_city);
			} else if (sectionType == SECTION_RECENT && !recentLoaded) {
				holder.checkedIcon.setVisibility(View.INVISIBLE);
				holder.loadingBar.setVisibility(View.VISIBLE);
				holder.nameText.setText(R.string.hotel_recent_city);
			} else if (sectionType == SECTION_ALL && !allLoaded) {
				holder.checkedIcon.setVisibility(View.INVISIBLE);
				holder.loadingBar.setVisibility(View.VISIBLE);
				holder.nameText.setText(R.string.hotel_all_city);
			} else {
				CityEntity city = (CityEntity) getItem(position);
				holder.loadingBar.setVisibility(View.INVISIBLE);
				if (city != null) {
					if (TextUtils.isEmpty(city.name)) { // 总有空城市
						holder.checkedIcon.setVisibility(View.INVISIBLE);
					} else if (city.id == selectedCityId){
						holder.checkedIcon.setVisibility(View.VISIBLE);
					} else {
						holder.checkedIcon.setVisibility(View.INVISIBLE);
					}
					holder.nameText.setText(city.name);
				}
			}
		}
		
		
	}
	
	/**
	 * Walks the sections in display order, subtracting each size. With sizes current 1, hot 3 and
	 * recent 2, position 5 becomes 4, then 1, which is below 2, so it is recent. Position 6
	 * reaches 2, so it falls in all. In search mode, every position is the search section.
	 */
	private int getSectionType(int position){
		int sectionType = 0;
		if (isSearching) {
			sectionType = SECTION_SEARCH;
			return sectionType;
		}
		if (position < currentCities.size()) {
			sectionType = SECTION_CURRENT;
			return sectionType;
		}
		position = position - currentCities.size();
		if (position < hotCities.size()) {
			sectionType = SECTION_HOT;
		} else {
			position = position - hotCities.size();
			if (position < recentCities.size()) {
				sectionType = SECTION_RECENT;
			} else {
				sectionType = SECTION_ALL;
			}
		}
		return sectionType;
	}
	
	/**
	 * Returns the adapter position of the first city in sorted allCities whose upper-cased pinyin
	 * starts with the argument, plus the sizes of the three sections above it. With sizes 1, 3 and
	 * 2, a match at index 4 gives 10. The argument is not upper-cased, so a lower-case letter in
	 * it never matches. Empty input, no match, or reaching a city with empty pinyin returns 0.
	 */
	public int getPositionForPinyin(String pinyin){
		if (!TextUtils.isEmpty(pinyin)) {
			int count = allCities.size();
			
			CityEntity city;
			for (int i = 0; i < count; i++) {
				city = allCities.get(i);
				if(TextUtils.isEmpty(city.pinyin)){
					return 0;
				}
				if (city.pinyin.toUpperCase().startsWith(pinyin)) {
					return i + currentCities.size() + hotCities.size() + recentCities.size();
				}
			}
			return 0;
		}else {
			return 0;
		}
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
		HeaderViewHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.hotel_city_section_list_item, viewGroup, false);
			holder = new HeaderViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (HeaderViewHolder) convertView.getTag();
		}
		
		// The id is either a negative section constant or a character code from an all-section
		// city's pinyin.
		int type = (int) getHeaderId(position);
		
		String title = "";
		switch (type) {
		case SECTION_ALL:
			title = context.getString(R.string.hotel_section_all);
			break;
		case SECTION_HOT:
			title = context.getString(R.string.hotel_section_hot);
			break;
		case SECTION_RECENT:
			title = context.getString(R.string.hotel_section_recent);
			break;
		case SECTION_SEARCH:
			title = context.getString(R.string.hotel_section_result);
			break;
		case SECTION_CURRENT:
			title = context.getString(R.string.hotel_section_current);
			break;

		default:	// 首字母 
			// For example, pinyin beijing gives id 98, which is shown as B.
			title = String.valueOf((char)type).toUpperCase();
			break;
		}
		
		holder.titleView.setText(title);
		return convertView;
	}	

	public void clearSearch(){
		isSearching = false;
		notifyDataSetChanged();
	}
	
	// Select 图表打钩
	public void setSelectedCityId(int cityId){
		selectedCityId = cityId;
		
		notifyDataSetChanged	();
	}

	public void setCurrentCities(List<CityEntity> cities){
		currentCities.clear();
		currentCities.addAll(cities);
		currentLoaded = true;
		
		notifyDataSetChanged();
	}

	/**
	 * Rows in the all section share an id when their pinyin starts with the same character, so
	 * sorted rows group under one letter header. An all-section row without pinyin, and every row
	 * of the other sections, uses its section constant.
	 */
	@Override
	public long getHeaderId(int position) {
		int sectionType = getSectionType(position);
		if (sectionType == SECTION_ALL) {
			CityEntity city = (CityEntity) getItem(position);
			if (TextUtils.isEmpty(city.pinyin)) {
				return sectionType;
			} else {
				return city.pinyin.charAt(0);
			}
		} else {
			return sectionType;
		}
		
	}
	
	/**
	 * Every city is copied into searchResults, and none is filtered out. The sort puts later first
	 * occurrences of query ahead, and cities without query get -1 and go last. For query an, the
	 * order is Wuhan (3), Lanzhou (1), then Beijing (-1). Every name must be non-null.
	 */
	public void searchCities(final String query){
		searchResults.clear();
		searchResults.addAll(allCities);
		
		// 按姓名中含有query的位置排序，区分最匹配
		Collections.sort(searchResults, new Comparator<CityEntity>() {
			@Override
			public int compare(CityEntity lhs, CityEntity rhs) {
				return compareByMatchPosition(lhs, rhs);		// 存在负数
			}
			
			// 返回两者匹配位置之差, 从大到小排列，后面的匹配位置更前
			private int compareByMatchPosition(CityEntity lhs, CityEntity rhs){
				return rhs.name.indexOf(query) - lhs.name.indexOf(query);
			}
		});
		
		isSearching = true;
		notifyDataSetChanged();
		
	}
	
	public void setHotCities(List<CityEntity> cities){
		hotCities.clear();
		hotCities.addAll(cities);
		hotLoaded = true;
		
		notifyDataSetChanged();
	}
	
	public void setRecentCities(List<CityEntity> cities){
		recentCities.clear();
		// subList(0, size) spans the whole list, so this copies every city, just as addAll would.
		recentCities.addAll(cities.subList(0, cities.size()));
		recentLoaded = true;
		
		notifyDataSetChanged();
	}
	
	// 所有城市排序后设置
	public void setAllCities(List<CityEntity> cities){
		allCities.clear();
		allCities.addAll(cities);
		// 排序
		Collections.sort(allCities, new Comparator<CityEntity>() {
			@Override
			public int compare(CityEntity cityLeft, CityEntity cityRight) {
				// 按拼音排序
				return compareByPinyin(cityLeft, cityRight);
			}
			
			private int compareByPinyin(CityEntity lhs, CityEntity rhs){
				int comparePY = lhs.pinyin.compareTo(rhs.pinyin);
				return comparePY;
			}
		});
		
		allLoaded = true;
		// 刷新
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (isSearching) {
			return searchResults.size();
		}
		// 总数量等于每个区加起来
		int allSize = currentCities.size() + hotCities.size() + recentCities.size() + allCities.size();
		return allSize;
	}

	/**
	 * Subtracts the earlier section sizes to index into the owning list. With sizes 1, 3 and 2,
	 * position 7 maps to allCities.get(1).
	 */
	@Override
	public Object getItem(int position) {
		Object item = null;
		if (isSearching) {
			item = searchResults.get(position);
		} else {
			int sectionType = getSectionType(position);
			switch (sectionType) {
			case SECTION_CURRENT:
				item = currentCities.get(position);
				break;
			case SECTION_HOT:
				item = hotCities.get(position - currentCities.size());
				break;
			case SECTION_RECENT:
				item = recentCities.get(position-currentCities.size() - hotCities.size());
				break;
			case SECTION_ALL:
				item = allCities.get(position-currentCities.size() - hotCities.size() - recentCities.size());
				break;

			default:
				break;
			}
		}
		
		return item;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.hotel_item_city, viewGroup, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		bindItem(position, holder);
		return convertView;
	}

	// 城市分割头部视图，显示所在区域信息
	static class HeaderViewHolder{
		
		TextView titleView;

        HeaderViewHolder(View itemView){
            ButterKnife.inject(this, itemView);
        }
	}

	static class ViewHolder {

		ImageView checkedIcon;
		ProgressBar loadingBar;
		TextView nameText;

        /**
         * Fills checkedIcon, loadingBar and nameText by id from the item layout.
         */
        ViewHolder(View itemView){
            ButterKnife.inject(this, itemView);
        }
	}
}
