/*
 * Runs a phone top-up screen. The user types or picks a number, and the fragment asks the server
 * for that number's carrier and its charge values. The user picks a value, enters a payment
 * password, and an order paid in coins is submitted. Text edits, contact picks and loadData start
 * the queries, and their callbacks fill chargeInfos, selectedCharge and charge, which checkAndPay
 * and submitOrder read later. Only the latest query is kept in request, and starting another
 * cancels it. The coin balance reaches coinCount only through BtwChangeEvent on the EventBus
 * registered in onCreate.
 */
package com.beldevio.yh.local.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.common.activity.PayPwdActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.ex.ExRequest;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.event.BtwChangeEvent;
import com.beldevio.yh.local.model.charge.TelCharge;
import com.beldevio.yh.local.model.charge.TelChargeInfo;
import com.beldevio.yh.personal.activity.MyBtwActivity;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.utils.DialogBuilder;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.NetworkNotify;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.utils.Validation;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class TelChargeFragment extends MyBaseFragment {

    EditText phoneEditText;
    TextView carrierText;

    private ImageView contactImage;
    private TextView coinText;
    private TextView amountText;
    private ImageView arrowImage;
    private TextView coinCountText;
    private TextView myBtwText;

    TextView hintText;
    private TextView tipText;
    TextView chargeButton;
    RelativeLayout pickerLayout;

    /**
     * Set by showChargeOptions and cleared by resetSelection; checkAndPay only tests it for null,
     * while the values actually ordered come from charge.
     */
    private TelChargeInfo selectedCharge;
    /**
     * Latest list from the charges query; the picker shows it in order, so a picker index is also
     * an index into this list.
     */
    ArrayList<TelChargeInfo> chargeInfos;
    /**
     * Stays 0 until the first BtwChangeEvent arrives, so every charge fails the coin check before
     * then.
     */
    private int coinCount;
    private boolean firstResume = true;

    /**
     * Shared by the ISP, charges and info queries; each of them cancels whatever is stored here
     * before replacing it.
     */
    private ExRequest request;

    private EventBus eventBus;

	private UserInfoResult userInfoResult;
    /**
     * Order under construction: isp and province come from the ISP query, and id, betterCoin and
     * pervalue come from selectCharge. loadData creates it, and selectCharge needs it to be
     * non-null.
     */
    private TelCharge charge;
    /**
     * Starts as the logged-in user's mobile and is replaced by every non-empty edit of the phone
     * field; submitOrder sends this value, not the field text.
     */
    String phoneNo;



	/**
	 * Resolves a picked contact URI to one phone number, or null when there is no row, the contact
	 * has no number, or the phone table has no match. It reads the contact's _ID and then queries
	 * the phone table filtered by that id, taking the first number found.
	 */
	private String getContactPhone(Uri uri) {
		String contactPhone = null;
		Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
		if (cursor.moveToFirst()) {
			String phoneNumberCount = cursor.getString(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
			String contractDisplayName = cursor.getString(cursor.getColumnIndex(Contacts._ID));
			// HAS_PHONE_NUMBER comes back as a string here, so "1" is the only value that leads to
			// the second query.
			if (phoneNumberCount.equalsIgnoreCase("1")) {
				Cursor phonePuress = getActivity().getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + contractDisplayName, null, null);
				if (phonePuress.moveToFirst()) {
					contactPhone = phonePuress.getString(phonePuress.getColumnIndex(Phone.NUMBER));
				}
				phonePuress.close();
			}
		}
		cursor.close();
		return contactPhone;
	}


    private int[] presetValues = new int[]{
            10, 20, 30, 50
    };

    /**
     * The single path that updates coinCount, keeping the field and its label in step.
     */
    private void setCoinCount(int changeValue) {
        this.coinCount = changeValue;
        coinCountText.setText(Integer.toString(changeValue));
    }

    private void initViews(View view){
        phoneEditText = (EditText)view.findViewById(R.id.phone);
        contactImage = (ImageView)view.findViewById(R.id.contact_icon);

        hintText = (TextView)view.findViewById(R.id.bottom_txt);
        coinText = (TextView)view.findViewById(R.id.coin_txt);
        carrierText = (TextView)view.findViewById(R.id.carrier_name);
        amountText = (TextView)view.findViewById(R.id.amount_txt);
        arrowImage = (ImageView)view.findViewById(R.id.arrow);
        coinCountText = (TextView)view.findViewById(R.id.coin_count);
        myBtwText = (TextView)view.findViewById(R.id.mybtw_txt);
        tipText = (TextView)view.findViewById(R.id.tip_txt);

        chargeButton = (TextView)view.findViewById(R.id.btn_charge);

        pickerLayout = (RelativeLayout)view.findViewById(R.id.ln_picker);
    }

    /**
     * Keeps one TelCharge across queries: later ISP results overwrite only isp and province, so
     * id, betterCoin and pervalue set by selectCharge survive a carrier refresh.
     */
    private void showCharge(TelCharge charge){
        if (this.charge == null) {
            this.charge = charge;
        } else {
            this.charge.isp = charge.isp;
            this.charge.province = charge.province;
        }
        // An isp of "1" picks the first carrier suffix, and any other value, including null, picks
        // the second.
        if("1".equals(charge.isp)){
            carrierText.setText(charge.province.toString() + "移动");
        }else{
            carrierText.setText(charge.province.toString() + "联通");
        }
    }

    /**
     * Returns the screen to its no-selection state and disables the picker until a new charge list
     * arrives.
     */
    final void resetSelection() {
        selectedCharge = null;
        pickerLayout.setClickable(false);
        amountText.setText(getString(R.string.pick_tip));
        amountText.setTextColor(getResources().getColor(R.color.trans_btw));
        coinText.setText("");
        tipText.setText(getString(R.string.pick_charge_value));
    }

    final void updateNetworkNotify() {
        NetworkNotify.notifyUpdate();
    }

    /**
     * Request code 20001 is what onActivityResult matches to route the picked contact to
     * getContactPhone.
     */
    final void openContacts() {
		Intent intent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
		startActivityForResult(intent, 20001);
	}

    /**
     * Checks the chosen value against the number; only a successful response enables the charge
     * button, and a network failure clears the selection.
     */
    private void queryTelInfo(String phoneNo, int pervalue) {
        if (request != null) {
            request.cancel();
        }
        request = createBtwVolley().load("http://m.shop.example/recharge/info/telquery")
                .method(Request.Method.GET)
                .setParam("phoneNo", phoneNo)
                .setParam("pervalue", pervalue)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<TelChargeInfo>() {
                    @Override
                    public void onBtwError(BtwRespError<TelChargeInfo> error) {
                        UIUtils.showToast(error.errorMessage);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                        UIUtils.showToast(R.string.operation_failure);
                        resetSelection();
                    }

                    @Override
                    public void onResponse(TelChargeInfo o) {
                        onInfo(o);
                    }

                    public void onInfo(TelChargeInfo info) {
                        chargeButton.setClickable(true);
                    }

                    @Override
                    public void onStart() {

                    }
                })
                .excute();
    }


    /**
     * Leaves the picker enabled so the user can choose again; the labels go back to the idle
     * prompt rather than showing the preselected value.
     */
    private void showChargeOptions(final ArrayList<TelChargeInfo> options) {
        // the last option ends up as the current selection
        for(int i=0; i<options.size(); i++){
            selectedCharge = options.get(i);
        }

        amountText.setTextColor(getResources().getColor(R.color.white));
        amountText.setText(getString(R.string.charge_idle));


        coinText.setText("");
        tipText.setText(getString(R.string.pick_charge_value));
        pickerLayout.setClickable(true);
    }

    /**
     * Called with the picker index; charge.id is that index plus one, so the first listed value
     * becomes id 1. Integer division shows a pervalue of 3000 as 30.
     */
    private void selectCharge(int index) {
        final TelChargeInfo selected = chargeInfos.get(index);

        amountText.setTextColor(getResources().getColor(R.color.trans_white));
        amountText.setText(getString(R.string.charge_fee, selected.pervalue / 100));

        hintText.setVisibility(View.VISIBLE);
        coinText.setVisibility(View.VISIBLE);
        coinText.setText(Integer.toString(selected.betterCoin));

        // The info query runs on the stripped field text, which can differ from phoneNo only if
        // the field changed without a non-empty watcher pass.
        queryTelInfo(stripSpaces(phoneEditText.getText().toString()), selected.pervalue);
        charge.id = index+1;
        charge.betterCoin = selected.betterCoin;
        charge.pervalue = selected.pervalue;
    }

    /**
     * Fetches the charge values offered for a number; its onStart also starts the ISP lookup and
     * disables the picker while the list loads.
     */
    private void loadCharges(final String phoneNo){
        if (request != null) {
            request.cancel();
        }

        request = createBtwVolley().load("http://m.shop.example/recharge/info/getCharges")
                .method(Request.Method.GET)
                .setParam("phoneNo", phoneNo)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<ArrayList<TelChargeInfo>>(){
                    @Override
                    public void onBtwError(BtwRespError<ArrayList<TelChargeInfo>> error) {
                        // Error code 1000 leaves the current display untouched, and any other code
                        // clears the selection.
                        switch (error.errorCode) {
                            case 1000:
                                break;
                            default:
                                resetSelection();
                                break;
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                        UIUtils.showToast(R.string.operation_failure);
                    }

                    @Override
                    public void onResponse(ArrayList<TelChargeInfo> o) {
                        onChargeInfos(o);
                    }


                    public void onChargeInfos(ArrayList<TelChargeInfo> chargeInfos) {
                        TelChargeFragment.this.chargeInfos = chargeInfos;
                        // A non-empty list preselects its last entry but keeps the charge button
                        // disabled until a value is picked and its info query succeeds.
                        if (!chargeInfos.isEmpty()) {
                            showChargeOptions(chargeInfos);
                            chargeButton.setClickable(false);
                        } else {
                            resetSelection();
                        }
                    }

                    @Override
                    public void onStart() {
                        queryIsp(phoneNo);
                        pickerLayout.setClickable(false);
                    }
                })
                .excute();
    }

    /**
     * Labels are pervalue divided by 100 in list order, so the index the dialog returns maps
     * straight back to chargeInfos.
     */
    private void showPicker(ArrayList<TelChargeInfo> chargeInfos) {
        String[] displays = new String[chargeInfos.size()];
        for (int i=0; i<displays.length; ++i) {
            displays[i] = String.valueOf(chargeInfos.get(i).pervalue / 100);
        }

        DialogBuilder.createPickerDialog(getActivity(), displays,
                new DialogBuilder.OnValueSelectedListener() {
                    @Override
                    public void onValueSelected(int index, String display) {
                        selectCharge(index);
                    }
                }).show();
    }

    /**
     * Looks up carrier and province for a number; both error paths clear the selection, and
     * success feeds showCharge.
     */
    final void queryIsp(final String phoneNo) {
        if (request != null) {
            request.cancel();
        }
        request = createBtwVolley().load("http://m.shop.example/recharge/info/getISP")
                .method(Request.Method.GET)
                .setParam("phoneNo", phoneNo)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<TelCharge>(){

                    @Override
                    public void onBtwError(BtwRespError<TelCharge> error) {
                        resetSelection();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                        resetSelection();
                    }

                    @Override
                    public void onResponse(TelCharge o) {
                        onCharge(o);
                    }

                    public void onCharge(TelCharge charge) {
                        showCharge(charge);
                    }


                    @Override
                    public void onStart() {

                    }
                })
                .excute();
    }

    /**
     * Checks in order: a non-empty phone field, then a selection, then enough coins. For example,
     * 500 coins against a betterCoin of 800 shows the shortage toast.
     */
    final void checkAndPay(){
        if(phoneEditText.getText().toString()==null||phoneEditText.getText().toString().equals("")){
            UIUtils.showToast("请输入充值的电话号码");
        }else if (selectedCharge == null) {
            UIUtils.showToast(getString(R.string.please_pick_charge_value));
        } else {
            if (coinCount < charge.betterCoin) {
                UIUtils.showToast(getActivity(), getString(R.string.points_lack));
            } else {
                String amountStr = amountText.getText().toString();
                // Removes every character in the basic CJK ideograph range from the amount label
                // text.
                amountStr = Pattern.compile("[\u4e00-\u9fa5]").matcher(amountStr).replaceAll("");

                Intent intent = new Intent(getActivity(), PayPwdActivity.class);
                // The password screen's result returns with request code 50003, and
                // onActivityResult passes its key_pay_pwd extra to submitOrder.
                startActivityForResult(intent, 50003);
            }
        }
    }

    /**
     * Copies everything it sends into final locals before the request is built, so the callbacks
     * report the totals captured at submission.
     */
    private void submitOrder(String payPwd){
        // price, total_price, point and betterCoin all carry charge.betterCoin, and goods_id is
        // set twice with charge.id.
        final int price = charge.betterCoin;
        final int totalPrice=charge.betterCoin;
        final int point = charge.betterCoin;
        final int id=charge.id;
        final String phoneNo = TelChargeFragment.this.phoneNo;
        final String isp = charge.isp;
        final String province = charge.province;
        final int pervalue=charge.pervalue;
        final int betterCoin=charge.betterCoin;
        // Only the logged-in user's mobile is sent as masterPhoneNo; the number being charged is
        // sent as phoneNo.
        final String mobile=userInfoResult.userInfo.mobile;
        final long timeStamp=System.currentTimeMillis();

        DLog.logInfo(charge.isp+"    "+charge.province+"   "+String.valueOf(charge.betterCoin)
                +"  "+String.valueOf(charge.id)+"   "+String.valueOf(charge.pervalue));

        createBtwVolley().load("https://m.shop.example/order/submit")
                .method(Request.Method.POST)
                .setUIComponent(this)
                .setParam("merc_id", 110)
                .setParam("merc_name", "欧飞")
                .setParam("goods_id", id)
                .setParam("amount", 1)
                .setParam("price", price)
                .setParam("total_price", totalPrice)
                .setParam("pay_unit", 1)
                .setParam("point", point)
                .setParam("goods_type", 41)
                .setParam("price_util", 1)
                .setParam("goods_id", id)
                .setParam("phoneNo", phoneNo)
                .setParam("isp", isp)
                .setParam("province", province)
                .setParam("pervalue", pervalue)
                .setParam("pay_moment", 0)
                .setParam("masterPhoneNo", mobile)
                .setParam("timestamp", timeStamp)
                .setParam("betterCoin", betterCoin)
                .setParam("payPwd", payPwd)
                .setResponseHandler(new BtwVolley.ResponseHandler<Object>() {

                    @Override
                    public void onBtwError(BtwRespError<Object> error) {
                        UIUtils.showToast(getActivity(), error.errorMessage);
                    }

                    // onStart shows the progress dialog and onFinish dismisses it, so every
                    // outcome closes it.
                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().dismissProgress();
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError error) {
                        UIUtils.showToast(getActivity(), getString(R.string.network_failure));
                    }

                    @Override
                    public void onResponse(Object o) {
                        // Analytics events on success carry the coin total as their value,
                        // matching the two events logged in onStart.
                        MobclickAgent.onEventValue(getActivity(),"telfee_success_order", null, totalPrice);
                        MobclickAgent.onEventValue(getActivity(),"btw_consumption", null, totalPrice);
                        MobclickAgent.onEventValue(getActivity(),"total_success_order", null, totalPrice);

                        updateNetworkNotify();
                        UIUtils.showToast(getActivity(), getString(R.string.commit_success));
                    }

                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showProgress(false, R.string.charge_committing);

                        MobclickAgent.onEventValue(getActivity(),"telfee_order", null, totalPrice);
                        MobclickAgent.onEventValue(getActivity(),"total_order", null, totalPrice);

                    }
                })
                .excute();
    }

    /**
     * Removes only the plain space character; tabs and other whitespace stay. For example, "12 34
     * 5" becomes "12345".
     */
    public String stripSpaces(String value) {
        StringBuilder result = new StringBuilder("");
        for (int i=0; i<value.length(); ++i) {
            if (value.charAt(i) != ' ') {
                result.append(value.charAt(i));
            }
        }
        return result.toString();
    }

    public static TelChargeFragment newInstance() {
        return new TelChargeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The user's info is read once here, and both phoneNo and the initial field text come from
        // its mobile.
        userInfoResult=LoginControl.getInstance(getActivity()).getUserInfo();
        phoneNo=userInfoResult.userInfo.mobile;

        eventBus = EventBus.getDefault();
        // Registration here pairs with unregister in onDestroy, so coin events arrive for the
        // fragment's whole lifetime, not only while its view exists.
        eventBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_tel_input, container, false);

        initViews(view);

        bindListeners();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    private void bindListeners(){

        myBtwText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyBtwActivity.class);
                startActivity(intent);

            }
        });
        // Filled in before the text watcher is attached, so showing the user's own number does not
        // start the ISP and charge queries.
        phoneEditText.setText(userInfoResult.userInfo.mobile);

        chargeButton.setClickable(false);
        pickerLayout.setClickable(false);

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit clears the carrier label first, so a stale carrier is never shown
                // beside a new number.
                carrierText.setText("");
                String phoneNo = stripSpaces(phoneEditText.getText().toString());

                // An empty number leaves phoneNo at its previous value and only resets the
                // selection.
                if (TextUtils.isEmpty(phoneNo)) {
                    resetSelection();
                    return;
                }

                TelChargeFragment.this.phoneNo=phoneNo;

                hintText.setVisibility(View.INVISIBLE);

                // Both queries share request, so loadCharges cancels the ISP request started here
                // and then, in its onStart, starts another one.
                queryIsp(phoneNo);
                loadCharges(phoneNo);
            }
        });

        contactImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openContacts();
            }
        });

        pickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker becomes clickable only after a non-empty list arrives, so chargeInfos
                // is set whenever this runs through a click.
                showPicker(chargeInfos);
            }
        });

        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNo = stripSpaces(phoneEditText.getText().toString());
                // Format is checked only on pressing charge; an invalid number clears the
                // selection instead of going on to checkAndPay.
                if (!Validation.isMobile(phoneNo)) {
                    UIUtils.showToast("手机号格式错误");
                    TelChargeFragment.this.resetSelection();
                } else {
                    checkAndPay();
                }

            }
        });

    }


    @Override
    public void loadData() {
        // A fresh TelCharge must exist before any picker selection writes into it; showCharge then
        // fills it instead of replacing it.
        charge = new TelCharge();
        super.loadData();
        // The first charge list is for the user's own number, matching the text placed in the
        // field by bindListeners.
        loadCharges(userInfoResult.userInfo.mobile);
        updateNetworkNotify();
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks are needed because this handler also receives the password screen's result.
		if (resultCode == Activity.RESULT_OK && requestCode == 20001) {
			Uri contactUri = data.getData();

			String contactPhone = getContactPhone(contactUri);

			if (contactPhone != null) {
				String contactPhoneNew = stripSpaces(contactPhone);
				if (!TextUtils.isEmpty(contactPhone)) {
					// The raw number goes into the field, which fires the watcher, and the watcher
					// strips it and runs its own queries; the stripped copy goes straight to
					// loadCharges.
					phoneEditText.setText(contactPhone);
					hintText.setVisibility(View.INVISIBLE);
					loadCharges(contactPhoneNew);
				}
			}else{
				UIUtils.showToast(getActivity(),"联系人号码为空");
			}
		}

        // There is no break and no other case, so only a successful 50003 result has any effect
        // here.
        switch (requestCode) {
            case 50003:
                if (resultCode == Activity.RESULT_OK) {
                    submitOrder(data.getStringExtra("key_pay_pwd"));
                }
        }

	}

    @Override
    public void onResume() {
        super.onResume();

        // The page-view event is sent once per fragment instance, not on every resume.
        if (firstResume) {
            MobclickAgent.onEvent(getActivity(), "telfee_pv");
            firstResume = false;
        }
    }

    /**
     * EventBus calls this method on the main thread because of its name, which makes it safe to
     * update the label here.
     */
    public void onEventMainThread(BtwChangeEvent event) {
        setCoinCount(event.changeValue);
    }
}
