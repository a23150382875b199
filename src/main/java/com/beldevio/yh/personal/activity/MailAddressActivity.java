/*
 * Loads the address list from the server into MailAddressListAdapter and edits it through two
 * dialogs. The editor dialog is rebuilt on each showAddressEditor call, and its region comes back
 * through onActivityResult. The delete-confirmation dialog is built once in onCreate. Adds,
 * updates and deletes all go through AddressChangeHandler, which on success reports, closes the
 * editor if given one and reloads the whole list; loads go through AddressListHandler.
 * selectedAddress and editMode are shared state read by saveAddress and the delete path, so they
 * must be set before those dialogs act.
 */
package com.beldevio.yh.personal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.personal.adapter.MailAddressListAdapter;
import com.beldevio.yh.personal.model.region.MailAddress;
import com.beldevio.yh.personal.model.region.MailAddressResult;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

/**
 * The member's mail addresses: list, add, edit (a tap opens the editor) and delete (the swipe menu
 * or the row's delete icon). The region comes from AdministrativeAreaActivity. Opened with
 * "isReturn" = true it is a picker: a tap returns the address as "key_mail_address" with result
 * code 10900. Its listeners are the top-level classes MailAddressActivity$3 to $9, so this class
 * keeps to at most two anonymous classes.
 */
public class MailAddressActivity extends MyBaseActivity {

    /**
     * Each request appends its action to this base: get_list, add, update or delete.
     */
    static final String BASE_URL = "https://m.app.example/member_v2/mail_address/";

    SwipeMenuListView listView;
    TextView emptyView;
    MailAddressListAdapter addressAdapter;
    /**
     * The row last tapped, or the one whose delete icon was pressed.
     */
    MailAddress selectedAddress;
    /**
     * 0: adding a new address; 1: editing selectedAddress.
     */
    int editMode;
    boolean isSelectMode;
    Dialog deleteDialog;

