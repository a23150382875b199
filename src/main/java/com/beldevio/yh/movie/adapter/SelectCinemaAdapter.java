/*
 * Backs a cinema picker list with sticky section headers. Outside search, positions run through
 * three stacked lists: frequent cinemas, up to five nearest, then every cinema sorted by area
 * name. getItem and getHeaderId use the same offsets as the count, and header ids group rows into
 * frequent, nearby and per-area sections. search ranks the area list against typed words and
 * switches every method to the result list under one untitled header until exitSearch.
 */
package com.beldevio.yh.movie.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldevio.yh.R;
import com.beldevio.yh.movie.model.CinemaEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SelectCinemaAdapter extends BaseAdapter
        implements StickyListHeadersAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CinemaEntity> frequentCinemas;
    private List<CinemaEntity> nearbyCinemas;
    private List<CinemaEntity> cinemasByArea;
    private List<CinemaEntity> searchResults;

    /**
     * Switches getCount, getItem and getHeaderId between the search results and the three browsing
     * lists; set by search and cleared only by exitSearch.
     */
    private Boolean searching = false;

    public SelectCinemaAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.cinemasByArea = new ArrayList<CinemaEntity>();
        this.frequentCinemas = new ArrayList<CinemaEntity>();
        this.nearbyCinemas = new ArrayList<CinemaEntity>();
        this.searchResults = new ArrayList<CinemaEntity>();
    }

    /**
     * Scores how early condition appears in src: 1 for a match at index 0 and 1/(index+1) later,
     * so a match at index 4 scores 0.2; no match or a null src scores 0.
     */
    private float matchScore(String src, String condition) {
        if (src == null) {
            return 0f;
        }
        int index = src.indexOf(condition);
        if (index != -1) {
            return 1f / (index + 1f);
        }
        else {
            return 0f;
        }
    }

    private List<CinemaEntity> searchCinemas(List<CinemaEntity> cinemas, String condition) {
        List<CinemaEntity> finalResult;

        // An empty query or an empty or null cinema list gives an empty immutable list.
        if (TextUtils.isEmpty(condition) || cinemas == null || cinemas.isEmpty()) {
            finalResult = Collections.emptyList();
        }
        else {
            // Each cinema starts at score 0; cinemas equal under equals share one map entry, so
            // duplicates in the input appear once in the result.
            Map<CinemaEntity, Float> cinemaMap = new HashMap<CinemaEntity, Float>(cinemas.size());
            for (CinemaEntity cinema : cinemas) {
                cinemaMap.put(cinema, 0f);
            }

            // The query is split on whitespace, plus signs, ASCII commas and full-width commas;
            // empty pieces from adjacent separators are dropped.
            String[] items = condition.split("[\\s+,，]");
            List<String> conditions = new LinkedList<String>();
            for (String item : items) {
                if (!TextUtils.isEmpty(item)) {
                    conditions.add(item);
                }
            }

            for (Map.Entry<CinemaEntity, Float> entry : cinemaMap.entrySet()) {
                CinemaEntity cinema = entry.getKey();

                float matchScore = 0f;
                // Each word adds its name, address and area scores. For words X and Y, a cinema
                // matched only by X at the start of its name and Y at index 1 of its address
                // scores 1 + 0.5 = 1.5.
                for (String word : conditions) {
                    float nameScore = matchScore(cinema.name, word);
                    float addrScore = matchScore(cinema.address, word);
                    float areaScore = matchScore(cinema.areaName, word);

                    matchScore += areaScore + addrScore + nameScore;
                }

                entry.setValue(matchScore);
            }

            List<Map.Entry<CinemaEntity, Float>> cinemaRanks = new ArrayList<Map.Entry<CinemaEntity, Float>>(cinemaMap.entrySet());
            // Sorts by descending score; equal scores keep the map's iteration order, which
            // HashMap does not define.
            Collections.sort(cinemaRanks, new Comparator<Map.Entry<CinemaEntity, Float>>() {
                @Override
                public int compare(Map.Entry<CinemaEntity, Float> lhs, Map.Entry<CinemaEntity, Float> rhs) {
                    return -(lhs.getValue()).compareTo(rhs.getValue());
                }
            });

            finalResult = new ArrayList<CinemaEntity>();
            // Cinemas with score 0, matching none of the words, are left out.
            for (Map.Entry<CinemaEntity, Float> rankItem : cinemaRanks) {
                if (rankItem.getValue() > 0f) {
                    finalResult.add(rankItem.getKey());
                }
            }

        }

        return finalResult;
    }

    /**
     * Returns up to five cinemas from a copy sorted by ascending distance; fewer than five inputs
     * are all returned, and the argument list is left unsorted.
     */
    private List<CinemaEntity> nearestCinemas(List<CinemaEntity> cinemas) {
        List<CinemaEntity> cinemaList = new ArrayList<CinemaEntity>(cinemas);
        Collections.sort(cinemaList, new Comparator<CinemaEntity>() {
            @Override
            public int compare(CinemaEntity lhs, CinemaEntity rhs) {
                return (int)(lhs.distance - rhs.distance);
            }
        });

        List<CinemaEntity> cinemaResult = new ArrayList<CinemaEntity>();
        int added = 0;
        for (CinemaEntity item : cinemaList) {
            cinemaResult.add(item);
            added++;
            if (added >= 5) {
                break;
            }
        }

        return cinemaResult;
    }

    /**
     * Sorts a copy by area name, with null areas first, so rows sharing an area header sit next to
     * each other.
     */
    private List<CinemaEntity> groupByArea(List<CinemaEntity> cinemas) {
        ArrayList<CinemaEntity> sorted = new ArrayList<CinemaEntity>(cinemas);
        Collections.sort(sorted, new Comparator<CinemaEntity>() {
            @Override
            public int compare(CinemaEntity lhs, CinemaEntity rhs) {
                if (lhs.areaName == null) {
                    return rhs.areaName == null ? 0 : -1;
                }
                else if (rhs.areaName == null) {
                    return 1;
                }
                else {
                    return lhs.areaName.compareTo(rhs.areaName);
                }
            }
        });
        return sorted;
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        HeaderViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.header_select_cinema, viewGroup, false);
            holder = new HeaderViewHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (HeaderViewHolder)view.getTag();
        }

        // The title follows getHeaderId: the fixed frequent title for -1, the fixed nearby title
        // for -2, an empty title while searching (-3), and otherwise the row's own area name.
        long id = getHeaderId(i);
        if (id == -1) {
            holder.titleText.setText("常去");
        }
        else if (id == -2) {
            holder.titleText.setText("附近");
        }
        else if (id == -3) {
            holder.titleText.setText("");
        }
        else {
            CinemaEntity cinema = (CinemaEntity)getItem(i);
            holder.titleText.setText(cinema.areaName);
        }

        return view;
    }

    public void exitSearch() {
        searching = false;
        notifyDataSetChanged();
    }

    /**
     * Results come only from cinemasByArea, which holds every cinema from the last setCinemas
     * call; frequent cinemas absent from that list are never matched. The searching flag is set
     * before notifying so the list reads the result list.
     */
    public void search(String condition) {
        searching = true;

        List<CinemaEntity> searchResults = searchCinemas(cinemasByArea, condition);
        this.searchResults.clear();
        this.searchResults.addAll(searchResults);

        notifyDataSetChanged();
    }

    public void setFrequentCinemas(List<CinemaEntity> cinemas) {
        frequentCinemas.clear();
        frequentCinemas.addAll(cinemas);

        notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(int position) {
        // Header ids are -3 while searching, -1 for the frequent block, -2 for the nearby block,
        // and otherwise the area name's hash code, with 0 for a null area. With 2 frequent and 5
        // nearby cinemas, position 6 gets -2 and position 7 the hash of the first area-sorted
        // cinema's area.
        if (searching) {
            return -3;
        }
        else if (position < frequentCinemas.size()) {
            return -1;
        }
        else if (position < frequentCinemas.size() + nearbyCinemas.size()) {
            return -2;
        }
        else {
            CinemaEntity cinema = (CinemaEntity) getItem(position);
            return cinema.areaName == null ? 0 : cinema.areaName.hashCode();
        }
    }

    /**
     * Both derived lists come from the same input, so each nearby cinema is listed again in its
     * area section; frequent cinemas are left as they are.
     */
    public void setCinemas(List<CinemaEntity> cinemas) {
        nearbyCinemas.clear();
        nearbyCinemas.addAll(nearestCinemas(cinemas));

        cinemasByArea.clear();
        cinemasByArea.addAll(groupByArea(cinemas));

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The browsing count is the sum of the three lists, so 2 frequent + 5 nearby + 40 by area
        // gives 47 rows.
        if (searching) {
            return searchResults.size();
        }
        else {
            return cinemasByArea.size() + frequentCinemas.size() + nearbyCinemas.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (searching) {
            return searchResults.get(position);
        }
        else {
            // With 2 frequent and 5 nearby cinemas, position 8 maps to cinemasByArea index 8 - 2 -
            // 5 = 1.
            if (position < frequentCinemas.size()) {
                return frequentCinemas.get(position);
            } else if (position < frequentCinemas.size() + nearbyCinemas.size()) {
                return nearbyCinemas.get(position - frequentCinemas.size());
            } else {
                return cinemasByArea.get(position - frequentCinemas.size() - nearbyCinemas.size());
            }
        }
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_select_cinema, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder)view.getTag();
        }

        CinemaEntity cinema = (CinemaEntity)getItem(i);
        holder.name.setText(cinema.name);
        holder.address.setText(cinema.address);

        // lowestPrice is divided by 100 before it fills the format string.
        holder.lowestPrice.setText(context.getString(R.string.lowest_price_fmt, cinema.lowestPrice / 100));
        holder.rest.setText(context.getString(R.string.rest_count_fmt, cinema.rest));
        // A distance of 0 hides the view but keeps its space; 1500 shows 1.5 km and 800 shows 800
        // m.
        if (cinema.distance != 0L) {
            holder.distance.setVisibility(View.VISIBLE);
            if (cinema.distance >= 1000L) {
                holder.distance.setText(String.format("%1$.1f km", cinema.distance / 1000.0));
            }
            else {
                holder.distance.setText(String.format("%1$d m", cinema.distance));
            }
        }
        else {
            holder.distance.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    static class ViewHolder {
        TextView name;

        TextView lowestPrice;

        TextView address;

        TextView distance;

        TextView rest;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    static class HeaderViewHolder {
        TextView titleText;

        HeaderViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
