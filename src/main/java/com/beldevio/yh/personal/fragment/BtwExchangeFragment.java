/*
 * Lets the user convert a bound merchant's third-party points into btw points. The merchant list
 * is fetched into the grid. Tapping an unbound merchant opens the binding screen and reloads the
 * list when it returns, while tapping a bound one selects it and fills the input with its balance.
 * A text watcher turns the typed amount into a btw preview, and the confirm button validates the
 * amount before sending the exchange request. On success the cached balance is reduced locally
 * instead of reloading, and selectedMerchant is the shared state that gates the preview,
 * validation and exchange.
 */
package com.beldevio.yh.personal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldevio.yh.R;
import com.beldevio.yh.base.API;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.personal.activity.ThirdPartyDoBindAct;
import com.beldevio.yh.personal.model.btw.BtwExchangeResponse;
import com.beldevio.yh.personal.model.btw.BtwExchangeResult;
import com.beldevio.yh.personal.model.my.merchant.MerchantUnion;
import com.beldevio.yh.personal.model.my.merchant.MerchantUnionResponse;
import com.beldevio.yh.utils.NetworkNotify;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.HorizontalMerchantGridView;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.umeng.analytics.MobclickAgent;

public class BtwExchangeFragment extends MyBaseFragment {

    HorizontalMerchantGridView merchantGrid;
    TextView btwPointView;
    EditText pointInput;
    LoadingFrameLayout loadingLayout;
    TextView exchangeButton;

