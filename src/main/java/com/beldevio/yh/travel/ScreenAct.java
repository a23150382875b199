/*
 * Runs a hotel filter screen: a left list of filter groups, a right list of the current group's
 * options, a strip of tappable chips for the chosen options, and reset and confirm buttons. It
 * receives the group and option lists, the chosen and saved conditions and the hotel filter values
 * as intent extras in onCreate, then rebuilds the check states from the saved conditions. Option
 * taps go through ChildListAdapter, which updates the shared option beans, each group's counters,
 * selectedChildren and the chips together. The first option of each group acts as the
 * no-restriction entry. Confirm snapshots everything through setPreviewMode(true) and returns it
 * with result code 10400; close and back finish without setting a result.
 */
package com.beldevio.yh.travel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.util.Log;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.travel.model.Child;
import com.beldevio.yh.travel.model.ChildBean;
import com.beldevio.yh.travel.model.GroupBean;
import com.beldevio.yh.utils.MyConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the reset and confirm buttons, and as the item listener for the
 * left group list.
 */
public class ScreenAct extends MyBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Toolbar toolbar;
    private LinearLayout closeLayout;
    private ListView groupListView;
    private ListView childListView;
    private TextView resetView;
    private TextView confirmView;
    LinearLayout childContainer;
    GroupListAdapter groupAdapter;
    ChildListAdapter childAdapter;
    /**
     * Group i in this list pairs with the option list childBeans.get(i), and both adapters index
     * the two lists with the same position.
     */
    ArrayList<GroupBean> groupBeans;
    ArrayList<ArrayList<ChildBean>> childBeans;
    /**
     * 默认选中的组标志
     */
    int selectedGroup = 0;

    /**
     * 是否重置按钮标志
     */
    private boolean resetRequested = false;

    /**
     * 选择条件集合
     */
    ArrayList<Child> selectedChildren = new ArrayList<Child>();
    /**
     * Holds the conditions saved at the last confirm, as received from the caller and rewritten by
     * setPreviewMode(true); onCreate draws its chips and restores check states from it.
     */
    private ArrayList<Child> savedChildren = new ArrayList<Child>();

    /**
     * 酒店级别预览条件
     */
    String hotelBand = "0";
    /**
     * 酒店服务预览条件
     */
    String hotelServer = "";

    /**
     * 酒店评分预览条件
     */
    String hotelScore = "";
    /**
     * 预览条件保存
     */
    private String previewHotelBand = "0";
    private String previewHotelServer = "";
    private String previewHotelScore = "";


    /**
     * 酒店位置区域
     */
    int hotelRadius = 0;
    /**
     * 预览区域
     */
    private int previewHotelRadius = 0;
    /**
     * 结果是否变化
     */
    boolean resultChanged = false;

    /**
     * 重置按钮是否被点击过
     */
    private boolean resetClicked = false;

    /**
     * Adds a spacer between chips: it is dp10 wide and fills the container's height, in the
     * screen_divider color.
     */
    private void addDivider() {
        View divider = new View(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp10), LinearLayout.LayoutParams.MATCH_PARENT);
        divider.setLayoutParams(lp);
        divider.setBackgroundColor(getResources().getColor(R.color.screen_divider));
        childContainer.addView(divider);
    }

    /**
     * Builds one chip for a chosen condition; tapping the chip undoes that condition as if its
     * option had been unchecked in the list.
     */
    View createChildView(final Child child) {
        View view = getLayoutInflater().inflate(R.layout.per_child, null);
        TextView textView = (TextView) view.findViewById(R.id.childName);
        textView.setText(child.name);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childContainer.removeView(v);
                //等同于取消该条件,toggle
                selectedChildren.remove(child);
                // child.id is the option's position in its group and child.groupId the group's
                // position, as set by the adapter when the Child is created.
                childBeans.get(child.groupId).get(child.id).checked = false;

                //重新设置checked为false
                groupBeans.get(child.groupId).setChildBeans(childBeans.get(child.groupId));
                //恢复count
                groupBeans.get(child.groupId).checkedCount = groupBeans.get(child.groupId).checkedCount - 1;
                // A group left with nothing checked falls back to its first option, which gets a
                // count of 1 and a cleared id and sum. For example, a group whose only pick was
                // removed drops from 1 to 0 and is then restored to 1.
                if (groupBeans.get(child.groupId).checkedCount == 0) {
                    //恢复选中条件
                    childBeans.get(child.groupId).get(0).checked = true;
                    groupBeans.get(child.groupId).checkedCount = groupBeans.get(child.groupId).checkedCount + 1;
                    groupBeans.get(child.groupId).checkedSum = 0;
                    groupBeans.get(child.groupId).checkedId = "";
                }

                // Group 2 feeds hotelRadius, so changing it marks the result as changed for the
                // caller.
                if (child.groupId == 2) {
                    resultChanged = true;
                }

                showChildren(selectedChildren);
                childAdapter.notifyDataSetChanged();
                groupAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Redraws all chips from the given list, hiding the strip when it is empty; n chips get n-1
     * dividers, so three conditions lay out as chip, divider, chip, divider, chip.
     */
    void showChildren(ArrayList<Child> children) {
        childContainer.removeAllViews();
        if (children.isEmpty()) {
            childContainer.setVisibility(View.GONE);
        } else {
            childContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < children.size(); i++) {
                childContainer.addView(createChildView(children.get(i)));
                if (i != children.size() - 1) {
                    addDivider();
                }
            }
        }
    }


    /**
     * With true, records the current state as the preview snapshot before returning it (confirm);
     * with false, puts every group's first option back as checked and restores counters and hotel
     * values from the last snapshot (reset).
     */
    public void setPreviewMode(boolean preview) {
        if (preview) {
            //设置预览所有条件状态
            for (int i = 0; i < childBeans.size(); i++) {
                List<ChildBean> childBeans = (List<ChildBean>) this.childBeans.get(i);
                for (int j = 0; j < childBeans.size(); j++) {
                    ChildBean childBean = childBeans.get(j);
                    childBean.previewCheckedStatus = childBean.checked;
                }
                groupBeans.get(i).previewCheckedCount = groupBeans.get(i).checkedCount;
                groupBeans.get(i).previewcheckedInfo = groupBeans.get(i).checkedInfo;
                groupBeans.get(i).previewcheckedId = groupBeans.get(i).checkedId;
                groupBeans.get(i).previewcheckedSum = groupBeans.get(i).checkedSum;
                // A pending reset also clears each group's id and sum in both the live and preview
                // copies, so the confirmed result carries no leftover filter.
                if (resetRequested) {
                    //重置checkId 和 checkSum
                    groupBeans.get(i).checkedId = "";
                    groupBeans.get(i).previewcheckedId = "";
                    groupBeans.get(i).checkedSum = 0;
                    groupBeans.get(i).previewcheckedSum = 0;
                }
            }
            // resetRequested is consumed here, so only the first confirm after a reset returns the
            // default hotel values.
            if (resetRequested) {
                previewHotelBand = "0";
                hotelBand = "0";
                previewHotelServer = "";
                hotelServer = "";
                previewHotelRadius = 0;
                hotelRadius = 0;
                previewHotelScore = "";
                hotelScore = "";
                resetRequested = false;
            } else {
                previewHotelBand = hotelBand;
                previewHotelServer = hotelServer;
                previewHotelRadius = hotelRadius;
                previewHotelScore = hotelScore;
            }
            // savedChildren becomes a copy of selectedChildren, and is returned to the caller as
            // the saved list.
            savedChildren.clear();
            savedChildren.addAll(selectedChildren);
        } else {
            //重置所有条件状态为预览之前的状态
            for (int i = 0; i < childBeans.size(); i++) {
                List<ChildBean> childBeans = (List<ChildBean>) this.childBeans.get(i);
                for (int j = 0; j < childBeans.size(); j++) {
                    ChildBean childBean = childBeans.get(j);
                    // Only the option check states are reset to the first option; the counters,
                    // info, id and sum below are copied back from the preview snapshot rather than
                    // zeroed.
                    if (j == 0) {
                        childBean.checked = true;
                    } else {
                        childBean.checked = false;
                    }
                }
                groupBeans.get(i).checkedCount = groupBeans.get(i).previewCheckedCount;
                groupBeans.get(i).checkedInfo = groupBeans.get(i).previewcheckedInfo;
                groupBeans.get(i).checkedId = groupBeans.get(i).previewcheckedId;
                groupBeans.get(i).checkedSum = groupBeans.get(i).previewcheckedSum;
            }
            hotelBand = previewHotelBand;
            hotelServer = previewHotelServer;
            hotelRadius = previewHotelRadius;
            hotelScore = previewHotelScore;
        }
    }

    /**
     * Must run after childBeans has been loaded, because the right list starts out showing group
     * 0's options.
     */
    void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.action_bar_background));
        toolbar.setTitle("");
        closeLayout = (LinearLayout) findViewById(R.id.action_cancel);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing discards the current picks and finishes without setResult, so the caller
                // gets no data back.
                selectedChildren.clear();
                MyConfig.putBoolean(ScreenAct.this, "screen_sp", "is_savy", true);
                ScreenAct.this.finish();
            }
        });

        resetView = (TextView) findViewById(R.id.reset);
        resetView.setOnClickListener(this);

        confirmView = (TextView) findViewById(R.id.confirm);
        confirmView.setOnClickListener(this);

        childContainer = (LinearLayout) findViewById(R.id.childContainer);
        groupListView = (ListView) findViewById(R.id.group_list);
        groupAdapter = new GroupListAdapter(this);
        groupListView.setAdapter(groupAdapter);
        //设置条目点击事件
        groupListView.setOnItemClickListener(this);
        childListView = (ListView) findViewById(R.id.child_list);
        // The right list starts on group 0, which matches the default selectedGroup.
        childAdapter = new ChildListAdapter(this, childBeans.get(0));
        childListView.setAdapter(childAdapter);
    }

    @Override
    public void onClick(View v) {
        // Both buttons store the same "is_savy" flag through MyConfig before their own handling.
        MyConfig.putBoolean(this, "screen_sp", "is_savy", true);
        switch (v.getId()) {
            case R.id.reset:
                //重置所有条件
                resetRequested = true;
                selectedChildren.clear();
                setPreviewMode(false);
                childAdapter.notifyDataSetChanged();
                groupAdapter.notifyDataSetChanged();
                showChildren(selectedChildren);
                resetClicked = true;
                break;
            case R.id.confirm:
                //设置预览模式
                setPreviewMode(true);
                // A reset followed by confirm always reports a changed result, even when no option
                // in group 2 was touched.
                if (resetClicked == true) {
                    resultChanged = true;
                }
                Intent intent = new Intent();
                //传递forresult数据
                intent.putExtra("key_group_data", groupBeans);
                intent.putExtra("key_child_data", childBeans);

                //设置预览数据预览
                intent.putExtra("key_preverw_hotel_band", previewHotelBand);
                intent.putExtra("key_preverw_hotel_score", previewHotelScore);
                intent.putExtra("key_preverw_hotel_server", previewHotelServer);
                intent.putExtra("key_preverw_hotel_radius", previewHotelRadius);
                //设置获取结果数据
                intent.putExtra("key_hotel_band", hotelBand);
                intent.putExtra("key_hotel_score", hotelScore);
                intent.putExtra("key_hotel_server", hotelServer);
                intent.putExtra("key_hotel_radius", hotelRadius);
                //传递选择的条件数据
                intent.putExtra("key_child_list", selectedChildren);
                intent.putExtra("key_save_child_list", savedChildren);
                //是否返回数据重新展示
                intent.putExtra("key_return", resultChanged);
                // The caller is expected to recognise 10400 as this screen's confirm result.
                setResult(10400, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_screen);
        // Each extra read here must have been put by the caller under the same key, and the keys
        // match those written on confirm.
        groupBeans = (ArrayList<GroupBean>) this.getIntent().getSerializableExtra("key_group_data");
        childBeans = (ArrayList<ArrayList<ChildBean>>) this.getIntent().getSerializableExtra("key_child_data");

        //设置展示预览地标数据
        previewHotelRadius = this.getIntent().getIntExtra("key_preverw_hotel_radius", 0);
        hotelRadius = this.getIntent().getIntExtra("key_hotel_radius", 0);
        previewHotelScore = this.getIntent().getStringExtra("key_preverw_hotel_score");
        hotelScore = this.getIntent().getStringExtra("key_hotel_score");
        previewHotelBand = this.getIntent().getStringExtra("key_preverw_hotel_band");
        hotelBand = this.getIntent().getStringExtra("key_hotel_band");
        previewHotelServer = this.getIntent().getStringExtra("key_preverw_hotel_server");
        hotelServer = this.getIntent().getStringExtra("key_hotel_server");
        selectedChildren = (ArrayList<Child>) this.getIntent().getSerializableExtra("key_child_list");
        savedChildren = (ArrayList<Child>) this.getIntent().getSerializableExtra("key_save_child_list");

        initViews();
        // Chips are drawn from the saved list, and the loop below rebuilds the check states to
        // match them.
        showChildren(savedChildren);

        //恢复保留数据
        for (Child child : savedChildren) {
            //其他默认不被选择
            childBeans.get(child.groupId).get(0).checked = false;
            //该组只能单选
            if (child.groupId == 2) {
                // Group 2 allows one pick, so all of its other options are cleared before the
                // saved one is set; other groups only lose their first option's check.
                for (int i = 1; i < childBeans.get(child.groupId).size(); i++) {
                    childBeans.get(child.groupId).get(i).checked = false;
                }
            }
            childBeans.get(child.groupId).get(child.id).checked = true;
            childBeans.get(child.groupId).get(child.id).previewCheckedStatus = true;
        }
        // The live selection is made equal to the saved one, so the screen opens showing exactly
        // the conditions last confirmed.
        selectedChildren.clear();
        selectedChildren.addAll(savedChildren);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // selectedGroup must be set before the new adapter is bound, because getItemViewType and
        // the check listeners read it.
        selectedGroup = position;
        groupAdapter.notifyDataSetChanged();
        // Each group gets a fresh adapter over its own option list instead of having new data
        // pushed into the old one.
        childAdapter = new ChildListAdapter(this, childBeans.get(position));
        childListView.setAdapter(childAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat presses are ignored, so holding the key finishes the screen only once; as with
        // close, no result is set.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            selectedChildren.clear();
            MyConfig.putBoolean(ScreenAct.this, "screen_sp", "is_savy", true);
            ScreenAct.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adapter for the right list; it binds one group's options and turns each check change into
     * updates of that group's counters, the activity's chosen conditions and the hotel filter
     * values.
     */
    static class ChildListAdapter extends BaseAdapter {
        /**
         * 其他列表条目
         */
        private final int viewTypeNormal;
        /**
         * 单选列表条目
         */
        private final int viewTypeChecked;

        final ScreenAct activity;

        private LayoutInflater inflater;

        ArrayList<ChildBean> childBeans;

        /**
         * childList must be one group's entry from the activity's childBeans, because the
         * listeners edit it and the activity's copy as the same data.
         */
        public ChildListAdapter(ScreenAct activity, ArrayList childList) {
            this.viewTypeNormal = 0;
            this.viewTypeChecked = 1;
            this.activity = activity;
            this.childBeans = childList;
            this.inflater = LayoutInflater.from(activity);
        }

        public ChildBean getChildBean(int position) {
            return childBeans.get(position);
        }

        @Override
        public int getCount() {
            return childBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return getChildBean(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Groups 2, 3, 4, 6 and 7 are single choice and use the per_screen_item layout; every
            // row in one adapter shares one view type, since the choice depends only on the
            // selected group.
            if (activity.selectedGroup == 2 || activity.selectedGroup == 3 || activity.selectedGroup == 4
                    || activity.selectedGroup == 6 || activity.selectedGroup == 7) {
                return viewTypeChecked;
            }
            return viewTypeNormal;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ChildBean item = getChildBean(position);
            int viewType = getItemViewType(position);
            ChildViewHolder holder = null;
            // The switch cases 0 and 1 are the literal values of viewTypeNormal and
            // viewTypeChecked.
            if (convertView == null) {
                switch (viewType) {
                    case 0:
                        convertView = inflater.inflate(R.layout.per_screen_child_item, null);
                        holder = new ChildViewHolder();
                        holder.nameView = (TextView) convertView.findViewById(R.id.item_title);
                        holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                        convertView.setTag(holder);
                        break;
                    case 1:
                        convertView = inflater.inflate(R.layout.per_screen_item, null);
                        holder = new ChildViewHolder();
                        holder.nameView = (TextView) convertView.findViewById(R.id.item_title);
                        holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                        convertView.setTag(holder);
                        break;
                }
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            holder.nameView.setText(childBeans.get(position).name);
            // The old listener is detached before setChecked so that binding a recycled row does
            // not fire a check change for the previous option.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(childBeans.get(position).checked);
            if (childBeans.get(position).checked) {
                holder.nameView.setTextColor(activity.getResources().getColor(R.color.list_child_checked));
            } else {
                holder.nameView.setTextColor(activity.getResources().getColor(R.color.list_child_item));
            }
            final ChildViewHolder finalHolder = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the first row only ever checks it, so the no-restriction entry
                    // cannot be unchecked by hand; setting an already checked box fires no change.
                    if (position == 0) {
                        finalHolder.checkBox.setChecked(true);
                    } else {
                        finalHolder.checkBox.toggle();
                    }
                }
            });
            // Captured at bind time; it is the same group as this adapter's list because the
            // adapter is replaced on every group switch.
            final GroupBean checkedGroup = activity.groupBeans.get(activity.selectedGroup);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The Child records name, option position and group position, which
                    // createChildView and onCreate later use as indexes into childBeans.
                    Child tagChild = new Child(childBeans.get(position).name, position, activity.selectedGroup);
                    if (isChecked) {
                        //条目之间的操作,不等于其它就都选择了
                        checkedGroup.checkedCount++;
                        if (activity.selectedGroup == 2) {
                            activity.resultChanged = true;
                        }
                        if (activity.selectedGroup == 2 || activity.selectedGroup == 3 || activity.selectedGroup == 4
                                || activity.selectedGroup == 6 || activity.selectedGroup == 7) {
                            //单选组,先取消其他条目的选中
                            for (int i = 0; i < activity.childBeans.get(activity.selectedGroup).size(); i++) {
                                //重置其他
                                activity.childBeans.get(activity.selectedGroup).get(i).checked = false;
                            }
                            checkedGroup.checkedCount = 1;
                            //取消其他操作
                            checkedGroup.groupList.clear();
                            checkedGroup.groupList.add(tagChild);
                            //单选组,list中只剩下一个条目
                            boolean found = false;
                            int posi = 0;
                            // The loop keeps the last match, so the group's chip is replaced where
                            // it stands and its order among the chips stays the same.
                            for (int i = 0; i < activity.selectedChildren.size(); i++) {
                                if (activity.selectedChildren.get(i).groupId == activity.selectedGroup) {
                                    posi = i;
                                    found = true;
                                }
                            }
                            // Single-choice groups keep at most one chip: an existing one is
                            // swapped in place, otherwise the new one goes to the end.
                            if (found) {
                                //列表中有该组条件的,替换
                                activity.selectedChildren.remove(posi);
                                activity.selectedChildren.addAll(posi, checkedGroup.groupList);
                            } else {
                                //condition list中的任何条件,默认向尾部添加
                                activity.selectedChildren.addAll(checkedGroup.groupList);
                            }
                            // Picking the first option means no restriction, so the chip just
                            // added is taken out again and the group shows no chip.
                            if (position == 0) {
                                //不限比较特殊,需要从某组中删除
                                activity.selectedChildren.removeAll(checkedGroup.groupList);
                                checkedGroup.groupList.clear();
                            }
                        } else {
                            checkedGroup.groupList.add(tagChild);
                            //多选组,直接添加
                            activity.selectedChildren.add(tagChild);
                            // In a multi-choice group, picking the first option removes every chip
                            // of this group, whether it is in groupList or found by groupId, and
                            // unchecks all options; the tapped one is checked again below.
                            if (position == 0) {
                                activity.selectedChildren.removeAll(checkedGroup.groupList);
                                ArrayList<Child> allInGroupList = new ArrayList<Child>();
                                for (Child childItem : activity.selectedChildren) {
                                    if (childItem.groupId == activity.selectedGroup) {
                                        allInGroupList.add(childItem);
                                    }
                                }
                                activity.selectedChildren.removeAll(allInGroupList);
                                checkedGroup.groupList.clear();
                                //设置条件都不选中
                                for (int i = 0; i < childBeans.size(); i++) {
                                    // childBeans here is this group's option list, so only this
                                    // group's checks are cleared.
                                    childBeans.get(i).checked = false;
                                }
                                checkedGroup.checkedCount = 1;
                            } else {
                                //选择了其他,不限去掉选中
                                if (position != 0) {
                                    if (childBeans.get(0).checked) {
                                        childBeans.get(0).checked = false;
                                        checkedGroup.checkedCount--;
                                    }
                                }
                            }
                        }
                    } else {
                        // Chips are matched by name, so any chip sharing this option's name is
                        // removed, whatever its group.
                        for (int i = 0; i < activity.selectedChildren.size(); i++) {
                            if (activity.selectedChildren.get(i).name.equals(childBeans.get(position).name)) {
                                activity.selectedChildren.remove(i);
                            }
                        }
                        checkedGroup.checkedCount--;
                    }
                    // A group left with no checks falls back to its first option. For example,
                    // unchecking the only picked option takes the count from 1 to 0, then the
                    // first option is rechecked and the count returns to 1.
                    if (checkedGroup.checkedCount == 0) {
                        activity.selectedChildren.removeAll(checkedGroup.groupList);
                        childBeans.get(0).checked = true;
                        checkedGroup.checkedCount = checkedGroup.checkedCount + 1;
                    }
                    Log.i("test", "count = " + checkedGroup.checkedCount);
                    // This is set after the bulk resets above so that the tapped option ends with
                    // its new state; the refreshes then redraw both lists and the chips.
                    childBeans.get(position).checked = isChecked;
                    checkedGroup.setChildBeans(childBeans);
                    activity.childAdapter.notifyDataSetChanged();
                    activity.groupAdapter.notifyDataSetChanged();
                    activity.showChildren(activity.selectedChildren);
                }
            });
            // The hotel filter values are recomputed from groups 0 to 3 each time a row is bound:
            // band from group 0's id, server from group 1's id, radius from group 2's sum and
            // score from group 3's id.
            activity.hotelBand = activity.groupBeans.get(0).getCheckedId() + "";
            activity.hotelServer = activity.groupBeans.get(1).getCheckedId() + "";
            activity.hotelRadius = activity.groupBeans.get(2).getCheckedSum();
            activity.hotelScore = activity.groupBeans.get(3).getCheckedId();
            return convertView;
        }
    }

    /**
     * Caches the row's title and checkbox so that recycled option rows skip findViewById.
     */
    static class ChildViewHolder {
        TextView nameView;
        CheckBox checkBox;
    }

    /**
     * Adapter for the left list; it highlights the selected group and shows an indicator on groups
     * that have a real filter.
     */
    static class GroupListAdapter extends BaseAdapter {
        final ScreenAct activity;
        private LayoutInflater inflater;

        public GroupListAdapter(ScreenAct act) {
            this.activity = act;
            this.inflater = LayoutInflater.from(activity);
        }

        public GroupBean getGroupBean(int position) {
            return activity.groupBeans.get(position);
        }

        @Override
        public int getCount() {
            return activity.groupBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return getGroupBean(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupBean item = getGroupBean(position);
            GroupViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_screen_group_item, parent, false);
                holder = new GroupViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
                holder.indicatorView = (ImageView) convertView.findViewById(R.id.item_indicator);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            if (activity.selectedGroup == position) {
                convertView.setBackgroundColor(activity.getResources().getColor(R.color.screen_group_bg));
                holder.titleView.setTextColor(activity.getResources().getColor(R.color.list_child_checked));
            } else {
                convertView.setBackgroundColor(activity.getResources().getColor(R.color.light_grey));
                holder.titleView.setTextColor(activity.getResources().getColor(R.color.list_child_item));
            }
            if (item != null) {
                holder.titleView.setText(item.getTitle());
                // The indicator shows only when the group has a check, has options and its first
                // option is not checked; a group left at no restriction shows none.
                if (item.checkedCount < 1
                        || activity.childBeans.get(position).isEmpty()
                        || activity.childBeans.get(position).get(0).checked) {
                    holder.indicatorView.setVisibility(View.INVISIBLE);
                } else {
                    holder.indicatorView.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }
    }

    /**
     * Caches the group row's title and indicator for reuse by recycled rows.
     */
    static class GroupViewHolder {
        TextView titleView;
        ImageView indicatorView;
    }
}
