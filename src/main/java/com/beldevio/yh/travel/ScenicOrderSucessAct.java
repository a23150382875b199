/*
 * Shows a summary of a just-placed scenic order built entirely from intent extras, with no network
 * request of its own. onCreate reads the extras, may offer to add a calendar event for the order,
 * and then calls initViews to fill the image, names, price, date and count. The offer depends on
 * the same per-order "key_remind" flag that ScenicOrderDetailAct reads, and accepting it clears
 * the flag, so the detail screen stops offering its own reminder. The detail button opens
 * ScenicOrderDetailAct for the same order id.
 */
package com.beldevio.yh.travel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.travel.model.PolicyDetail;
import com.beldevio.yh.travel.model.ScenicDetail;
import com.beldevio.yh.travel.model.ScenicVO;
import com.beldevio.yh.utils.CalendarHelper;
import com.beldevio.yh.utils.MyConfig;
import com.beldevio.yh.utils.TimeUtil;
import com.beldevio.yh.utils.UIUtils;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;

public class ScenicOrderSucessAct extends MyBaseActivity implements View.OnClickListener {

    Button detailButton;
    ImageView sceneImage;
    TextView sceneNameText, policyNameText, priceText, dateText, countText;
    ScenicDetail scenicDetail;
    PolicyDetail policyDetail;
    ScenicVO scenicVO;
    String orderId;

    String date;
    int count;

    Date now;
    int hour;
    int minute;
    int second;

    String logTag = "OrderSucessAct";

    Calendar startCalendar, endCalendar;


    /**
     * 创建的时间
     */
    long createdTimeMillis = Calendar.getInstance().getTimeInMillis();
    private Toolbar toolbar;

    private LinearLayout backLayout;

    private void initViews() {
        detailButton = (Button) findViewById(R.id.detailButton);
        detailButton.setOnClickListener(this);
        sceneImage = (ImageView) findViewById(R.id.sceneImageView);

        // A source of 2 loads the image from the base URL alone; any other source appends "/" and
        // the image path. Without a ScenicVO, the no-image placeholder is used.
        if (scenicVO != null && scenicVO.getSource()==2) {
            if (scenicVO != null) {
                Picasso.with(getApplicationContext()).load(scenicVO.getImage_base_url()).fit().centerCrop().into(sceneImage);
            } else {
                sceneImage.setImageResource(R.drawable.no_image_available);
            }
        } else {
            if (scenicVO != null) {
                Picasso.with(getApplicationContext()).load(scenicVO.getImage_base_url() + "/" + scenicVO.getImage_path()).fit().centerCrop().into(sceneImage);
            } else {
                sceneImage.setImageResource(R.drawable.no_image_available);
            }
        }
        //设置数据
        sceneNameText = (TextView) findViewById(R.id.sceneNameTextView);
        if (scenicVO != null) {
            sceneNameText.setText(scenicVO.getName());
        }
        policyNameText = (TextView) findViewById(R.id.policyNameTextView);
        policyNameText.setText(policyDetail.getName());
        priceText = (TextView) findViewById(R.id.appTextView);
        // The price is divided by 100 before it is multiplied by count. For example, a price of
        // 5000 and a count of 3 give 50 × 3 = 150, which is formatted into the pay template.
        priceText.setText(String.format(getResources().getString(R.string.paytemlate), (policyDetail.getPrice() / 100) * count));
        dateText = (TextView) findViewById(R.id.itemDateTextView);
        dateText.setText(date);
        countText = (TextView) findViewById(R.id.itemCountTextView);
        countText.setText(String.format(getResources().getString(R.string.count_item), count));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.date_bg_green));
        toolbar.setTitle("");
        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.detailButton:
                // The detail screen opens only when the "scenicdetail" extra was supplied, and it
                // receives the same order id.
                if (scenicDetail != null) {
                    Intent detailIntent = new Intent(ScenicOrderSucessAct.this, ScenicOrderDetailAct.class);
                    detailIntent.putExtra("order_id", orderId);
                    startActivity(detailIntent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_order_sucess);
        orderId = getIntent().getStringExtra("order_id");
        scenicDetail = (ScenicDetail) getIntent().getSerializableExtra("scenicdetail");
        policyDetail = (PolicyDetail) getIntent().getSerializableExtra("policydetail");
        scenicVO = (ScenicVO) getIntent().getSerializableExtra("scenicvo");
        date = getIntent().getStringExtra("data");
        // count defaults to 1 when the extra is missing, which keeps the price and count text
        // non-zero.
        count = getIntent().getIntExtra("count", 1);
        date = getIntent().getStringExtra("date");
        now = new Date();
        hour = now.getHours() + 1;
        minute = now.getMinutes();
        second = now.getSeconds();
        // The calendar prompt appears only while this order's "key_remind" flag is set.
        if (MyConfig.getBoolean(this, "key_remind", orderId)) {
            UIUtils.showChoiceDialog(this, "是否添加订单到日历提醒", "取消", null, "添加", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startCalendar = Calendar.getInstance();
                    // The event falls on the day held in TimeUtil.lastUpdateMillis, from 07:00 to
                    // 19:00 local time.
                    startCalendar.setTimeInMillis(TimeUtil.lastUpdateMillis);
                    startCalendar.set(Calendar.HOUR_OF_DAY, 7);
                    endCalendar = Calendar.getInstance();
                    endCalendar.setTimeInMillis(TimeUtil.lastUpdateMillis);
                    endCalendar.set(Calendar.HOUR_OF_DAY, 19);
                    if (scenicDetail != null) {
                        CalendarHelper.addEventForCalendars(ScenicOrderSucessAct.this, scenicDetail.getName(),
                                policyDetail.getName(), scenicDetail.getAddress(), startCalendar, endCalendar, Integer.parseInt(orderId));
                    }
                    // The flag is cleared even when scenicDetail is null and no event was added,
                    // so neither order screen offers the reminder again.
                    MyConfig.putValue(ScenicOrderSucessAct.this, "key_remind", orderId, false);

                }
            }, true);

        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued requests tagged with logTag when the screen is destroyed.
        YHApplication.getRequestQueue(YHApplication.getInstance()).cancelAll(logTag);
    }
}
