/*
 * Shows keyword search suggestions with a name and a group line for each one. setKeywords replaces
 * the list and refreshes it. setKeyword only stores the text to highlight, which getView colours
 * orange at its first occurrence in each name.
 */
package com.beldevio.yh.travel.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.travel.model.KeywordInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchKeywordListAdapter extends BaseAdapter {
	
	static class ViewHolder {
		public TextView nameText;
		public TextView groupText;
	}
	
	private Context context;
	
	private List<KeywordInfo> keywords;
	
	private LayoutInflater inflater;
	
	/**
	 * Must be non-null whenever a row with a non-empty name is bound, because getView calls
	 * indexOf and length on it. Changing it does not refresh the list by itself.
	 */
	private String keyword;
	
	public SearchKeywordListAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		keywords = new ArrayList<KeywordInfo>();
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	public void setKeywords(List<KeywordInfo> keywords) {
		this.keywords.clear();
		// The entries are copied into the adapter's own list, so later changes to the caller's
		// list are not seen.
		this.keywords.addAll(keywords);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return keywords.size();
	}

	@Override
	public Object getItem(int position) {
		return keywords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hotel_seach_keyword_item_layout, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.hotel_name_text);
			viewHolder.groupText = (TextView) convertView.findViewById(R.id.hotel_address_text);
			convertView.setTag(viewHolder);
		} 
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		KeywordInfo keywordInfo = keywords.get(position);
		
		if(! TextUtils.isEmpty(keywordInfo.name)) {
			SpannableStringBuilder style = new SpannableStringBuilder(keywordInfo.name);  
			// Only the first occurrence is coloured. For the name "Grand Hotel" and the keyword
			// "Hotel", start is 6 and end is 11. When the keyword is absent, start is -1 and the
			// plain name is shown.
			int start = keywordInfo.name.indexOf(keyword);
			int end = start + keyword.length();
			if(end <= keywordInfo.name.length() && start >= 0) {
				// The span covers start up to end, not including end.
				style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), start , end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				viewHolder.nameText.setText(style);
			}
			else {
				viewHolder.nameText.setText(keywordInfo.name);
			}
		}
		else {
			viewHolder.nameText.setText("");
		}
		
		// An empty group name clears the text so a recycled row does not show another keyword's
		// group.
		if(!TextUtils.isEmpty(keywordInfo.groupName)) {
			viewHolder.groupText.setText(keywordInfo.groupName);
		}
		else {
			viewHolder.groupText.setText("");
		}
		return convertView;
	}
}
