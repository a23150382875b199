/*
 * Feeds a ListView of third-party merchants, each row showing a logo, a name and a bound or
 * unbound status label. getView inflates or reuses a row and caches its views in a ViewHolder,
 * then fillHolder fills the row and picks its click action. Bound entries open a confirm dialog
 * that sends an unbind GET request; unbound entries open ThirdPartyDoBindAct for a result. On a
 * successful unbind the shared entry's isBind flag is cleared and the list is redrawn, so the same
 * row then offers binding. The context must be an Activity, because the bind action casts it to
 * one.
 */
package com.beldevio.yh.personal.adapter;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldevio.yh.R;
import com.beldevio.yh.common.exvolley.ex.ExVolley;
import com.beldevio.yh.personal.activity.ThirdPartyDoBindAct;
import com.beldevio.yh.personal.model.my.thirdparty.ThirdPartyBindInfo;
import com.beldevio.yh.personal.model.my.thirdparty.ThirdPartyUnBound;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyThirdPartyAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Starts empty; setInfos swaps in the caller's list itself, and addInfos appends to whichever
     * list is current at that moment.
     */
    private List<ThirdPartyBindInfo> infos; // 用于绘制的数据

    /**
     * Used for resources, Picasso, the dialogs, and, cast to Activity, for starting the bind
     * screen.
     */
    Context context;

    public MyThirdPartyAdapter(Context context){
        this.context = context;

        this.inflater = LayoutInflater.from(context);
        infos = new ArrayList<>();
    }

    /**
     * A null entry renders as a placeholder row with id -1 and clears the click listener. A non-null
     * entry sets its listener on each bind, because rows are recycled and can switch between bound
     * and unbound.
     */
    private void fillHolder(ViewHolder holder,View view,ThirdPartyBindInfo info){
        if(info==null){
            holder.name.setText(context.getResources().getString(R.string.third_party_description));
            // Cancelling any pending Picasso load for this recycled ImageView stops an earlier
            // row's download from landing over the placeholder icon.
            Picasso.with(context).cancelRequest(holder.logo);
            holder.logo.setImageResource(R.drawable.park_factory_icon);
            holder.status.setText("未绑定");
            // -1 marks a row that has no merchant behind it.
            holder.thirdPartyId = -1;
            view.setOnClickListener(null);
        }else {
            holder.name.setText(info.name);
            if(info.isBind){
                holder.status.setText("已绑定");
            }else {
                holder.status.setText("未绑定");
            }
            // Updated on every bind because the holder travels with the recycled view.
            holder.thirdPartyId = info.thirdPartyId;
            if(!TextUtils.isEmpty(info.logoUrl)){
                Picasso.with(context).load(info.logoUrl).fit().centerInside().into(holder.logo);
            }else {
                // Same cancel as above, for entries without a logo URL.
                Picasso.with(context).cancelRequest(holder.logo);
                holder.logo.setImageResource(R.drawable.park_factory_icon);
            }
            if(info.isBind){
                setUnbindListener(view,info);
            }else {
                setBindListener(view,info);
            }
        }
    }

    /**
     * Returns the live list, not a copy, so edits made through it show after refresh().
     */
    public List<ThirdPartyBindInfo> getInfos() {
        return infos;
    }

    /**
     * Puts a two-step unbind on the row: a confirm dialog, then the request. The result is
     * reported in a second dialog.
     */
    public void setUnbindListener(View view ,final ThirdPartyBindInfo info){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出确定框
                new AlertDialog.Builder(context)
                        .setTitle("解除商家绑定")
                        .setPositiveButton("解除绑定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The merchant id fills the %d placeholder as a decimal query
                                // value.
                                String url = String.format("https://m.app.example/v2/member/unbindThirdParty?third_party_id=%d",info.thirdPartyId);
                                ExVolley.with(context)
                                        .load(url)
                                        .method(Request.Method.GET)
                                        .response(new Response.Listener<ThirdPartyUnBound>() {
                                            @Override
                                            public void onResponse(ThirdPartyUnBound response) {
                                                // An errcode of 0 counts as success; any other code
                                                // shows the failure dialog.
                                                if (response.errcode == 0) {
                                                    // Clearing the flag on the shared entry and
                                                    // redrawing makes fillHolder show the unbound text
                                                    // and attach the bind listener to this row.
                                                    info.isBind = false;
                                                    refresh();
                                                    // 弹出解绑成功的提示框
                                                    new AlertDialog.Builder(context)
                                                        .setTitle("解绑成功")
                                                        .setPositiveButton("确定", null).show();
                                                }else {
                                                    // 弹出解绑失败的提示框
                                                    new AlertDialog.Builder(context)
                                                        .setTitle("解绑失败")
                                                        .setPositiveButton("确定", null).show();
                                                }
                                            }
                                        }, ThirdPartyUnBound.class)
                                        .error(new Response.ErrorListener() {
                                            // A network or parse error shows the same failure
                                            // dialog as a non-zero errcode.
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                // 弹出解绑失败的提示框
                                                new AlertDialog.Builder(context)
                                                        .setTitle("解绑失败")
                                                        .setPositiveButton("确定", null).show();
                                            }
                                        }).excute();
                            }
                        })
                        .setNegativeButton("取消",null).show();
            }
        });
    }

    /**
     * Does not redraw; call refresh() afterwards.
     */
    public void setInfos(List<ThirdPartyBindInfo> infos) {
        this.infos = infos;
    }

    public void refresh(){
        this.notifyDataSetChanged();
    }

    /**
     * The tapped entry's id goes to ThirdPartyDoBindAct under "key_third_party_id". The request
     * code is 0, so the hosting Activity receives the outcome in onActivityResult.
     */
    public void setBindListener(View view, final ThirdPartyBindInfo info){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ThirdPartyDoBindAct.class);
                intent.putExtra("key_third_party_id",info.thirdPartyId);
                ((Activity)context).startActivityForResult(intent,0);
            }
        });
    }

    /**
     * Appends without redrawing; call refresh() to show the new rows.
     */
    public void addInfos(List<ThirdPartyBindInfo> infos) {
        this.infos.addAll(infos);
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new views are inflated and tagged with a holder; reused views keep theirs.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.activity_my_third_party_listitem, parent, false);
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.img_thirdparty_logo);
            holder.name = (TextView) convertView.findViewById(R.id.tv_thirdparty_name);
            holder.status = (TextView) convertView.findViewById(R.id.tv_thirdparty_status);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The element may be null, which fillHolder draws as a placeholder row.
        fillHolder(holder,convertView,infos.get(position));
        return convertView;
    }

    /**
     * Caches the row's views and the merchant id last bound to it.
     */
    class ViewHolder{
        public ImageView logo;
        public TextView name;
        public TextView status;
        public int thirdPartyId;
    }
}
