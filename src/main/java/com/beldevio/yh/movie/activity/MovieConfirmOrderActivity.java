/*
 * Shows a summary of a chosen showing and its seats, submits the order, then passes the returned
 * order id to a payment screen. onCreate reads the movie, schedule, cinema, city and seats from
 * Intent extras, and bindOrderInfo fills the views and wires the buttons. The first confirm click
 * posts the order; later clicks reuse the stored orderResult to reopen payment. A successful
 * submit locks the phone field, starts a 15-minute countdown, reports analytics and opens
 * PayActivity with request code 50002. A RESULT_OK reply for that code opens the success screen,
 * and onDestroy cancels the timer.
 */
package com.beldevio.yh.movie.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.activity.PayActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.db.model.FavCinema;
import com.beldevio.yh.movie.model.CinemaEntity;
import com.beldevio.yh.movie.model.MovieEntity;
import com.beldevio.yh.movie.model.MovieScheduleEntity;
import com.beldevio.yh.movie.model.OrderResult;
import com.beldevio.yh.movie.model.SeatSectionUnit;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.MovieUtils;
import com.beldevio.yh.utils.PrefsManager;
import com.beldevio.yh.utils.UIUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class MovieConfirmOrderActivity extends MyBaseActivity {

  LinearLayout navBack;
  Toolbar toolbar;

  TextView confirmView;
  TextView nameView;
  TextView cinemaView;
  TextView timeView;
  TextView seatView;
  TextView typeView;
  EditText telEdit;
  ImageView deleteTelView;
  RelativeLayout lastTimeLayout;
  TextView lastTimeView;

  private String mobile;
  /**
   * Stays null until a submit succeeds. Its presence switches the confirm button from submitting
   * to paying, so an order is never posted twice.
   */
  OrderResult orderResult;
  private CountDownTimer countDownTimer;

  /**
   * Defaults to 0 when the extra is missing.
   */
  int cityId;
  CinemaEntity cinema;
  private MovieEntity movie;
  MovieScheduleEntity schedule;
  ArrayList<SeatSectionUnit> seats;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_movie_confirm_order);
    // Must follow setContentView, because the injector looks up ids in the layout set there.
    ButterKnife.inject(this);
    Intent intent = getIntent();
    movie = intent.getParcelableExtra("key_movie_entity");
    schedule = intent.getParcelableExtra("key_film_schedule");
    cityId = intent.getIntExtra("key_city_id", 0);
    cinema = intent.getParcelableExtra("key_cinema_entity");
    seats = intent.getParcelableArrayListExtra("key_movie_choosed_seats");
    // Pre-fills the phone field with the logged-in account's mobile.
    mobile = LoginControl.getInstance(this).getLoginInfo().userInfo.mobile;

    setupToolbar();
    bindOrderInfo();
  }

  private void setupToolbar() {
    toolbar.setTitle("");
    toolbar.setBackgroundColor(getResources().getColor(R.color.btw_blue));
    navBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private void bindOrderInfo() {
    nameView.setText(movie.name);
    cinemaView.setText(cinema.name);
    timeView.setText(schedule.date + " " + schedule.time);

    typeView.setText(MovieUtils.getShowTypeName(this, schedule.showType) + " " + schedule.lang);
    telEdit.setText(mobile);
    lastTimeLayout.setVisibility(View.GONE);

    if (PrefsManager.getInstance(this).isWxLoggedIn()) {
      telEdit.setEnabled(true);
    } else {
      telEdit.setEnabled(false); //如果是非微信登录，则不允许修改手机号码
    }

    // Builds the hall name plus one " <row>排<col>座" part per seat. For example, row 3, column 5
    // adds " 3排5座".
    StringBuilder builder = new StringBuilder();
    builder.append(schedule.hallName);
    for (SeatSectionUnit seat : seats) {
      builder.append(String.format(" %1$s排%2$s座", seat.rowNo, seat.colNo));
    }
    seatView.setText(builder.toString());
    // Integer arithmetic on price times seat count, divided by 100 for display. For example, price
    // 3500 with 2 seats gives 7000 / 100 = 70.
    confirmView.setText(getString(R.string.movie_pay_total_money,
        schedule.price * seats.size() / 100));

    confirmView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
               // Disabled to block repeat taps while a request or payment is pending. It is
               // re-enabled on validation or request failure, or when payment returns
               // (onActivityResult).
               confirmView.setEnabled(false);

               if (orderResult == null) {
                 submitOrder();
               } else {
                 navigateToPay(orderResult);
               }

             }
           }
    );

    deleteTelView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clearing also enables editing, even when the isWxLoggedIn check above disabled it.
        telEdit.setText("");
        telEdit.setEnabled(true);
        telEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) telEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the soft keyboard for the now-focused field.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
      }
    });
  }

  /**
   * Copies the field into mobile as a side effect and only checks that it is non-empty.
   */
  private Boolean readMobileInput() {
    mobile = telEdit.getText().toString();
    if (!TextUtils.isEmpty(mobile)) {
      return true;
    }
    return false;
  }

  final void submitOrder() {
    // On empty input, the button must be re-enabled here because no request callback will do it.
    if (!readMobileInput()) {
      Toast.makeText(this, getString(R.string.tips_tel_empty), Toast.LENGTH_SHORT).show();
      confirmView.setEnabled(true);
      return;
    }
    // total_price is seat count times the raw price, not divided by 100. For example, 2 × 3500 =
    // 7000.
    createBtwVolley().load("https://m.movieshop.example/order/submit").method(Request.Method.POST)
        .setParam("goods_id", schedule.id)
        .setParam("pay_unit", 4)
        .setParam("goods_type", 50)//固定
        .setParam("price", schedule.price)
        .setParam("amount", seats.size())
        .setParam("total_price", seats.size() * schedule.price)
        .setParam("pay_moment", 1)
        .setParam("film_id", movie.id)
        .setParam("cinema_id", cinema.id)
        .setParam("mobile", mobile)
        .setParam("city_id", cityId)
        .setParam("seats", toSeatsJson())
        .setUIComponent(this)
        .setTimeout(20000)
        .setResponseHandler(new BtwVolley.ResponseHandler<OrderResult>() {
          // Stores the order so later confirm clicks go straight to payment. It then hides the
          // delete button so the phone cannot change for this order, and starts the countdown.
          public void onOrderSuccess(final OrderResult order) {

            orderResult = order;
            telEdit.setEnabled(false);
            deleteTelView.setVisibility(View.GONE);
            confirmView.setText(getString(R.string.confirm_pay));
            startCountDown();
            reportFilmOrder(cityId, schedule.price * seats.size());

            navigateToPay(order);

          }

          @Override
          public void onResponse(OrderResult response) {
            onOrderSuccess(response);
          }

          // Both failure paths restore the editable phone field and the confirm button so the user
          // can retry.
          @Override
          public void onBtwError(BtwRespError<OrderResult> response) {

            UIUtils.showToast(MovieConfirmOrderActivity.this, response.errorMessage);
            telEdit.setEnabled(true);
            confirmView.setEnabled(true);
            deleteTelView.setVisibility(View.VISIBLE);
          }

          @Override
          public void onNetworkError(VolleyUtils.NetworkError error) {
            UIUtils.showToast(MovieConfirmOrderActivity.this, getString(R.string.tips_failed));
            telEdit.setEnabled(true);
            confirmView.setEnabled(true);
            deleteTelView.setVisibility(View.VISIBLE);
          }

          @Override
          public void onStart() {
            getMaterialUIUtils().showProgress(false, R.string.tips_submit_ing);
          }

          @Override
          public void onFinish() {
            // Saves the cinema as a favourite under the login mobile, not the entered one. The
            // city id is stamped on first, and the result code 2001 is set for the caller.
            cinema.cityId = cityId;
            FavCinema.saveCinema(LoginControl.getInstance(MovieConfirmOrderActivity.this).getLoginInfo().userInfo.mobile, cinema);
            getMaterialUIUtils().dismissProgress();
            setResult(2001);
          }
        })
        .excute();
  }

  private String toSeatsJson() {
    Gson gson = new GsonBuilder()
        .excludeFieldsWithoutExposeAnnotation()
        .create();
    String json = gson.toJson(seats);
    return json;
  }


  final void startCountDown() {

    lastTimeLayout.setVisibility(View.VISIBLE);
    if (countDownTimer == null) {

      // 15 × 60 × 1000 = 900000 ms, ticking each second. The null guard makes repeated calls start
      // only one timer.
      countDownTimer = new CountDownTimer(15 * 60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
          // For example, l = 754300 gives 754 s, which is 12 min 34 s and shows "12分34秒".
          int total = (int) (l / 1000);
          int min = total / 60;
          int second = total % 60;
          lastTimeView.setText(String.format("%1$d分%2$d秒", min, second));
        }

        @Override
        public void onFinish() {

        }
      };
      countDownTimer.start();
    }
  }

  private void cancelCountDown() {
    // The timer is null when no order was submitted in this activity.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
  }

  private void navigateToPay(OrderResult order) {
    Intent intent = new Intent(this, PayActivity.class);
    intent.putExtra("order_id", order.orderId);
    // Request code 50002 is matched in onActivityResult.
    startActivityForResult(intent, 50002);
  }

  private void navigateToOrderSuccess() {
    Intent intent = new Intent(this, MovieOrderSuccessActivity.class);
    intent.putExtra("order_id", orderResult.orderId);
    startActivity(intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == 50002) {
      // Re-enabled whatever the result, so a cancelled payment can be retried with the same
      // orderResult.
      confirmView.setEnabled(true);
      if (resultCode == RESULT_OK) {
        navigateToOrderSuccess();  //支付成功之后，导航至页面
        reportSuccessOrder(cityId, schedule.price * seats.size());
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops ticks from updating views after the activity is gone.
    cancelCountDown();
  }

  /**
   * Sends two analytics events with the order value price × seats. The first carries the city id
   * as an attribute, and the second has no attributes.
   */
  final void reportFilmOrder(int cityId, int money) {
    HashMap<String, String> umengParam = new HashMap<String, String>();
    umengParam.put("city_id", String.valueOf(cityId));
    MobclickAgent.onEventValue(this, "film_order", umengParam, money);
    MobclickAgent.onEventValue(this, "total_order", null, money);
  }

  public void reportSuccessOrder(int cityId, int money) {
    HashMap<String, String> umengParam = new HashMap<String, String>();
    umengParam.put("city_id", String.valueOf(cityId));
    MobclickAgent.onEventValue(this, "film_success_order", umengParam, money);
    MobclickAgent.onEventValue(this, "total_success_order", null, money);
  }


}
