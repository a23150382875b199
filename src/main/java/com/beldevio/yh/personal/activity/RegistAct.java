/*
 * Registration screen where the user enters a phone number and password and accepts an agreement
 * before moving on to SMS verification. onCreate loads the layout, looks up every view, sets up
 * the toolbar and attaches the numbered listener classes, which read and change this activity's
 * package-visible fields directly. checkInput holds the validation rules and records the entered
 * values; RegistAct$3 calls it and passes those values to VerificationCodeAct.
 */
package com.beldevio.yh.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBasicActivity;
import com.beldevio.yh.utils.Validation;

public class RegistAct
        extends MyBasicActivity
{
    /**
     * These views are package-visible so the separate listener classes RegistAct$1 to RegistAct$9
     * can reach them.
     */
    EditText phoneEdit;
    EditText passwordEdit;
    TextView phoneError;
    TextView passwordError;
    RippleView nextButton;
    ImageView clearPhoneButton;
    ImageView passwordToggle;
    View phoneLine;
    View passwordLine;
    /**
     * This flag is flipped by RegistAct$5. Starting as true means the first tap on the toggle
     * reveals the password.
     */
    boolean passwordHidden = true;
    /**
     * Both values are filled only by checkInput and read afterwards by RegistAct$3.
     */
    String phoneNumber;
    String password;
    private TextView toLoginText;
    private TextView provisionText;
    private CheckBox agreementCheck;
    private Toolbar toolbar;
    private ImageView backButton;

    private void setupToolbar()
    {
        // The toolbar title is blanked before the toolbar is handed to the base activity's
        // setToolbar.
        this.toolbar.setTitle("");
        setToolbar(this.toolbar);
        this.backButton.setOnClickListener(new RegistAct$1(this));
    }

    /**
     * This must run before setupToolbar and bindListeners, because both dereference the fields
     * assigned here.
     */
    private void initViews()
    {
        this.toolbar = ((Toolbar) findViewById(R.id.testToolbar));
        this.backButton = ((ImageView) findViewById(R.id.back));
        this.nextButton = ((RippleView) findViewById(R.id.next_step2));
        this.phoneEdit = ((EditText) findViewById(R.id.edit1));
        this.passwordEdit = ((EditText) findViewById(R.id.edit2));
        this.phoneError = ((TextView) findViewById(R.id.phone_error));
        this.passwordError = ((TextView) findViewById(R.id.password_error));
        this.agreementCheck = ((CheckBox) findViewById(R.id.agreement));
        this.phoneLine = findViewById(R.id.line1);
        this.passwordLine = findViewById(R.id.line2);
        this.toLoginText = ((TextView) findViewById(R.id.to_login_tv));
        this.clearPhoneButton = ((ImageView) findViewById(R.id.clear_phone));
        this.passwordToggle = ((ImageView) findViewById(R.id.toggle_btn));
        this.provisionText = ((TextView) findViewById(R.id.provision_link));
    }

    private void bindListeners()
    {
        // Long-press is turned off on both fields; on an EditText, a long press normally starts
        // text selection.
        this.phoneEdit.setLongClickable(false);
        this.passwordEdit.setLongClickable(false);
        // Each listener gets this activity so it can read and change the fields above.
        this.agreementCheck.setOnCheckedChangeListener(new RegistAct$2(this));
        this.nextButton.setOnClickListener(new RegistAct$3(this));
        this.provisionText.setOnClickListener(new RegistAct$4(this));
        this.passwordToggle.setOnClickListener(new RegistAct$5(this));
        this.clearPhoneButton.setOnClickListener(new RegistAct$6(this));
        this.phoneEdit.addTextChangedListener(new RegistAct$7(this));
        this.passwordEdit.addTextChangedListener(new RegistAct$8(this));
        this.toLoginText.setOnClickListener(new RegistAct$9(this));
    }

    // Validates phone and password input, showing the first error found
    public boolean checkInput()
    {
        // The text is stored before any check, so the fields are updated even when validation
        // fails.
        this.phoneNumber = this.phoneEdit.getText().toString();
        this.password = this.passwordEdit.getText().toString();
        // The checks run in a fixed order: empty phone, phone format, empty password, then
        // password length. The first failure returns false, so only one error is shown per
        // attempt.
        if (TextUtils.isEmpty(this.phoneNumber))
        {
            this.phoneError.setVisibility(0);
            // With an empty phone there is nothing to clear, so the clear button is hidden; the
            // format error below keeps it visible.
            this.clearPhoneButton.setVisibility(8);
            this.phoneLine.setBackgroundColor(getResources().getColor(R.color.error));
            this.phoneError.setText("电话号码不能为空");
            return false;
        }

        if (!Validation.isMobilePhone(this.phoneNumber))
        {
            this.phoneError.setVisibility(0);
            this.clearPhoneButton.setVisibility(0);
            this.phoneLine.setBackgroundColor(getResources().getColor(R.color.error));
            this.phoneError.setText("手机号格式不正确");
            return false;
        }

        if (TextUtils.isEmpty(this.password))
        {
            this.passwordError.setVisibility(0);
            // The visibility toggle is hidden for an empty password, but the length check keeps it
            // visible.
            this.passwordToggle.setVisibility(8);
            this.passwordLine.setBackgroundColor(getResources().getColor(R.color.error));
            this.passwordError.setText("密码不能为空");
            return false;
        }

        // Length is counted in chars, so "abc12" (5) fails and "abc123" (6) passes.
        if (this.password.length() < 6)
        {
            this.passwordError.setVisibility(0);
            this.passwordToggle.setVisibility(0);
            this.passwordLine.setBackgroundColor(getResources().getColor(R.color.error));
            this.passwordError.setText("密码长度不能少于6位");
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById searches the content view.
        setContentView(R.layout.act_regist);
        initViews();
        setupToolbar();
        bindListeners();
    }

}
