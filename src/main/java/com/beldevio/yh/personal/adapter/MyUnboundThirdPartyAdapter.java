/*
 * Lists merchants that can be bound, each row showing a logo and a name. Tapping any row,
 * placeholder rows included, opens ThirdPartyDoBindAct for a result with that row's merchant id.
 * getView reuses rows through a ViewHolder, and bindView refills the content and listener each
 * time. setInfos keeps the caller's list and does not redraw, so refresh() must follow it.
 */
package com.beldevio.yh.personal.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.personal.activity.ThirdPartyDoBindAct;
import com.beldevio.yh.personal.model.my.thirdparty.ThirdPartyBindInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyUnboundThirdPartyAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ThirdPartyBindInfo> infos; // 用于绘制的数据

    Context context;

    public MyUnboundThirdPartyAdapter(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        infos = new ArrayList<>();
    }

    /**
     * A null entry shows the bind-description text and the default icon, with id -1.
     */
    private void bindView(View view,final ViewHolder holder,ThirdPartyBindInfo info){
        if(info == null){
            holder.thirdPartyId = -1;
            // Cancelling the pending load keeps an earlier row's logo download from replacing the
            // default icon on this recycled view.
            Picasso.with(context).cancelRequest(holder.logo);
            holder.logo.setImageResource(R.drawable.park_factory_icon);
            holder.name.setText(context.getResources().getString(R.string.third_party_bind_description));
        }else{
            holder.thirdPartyId = info.thirdPartyId;
            holder.name.setText(info.name);
            if(!TextUtils.isEmpty(info.logoUrl)){
                Picasso.with(context).load(info.logoUrl).fit().centerInside().into(holder.logo);
            }else {
                Picasso.with(context).cancelRequest(holder.logo);
                holder.logo.setImageResource(R.drawable.park_factory_icon);
            }
        }
        // The listener reads holder.thirdPartyId when tapped rather than capturing the entry, so
        // it sends the id of the entry last bound to this view. For a placeholder row that id is
        // -1.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 执行绑定
                Intent intent = new Intent(context,ThirdPartyDoBindAct.class);
                intent.putExtra("key_third_party_id",holder.thirdPartyId);
                ((Activity)context).startActivityForResult(intent,0);
            }
        });
    }

    public void refresh(){
        this.notifyDataSetChanged();
    }

    public void setInfos(List<ThirdPartyBindInfo> infos) {
        this.infos = infos;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            // Uses the same row layout as the bound-merchant list, but looks up only the logo and
            // the name.
            convertView = inflater.inflate(R.layout.activity_my_third_party_listitem, parent, false);
            holder = new ViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.img_thirdparty_logo);
            holder.name = (TextView) convertView.findViewById(R.id.tv_thirdparty_name);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(convertView,holder,infos.get(position));
        return convertView;
    }

    class ViewHolder{
        public ImageView logo;
        public TextView name;
        public int thirdPartyId;
    }
}