    /**
     * A new Dialog replaces this each time the editor opens, and the input fields below always
     * point into the latest one.
     */
    Dialog editorDialog;
    EditText nameInput;
    EditText mobileInput;
    EditText detailInput;
    EditText zipCodeInput;
    TextView regionText;
    /**
     * Ids of 0 and null names mean no region is picked; saveAddress rejects an address whose
     * province name is empty.
     */
    int provinceId, cityId, areaId;
    String provinceStr, cityStr, areaStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_address);
        isSelectMode = getIntent().getBooleanExtra("isReturn", false);

        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(isSelectMode ? "选择邮寄地址" : "邮寄地址");
        findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.add_address).setOnClickListener(new MailAddressActivity$6(this));
        emptyView = (TextView) findViewById(R.id.tv_nodata);

        addressAdapter = new MailAddressListAdapter(this, !isSelectMode);
        listView = (SwipeMenuListView) findViewById(R.id.mail_address_list);
        listView.setAdapter(addressAdapter);
        // Only the management screen gets the swipe menu; a picker just lists addresses.
        if (!isSelectMode) {
            listView.setMenuCreator(new MailAddressActivity$3(this));
            listView.setOnMenuItemClickListener(new MailAddressActivity$4(this));
        }
        // Row taps are handled by one listener in both modes.
        listView.setOnItemClickListener(new MailAddressActivity$5(this));

        // Built once and reused; each time it is shown it concerns whatever selectedAddress holds
        // at that moment.
        deleteDialog = new Dialog(this, R.style.CustomDialog);
        deleteDialog.setContentView(R.layout.dialog_mail_address_delete);
        deleteDialog.findViewById(R.id.dialogConfirm).setOnClickListener(new MailAddressActivity$8(this));
        deleteDialog.findViewById(R.id.dialogCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        loadAddresses();
    }

    /**
     * dp to pixels, for the width of the swipe menu item (MailAddressActivity$3).
     */
    static int access$4100(MailAddressActivity activity, int dp) {
        // Uses the screen density: 90 dp at density 2.0 gives 180 px, truncated to an int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                activity.getResources().getDisplayMetrics());
    }

    /**
     * A GET with no parameters; the reply replaces the adapter's whole list.
     */
    final void loadAddresses() {
        createBtwVolley()
                .load(BASE_URL + "get_list")
                .method(Request.Method.GET)
                .setUIComponent(this)
                .setResponseHandler(new AddressListHandler())
                .excute();
    }

    /**
     * Action 1 (the row's delete icon) asks before deleting the address.
     */
    public void handleAddress(int action, MailAddress address) {
        // Any other action value is ignored. selectedAddress is set first so the address stays
        // available while the dialog is open.
        if (action == 1) {
            selectedAddress = address;
            deleteDialog.show();
        }
    }

    /**
     * A POST with just the id; no editor dialog is passed, so success only shows the message and
     * reloads the list.
     */
    final void deleteAddress(int id) {
        createBtwVolley()
                .load(BASE_URL + "delete")
                .method(Request.Method.POST)
                .setParam("id", id)
                .setUIComponent(this)
                .setResponseHandler(new AddressChangeHandler("地址已删除", null))
                .excute();
    }

    /**
     * Opens the editor, empty for a new address (mode 0) or filled from the address (mode 1).
     */
    final void showAddressEditor(int mode, MailAddress address) {
        // Each call makes a new dialog, so no text from an earlier edit survives into the form.
        editorDialog = new Dialog(this, R.style.CustomDialog);
        editorDialog.setContentView(R.layout.dialog_mail_address_editor);
        ((TextView) editorDialog.findViewById(R.id.editor_title)).setText(mode == 0 ? "新增地址" : "编辑地址");
        nameInput = (EditText) editorDialog.findViewById(R.id.et_name);
        mobileInput = (EditText) editorDialog.findViewById(R.id.et_phone);
        detailInput = (EditText) editorDialog.findViewById(R.id.et_address_detail);
        zipCodeInput = (EditText) editorDialog.findViewById(R.id.et_zip_code);
        regionText = (TextView) editorDialog.findViewById(R.id.tv_region);
        regionText.setOnClickListener(new MailAddressActivity$9(this));
        editorDialog.findViewById(R.id.btn_save).setOnClickListener(new MailAddressActivity$7(this));
        // Mode 1 with a null address falls back to the empty form.
        if (mode == 1 && address != null) {
            nameInput.setText(address.name);
            mobileInput.setText(address.mobile);
            detailInput.setText(address.addressDetail);
            zipCodeInput.setText(address.zipCode);
            setRegion(address.provinceId, address.provinceStr, address.cityId, address.cityStr,
                    address.areaId, address.areaStr);
        } else {
            // Also clears the region fields, which would otherwise keep the previous address's
            // region.
            setRegion(0, null, 0, null, 0, null);
        }
        editorDialog.show();
    }

    private void setRegion(int provinceId, String provinceStr, int cityId, String cityStr, int areaId,
            String areaStr) {
        this.provinceId = provinceId;
        this.provinceStr = provinceStr;
        this.cityId = cityId;
        this.cityStr = cityStr;
        this.areaId = areaId;
        this.areaStr = areaStr;
        // An empty province name shows nothing even if other ids are set. Otherwise province A,
        // city B and no area show as "A B", and with area C as "A B C".
        if (TextUtils.isEmpty(provinceStr)) {
            regionText.setText("");
        } else {
            regionText.setText(provinceStr + " " + cityStr + (TextUtils.isEmpty(areaStr) ? "" : " " + areaStr));
        }
    }

    final void saveAddress() {
        String name = nameInput.getText().toString().trim();
        String mobile = mobileInput.getText().toString().trim();
        String detail = detailInput.getText().toString().trim();
        String zipCode = zipCodeInput.getText().toString().trim();
        // Name, mobile, detail and a picked region are required; the zip code is sent as typed,
        // empty included.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(detail)
                || TextUtils.isEmpty(provinceStr)) {
            UIUtils.showToast("请填写完整的收件人、手机号、所在地区和详细地址");
            return;
        }
        // The parameters are set before the endpoint is known; load is called afterwards, once
        // editMode decides between update and add. A missing area name is sent as an empty string.
        BtwVolley volley = createBtwVolley()
                .method(Request.Method.POST)
                .setParam("name", name)
                .setParam("mobile", mobile)
                .setParam("province_id", provinceId)
                .setParam("province_str", provinceStr)
                .setParam("city_id", cityId)
                .setParam("city_str", cityStr)
                .setParam("area_id", areaId)
                .setParam("area_str", areaStr == null ? "" : areaStr)
                .setParam("address_detail", detail)
                .setParam("zip_code", zipCode)
                .setUIComponent(this)
                .setResponseHandler(new AddressChangeHandler("地址已保存", editorDialog));
        // Mode 1 needs selectedAddress set, since its id picks the row to update; any other mode
        // adds a new address.
        if (editMode == 1) {
            volley.load(BASE_URL + "update").setParam("id", selectedAddress.id);
        } else {
            volley.load(BASE_URL + "add");
        }
        volley.excute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the region picker's request code 1001 is taken, and only once an
        // editor has bound regionText.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null && regionText != null) {
            setRegion(toId(data.getStringExtra("provinceId")), data.getStringExtra("provinceName"),
                    toId(data.getStringExtra("cityId")), data.getStringExtra("cityName"),
                    toId(data.getStringExtra("areaId")), data.getStringExtra("areaName"));
        }
    }

    private static int toId(String code) {
        // Missing or empty codes become 0, matching the no-region value; any other text must be a
        // decimal integer.
        return TextUtils.isEmpty(code) ? 0 : Integer.parseInt(code);
    }

    /**
     * Shows progress for the length of the load and fills the list; errors only show a toast,
     * leaving the previous rows in place.
     */
    class AddressListHandler extends BtwVolley.ResponseHandler<MailAddressResult> {
        @Override
        public void onStart() {
            getMaterialUIUtils().showProgress();
        }

        @Override
        public void onFinish() {
            getMaterialUIUtils().dismissProgress();
        }

        @Override
        public void onResponse(MailAddressResult result) {
            // A null list is treated as empty, so the empty notice appears.
            addressAdapter.setAddresses(result.list == null ? new ArrayList<MailAddress>() : result.list);
            // The empty state is toggled by hand from the adapter's count after each load.
            emptyView.setVisibility(addressAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onBtwError(BtwRespError<MailAddressResult> error) {
            UIUtils.showToast(error.errorMessage);
        }

        @Override
        public void onNetworkError(VolleyUtils.NetworkError error) {
            UIUtils.showToast(R.string.network_error);
        }
    }

    /**
     * After an add, update or delete: tells the user, closes the editor if one is given and reloads
     * the list.
     */
    class AddressChangeHandler extends BtwVolley.ResponseHandler<Object> {
        /**
         * Shown only on success; failures show the server's message or network_error instead.
         */
        final String message;
        /**
         * Null for deletes. For saves it is the editor, which stays open on failure so the input
         * is not lost.
         */
        final Dialog dialog;

        AddressChangeHandler(String message, Dialog dialog) {
            this.message = message;
            this.dialog = dialog;
        }

        @Override
        public void onStart() {
            getMaterialUIUtils().showProgress();
        }

        @Override
        public void onFinish() {
            getMaterialUIUtils().dismissProgress();
        }

        @Override
        public void onResponse(Object result) {
            UIUtils.showToast(message);
            if (dialog != null) {
                dialog.dismiss();
            }
            // Reloads the full list instead of patching the adapter, so the list shows the
            // server's state after the change.
            loadAddresses();
        }

        @Override
        public void onBtwError(BtwRespError<Object> error) {
            UIUtils.showToast(error.errorMessage);
        }

        @Override
        public void onNetworkError(VolleyUtils.NetworkError error) {
            UIUtils.showToast(R.string.network_error);
        }
    }
}
