/*
 * Confirms a placed movie order and gives the user three ways on from it. onCreate reads the order
 * id from the intent, and initViews wires the exits. Tapping the service number dials it, the
 * order-detail button opens MovieOrderDetailActivity with the same "order_id" extra, and the
 * navigation bar or the back key go to the home screen.
 */
package com.beldevio.yh.movie.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.homePage.activity.HomePageAct;
import com.beldevio.yh.widget.NavigationBar;

public class MovieOrderSuccessActivity extends MyBaseActivity{

    @InjectView(R.id.v_nav)
    NavigationBar navBar;

    @InjectView(R.id.tv_order_detail)
    TextView orderDetailButton;

    @InjectView(R.id.tv_service_tel)
    TextView serviceTelText;

    /**
     * 0 when the extra is absent; it is forwarded to the detail screen unchanged.
     */
    public int orderId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_order_success);
        ButterKnife.inject(this);
        orderId = getIntent().getIntExtra("order_id", 0);
        initViews();
    }

    private void initViews() {
        serviceTelText.setText("400-12345678");
        serviceTelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callService();
            }
        });

        navBar.setListener(new NavigationBar.Listener() {
            @Override
            public void onNavItemClick(int index) {
                goHome();
            }
        });

        orderDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent orderDetailIntent = new Intent(MovieOrderSuccessActivity.this, MovieOrderDetailActivity.class);
                orderDetailIntent.putExtra("order_id", orderId);
                startActivity(orderDetailIntent);
            }
        });
    }

    final void callService() {
        // ACTION_CALL starts the call directly instead of opening the dialer, which Android allows
        // only with the call-phone permission.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-12345678")));
    }

    final void goHome() {
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities stacked above an existing home activity,
        // this screen included; the home activity receives a "tab" extra of 1.
        Intent homeIntent = new Intent(this, HomePageAct.class).putExtra("tab", 1)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
    }

    @Override
    public void onBackPressed() {
        goHome();
    }
}
