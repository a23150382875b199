/*
 * Builds one vertical card per merchant in a horizontal row, and rebuilds every card each time
 * setMechants is called. Selection lives in each merchant's isSelected flag. A tap on a bound
 * merchant sets that flag on it, clears it on the rest of the same list, and rebuilds all cards so
 * the backgrounds follow. The listener is then called for the tapped card, whether bound or not.
 */
package com.beldevio.yh.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.personal.model.my.merchant.MerchantUnion;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Sideways row of merchant cards (logo, name, and points or "未绑定"). A tap reports the card's
 * merchant and marks a bound one as selected.
 */
public class HorizontalMerchantGridView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(MerchantUnion item);
    }

    private final LinearLayout container;
    /**
     * Kept so that a card's click handler can update the flags across the whole list and rebuild
     * from it.
     */
    private List<MerchantUnion> merchants;
    private OnItemClickListener itemClickListener;

    public HorizontalMerchantGridView(Context context) {
        this(context, null);
    }

    public HorizontalMerchantGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setMechants(List<MerchantUnion> merchants) {
        this.merchants = merchants;
        // A null list just leaves the row empty.
        container.removeAllViews();
        if (merchants == null) {
            return;
        }
        for (MerchantUnion merchant : merchants) {
            container.addView(createCard(merchant));
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; for example, 8dp at density 2.75 gives 22.0 + 0.5 = 22.5,
        // which truncates to 22.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private View createCard(final MerchantUnion merchant) {
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        card.setPadding(dp(8), dp(8), dp(8), dp(8));
        // The background is fixed when the card is built, so a selection change only shows after a
        // rebuild; Boolean.TRUE.equals treats a null flag as false.
        card.setBackgroundColor(getResources().getColor(
                Boolean.TRUE.equals(merchant.isSelected) ? R.color.light_gray : R.color.white));

        ImageView logo = new ImageView(getContext());
        card.addView(logo, new LinearLayout.LayoutParams(dp(56), dp(56)));
        // An empty or null logo URL leaves a blank 56dp square instead of starting a Picasso load.
        if (!TextUtils.isEmpty(merchant.logoUrl)) {
            Picasso.with(getContext()).load(merchant.logoUrl).fit().centerInside().into(logo);
        }

        TextView name = new TextView(getContext());
        name.setText(merchant.name);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        card.addView(name);

        TextView point = new TextView(getContext());
        point.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Shows the point value only for a bound merchant; any other merchant shows "未绑定" instead.
        point.setText(Boolean.TRUE.equals(merchant.isBind) ? String.valueOf(merchant.point) : "未绑定");
        card.addView(point);

        card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a bound merchant can be chosen; others lead to binding.
                if (Boolean.TRUE.equals(merchant.isBind)) {
                    for (MerchantUnion m : merchants) {
                        // Compares identity, so only the tapped object itself is selected, not
                        // another object with equal fields.
                        m.isSelected = m == merchant;
                    }
                    // Replaces every card view, including the one being tapped, so each background
                    // is recomputed from the new flags.
                    setMechants(merchants);
                }
                // Called after the rebuild, so the listener already sees the updated isSelected
                // flags.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(merchant);
                }
            }
        });
        return card;
    }
}
