/*
 * Shows a three-column region picker: a group list built from lists passed in the launching
 * intent, a metro-line list shown only for the metro group, and a child list of regions for the
 * chosen group or line. The four selection indexes are restored from intent extras on open, so the
 * previous choice is highlighted again. The group and metro click handlers swap the child
 * adapter's contents. A child click stores its id and index in the current group, writes the
 * indexes and the chosen region into the launching intent, returns it with result code 20200 and
 * finishes.
 */
package com.beldevio.yh.travel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.travel.adapter.ChildRegionalAdapter;
import com.beldevio.yh.travel.adapter.MetroAdapter;
import com.beldevio.yh.travel.adapter.RegionalPositionAdapter;
import com.beldevio.yh.travel.model.RegionalPositionGroup;
import com.beldevio.yh.travel.model.RegionalPositionInfo;

import java.util.ArrayList;
import java.util.List;

public class RegionalPositionActivity extends MyBaseActivity{

    private Toolbar toolbar;

    private ListView groupList;
    ListView childList;
    ListView metroList;
    RegionalPositionAdapter groupAdapter;
    MetroAdapter metroAdapter;
    ChildRegionalAdapter childAdapter;

    /**
     * Current group, metro line and child indexes; they start from intent extras and are sent back
     * on a child click, so a caller that passes them in again restores the same selection.
     */
    int groupPosition=0;
    int metroPosition=0;
    int childPosition=0;
    /**
     * Metro line index at the moment a child was last confirmed; the metro click handler compares
     * against it to decide whether to restore the stored child highlight or reset it to 0.
     */
    int selectedMetroPosition=0;
    RegionalPositionInfo selectedInfo;
    ArrayList<String> lineNames = new ArrayList<String>();

    /**商圈,行政区,机场车站,全部地铁是用来显示分组的*/
    List<RegionalPositionGroup> groups = new ArrayList<RegionalPositionGroup>();
    /**行政区  商圈  机场车站   metroChildren地铁是用来显示子分组数据的*/
    List<RegionalPositionInfo> districts = new ArrayList<RegionalPositionInfo>();
    List<RegionalPositionInfo> businesses = new ArrayList<RegionalPositionInfo>();
    List<RegionalPositionInfo> stations = new ArrayList<RegionalPositionInfo>();
    List<RegionalPositionInfo> allMetros = new ArrayList<RegionalPositionInfo>();
    /**
     * Rebuilt from allMetros for one line: allMetros.get(0) first, then every entry whose line
     * equals the chosen line name. For example, with lineNames ["1","2"] and metroPosition 1 it
     * holds allMetros[0] plus the stations whose line is "2".
     */
    List<RegionalPositionInfo> metroChildren = new ArrayList<RegionalPositionInfo>();

