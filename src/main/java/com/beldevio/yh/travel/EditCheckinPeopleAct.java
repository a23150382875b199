/*
 * Adds, edits, deletes or marks as "self" a stay guest stored under the logged-in account's
 * mobile. onCreate loads the account info and an optional HotelGuest from the Intent. A null guest
 * means the screen adds a new one; otherwise initViews prefills the form and shows the delete
 * button. The navigation bar's action button validates the form and saves it through
 * HotelGuest.add or update, the confirm button flags the guest as self, and the delete button
 * removes it. The self guest's name is mirrored in the MyConfig entry "oneself"/"name", and its
 * value decides whether a confirmation dialog appears first.
 */
package com.beldevio.yh.travel;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.db.model.HotelGuest;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.MyConfig;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.utils.Validation;
import com.beldevio.yh.widget.CustomSpinner;
import com.beldevio.yh.widget.NavigationBar;

import java.util.ArrayList;
import java.util.List;

public class EditCheckinPeopleAct extends MyBaseActivity implements View.OnClickListener {

    private NavigationBar navigationBar;

    EditText nameEdit;
    EditText mobileEdit;
    EditText idNumberEdit;
    EditText cardNumberEdit;

    Button confirmButton;
    Button deleteButton;

    HotelGuest hotelGuest;
    CustomSpinner bankSpinner;
    CustomSpinner identifyTypeSpinner;

    UserInfoResult userInfo;

    private ImageView contactPickerButton;
    /**
     * Starts as the first entry of the ID type spinner and changes only when that spinner is used.
     * bankName stays null until a bank is picked and is saved that way.
     */
    String identifyType = "身份证";
    String bankName;

    /**
     * 从通讯录获取号码
     */
    private String getPhoneFromContact(Uri contactData) {
        // Reads the picked contact's row for its id and HAS_PHONE_NUMBER flag, and queries the
        // phone table only when the flag is "1". Returns the first number found, or null when the
        // contact has no number or the contact cursor is empty.
        String hasPhone = "";
        String contactId = "";
        String phone = null;
        Cursor phoneCursor = null;

        Cursor cursor = getContentResolver().query(contactData, null, null, null, null);

        // 判断游标是否为空
        if (cursor.moveToFirst()) {
            // 获取联系人id
            contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));

            hasPhone = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            // The flag is rewritten as "true" or "false" so that Boolean.parseBoolean can test it;
            // any value other than "1" counts as no phone.
            if (hasPhone.equalsIgnoreCase("1")) {
                hasPhone = "true";
            } else {
                hasPhone = "false";
            }

