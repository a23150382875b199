/*
 * Drives a utility-bill form through a chain of GET requests. The city id and charge type from the
 * launching intent pick a pay project. That project's first pay unit becomes the default, and the
 * first goods entry for that unit supplies the product id. Each response handler starts the next
 * request, and the fields chargeInfo, payUnitInfo, goodsInfo and orderForm carry the choices
 * forward for later requests and the submit button. Choosing another pay unit in the picker
 * re-runs only the goods request. Submit validates the form and passes the order and ids to
 * PaymentConfirmPageActivity.
 */
package com.beldevio.yh.local.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.local.model.charge.SdmChargeInfo;
import com.beldevio.yh.local.model.charge.SdmGoodsInfo;
import com.beldevio.yh.local.model.charge.SdmOrderFormInfo;
import com.beldevio.yh.local.model.charge.SdmPayUnitInfo;
import com.beldevio.yh.utils.DialogBuilder;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.NavigationBar;

import java.util.ArrayList;

public class BillingPageActivity extends MyBaseActivity implements View.OnClickListener{

	private RelativeLayout payUnitLayout;
	private RelativeLayout projectLayout;
	private TextView payUnitText;
	private EditText accountInput;
	private CheckBox agreementCheckBox;
	private TextView agreementText;
	private NavigationBar navigationBar;
	/**
	 * String resource ids for the names offered in the group picker, listed in display order.
	 */
	private int[] groupNameIds = {
		R.string.group_name_wlxxhs, R.string.group_name_hssdrygfyxxhs,R.string.group_name_yntdtdsyyxfgs,
		R.string.group_name_yntdtdhdrygfyxxhs};

	private String selectedValue = "";
	private RelativeLayout groupLayout;

	
	/**
	 * Overwritten in initViews from the bundle's sdmCityId before any request is sent.
	 */
	String cityId  = " ";		
	/**
	 * 集团名称
	 */
	TextView groupText;
	Button submitButton;
	/**
	 * Values 1, 2 and 3 each select a pay project in handleChargeList; any other value goes
	 * straight to the no-pay-unit text.
	 */
	int chargeType;	//缴费类型，从Intent传入
	
	/**
	 * chargeInfo is the project last examined by handleChargeList, payUnitInfo is the current pay
	 * unit and goodsInfo is the first goods entry for that unit; submit reads all three.
	 */
	SdmChargeInfo chargeInfo;
	SdmPayUnitInfo payUnitInfo;
	SdmGoodsInfo goodsInfo;
	ArrayList<SdmChargeInfo> chargeList = new ArrayList<SdmChargeInfo>();
	ArrayList<SdmPayUnitInfo> payUnitList = new ArrayList<SdmPayUnitInfo>();

