/*
 * Backs a city picker list with sticky headers, made of four sections in this order: located, hot,
 * history and all cities. Each section starts with one blank placeholder entity, so it shows a
 * loading row until its setter replaces the contents and marks it loaded. getSectionType turns a
 * flat position into a section by subtracting section sizes in turn, and getItem, getHeaderId and
 * bindItem all depend on it. search switches every method over to one list holding all cities,
 * reordered by keyword position, until exitSearch goes back to the sections.
 */
package com.beldevio.yh.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beldevio.yh.R;
import com.beldevio.yh.common.model.city.CityEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Consecutive rows with equal getHeaderId values share one sticky header, which getHeaderView
 * draws.
 */
public class SelectCityAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    //定位、热门、历史、所有城市的数据
    private List<CityEntity> locatedCities;
    private List<CityEntity> hotCities;
    private List<CityEntity> historyCities;
    private List<CityEntity> allCities;
    //用作过滤数据的数据源
    private List<CityEntity> filteredCities;

    /**
     * Each flag turns true only in its section's setter and never goes back to false. While a flag
     * is false, that section's rows are drawn as loading rows.
     */
    private Boolean locatedLoaded = false;
    private Boolean hotLoaded = false;
    private Boolean historyLoaded = false;
    private Boolean allLoaded = false;

    /**
     * The row whose entity id equals this value shows the check mark.
     */
    private int selectedCityId = 0;
    /**
     * While this is true, the count, items and headers come only from filteredCities, as a single
     * section of type -5.
     */
    private Boolean searching = false;
    private Context context;
    private LayoutInflater inflater;

    public SelectCityAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        initLists();
    }

    /**
     * bindItem sets the text and both visibilities in every branch, so a reused row never keeps a
     * stale spinner or check mark. While a section is not loaded, its only row is the placeholder
     * from initLists, so the loaded branch is never used for a placeholder.
     */
    private void bindItem(int position, SelectCityAdapter$ViewHolder viewHolder) {
        if (searching) {
            //搜索
            CityEntity cityEntity = filteredCities.get(position);
            viewHolder.nameView.setText(cityEntity.name);
            viewHolder.loadingBar.setVisibility(View.INVISIBLE);
            viewHolder.checkedIcon.setVisibility(View.INVISIBLE);
        } else {
            //根据不同的section类型显示不同数据和loading状态
            int sectionType = getSectionType(position);
            if (sectionType == -1 && !locatedLoaded) {
                //定位
                viewHolder.checkedIcon.setVisibility(View.INVISIBLE);
                viewHolder.loadingBar.setVisibility(View.VISIBLE);
                viewHolder.nameView.setText(R.string.loading_located_city);
            } else if (sectionType == -2 && !hotLoaded) {
                //热门
                viewHolder.checkedIcon.setVisibility(View.INVISIBLE);
                viewHolder.loadingBar.setVisibility(View.VISIBLE);
                viewHolder.nameView.setText(R.string.loading_hot_city);
            } else if (sectionType == -3 && !historyLoaded) {
                //历史
                viewHolder.checkedIcon.setVisibility(View.INVISIBLE);
                viewHolder.loadingBar.setVisibility(View.VISIBLE);
                viewHolder.nameView.setText(R.string.loading_history_city);
            } else if (sectionType == -4 && !allLoaded) {
                //所有
                viewHolder.checkedIcon.setVisibility(View.INVISIBLE);
                viewHolder.loadingBar.setVisibility(View.VISIBLE);
                viewHolder.nameView.setText(R.string.loading_all_city);
            } else {
                //正常显示的城市
                CityEntity cityEntity = (CityEntity) getItem(position);
                viewHolder.loadingBar.setVisibility(View.INVISIBLE);
                if (cityEntity.id == selectedCityId) {
                    viewHolder.checkedIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.checkedIcon.setVisibility(View.INVISIBLE);
                }
                viewHolder.nameView.setText(cityEntity.name);
            }
        }
    }

    private void initLists() {
        locatedCities = new ArrayList<CityEntity>();
        hotCities = new ArrayList<CityEntity>(3);
        historyCities = new ArrayList<CityEntity>();
        allCities = new ArrayList<CityEntity>();
        filteredCities = new ArrayList<CityEntity>();

        // One blank entity per section gives each section a row to count and show before data
        // arrives. The matching setter clears it.
        locatedCities.add(new CityEntity());
        hotCities.add(new CityEntity());
        historyCities.add(new CityEntity());
        allCities.add(new CityEntity());
    }

    /**
     * Example with 1 located, 3 hot and 2 history cities: position 5 goes past located (5-1=4),
     * then past hot (4-3=1), and 1<2 gives history, -3. Position 6 gives -4, and so does every
     * later position. While searching, every position gives -5.
     */
    private int getSectionType(int position) {
        if (searching) {
            return -5;
        }
        if (position < locatedCities.size()) {
            return -1;
        }
        position -= locatedCities.size();
        if (position < hotCities.size()) {
            return -2;
        }
        position -= hotCities.size();
        if (position < historyCities.size()) {
            return -3;
        }
        return -4;

    }

    /**
     * 根据A-Z的ASCII值获取在列表中的position
     */
    public int getPositionForPinyin(String letter) {
        // Scans allCities, which is sorted by pinyin, for the first entry whose uppercased pinyin
        // starts with letter. It then adds the three earlier section sizes to turn that index into
        // a list position: index 10 with sizes 1, 3 and 2 gives 16. letter must be uppercase to
        // match. When nothing matches, it returns 0, the top of the list.
        int n = allCities.size();
        for (int i = 0; i < n; i++) {
            if (allCities.get(i).pinyin.toUpperCase().startsWith(letter)) {
                //首先得把之前的几个section的数量加起来
                return i + locatedCities.size() + hotCities.size() + historyCities.size();
            }
        }
        return 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup) {
        SelectCityAdapter$HeaderViewHolder headerViewHolder;
        View view;
        // This uses the same reuse pattern as getView, with the header holder kept in the tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_select_city_header, viewGroup, false);
            headerViewHolder = new SelectCityAdapter$HeaderViewHolder(view);
            view.setTag(headerViewHolder);
        } else {
            view = convertView;
            headerViewHolder = (SelectCityAdapter$HeaderViewHolder) view.getTag();
        }
        //-1定位，-2热门，-3历史，-4所有城市，-5搜索结果，其余为拼音首字母
        int sectionType = (int) getHeaderId(position);
        String resultString;
        switch (sectionType) {
            case -1:
                resultString = context.getString(R.string.located_city);
                break;
            case -2:
                resultString = context.getString(R.string.hot_city);
                break;
            case -3:
                resultString = context.getString(R.string.city_history);
                break;
            case -4:
                resultString = context.getString(R.string.all_used_city);
                break;
            case -5:
                resultString = context.getString(R.string.searched_city);
                break;
            default:
                // Letter sections use a character code as their header id, so casting it back to
                // char and uppercasing it gives the title: an id of 'b' shows as "B".
                resultString = String.valueOf((char) sectionType).toUpperCase();
        }
        headerViewHolder.titleView.setText(resultString);

        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows in the all-cities section use the first pinyin character as their id, so cities
        // with the same first letter share one header. The pinyin sort in setAllCities keeps those
        // cities next to each other. A city whose pinyin is null or empty, such as the
        // placeholder, and every other section use the negative section type instead. Character
        // codes are never negative, so they can't clash with -1 to -5.
        int headerType = getSectionType(position);
        if (headerType == -4) {
            CityEntity city = (CityEntity) getItem(position);
            if (!TextUtils.isEmpty(city.pinyin)) {
                return city.pinyin.charAt(0);
            }
        }
        return headerType;
    }

    /**
     * 退出搜索,不调用set方法状态不变
     */
    public void exitSearch() {
        // filteredCities is left as it is. The next search rebuilds it.
        searching = false;
        notifyDataSetChanged();
    }

    public void setSelectedCityId(int cityId) {
        // The redraw moves the check mark to the row with the new id.
        selectedCityId = cityId;
        notifyDataSetChanged();
    }

    public void setLocatedCities(List<CityEntity> newLocatedCities) {
        // Replaces the placeholder, or earlier data, with a copy of the list and marks the section
        // loaded. An empty list removes the section's rows, which moves every later position up.
        locatedCities.clear();
        locatedCities.addAll(newLocatedCities);
        locatedLoaded = true;
        notifyDataSetChanged();
    }

    public void setHotCities(List<CityEntity> newHotCities) {
        // Hot cities are replaced in the same way as the located cities.
        hotCities.clear();
        hotCities.addAll(newHotCities);
        hotLoaded = true;
        notifyDataSetChanged();
    }

    public void setHistoryCities(List<CityEntity> newHistoryCities) {
        // History cities are replaced in the same way, which changes where the all-cities section
        // starts.
        historyCities.clear();
        historyCities.addAll(newHistoryCities);
        historyLoaded = true;
        notifyDataSetChanged();
    }

    public void setAllCities(List<CityEntity> newAllCities) {
        allCities.clear();
        allCities.addAll(newAllCities);
        //根据拼音排序
        Collections.sort(allCities, new Comparator<CityEntity>() {
            @Override
            public int compare(CityEntity cityEntity, CityEntity cityEntity2) {
                return cityEntity.pinyin.compareTo(cityEntity2.pinyin);
            }
        });
        allLoaded = true;
        notifyDataSetChanged();
    }

    /**
     * 将allCities中的所有城市放入搜索列表，并根据关键字在城市名称中的位置逆序排序
     */
    public void search(final String keyword) {
        // No city is removed from the results. The comparator sorts by indexOf in descending
        // order: keyword positions 2 and 0 give 0-2=-2, so the city with the keyword at 2 comes
        // first. A name without the keyword gives -1, so it ends up last. Before setAllCities
        // runs, the only entry copied is the placeholder.
        filteredCities.clear();
        filteredCities.addAll(allCities);
        Collections.sort(filteredCities, new Comparator<CityEntity>() {
            @Override
            public int compare(CityEntity cityEntity, CityEntity cityEntity2) {
                return cityEntity2.name.indexOf(keyword) - cityEntity.name.indexOf(keyword);
            }
        });
        searching = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Placeholders are counted, so before any data arrives the list has four loading rows.
        if (searching) {
            return filteredCities.size();
        }
        return locatedCities.size() + hotCities.size() + historyCities.size() + allCities.size();
    }

    @Override
    public Object getItem(int position) {
        if (searching) {
            return filteredCities.get(position);
        }
        // Each case subtracts the sizes of the earlier sections. With sizes 1, 3 and 2, position 4
        // is history index 4-1-3=0.
        int sectionType = getSectionType(position);
        switch (sectionType) {
            case -1:
                return locatedCities.get(position);
            case -2:
                return hotCities.get(position - locatedCities.size());
            case -3:
                return historyCities.get(position - locatedCities.size() - hotCities.size());
            case -4:
                return allCities.get(position - locatedCities.size() - hotCities.size() - historyCities.size());
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        SelectCityAdapter$ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_select_city, viewGroup, false);
            viewHolder = new SelectCityAdapter$ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (SelectCityAdapter$ViewHolder) view.getTag();
        }
        // All the row content and state is set in bindItem.
        bindItem(position, viewHolder);
        return view;
    }
}
