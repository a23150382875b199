/*
 * Lists consumption orders and opens the matching detail screen when a row is tapped. setEntities
 * replaces the held list, appendEntities adds to its end and updateStatus changes one order in
 * place; each of them notifies the list so it redraws. getView recycles rows through ViewHolder.
 * For each row it takes the icon, price text, status text and click target from the entity's
 * goodsType, amounts and status fields.
 */
package com.beldevio.yh.personal.adapter;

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
import com.beldevio.yh.common.utils.StringUtil;
import com.beldevio.yh.lottery.activity.LotteryMyDetailActivity;
import com.beldevio.yh.lottery.utils.LotteryUtils;
import com.beldevio.yh.movie.activity.MovieOrderDetailActivity;
import com.beldevio.yh.personal.model.my.consumption.ConsumptionEntity;
import com.beldevio.yh.travel.HotelOrderDetailAct;
import com.beldevio.yh.travel.ScenicOrderDetailAct;
import com.beldevio.yh.utils.MovieUtils;
import com.beldevio.yh.utils.OrderStatusUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyConsumptionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Owned by the adapter: the setters copy items into it, so later changes to a passed list do
     * not reach it.
     */
    private List<ConsumptionEntity> entities;
    Context context;

    public MyConsumptionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        entities = new ArrayList<>();
    }

    /**
     * Clearing and then calling addAll keeps the same list object. A null argument throws in
     * addAll after the list has already been cleared.
     */
    public void setEntities(List<ConsumptionEntity> entities) {
        this.entities.clear();
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    public void appendEntities(List<ConsumptionEntity> entities) {
        this.entities.addAll(entities);
        notifyDataSetChanged();
    }

    /**
     * Only the first entity whose orderID matches is changed. When no entity matches, nothing is
     * redrawn.
     */
    public void updateStatus(int orderId, int status) {
        for (ConsumptionEntity consumptionEntity : entities) {
            if (consumptionEntity.orderID == orderId) {
                consumptionEntity.status = status;
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, so ids do not stay with their orders when setEntities
        // replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its six child views are cached in a ViewHolder tag; a recycled
        // row reuses that tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_my_consumption, parent, false);
            holder = new ViewHolder();
            holder.pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.btw = (TextView) convertView.findViewById(R.id.tv_btw);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ConsumptionEntity entity = entities.get(position);

        // A non-empty logo URL is loaded by Picasso, which shows the default icon while loading
        // and on error.
        if (!TextUtils.isEmpty(entity.mercLogoUrl)) {
            Picasso.with(context).load(entity.mercLogoUrl).fit().centerCrop()
                    .placeholder(R.drawable.default_round_icon).error(R.drawable.default_round_icon).into(holder.pic);
        } else {
            // Cancels any earlier Picasso load on this recycled ImageView so it cannot overwrite
            // the local icon set below.
            Picasso.with(context).cancelRequest(holder.pic);
            // Without a logo, goodsType 43 and 41 get their own drawables, and every other type
            // gets the default one.
            if (entity.goodsType == 43) {
                holder.pic.setImageDrawable(context.getResources().getDrawable(R.drawable.two_tone_ball));
            } else if (entity.goodsType == 41) {
                holder.pic.setImageDrawable(context.getResources().getDrawable(R.drawable.telcharge_order));
            } else {
                holder.pic.setImageDrawable(context.getResources().getDrawable(R.drawable.default_round_icon));
            }

        }

        holder.name.setText(entity.goodsName);
        // Chooses one of four price texts. For example, amountRMB 2500 with amountBtw 300 uses the
        // combined format with amountRMB / 100 and 300 and shows the btw view. When both amounts
        // are zero or less, totalPrice / 100 is shown and the btw view is hidden.
        if (entity.amountRMB > 0 && entity.amountBtw > 0) {
            holder.price.setText(String.format(context.getString(R.string.consumption_price_rmb_with_btw), entity.amountRMB / 100, entity.amountBtw));
            holder.btw.setVisibility(View.VISIBLE);
        } else if (entity.amountRMB > 0 && entity.amountBtw <= 0) {
            holder.price.setText(String.format(context.getString(R.string.consumption_price_rmb), entity.amountRMB / 100));
            holder.btw.setVisibility(View.GONE);
        } else if (entity.amountRMB <= 0 && entity.amountBtw > 0) {
            holder.price.setText(String.format(context.getString(R.string.consumption_price_btw), entity.amountBtw));
            holder.btw.setVisibility(View.VISIBLE);
        } else {
            holder.price.setText(String.format(context.getString(R.string.consumption_price_rmb), entity.totalPrice / 100));
            holder.btw.setVisibility(View.GONE);
        }


        // goodsType 43 takes its status text from LotteryUtils with the row's context. All other
        // types use OrderStatusUtil, which also reads guaranteePrice and payType.
        if (entity.goodsType == 43) {
            holder.status.setText(LotteryUtils.getStatusText(convertView.getContext(), entity.status, entity.reasonCode));
        } else {
            holder.status.setText(OrderStatusUtil.getStatusText(entity.status, entity.reasonCode, entity.guaranteePrice, entity.payType));
        }
        holder.date.setText(StringUtil.formatDate(entity.ts));

        // The listener is set again on every bind because rows are recycled. The default case
        // clears it so a reused row does not keep an earlier order's click target.
        switch (entity.goodsType) {
            case 10:
            case 11:
            case 12:
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, HotelOrderDetailAct.class);
                        // NEW_TASK lets startActivity work when context is not an Activity. The
                        // hotel and scenic screens receive order_id as a String, while the lottery
                        // and movie screens receive it as an int.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("order_id", Integer.toString(entity.orderID));
                        context.startActivity(intent);
                    }
                });
                break;
            case 20:
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ScenicOrderDetailAct.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("order_id", Integer.toString(entity.orderID));
                        context.startActivity(intent);
                    }
                });
                break;
            case 43:
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, LotteryMyDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("order_id", entity.orderID);
                        context.startActivity(intent);
                    }
                });
                break;
            case 50:
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, MovieOrderDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("order_id", entity.orderID);
                        context.startActivity(intent);
                    }
                });
                // Replaces the status text set above, so goodsType 50 rows show the MovieUtils
                // text.
                holder.status.setText(MovieUtils.getStatusText(context, entity.status, entity.reasonCode));
                break;
            default:
                convertView.setOnClickListener(null);
                break;
        }

        return convertView;
    }

    /**
     * Caches a row's child views so a recycled row skips findViewById.
     */
    static class ViewHolder {
        public ImageView pic;
        public TextView name;
        public TextView price;
        public TextView btw;
        public TextView status;
        public TextView date;
    }
}