	/**
	 * Filled in as the page progresses: city and group in initViews, typeId while projects are
	 * scanned, payUnitName when a unit is chosen, and accountNumber on submit.
	 */
	SdmOrderFormInfo orderForm = new SdmOrderFormInfo();	//订单信息
	ArrayList<SdmGoodsInfo> goodsList = new ArrayList<SdmGoodsInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sdm_billingpage);
		initViews();
		loadCityProjects();
	}
	/**
	 * 选择缴费单位
	 * @param position
	 */
	private void selectPayUnit(int position) {
		// position comes from the picker, which lists payUnitList in the same order, so it indexes
		// the list directly.
		payUnitInfo = payUnitList.get(position);
		payUnitText.setText(payUnitInfo.payUnitName);
		orderForm.payUnitName = payUnitInfo.payUnitName;
	}
	
	/**
	 * 设置默认缴费单位，并允许选择其他缴费单位
	 * @param payUnits
	 */
	private void setPayUnit(SdmPayUnitInfo payUnits) {
		// The pay-unit row gets its click listener only here, once a default unit exists;
		// initViews leaves it unclickable with no listener.
		payUnitText.setClickable(true);
		payUnitInfo = payUnits;
		payUnitText.setText(payUnitInfo.payUnitName);
		orderForm.payUnitName = payUnits.payUnitName;
		payUnitLayout.setOnClickListener(this);
	}
	
	/**
	 * 获取城市缴费列表
	 * @param cityId 城市id
	 */
	private void loadProjects(final String cityId) {
		// With an empty city id no request is made and the placeholder shows at once.
		if("".equals(this.cityId)){
			showNoPayUnit();
		}
		else{
			createBtwVolley()
			.load("https://m.payhub.example/utility/info/getPayProjectList")
			.method(0)
			.setParam("cityId", cityId)
			.setUIComponent(this)
			.setResponseHandler(new BtwVolley.ResponseHandler<ArrayList<SdmChargeInfo>>() {		
				@Override
				public void onStart() {
					// The loading indicator stays up until onFinish or the network-error handler
					// dismisses it.
					getMaterialUIUtils().showLoading(false, R.string.loading);
				}
				@Override
				public void onResponse(ArrayList<SdmChargeInfo> response) {
					handleChargeList(response);
				}	
				@Override
				public void onNetworkError(VolleyUtils.NetworkError error) {
					getMaterialUIUtils().dismissLoading();
					UIUtils.showToastRes(R.string.sorry_for_error);
					showNoPayUnit();
				}
				@Override
				public void onFinish() {
					getMaterialUIUtils().dismissLoading();
				}
				@Override
				public void onBtwError(BtwRespError<ArrayList<SdmChargeInfo>> error) {
					// Code 1000 shows the placeholder; any other server error leaves the pay-unit
					// label as it was.
					switch (error.errorCode) {
					case 1000:
						showNoPayUnit();
						break;
					default:
						break;
					}
				
				}
				// Null and empty lists both count as no pay unit. For type 1, the first project
				// named 电费 or with id c2680 wins, and the scan returns there, so chargeInfo and
				// orderForm.typeId stay on that project. With no match, typeId is left on the last
				// project scanned and the placeholder shows.
				public void handleChargeList(ArrayList<SdmChargeInfo> chargeList) {
					if (chargeList == null) {
						showNoPayUnit();
					}else if (chargeList.isEmpty()) {
						showNoPayUnit();
					} else {
						if(chargeType ==1){ //判断是否是电费交易		
							BillingPageActivity.this.chargeList = chargeList;
							for(int i=0;i< chargeList.size();i++){
								chargeInfo =	chargeList.get(i);
								orderForm.typeId = chargeInfo.payProjectId;
								if(chargeInfo.payProjectName.equals("电费")||	chargeInfo.payProjectId.equals("c2680")) {
									loadPayUnits(cityId,chargeList.get(i).payProjectId,i);	
									return;
								}
							}
							showNoPayUnit();		
						}
						else if(chargeType ==2){ //判断是否是水费交易				
							BillingPageActivity.this.chargeList = chargeList;
							for(int i=0;i< chargeList.size();i++){
								chargeInfo =	chargeList.get(i);
								orderForm.typeId = chargeInfo.payProjectId;
								if((chargeInfo.payProjectName.equals("水费"))||	chargeInfo.payProjectId.equals("c2670")) {
									loadPayUnits(cityId,chargeList.get(i).payProjectId,i);	
									return;
								}
							}
							showNoPayUnit();
						}
						else if(chargeType ==3){ //判断是否是燃气费交易				
							BillingPageActivity.this.chargeList = chargeList;
							for(int i=0;i< chargeList.size();i++){
								chargeInfo =	chargeList.get(i);
								orderForm.typeId = chargeInfo.payProjectId;
								if(chargeInfo.payProjectName.equals("燃气费")||	chargeInfo.payProjectId.equals("c2681")) {
									loadPayUnits(cityId,chargeList.get(i).payProjectId,i);			
									return;
								}
							}
							showNoPayUnit();
						}
						else{
							showNoPayUnit();
						}
					}
				}
			}).excute();
		}
	}
	
	/**
	 * 根据城市id和缴费类别id获取缴费单位
	 * @param projectId  城市缴费类别id
	 */
	private void loadPayUnits(final String cityId,final String projectId,int i ) {
		
		// Sends the city id and the matched project id as typeId. No loading indicator is shown
		// for this request.
		createBtwVolley()
		.load("https://m.payhub.example/utility/info/getPayUnitList")
		.method(0)
			.setParam("cityId", cityId)
			.setParam("typeId",projectId)
			.setUIComponent(this)
			.setResponseHandler(new BtwVolley.ResponseHandler<ArrayList<SdmPayUnitInfo>>() {
				@Override
				public void onStart() {

				}

				@Override
				public void onResponse(ArrayList<SdmPayUnitInfo> response) {
					handlePayUnits(response);
				}

				@Override
				public void onNetworkError(VolleyUtils.NetworkError error) {

					// A network failure shows a toast and the placeholder. Server errors are
					// ignored and keep the current label.
					UIUtils.showToastRes(R.string.sorry_for_error);
					showNoPayUnit();
				}

				@Override
				public void onFinish() {

				}

				@Override
				public void onBtwError(BtwRespError<ArrayList<SdmPayUnitInfo>> error) {

				}

				public void handlePayUnits(ArrayList<SdmPayUnitInfo> payUnits) {

					// Makes the first unit the default, then requests goods using that unit's id.
					// The request also uses the cityId field and chargeInfo, which still holds the
					// matched project.
					if (payUnits.isEmpty()) {
						showNoPayUnit();
					} else {
						BillingPageActivity.this.payUnitList = payUnits;
						setPayUnit(payUnitList.get(0));
						loadClassId(BillingPageActivity.this.cityId,chargeInfo.payProjectId,payUnitInfo.payUnitId);
					}
				}
			}).excute();
	}
	
	/**
	 * 根据城市id、缴费类别id和缴费单位代码查询商品
	 * @param cityId 城市id
	 * @param typeId 缴费类别id
	 * @param chargeCompanyCode 缴费单位代码
	 */
	private void loadClassId(final String cityId,final String typeId,final String chargeCompanyCode) {
		// The product id depends on city, project and pay unit code, so this request runs after
		// every pay-unit change.
		createBtwVolley()
		.load("https://m.payhub.example/utility/info/queryClassId")
		.method(0)
		.setParam("cityId", cityId)
		.setParam("typeId",typeId)
		.setParam("chargeCompanyCode", chargeCompanyCode)
		.setUIComponent(this)
		.setResponseHandler(new BtwVolley.ResponseHandler<ArrayList<SdmGoodsInfo>>() {
			@Override
			public void onStart() {
	
			}
			
			@Override
			public void onResponse(ArrayList<SdmGoodsInfo> response) {
				handleGoods(response);
			}

			@Override
			public void onNetworkError(VolleyUtils.NetworkError error) {
				UIUtils.showToastRes(R.string.sorry_for_error);
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onBtwError(BtwRespError<ArrayList<SdmGoodsInfo>> error) {
				// A server error also stops the submit button from taking clicks, and goodsInfo
				// keeps its previous value.
				UIUtils.showToast(error.errorMessage.toString());
				submitButton.setClickable(false);
			}
			public void handleGoods(ArrayList<SdmGoodsInfo> goodsList) {
	    		BillingPageActivity.this.goodsList = goodsList;
	    		// An empty list clears goodsInfo, so submit then shows the error toast instead of
	    		// sending the order.
	    		goodsInfo = goodsList.isEmpty() ? null : goodsList.get(0);

	    	}
		}).excute();
	}

	/**
	 * 显示缴费单位选择框
	 * @param payUnits 缴费单位列表
	 */
	private void showPayUnitDialog(ArrayList<SdmPayUnitInfo> payUnits) {
		// Labels are built in list order, so the index reported back matches the position in
		// payUnits. A null list shows no dialog.
		if(payUnits != null) {
			String [] payUnitValues = new String[payUnits.size()];
			for(int i=0;i<payUnitValues.length;i++) {
				payUnitValues[i] = payUnits.get(i).payUnitName;
			}
			DialogBuilder.createPickerDialog(this, payUnitValues,
					new DialogBuilder.OnValueSelectedListener() {
						@Override
						public void onValueSelected(int which, String value) {
							selectPayUnit(which);
							// The goods must be fetched again because the product id is tied to
							// the selected pay unit.
							loadClassId(cityId,chargeInfo.payProjectId,payUnitInfo.payUnitId);
						}
					}).show();
		}
	}

	/**
	 * 用于加载控件
	 */
	private void initViews() {
		payUnitLayout = (RelativeLayout) findViewById(R.id.charge_pay_unit_layout);	//缴费单位
		payUnitLayout.setClickable(false);
		projectLayout = (RelativeLayout) findViewById(R.id.charge_project_layout);
		projectLayout.setOnClickListener(this);
		groupLayout = (RelativeLayout) findViewById(R.id.charge_region_group_layout);	//集团选择
		groupLayout.setOnClickListener(this);
		payUnitText = (TextView) findViewById(R.id.charge_pay_unit_text);
		
		agreementText = (TextView) findViewById(R.id.pay_agreement_text);
		agreementText.setOnClickListener(this);
		groupText = (TextView) findViewById(R.id.group_text);
		
		submitButton = (Button) findViewById(R.id.charge_btn);
		// The button starts enabled; after that, the checkbox listener turns it on and off.
		submitButton.setEnabled(true);
		submitButton.setOnClickListener(this);
		accountInput = (EditText) findViewById(R.id.charge_account_user_number);	//用户输入的账号
		agreementCheckBox = (CheckBox) findViewById(R.id.pay_agreement_checkbox);
		agreementCheckBox.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					submitButton.setEnabled(true);
					submitButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_btn_selector));
				}else{
					submitButton.setBackgroundColor(getResources().getColor(R.color.button_disabled_color));
					submitButton.setEnabled(false);
				}
			}
		});
		
		navigationBar = (NavigationBar) this.findViewById(R.id.navigationBar);	//导航栏
		Intent intent = getIntent();
		// Expects an extra named bundle that holds sdmCityId, chargeType and cityName.
		Bundle bundle = intent.getBundleExtra("bundle");
		cityId = bundle.getString("sdmCityId");
		chargeType = bundle.getInt("chargeType");
		navigationBar.setRightText(bundle.getString("cityName"));//默认选择城市
		
		orderForm.payCityName = bundle.getString("cityName");//订单城市
		// The group name starts as the label's layout text until a group is picked.
		orderForm.groupName = groupText.getText().toString();//订单集团名

	
		navigationBar.actionView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 重新选择城市，重新获取分类
				Intent intent = new Intent(BillingPageActivity.this, SdmSelectCityActivity.class);
				// Only the charge type goes back to the city picker. This page then finishes, so a
				// new city opens a fresh page and the request chain starts over.
				Bundle bundle = new Bundle();
				bundle.putInt("chargeType", chargeType);
				intent.putExtra("bundle", bundle);
				intent.putExtra("start", 1);
				startActivity(intent);
				finish();
			}
		});
		
		
	}
	
	/**
	 * 加载当前城市的缴费项目
	 */
	private void loadCityProjects() {
		loadProjects(cityId);
	}
	
	/**
	 * 没有缴费单位时，显示文字
	 */
	final void showNoPayUnit() {
		// submit compares against this exact text to refuse payment.
		payUnitText.setText("暂无可用缴费单位");
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {

		case R.id.charge_pay_unit_layout:
			showPayUnitDialog(payUnitList);//选择缴费单位
			break;
		case R.id.pay_agreement_text:
			Intent intentAgreement = new Intent(BillingPageActivity.this,SdmPayAgreementActivity.class);
			startActivity(intentAgreement);
			break;	
			
		case R.id.charge_region_group_layout://显示集团选择
			Dialog dialog = UIUtils.createListDialog(this);
			// Each item's listener keeps its own name, and tapping it updates both the label and
			// the order form.
			for(int i=0;i<groupNameIds.length;i++) {
				final String groupName = getString(groupNameIds[i]);
				UIUtils.addListItem(dialog, groupName, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						groupText.setText(groupName);
						orderForm.groupName = groupName;
					}
				});
			}
			break;
			
		case R.id.charge_btn:	//缴费按钮
			// Checks run in order: empty pay unit, placeholder text, empty account, then missing
			// goods. The order is sent only when all four pass.
			if(payUnitText.getText().toString().equals("")){
				UIUtils.showToast("缴费单位不能为空");
			}
			else if(payUnitText.getText().toString().equals("暂无可用缴费单位")){
				UIUtils.showToast("暂无可用缴费单位");
			}
			else if(accountInput.getText().toString().equals("")){
				UIUtils.showToast("户号不能为空");
			}else if(goodsInfo == null){
				UIUtils.showToastRes(R.string.sorry_for_error);
			}else{
				// The account is read again at submit time, so later edits to the field are
				// included.
				orderForm.accountNumber = accountInput.getText().toString();
				Intent intent = new Intent(BillingPageActivity.this, PaymentConfirmPageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("orderForm", orderForm);
				bundle.putString("cityId", cityId);//城市id
				bundle.putString("typeId", chargeInfo.payProjectId);//缴费分类
				bundle.putString("chargeCompanyCode", payUnitInfo.payUnitId);//缴费单位代码
				bundle.putString("account", accountInput.getText().toString());//用户账号
				bundle.putString("chargeCompanyName", payUnitInfo.payUnitName);
				bundle.putString("cardId", goodsInfo.productId);//商品id
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
			break;	
		default:
			break;
		}
	}
}
