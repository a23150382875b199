/*
 * Lists the cities whose names or pinyin match typed text. filteredCities starts empty, so no rows
 * appear until getFilter().filter(...) runs. performFiltering builds the matches from the full
 * `cities` list, and publishResults swaps them into filteredCities, which getCount, getCity and
 * getView read.
 */
package com.beldevio.yh.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.travel.model.City;

import java.util.ArrayList;
import java.util.List;

public class SearchCityAdapter extends BaseAdapter implements Filterable{

	private LayoutInflater inflater;
	/**
	 * The full list is held by reference, not copied; filtering always starts from it.
	 */
	List<City> cities;
	List<City> filteredCities;
	private Context context;
	public SearchCityAdapter(Context context , List<City>cities) {
		this.context = context;
		this.cities = cities;
		filteredCities = new ArrayList<City>();
		inflater = LayoutInflater.from(this.context);
	}
	
	public City getCity(int position){
		return filteredCities.get(position);
	}
	
	@Override
	public int getCount() {
		return filteredCities.size();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Filter getFilter() {
		return new Filter(){

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// The text is upper-cased, so letter matches against pinyin and capitals ignore
				// case.
				String pattern = constraint.toString().toUpperCase();
				FilterResults filterResults = new FilterResults();
				ArrayList<City> tempCities = new ArrayList<City>();
				if (cities != null && !cities.isEmpty()) {
					for (City city : cities) {
						// Collects only the capital letters of the pinyin as initials; a pinyin of
						// "BeiJing" gives "BJ", so typing "bj" matches.
						StringBuilder chinese = new StringBuilder();
						for (int i = 0; i < city.getPinyin().length(); i++) {
							char character = city.getPinyin().charAt(i);
							if (character >= 'A' && character <= 'Z') {
								chinese.append(character);
							}
						}
						// A city is kept if the pattern appears in its initials, its full pinyin
						// or its name.
						if (chinese.toString().contains(pattern)
								|| city.getPinyin().contains(pattern)
								|| city.getName().contains(pattern)) {
							tempCities.add(city);
						}
					}
				}
				filterResults.values = tempCities;
				filterResults.count = tempCities.size();
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// The list is replaced, not merged; an empty result invalidates the list instead
				// of just refreshing it.
				filteredCities = (ArrayList<City>)results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
	}

	@Override
	public Object getItem(int position) {
		return getCity(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No holder is used; the name view is looked up on every bind.
			convertView = inflater.inflate(R.layout.search_city_item_layout,
					null);
		}
		City city = filteredCities.get(position);
		((TextView) convertView.findViewById(R.id.city_name_text))
				.setText(city.getName());
		return convertView;
	}
}
