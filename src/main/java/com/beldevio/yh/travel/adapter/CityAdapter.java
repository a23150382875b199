/*
 * Adapts an alphabetically sectioned city list to a PinnedHeaderListView. The caller supplies the
 * flat city list, which is used only for the count, plus a map from section key to that section's
 * cities, the ordered section keys, and the start position of each section. Each row position
 * resolves to a section by binary search on the start positions, then to a city by its offset from
 * that section's start. The same lookups drive the pinned-header state, header text, fast-scroll
 * sections and the letter shown on the first row of each section, while onScroll keeps the pinned
 * header in step with scrolling.
 */
package com.beldevio.yh.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.travel.model.City;
import com.beldevio.yh.widget.PinnedHeaderListView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CityAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter,
		SectionIndexer {

	private LayoutInflater inflater;
	private List<String> sections;
	private Map<String, List<City>> cityMap;
	private List<City> cities;
	/**
	 * Must be ascending and parallel to sections: entry i is the flat position of the first city
	 * of sections.get(i).
	 */
	private List<Integer> sectionPositions;

	public CityAdapter(Context context, List<City> cities,
			Map<String, List<City>> cityMap, List<String> sections,
			List<Integer> sectionPositions) {
		inflater = LayoutInflater.from(context);
		this.cities = cities;
		this.cityMap = cityMap;
		this.sections = sections;
		this.sectionPositions = sectionPositions;
	}

	/**
	 * Example: with starts [0, 3, 7], position 5 falls in section 1 at offset 5 - 3 = 2, so the
	 * third city of that section is returned.
	 */
	public City getCity(int pos) {
		int sec = getSectionForPosition(pos);
		return cityMap.get(sections.get(sec)).get(pos - getPositionForSection(sec));
	}

	@Override
	public int getPinnedHeaderState(int position) {
		if (position >= 0 && position < getCount()) {
			int section = getSectionForPosition(position);
			int nextSectionPosition = getPositionForSection(section + 1);
			// For the last section, getPositionForSection returns -1, so its final row yields 1
			// rather than 2.
			if (nextSectionPosition != -1
					&& position == nextSectionPosition - 1) {
				// last item of a section: header is pushed up
				return 2;
			}
			// header visible
			return 1;
		}
		// header gone
		return 0;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// Position must be in range, since an out-of-range position gives section -1, which cannot
		// index the array.
		int section = getSectionForPosition(position);
		String title = (String) getSections()[section];
		((TextView) header.findViewById(R.id.pinned_header_list_head_name))
				.setText(title);
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int pos) {
		return getCity(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public int getPositionForSection(int sec) {
		if (sec < 0 || sec >= sectionPositions.size()) {
			return -1;
		}
		return sectionPositions.get(sec).intValue();
	}

	@Override
	public int getSectionForPosition(int pos) {
		if (pos < 0 || pos >= getCount()) {
			return -1;
		}
		// The array holds Integers, so the search compares by value. An exact hit is the section
		// starting at pos. Otherwise the search returns -(insertion point) - 1, and -index - 2
		// gives the section before the insertion point. With starts [0, 3, 7], pos 5 returns -3,
		// giving section 1. A pos below the first start gives -1.
		int index = Arrays.binarySearch(sectionPositions.toArray(),
				Integer.valueOf(pos));
		return index >= 0 ? index : -index - 2;
	}

	@Override
	public Object[] getSections() {
		return sections.toArray();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		int section = getSectionForPosition(position);

		if (view == null) {
			view = inflater.inflate(R.layout.item_city, null);
		}

		TextView alphabetView = (TextView) view
				.findViewById(R.id.pinned_header_list_head_name);
		TextView cityNameView = (TextView) view.findViewById(R.id.cityname);
		// Only the first row of a section shows its letter. Other rows set GONE explicitly,
		// because a recycled view may still show a letter.
		if (getPositionForSection(section) == position) {
			alphabetView.setVisibility(View.VISIBLE);
			alphabetView.setText(sections.get(section));
		}else{
			alphabetView.setVisibility(View.GONE);
		}
		cityNameView.setText(cityMap.get(sections.get(section))
				.get(position - getPositionForSection(section)).getName());
		return view;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Forwards the first visible position so the list can redraw its pinned header, using
		// getPinnedHeaderState and configurePinnedHeader.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
