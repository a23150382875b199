package com.beldevio.yh.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.travel.model.HotelDetailResult.RommType.RebateInfo;
import com.beldevio.yh.travel.model.HotelDetailResult.RommType.RoomRates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Price breakdown of a hotel booking: the member price of each night times the room count, the
 * discount, the deduction, the invoice delivery fee (10 yuan) unless no invoice is wanted, the
 * total and the rebate. Amounts are given in fen.
 */
public class PriceDetailDialog extends Dialog {

    private static final int INVOICE_FEE = 1000;

    private final LinearLayout content;

    /**
     * @param checkinDate  first night, yyyyMMdd
     * @param checkoutDate day of leaving, yyyyMMdd
     * @param totalPrice   member prices of all nights and rooms less the rate's discount
     * @param deduction    amount taken off the total
     * @param noInvoice    true when no invoice is sent, so no delivery fee is added
     * @param dualRebate   true when the rebate is paid in coins and in money
     */
    public PriceDetailDialog(Context context, String checkinDate, String checkoutDate, RoomRates roomRates,
                             int totalPrice, int roomCount, int deduction, boolean noInvoice, boolean dualRebate) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(16);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(context.getResources().getColor(R.color.white));
        setContentView(content);

        TextView title = addLine("费用明细");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addLine(checkinDate + " - " + checkoutDate);

        Calendar night = Calendar.getInstance();
        boolean datesKnown = true;
        try {
            night.setTime(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(checkinDate));
        } catch (ParseException | NullPointerException e) {
            datesKnown = false;
        }
        int[] prices = roomRates.getMemPrices();
        String[] breakfasts = roomRates.getBkfasts();
        for (int i = 0; prices != null && i < prices.length; i++) {
            String label = datesKnown
                    ? String.format(Locale.US, "%02d-%02d", night.get(Calendar.MONTH) + 1, night.get(Calendar.DAY_OF_MONTH))
                    : "第" + (i + 1) + "晚";
            String line = label + "  ¥" + yuan(prices[i]) + " × " + roomCount + "间";
            if (breakfasts != null && i < breakfasts.length && breakfasts[i] != null) {
                line += "  " + breakfasts[i];
            }
            addLine(line);
            night.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (roomRates.discountPrice > 0) {
            addLine("优惠  -¥" + yuan(roomRates.discountPrice));
        }
        if (deduction > 0) {
            addLine("抵扣  -¥" + yuan(deduction));
        }
        int total = totalPrice - deduction;
        if (!noInvoice) {
            addLine("发票快递费  ¥" + yuan(INVOICE_FEE));
            total += INVOICE_FEE;
        }
        addLine("总价  ¥" + yuan(total)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        if (roomRates.getRebateList() != null && !roomRates.getRebateList().isEmpty()) {
            int coins = 0;
            int money = 0;
            for (RebateInfo rebate : roomRates.getRebateList()) {
                coins += rebate.getRbCoin();
                money += rebate.getRbMoney();
            }
            addLine(dualRebate ? "返利  " + coins + "币 + ¥" + yuan(money) : "返利  " + coins + "币");
        }
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView addLine(String text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        line.setPadding(0, dp(4), 0, dp(4));
        content.addView(line);
        return line;
    }

    /**
     * Fen as yuan: 35800 gives "358", 35850 gives "358.50".
     */
    private static String yuan(int fen) {
        return fen % 100 == 0 ? String.valueOf(fen / 100) : String.format(Locale.US, "%.2f", fen / 100.0);
    }
}
