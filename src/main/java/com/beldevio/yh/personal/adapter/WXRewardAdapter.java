/*
 * Renders reward entries, one row each, showing the amount, creation time and a status icon.
 * setRewards replaces the held list and appendRewards adds to its end; each triggers a redraw.
 * getView inflates a row or recycles one, keeping its views in a ButterKnife-injected ViewHolder.
 * bindView then fills the row from the entry at that position.
 */
package com.beldevio.yh.personal.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beldevio.yh.R;
import com.beldevio.yh.common.utils.StringUtil;
import com.beldevio.yh.personal.model.reward.RewardInfo;

import java.util.ArrayList;
import java.util.List;

public class WXRewardAdapter extends BaseAdapter{
    private Context context;
    private List<RewardInfo> rewards;
    private Resources resources;
    private LayoutInflater inflater;
    public WXRewardAdapter(Context context){
        this.context=context;
        rewards=new ArrayList<>();
        resources = context.getResources();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Adds after the existing rows, as done for later pages. A null list throws in addAll.
     */
    public void appendRewards(List<RewardInfo> rewardInfoList){
        rewards.addAll(rewardInfoList);
        notifyDataSetChanged();
    }

    /**
     * Clears and then copies, so the adapter keeps its own list rather than holding the caller's.
     */
    public void setRewards(List<RewardInfo> rewardInfoList){
        rewards.clear();
        rewards.addAll(rewardInfoList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rewards.size();
    }

    @Override
    public Object getItem(int position) {
        return rewards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_wx_reward, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindView(viewHolder, position);
        return convertView;
    }

    private void bindView(ViewHolder viewHolder, int position){
        RewardInfo reward = rewards.get(position);
        // price is divided by 100.0 before formatting, so 880 becomes 8.8.
        viewHolder.mTvRewardAmount.setText(String.format(context.getString(R.string.wx_reward_rmb), reward.price / 100.0));
        viewHolder.mTvDate.setText(StringUtil.formatTime(reward.tsCreate));

        // Status values 200, 99 and 0 share one icon, while 203, 299 and 201 each have their own.
        if (reward.status == 200||reward.status== 99||reward.status==0){
            viewHolder.mIvRewardStatus.setImageResource(R.drawable.wx_reward_stay_out);
        }else if (reward.status== 203){
            viewHolder.mIvRewardStatus.setImageResource(R.drawable.wx_reward_already_out);
        }else if (reward.status==299){
            viewHolder.mIvRewardStatus.setImageResource(R.drawable.wx_reward_has_recive);
        }else if (reward.status==201){
            viewHolder.mIvRewardStatus.setImageResource(R.drawable.wx_reward_fail);
        }
    }

    /**
     * Built once per inflated row; the constructor injects all three fields from that row.
     */
    static class ViewHolder{
        @InjectView(R.id.tv_reward_amount)
        TextView mTvRewardAmount;
        @InjectView(R.id.tv_date)
        TextView mTvDate;
        @InjectView(R.id.iv_reward_status)
        ImageView mIvRewardStatus;

        ViewHolder(View view){
            ButterKnife.inject(this,view);
        }
    }
}