    /**
     * Stays null until a bound merchant is tapped; while it is null the text watcher returns early
     * and validation stops with a toast.
     */
    MerchantUnion selectedMerchant;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.exchange_btw_layout, container, false);

        merchantGrid = (HorizontalMerchantGridView) v.findViewById(R.id.merchant_card_layout);
        btwPointView = (TextView) v.findViewById(R.id.exchange_btw_value);
        pointInput = (EditText) v.findViewById(R.id.exchange_point_input);
        exchangeButton = (TextView) v.findViewById(R.id.exchange_confirm_button);
        loadingLayout = (LoadingFrameLayout) v.findViewById(R.id.loading_layout);

        // The input stays disabled until a bound merchant is selected, so no amount can be typed
        // with nothing to exchange against.
        pointInput.setEnabled(false);

        initListeners();

        return v;

    }

    @Override
    public void loadData() {
        super.loadData();

        // Adds the merchant fetch to the base class's loading; the same fetch is rerun by the
        // retry button and after the binding screen returns.
        loadMerchants();
    }

    private void exchangePoints(int point) {

        // Callers have already validated the amount; this check only skips the request when no
        // merchant is selected.
        if (selectedMerchant != null) {
            requestExchange(selectedMerchant, point);
        }
    }

    /**
     * Keeps the cached merchant balance in step with the server without reloading. Writing the new
     * balance into the input re-runs the watcher, which refreshes the btw preview. This uses
     * whichever merchant is selected, so it is only called while the exchanged merchant is still selected.
     */
    private void applyExchangeResult(BtwExchangeResult result) {

        // update selected point
        selectedMerchant.point -= result.expenseThirdPoint;
        pointInput.setText(Integer.toString(selectedMerchant.point));
    }

    private void requestExchange(final MerchantUnion merchant, int pointCount) {
        // Stays disabled until a response or error arrives, so repeated taps cannot send a second
        // exchange meanwhile; both callbacks enable it again.
        exchangeButton.setEnabled(false);
        getMaterialUIUtils().show();

        // btw_point uses the same formula as the preview, dividing first: 200 points with
        // thirdPartyPointUnit 100 and pointUnit 10 gives (200 / 100) * 10 = 20.
        getRequestBuilder()
                .load(API.format("https://m.hotel.example/v2/member/exchange"))
                .method(Request.Method.GET)
                .setParam("third_party_id", merchant.thirdPartyID)
                .setParam("third_point", pointCount)
                .setParam("btw_point", (pointCount / merchant.thirdPartyPointUnit) * merchant.pointUnit)
                .setParam("exchange_base", 0)
                .response(new Response.Listener<BtwExchangeResponse>() {
                    @Override
                    public void onResponse(BtwExchangeResponse response) {

                        getMaterialUIUtils().dismiss();

                        if (response.errorCode == 0) {
                            UIUtils.showToast(getActivity(), getString(R.string.exchange_success_info_format, response.result.incomeBtwPoint));
                            MobclickAgent.onEventValue(getActivity(), "7days_exchange_btw", null, response.result.incomeBtwPoint);
                            MobclickAgent.onEventValue(getActivity(), "7days_consumption", null, response.result.expenseThirdPoint);
                            // merchant is the object captured when the request started; if another
                            // merchant was picked meanwhile, only that earlier object's cached
                            // balance is reduced, and the new selection's input and preview are
                            // left alone.
                            if (merchant == selectedMerchant) {
                                applyExchangeResult(response.result);
                            } else {
                                merchant.point -= response.result.expenseThirdPoint;
                            }

                            // Called only after a successful exchange, not on an error code or a
                            // network failure.
                            NetworkNotify.notifyChanged();

                        } else {
                            UIUtils.showToast(getActivity(), response.errorMessage);
                        }
                        exchangeButton.setEnabled(true);
                    }
                }, BtwExchangeResponse.class)
                .error(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        getMaterialUIUtils().dismiss();
                        UIUtils.showToast(getActivity(), "网络错误");
                        exchangeButton.setEnabled(true);
                    }
                })
                .excute();
    }

    private void initListeners() {

        loadingLayout.setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMerchants();
            }
        });

        merchantGrid.setOnItemClickListener(new HorizontalMerchantGridView.OnItemClickListener() {
            @Override
            public void onItemClick(MerchantUnion item) {
                if (item != null) {
                    // Unbound merchants cannot be exchanged; request code 10010 makes
                    // onActivityResult reload the list when the binding screen closes.
                    if (!item.isBind) {
                        Intent intent = new Intent(getActivity(), ThirdPartyDoBindAct.class);
                        intent.putExtra("key_third_party_id", item.thirdPartyID);
                        startActivityForResult(intent, 10010);
                    } else {
                        selectedMerchant = item;
                        pointInput.setEnabled(true);
                        // setText also fires the watcher, which computes the same preview as the
                        // next two lines; a balance of 350 with units 100 and 10 shows (350 / 100)
                        // * 10 = 30.
                        pointInput.setText(String.valueOf(item.point));
                        int btwPoint = (item.point / item.thirdPartyPointUnit) * item.pointUnit;
                        btwPointView.setText(String.valueOf(btwPoint));
                    }
                }
            }
        });

        pointInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (selectedMerchant == null) {
                    return;
                }

                // This local int shadows the pointInput field, hence the qualified
                // BtwExchangeFragment.this.pointInput below.
                int pointInput = 0;

                if (TextUtils.isEmpty(s)) {
                    pointInput = 0;
                } else if (s.toString().equals("-")) {
                    pointInput = 0;
                    // A lone minus sign becomes "0" with the cursor after it; this setText
                    // re-enters the watcher, which then parses "0" and shows 0.
                    BtwExchangeFragment.this.pointInput.setText("0");
                    BtwExchangeFragment.this.pointInput.setSelection(1);
                } else {
                    try {

                        // Text such as "-5" parses to a negative number and gets a preview of 0
                        // below; text outside int range or otherwise unparsable throws and counts
                        // as 0.
                        pointInput = Integer.valueOf(s.toString());
                    } catch (Exception e) {
                        DLog.logError(Log.getStackTraceString(e));
                        pointInput = 0;
                    }
                }

                int btwPoint = 0;

                if (pointInput >= 0) {
                    btwPoint = (pointInput / selectedMerchant.thirdPartyPointUnit) * selectedMerchant.pointUnit;
                }

                btwPointView.setText(Integer.toString(btwPoint));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndExchange();
            }
        });

    }

    /**
     * Checks run in order and the first failure shows a toast and stops: no merchant, empty text,
     * unparsable text, an amount of zero or less, an amount above the cached balance, then an
     * amount that is not a multiple of thirdPartyPointUnit.
     */
    final void validateAndExchange() {

        if (selectedMerchant == null) {
            UIUtils.showToast(getActivity(), "请选择商家");
        } else if (TextUtils.isEmpty(pointInput.getText().toString())) {
            UIUtils.showToast(getActivity(), "请输入需要兑换的数值");
        } else {
            int point;
            try {
                point = Integer.valueOf(pointInput.getText().toString());
            } catch (NumberFormatException e) {
                UIUtils.showToast(getActivity(), "请输入需要兑换的数值");
                return;
            }

            if (point <= 0) {
                UIUtils.showToast(getActivity(), "请输入需要兑换的数值");
            } else if (point > selectedMerchant.point) {
                UIUtils.showToast(getActivity(), getString(R.string.exchange_third_not_enough_info));
            } else if (point % selectedMerchant.thirdPartyPointUnit != 0) {
                // 必须是thirdPartyPointUnit的倍数
                UIUtils.showToast(getActivity(), getString(R.string.exchange_third_mod_unit_info, selectedMerchant.thirdPartyPointUnit));
                // Rounds the input down to the nearest multiple without exchanging, so 250 with
                // unit 100 becomes 200 and the user must tap confirm again; the setText also
                // refreshes the preview through the watcher.
                pointInput.setText(Integer.toString(point - point % selectedMerchant.thirdPartyPointUnit));
            } else {
                exchangePoints(point);
            }
        }
    }

    final void loadMerchants() {
        // The layout stays in its loading state until a callback arrives; a server error code or a
        // network failure shows a message instead, with the retry button set in initListeners.
        loadingLayout.showLoading();
        getRequestBuilder()
                .load(API.format("https://m.hotel.example/member_v2/merchant_union/list"))
                .method(Request.Method.GET)
                .response(new Response.Listener<MerchantUnionResponse>() {
                    @Override
                    public void onResponse(MerchantUnionResponse response) {
                        if (response.errorCode == 0) {
                            loadingLayout.setLoading(false);
                            merchantGrid.setMechants(response.result);
                        } else {
                            loadingLayout.showErrorMessage(response.errorMessage);
                        }
                    }
                }, MerchantUnionResponse.class)
                .error(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loadingLayout.showErrorMessage("网络连接错误");
                    }
                })
                .excute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // returned from the third-party binding screen
        if (requestCode == 10010) {
            // Reloads whatever resultCode the binding screen returned, so a merchant bound there
            // shows as bound in the refreshed list.
            loadMerchants();
        }
    }
}