    private void bindViews() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        groupList = (ListView)findViewById(R.id.regional_groups);
        childList = (ListView)findViewById(R.id.regional_childs);
        metroList = (ListView)findViewById(R.id.metro_groups);
    }

    private void setupViews() {

        toolbar.setTitle("区域位置");
        setupToolbar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        groupList.setAdapter(groupAdapter);
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                groupPosition = position;
                childPosition = 0;
                // flag is true only for the metro group added in readIntentData; the other groups
                // take the else branch.
                if(groups.get(position).flag){
                    if(lineNames.isEmpty()){
                        metroList.setVisibility(View.GONE);
                    }else{

                        metroList.setVisibility(View.VISIBLE);
                        metroAdapter.setNames(lineNames);
                        metroList.setAdapter(metroAdapter);
                        // Cleared before refilling, otherwise entries from earlier clicks would
                        // accumulate in the list the adapter shows.
                        metroChildren.clear();
                        //最后一次点击的地铁线路
                        String id1 = lineNames.get(metroPosition);
                        if(TextUtils.isEmpty(id1)){
                            metroList.setVisibility(View.GONE);
                        }
                        metroChildren.add(allMetros.get(0));
                        int size = allMetros.size();
                        for(int i=0;i<size;i++){
                            if(!TextUtils.isEmpty(id1) && id1.equals(allMetros.get(i).line)){
                                metroChildren.add(allMetros.get(i));
                            }
                        }
                        // Restores the child index saved in this group by the last child click, so
                        // switching groups and back keeps that group's highlight.
                        childAdapter.setSelectedPosition(groups.get(groupPosition).childPosition);
                        childAdapter.setRegions(metroChildren);
                        childList.setAdapter(childAdapter);
                    }
                }else {
                    metroList.setVisibility(View.GONE);
                    // Chooses the child data by group name; a name matching none of the three
                    // leaves the adapter with its previous regions.
                    if(groups.get(position).name.equals("商圈")) {
                        childAdapter.setRegions(businesses);
                    }else if(groups.get(position).name.equals("机场车站")){
                        childAdapter.setRegions(stations);
                    }else if(groups.get(position).name.equals("行政区")){
                        childAdapter.setRegions(districts);
                    }

                    childAdapter.setSelectedPosition(groups.get(groupPosition).childPosition);
                    childList.setAdapter(childAdapter);

                }
                groupAdapter.setSelectedPosition(groupPosition);
            }
        });
        metroList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                metroPosition = position;
                childPosition = 0;
                metroChildren.clear();
                metroChildren.add(allMetros.get(0));
                String i = lineNames.get(position);
                int size = allMetros.size();
                for(int j=0;j<size;j++) {
                    if(i.equals(allMetros.get(j).line)){
                        metroChildren.add(allMetros.get(j));
                    }
                }

                childAdapter.setRegions(metroChildren);
                // The stored child highlight only belongs to the line that was active when a child
                // was confirmed; on any other line the highlight goes back to the first entry.
                if(selectedMetroPosition==position){
                    childAdapter.setSelectedPosition(groups.get(groupPosition).childPosition);
                }else{
                    childAdapter.setSelectedPosition(0);
                }
                childList.setAdapter(childAdapter);
                metroAdapter.setSelectedPosition(metroPosition);
            }
        });

        // Sets up the initial display with the same branching as the group click, using the
        // restored indexes. It also records the id of the child at childPosition into the current
        // group, which requires childPosition to be a valid index into the chosen list.
        if(!groups.isEmpty() && groups.get(groupPosition).flag) {

            if(lineNames.isEmpty()){
                metroList.setVisibility(View.GONE);
            }else{

                metroList.setVisibility(View.VISIBLE);
                metroAdapter.setNames(lineNames);
                metroList.setAdapter(metroAdapter);
                String id = lineNames.get(metroPosition);
                metroChildren.add(allMetros.get(0));
                int size = allMetros.size();
                for(int i=0;i<size;i++){
                    if(id.equals(allMetros.get(i).line)){
                        metroChildren.add(allMetros.get(i));
                    }
                }

                childAdapter.setRegions(metroChildren);
                childList.setAdapter(childAdapter);
                // getRegion is read only after setRegions, so the id comes from the list now on
                // screen.
                groups.get(groupPosition).id = childAdapter.getRegion(childPosition).id;
                groups.get(groupPosition).childPosition = childPosition;
                groupAdapter.setSelectedPosition(groupPosition);
                metroAdapter.setSelectedPosition(metroPosition);
                childAdapter.setSelectedPosition(childPosition);
            }

        }else if(!groups.isEmpty()) {
            metroList.setVisibility(View.GONE);
            if(groups.get(groupPosition).name.equals("商圈")) {
                childAdapter.setRegions(businesses);
            }else if(groups.get(groupPosition).name.equals("机场车站")){
                childAdapter.setRegions(stations);
            }else if(groups.get(groupPosition).name.equals("行政区")){
                childAdapter.setRegions(districts);
            }

            groups.get(groupPosition).id = childAdapter.getRegion(childPosition).id;
            groups.get(groupPosition).childPosition = childPosition;
            groupAdapter.setSelectedPosition(groupPosition);
            metroAdapter.setSelectedPosition(metroPosition);
            childAdapter.setSelectedPosition(childPosition);
            childList.setAdapter(childAdapter);
        }

        childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedInfo = childAdapter.getRegion(position);
                childPosition = position;
                selectedMetroPosition = metroPosition;
                groups.get(groupPosition).id = childAdapter.getRegion(position).id;
                groups.get(groupPosition).childPosition = childPosition;
                childAdapter.setSelectedPosition(childPosition);
                // Passes the groups back to the group adapter so it picks up the id and
                // childPosition just written into the current group.
                groupAdapter.setGroups(groups);
                // Reuses the launching intent, so the original list extras travel back with the
                // result alongside the updated indexes and the chosen region.
                Intent intent = getIntent();
                intent.putExtra("key_group_position",groupPosition);
                intent.putExtra("key_metro_position",metroPosition);
                intent.putExtra("key_child_position",childPosition);
                intent.putExtra("key_select_metro_position",selectedMetroPosition);
                intent.putExtra("key_region_position_info",selectedInfo);
                setResult(20200, intent);
                finish();
            }
        });
    }
    private void readIntentData(){
        businesses = getIntent().getExtras().getParcelableArrayList("key_business_list");
        stations = getIntent().getExtras().getParcelableArrayList("key_station_list");
        districts  = getIntent().getExtras().getParcelableArrayList("key_distric_list");
        allMetros = getIntent().getExtras().getParcelableArrayList("key_all_metro_list");
        lineNames = getIntent().getStringArrayListExtra("key_lines_list");
        groupPosition = getIntent().getIntExtra("key_group_position",0);//方便下次再次打开时直接获取到点击位置
        metroPosition = getIntent().getIntExtra("key_metro_position",0);
        childPosition = getIntent().getIntExtra("key_child_position",0);
        selectedMetroPosition = getIntent().getIntExtra("key_select_metro_position",0);
        // A group is added only when its list has more than one entry, so a list of size 0 or 1
        // gets no group. The order of these checks fixes the group indexes, so a restored
        // groupPosition refers to this order, and the default 0 selects whichever group was added
        // first.
        if(businesses.size()>1) {
            groups.add(new RegionalPositionGroup("商圈",false));
        }
        if(stations.size()>1) {
            groups.add(new RegionalPositionGroup("机场车站",false));
        }
        if(districts.size()>1) {
            groups.add(new RegionalPositionGroup("行政区",false));
        }
        if(allMetros.size()>1) {
            groups.add(new RegionalPositionGroup("地铁",true));//地铁默认展开
        }

        groupAdapter.setGroups(groups);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regional);


        // The adapters are created before readIntentData because it calls groupAdapter.setGroups;
        // views are bound before setupViews, which uses them.
        groupAdapter = new RegionalPositionAdapter(this);

        metroAdapter = new MetroAdapter(this);

        childAdapter = new ChildRegionalAdapter(this);

        readIntentData();
        bindViews();
        setupViews();
    }
}
