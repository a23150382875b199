/*
 * Collects invoice details as a form and returns them to the caller. The title comes from
 * InvoiceTitleAct (request 10800), and the address comes from MailAddressActivity (request 10900),
 * which also fills the recipient name and phone. Fields can be prefilled from an InvoiceDetail
 * passed under "key_invoice_detail". On submit, validateInput checks the fields in a fixed order,
 * and a new InvoiceDetail is returned under the same key with result code 10700. The chosen title
 * and address live only as button text, so they are read back from the buttons.
 */
package com.beldevio.yh.travel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beldevio.yh.R;
import com.beldevio.yh.base.BaseActivity;
import com.beldevio.yh.personal.activity.MailAddressActivity;
import com.beldevio.yh.personal.model.region.MailAddress;
import com.beldevio.yh.travel.model.InvoiceDetail;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.utils.Validation;

public class InvoiceAct extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private LinearLayout navBackLayout;
    private LinearLayout submitLayout;
    private Button addressButton;
    private Button titleButton;
    private EditText nameEdit;
    private EditText phoneEdit;
    /**
     * Set only when an address comes back from MailAddressActivity.
     */
    private MailAddress mailAddress;
    InvoiceDetail invoice;

    /**
     * Applies an absolute 14 dp size to the whole hint, independent of the field's own text size,
     * and returns it as an immutable spanned copy.
     */
    private SpannedString makeHintText(String hint) {
        SpannableString span = new SpannableString(hint);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14,true);
 
        span.setSpan(sizeSpan, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         return new SpannedString(span);
    }
    
    private boolean validateInput() {
        // The checks run in order and the first failing one shows its toast and stops; valid
        // becomes true only when every check passes. For example, an empty name with an empty
        // address only reports the name.
        boolean valid=false;
        
        if (TextUtils.isEmpty(titleButton.getText().toString())) {
            UIUtils.showToast("请选择发票抬头");
        } else if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            UIUtils.showToast("请填写收件人姓名");
        } else if (!Validation.isValidName(nameEdit.getText().toString())) {
            UIUtils.showToast(getResources().getString(R.string.name_validation_invalid));
        } else if (TextUtils.isEmpty(addressButton.getText().toString())) {
            UIUtils.showToast("请选择邮寄地址");
        }else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            UIUtils.showToast("请填写收件人电话");
        } else if (!Validation.isValidMobile(phoneEdit.getText().toString())) {
            UIUtils.showToast(getResources().getString(R.string.mobile_validation_invalid));
        } else valid=true;
        
        return valid;
    }
    
    void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.travel_bg_color));
        toolbar.setTitle("");
        navBackLayout = (LinearLayout) findViewById(R.id.nav_back_layout);
        navBackLayout.setOnClickListener(this);
        submitLayout = (LinearLayout)findViewById(R.id.submit_layout);
        submitLayout.setOnClickListener(this);
        addressButton = (Button)findViewById(R.id.address_button);
        addressButton.setHint(makeHintText("请填写正确的邮寄地址"));
        addressButton.setOnClickListener(this);
        titleButton = (Button)findViewById(R.id.title_button);
        titleButton.setOnClickListener(this);
        nameEdit = (EditText)findViewById(R.id.name_edit);
        nameEdit.setHint(makeHintText("收件人姓名"));
        phoneEdit = (EditText)findViewById(R.id.phone_edit);
        phoneEdit.setHint(makeHintText("请填写手机号"));
        // The invoice can be null when no extra was passed; then every field starts empty with
        // only its hint.
        if (invoice!=null) {
            titleButton.setText(invoice.invoiceTitle);
            addressButton.setText(invoice.deliveryAddress);
            nameEdit.setText(invoice.deliveryName);
            phoneEdit.setText(invoice.deliveryPhone);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. A result without data leaves the fields untouched, and
        // each request code updates only its own fields.
        if(requestCode==10800&&data!=null){
            titleButton.setText(data.getStringExtra("key_invoice_title"));
        }
        
        if (requestCode==10900&&data!=null) {
            // An address pick overwrites any name and phone typed before it.
            this.mailAddress=(MailAddress)data.getSerializableExtra("key_mail_address");
            addressButton.setText(mailAddress.addressDetail);
            nameEdit.setText(mailAddress.name);
            phoneEdit.setText(mailAddress.mobile);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent=null;
        switch(v.getId()){
            case R.id.nav_back_layout:
                finish();
                break;
            case R.id.submit_layout:
                if (validateInput()) {
                    intent=new Intent();
                    // The content text and the final argument are fixed; only the title, address,
                    // name and phone come from the form.
                    intent.putExtra("key_invoice_detail", new InvoiceDetail(titleButton.getText().toString(),"代订房费",addressButton.getText().toString(),
                            nameEdit.getText().toString(),phoneEdit.getText().toString(), 10));
                    // The caller reads the result with code 10700, which is only sent after
                    // validation passes; leaving through the back layout sends no result.
                    setResult(10700, intent);
                    finish();
                }
                break;
            case R.id.title_button:
                intent=new Intent(this,InvoiceTitleAct.class);
                intent.putExtra("isReturn", true);
                startActivityForResult(intent, 10800);
                break;
            case R.id.address_button:
                intent=new Intent(this,MailAddressActivity.class);
                intent.putExtra("isReturn", true);
                startActivityForResult(intent, 10900);
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        // Must be read before initViews, which uses it to prefill the form.
        invoice=(InvoiceDetail)getIntent().getSerializableExtra("key_invoice_detail");
        initViews();
    }
}