            if (Boolean.parseBoolean(hasPhone)) {
                // Filters phone rows by CONTACT_ID. When a contact has several numbers, only the
                // first row's number is used.
                phoneCursor = getContentResolver()
                        .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                        + "=" + contactId, null, null);
                // 取得电话号码(可能存在多个号码)
                if (phoneCursor.moveToFirst()) {
                    int column = phoneCursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    phone = phoneCursor.getString(column);
                }
                phoneCursor.close();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return phone;
    }

    final void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        // The request code must match the case in onActivityResult, which reads the chosen
        // contact.
        startActivityForResult(intent, 20001);// 一个任意的值,用于接收返回值
    }

    /**
     * Checks the fields in order and stops at the first failure with a toast. The name is
     * required, while the card number, ID number and mobile are each checked only when not empty.
     * The ID number is checked only while the type is 身份证, so a passport number is never checked.
     * The mobile is tested after removeSpaces, so "138 0000 0000" is tested as "13800000000".
     */
    final boolean validateInput() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            UIUtils.showToast("请输入姓名");
            return false;
        }
        if (!Validation.isBankCardNumber(cardNumberEdit.getText().toString()) && !TextUtils.isEmpty(cardNumberEdit.getText().toString())) {
            UIUtils.showToast(getResources().getString(2131624002));
            return false;
        }
        if ((identifyType.equals("身份证")
                && !TextUtils.isEmpty(idNumberEdit.getText().toString())
                && !Validation.isIdCardNumber(idNumberEdit.getText().toString()))) {
            UIUtils.showToast(getResources().getString(2131624003));
            return false;
        }
        if (!Validation.isMobile(removeSpaces(mobileEdit.getText().toString())) && !TextUtils.isEmpty(removeSpaces(mobileEdit.getText().toString()))) {
            UIUtils.showToast(getResources().getString(2131624005));
            return false;
        }
        return true;
    }

    /**
     * Drops only the plain space character, so " 1 2 " becomes "12", while tabs and other
     * whitespace stay.
     */
    public String removeSpaces(String str) {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) != ' ') {
                sb.append(str.charAt(i));
            }
        }
        return sb.toString();
    }

    void initViews() {
        nameEdit = (EditText) this.findViewById(R.id.name);
        mobileEdit = (EditText) this.findViewById(R.id.mobile);
        idNumberEdit = (EditText) this.findViewById(R.id.idNumber);
        cardNumberEdit = (EditText) this.findViewById(R.id.cardNumber);
        contactPickerButton = (ImageView) this.findViewById(R.id.contact_picker);

        navigationBar = (NavigationBar) this.findViewById(R.id.nvbar);
        // The action button is the save path for the form data: it validates, then updates the
        // guest being edited or adds a new one, and closes the screen.
        navigationBar.actionButton.setVisibility(View.VISIBLE);
        navigationBar.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateInput()) {

                    // Nothing is stored unless the account has a mobile, but the screen still
                    // finishes once validation passes.
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.userInfo.mobile)) {
                        if (hotelGuest != null) {
                            // The old name and mobile identify the stored row; the new values
                            // replace them. The ID type is saved as "" when the ID number is empty.
                            HotelGuest.update(userInfo.userInfo.mobile, hotelGuest.name, nameEdit.getText().toString(),
                                    hotelGuest.mobile, mobileEdit.getText().toString(),
                                    idNumberEdit.getText().toString(), (TextUtils.isEmpty(idNumberEdit.getText().toString())) ? "" : identifyType,
                                    bankName, cardNumberEdit.getText().toString(), hotelGuest.identifyType, hotelGuest.creditCardBank, hotelGuest.isSelf);

                        } else {
                            // A new guest is added with isSelf false; only the confirm button
                            // marks a guest as self.
                            HotelGuest.add(userInfo.userInfo.mobile, nameEdit.getText().toString(), mobileEdit.getText().toString(),
                                    (TextUtils.isEmpty(idNumberEdit.getText().toString())) ? "" : identifyType,
                                    idNumberEdit.getText().toString(), bankName, cardNumberEdit.getText().toString(), false);
                        }
                    }
                    finish();
                }
            }
        });

        contactPickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View views) {
                pickContact();
            }
        });

        // Picking a bank sets bankName to the chosen label, so these exact strings are what gets
        // stored.
        bankSpinner = (CustomSpinner) findViewById(R.id.spInner02);
        List<String> listBank = new ArrayList<>();
        listBank.add("中国银行");
        listBank.add("中国工商银行");
        listBank.add("中国交通银行");
        listBank.add("中国农业银行");
        listBank.add("中国建设银行");
        listBank.add("万事达(Master)");
        listBank.add("威士(VISA)");
        listBank.add("运通(AMEX");
        listBank.add("大来(Diners Club)");
        listBank.add("JCB");
        listBank.add("中国招商银行");
        listBank.add("广东发展银行");
        listBank.add("中国光大银行");
        listBank.add("中国民生银行");
        listBank.add("中信银行");
        listBank.add("上海浦东发展银行");
        listBank.add("兴业银行");
        listBank.add("上海银行");
        listBank.add("深圳平安银行");
        listBank.add("华夏银行");
        listBank.add("宁波银行");
        listBank.add("东亚银行");
        listBank.add("北京银行");
        listBank.add("江苏银行");


        bankSpinner.setListStr(listBank);
        bankSpinner.textView.setTextColor(getResources().getColor(2131361924));
        bankSpinner.setOnSpinnerItemClickListener(new CustomSpinner.OnSpinnerItemClickListener() {

            @Override
            public void onItemClick(String str, int position) {
                bankName = str;

            }
        });


        // The selected label goes into identifyType, which validateInput compares with 身份证 to
        // decide whether to check the ID number.
        identifyTypeSpinner = (CustomSpinner) findViewById(R.id.identifyType);
        List<String> identifyTypeList = new ArrayList<>();
        identifyTypeList.add("身份证");
        identifyTypeList.add("护照");

        identifyTypeSpinner.setListStr(identifyTypeList);
        identifyTypeSpinner.textView.setTextColor(getResources().getColor(2131361924));
        identifyTypeSpinner.setOnSpinnerItemClickListener(new CustomSpinner.OnSpinnerItemClickListener() {

            @Override
            public void onItemClick(String str, int position) {
                identifyType = str;

            }
        });

        confirmButton = (Button) this.findViewById(R.id.addHotelGuest_btn);
        confirmButton.setOnClickListener(this);

        deleteButton = (Button) this.findViewById(R.id.deleteHotelGuest_btn);
        deleteButton.setOnClickListener(this);

        // An existing guest shows the delete button, and the confirm button is hidden when that
        // guest is already self. Only non-empty stored values overwrite the form fields and
        // spinner selections.
        if (hotelGuest != null) {
            deleteButton.setVisibility(View.VISIBLE);
            if (hotelGuest.isSelf) {
                confirmButton.setVisibility(View.GONE);
            } else {
                confirmButton.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(hotelGuest.name)) nameEdit.setText(hotelGuest.name);
            if (!TextUtils.isEmpty(hotelGuest.mobile)) mobileEdit.setText(hotelGuest.mobile);
            if (!TextUtils.isEmpty(hotelGuest.identifyType))
                identifyTypeSpinner.setmRButton(hotelGuest.identifyType);
            if (!TextUtils.isEmpty(hotelGuest.identifyNum))
                idNumberEdit.setText(hotelGuest.identifyNum);
            if (!TextUtils.isEmpty(hotelGuest.creditCardBank))
                bankSpinner.setmRButton(hotelGuest.creditCardBank);
            if (!TextUtils.isEmpty(hotelGuest.creditCardNum))
                cardNumberEdit.setText(hotelGuest.creditCardNum);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so cancelling the picker leaves the form unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 20001:
                    String phoneNumber = null;
                    String name = "";

                    // A non-empty display name of the picked contact replaces nameEdit. The mobile
                    // field is always replaced, and it is cleared when the contact has no number.
                    Cursor c = managedQuery(data.getData(), null, null, null, null);
                    if (c.moveToFirst()) {
                        name = c.getString(c
                                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        phoneNumber = getPhoneFromContact(data.getData());
                        if (!TextUtils.isEmpty(name))
                            nameEdit.setText(name);
                        if (!TextUtils.isEmpty(phoneNumber))
                            mobileEdit.setText(phoneNumber);
                        else
                            mobileEdit.setText("");
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addHotelGuest_btn:

                // A new guest is validated, saved with isSelf false, flagged through setIsSelf,
                // and its name is written to MyConfig. If the stored value is anything but "0",
                // which the delete path writes after removing the self guest, a dialog built from
                // that value must be confirmed first. In the dialog path the screen closes only
                // when the account has a mobile.
                if (hotelGuest == null) {
                    if (validateInput()) {
                        if (!MyConfig.getString(this, "oneself", "name").equals("0")) {
                            UIUtils.showDialog(this, String.format(getResources().getString(2131623972), MyConfig.getString(this, "oneself", "name")), "取消", null, "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (userInfo != null && !TextUtils.isEmpty(userInfo.userInfo.mobile)) {
                                        HotelGuest.add(userInfo.userInfo.mobile, nameEdit.getText().toString(), mobileEdit.getText().toString(),
                                                identifyType, idNumberEdit.getText().toString(),
                                                bankName, cardNumberEdit.getText().toString(), false);
                                        HotelGuest.setIsSelf(userInfo.userInfo.mobile, mobileEdit.getText().toString(), nameEdit.getText().toString());
                                        MyConfig.putString(EditCheckinPeopleAct.this, "oneself", "name", nameEdit.getText().toString());
                                        finish();
                                    }
                                }
                            });
                        } else {

                            if (userInfo != null && !TextUtils.isEmpty(userInfo.userInfo.mobile)) {
                                HotelGuest.add(userInfo.userInfo.mobile, nameEdit.getText().toString(), mobileEdit.getText().toString(),
                                        identifyType, idNumberEdit.getText().toString(),
                                        bankName, cardNumberEdit.getText().toString(), false);
                                HotelGuest.setIsSelf(userInfo.userInfo.mobile, mobileEdit.getText().toString(), nameEdit.getText().toString());
                                MyConfig.putString(this, "oneself", "name", nameEdit.getText().toString());
                            }
                            finish();
                        }
                    }
                } else {
                    // An existing guest is not revalidated or resaved here; only setIsSelf runs,
                    // keyed by the name and mobile now in the form. The same dialog rule as for a
                    // new guest applies.
                    if (!MyConfig.getString(this, "oneself", "name").equals("0")) {
                        UIUtils.showDialog(this, String.format(getResources().getString(2131623972), MyConfig.getString(this, "oneself", "name")), "取消", null, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (userInfo != null && !TextUtils.isEmpty(userInfo.userInfo.mobile)) {
                                    HotelGuest.setIsSelf(userInfo.userInfo.mobile, mobileEdit.getText().toString(), nameEdit.getText().toString());
                                    MyConfig.putString(EditCheckinPeopleAct.this, "oneself", "name", nameEdit.getText().toString());
                                    finish();
                                }
                            }
                        });

                    } else {
                        if (userInfo != null && !TextUtils.isEmpty(userInfo.userInfo.mobile)) {
                            HotelGuest.setIsSelf(userInfo.userInfo.mobile, mobileEdit.getText().toString(), nameEdit.getText().toString());
                            MyConfig.putString(this, "oneself", "name", nameEdit.getText().toString());
                        }
                        finish();
                    }

                }
                break;

            case R.id.deleteHotelGuest_btn:

                // The row is matched by the name and mobile currently in the form. Deleting the
                // self guest resets the MyConfig entry to "0", so the next confirm skips the
                // dialog.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.userInfo.mobile)) {
                    HotelGuest.delete(userInfo.userInfo.mobile, nameEdit.getText().toString(), mobileEdit.getText().toString());
                    if (hotelGuest.isSelf)
                        MyConfig.putString(this, "oneself", "name", "0");
                }
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903163);

        // Both values must be set before initViews, which uses hotelGuest to choose between adding
        // and editing and to prefill the form.
        userInfo = LoginControl.getInstance(this).getUserInfo();
        hotelGuest = (HotelGuest) getIntent().getSerializableExtra("hotelguest");

        initViews();
    }
}
