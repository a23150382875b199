/*
 * Runs a registration form where the user enters a phone number, a password and an optional promo
 * code, ticks an agreement box and submits. onCreateView inflates the layout, binds the widgets,
 * then wires listeners that keep each field's icon, error text and underline color in step with
 * what has been typed. A tap on submit runs validateInput, which also copies the three field
 * values into member fields, and only on success posts the phone number to the server. A
 * successful response hands the stored values to VerificationCodeAct and finishes the host
 * activity, while the login link flips the host back to a LoginFragment.
 */
package com.beldevio.yh.personal.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.andexert.library.RippleView;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.personal.activity.LoginAndRegistActivity;
import com.beldevio.yh.personal.activity.VerificationCodeAct;
import com.beldevio.yh.travel.BeldevioProvision;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.utils.Validation;

/**
 * Expects to be hosted by a LoginAndRegistActivity, because the login link casts getActivity() to
 * that type; any other host makes that click throw ClassCastException.
 */
public class RegistFragment extends MyBaseFragment {

    private Toolbar toolbar;

    private LinearLayout backLayout;

    RippleView rippleSubmitButton;

    EditText phoneInput;

    EditText passwordInput;

    ImageView phoneClearIcon;

    ImageView passwordToggleIcon;

    EditText promoCodeInput;

    TextView promoCodeError;

    ImageView promoClearIcon;

    TextView phoneError;

    TextView passwordError;

    private CheckBox agreeCheckBox;

    private TextView provisionLink;

    View phoneLine;

    View passwordLine;

    View promoCodeLine;

    private TextView loginLink;


    /**
     * These three fields are written only by validateInput and read later in the success callback
     * of requestRegisterCode, so they hold the values from the last submit attempt, not the live
     * field text.
     */
    String phone;

    String password;

    String promoCode;
    /**
     * Drives the password toggle: while true, the next tap switches the field to visible-password
     * input and sets the flag to false; while false, the next tap masks the field again and sets
     * it back to true.
     */
    boolean passwordVisible=true;

    /**
     * Looks up every widget in the inflated layout; it must run before initToolbar and
     * initListeners, which use these fields without null checks.
     */
    private void initViews(View view){
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        backLayout = (LinearLayout) view.findViewById(R.id.fragment_toolbar_layout_with_action_back_layout);
        rippleSubmitButton = (RippleView) view.findViewById(R.id.fragment_regist_submit_button);
        phoneInput = (EditText) view.findViewById(R.id.fragment_regist_phone_input);
        passwordInput = (EditText) view.findViewById(R.id.fragment_regist_password_input);
        phoneError = (TextView) view.findViewById(R.id.fragment_regist_phone_error);
        passwordError = (TextView) view.findViewById(R.id.fragment_regist_password_error);
        agreeCheckBox = (CheckBox) view.findViewById(R.id.fragment_regist_agreement_checkbox);
        phoneLine = view.findViewById(R.id.fragment_regist_phone_view_line);
        passwordLine = view.findViewById(R.id.fragment_regist_password_view_line);
        loginLink = (TextView) view.findViewById(R.id.fragment_regist_login_link);
        phoneClearIcon = (ImageView) view.findViewById(R.id.fragment_regist_phone_clear_icon);
        passwordToggleIcon = (ImageView) view.findViewById(R.id.fragment_regist_password_toggle_icon);
        provisionLink = (TextView) view.findViewById(R.id.fragment_reigst_agreement_provision_link);
        promoCodeInput = (EditText) view.findViewById(R.id.fragment_regist_promo_input);
        promoCodeError = (TextView) view.findViewById(R.id.fragment_regist_promo_error);
        promoClearIcon = (ImageView) view.findViewById(R.id.fragment_regist_promo_code_clear_icon);
        promoCodeLine = view.findViewById(R.id.fragment_regist_promo_code_view_line);
    }

    /**
     * Creates the fragment with no arguments bundle; all of its state comes from what the user
     * types.
     */
    public static RegistFragment newInstance(){
        RegistFragment registFragment=new RegistFragment();
        return registFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_regist,
                container, false);
        // The order matters: views must be bound before the toolbar and listener setup touch them.
        initViews(view);

        initToolbar();
        initListeners();
        return view;
    }
    private void initToolbar(){
        // An empty title leaves the toolbar without text; the back row finishes the whole host
        // activity rather than popping this fragment.
        toolbar.setTitle("");
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }
    private void initListeners(){
        // Turning off long-press removes the text selection and paste menu on the phone and
        // password fields.
        phoneInput.setLongClickable(false);
        passwordInput.setLongClickable(false);
        // Each change of the agreement box turns clicking on the submit button on or off.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    rippleSubmitButton.setClickable(true);
                }else{
                    rippleSubmitButton.setClickable(false);
                }
            }
        });
        rippleSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success only the phone and password errors are hidden here, and the number
                // sent is the one validateInput has just stored.
                if(validateInput()){
                    phoneError.setVisibility(View.GONE);
                    passwordError.setVisibility(View.GONE);
                    requestRegisterCode(phone);
                }
            }
        });
        provisionLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent provisionIntent=new Intent(getActivity(), BeldevioProvision.class);
                startActivity(provisionIntent);
            }
        });
        passwordToggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(passwordVisible){
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordToggleIcon.setImageResource(R.mipmap.fragment_regist_password_visible_icon);
                    passwordVisible=false;
                }else{
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordToggleIcon.setImageResource(R.mipmap.fragment_regist_password_invisible_icon);
                    passwordVisible=true;
                }
            }
        });
        // Clearing the phone also drops its error and restores the normal underline color;
        // setText("") fires the phone watcher too, which hides the clear icon again.
        phoneClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.setText("");
                phoneClearIcon.setVisibility(View.GONE);
                phoneError.setVisibility(View.GONE);
                phoneLine.setBackgroundColor(getResources().getColor(R.color.fragment_login_panel_line));
            }
        });
        promoClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promoCodeInput.setText("");
                promoClearIcon.setVisibility(View.GONE);
                promoCodeError.setVisibility(View.GONE);
                promoCodeLine.setBackgroundColor(getResources().getColor(R.color.fragment_login_panel_line));
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The isAdded check keeps getResources from being called while the fragment is
                // detached, where it would throw IllegalStateException.
                if(isAdded()){
                    if(!TextUtils.isEmpty(phoneInput.getText().toString())){
                        phoneError.setVisibility(View.GONE);
                        phoneClearIcon.setVisibility(View.VISIBLE);
                        phoneLine.setBackgroundColor(getResources().getColor(R.color.fragment_login_panel_line));
                    }else{
                        phoneClearIcon.setVisibility(View.GONE);
                    }
                }
            }
        });
        promoCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(isAdded()){
                    if(!TextUtils.isEmpty(promoCodeInput.getText().toString())){
                        promoCodeError.setVisibility(View.GONE);
                        promoClearIcon.setVisibility(View.VISIBLE);
                        promoCodeLine.setBackgroundColor(getResources().getColor(R.color.fragment_login_panel_line));
                    }else{
                        promoClearIcon.setVisibility(View.GONE);
                    }
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(isAdded()){
                    // Unlike the phone and promo watchers, emptying the password leaves the toggle
                    // icon as it was; only validateInput hides it.
                    if(!TextUtils.isEmpty(passwordInput.getText().toString())){
                        passwordError.setVisibility(View.GONE);
                        passwordToggleIcon.setVisibility(View.VISIBLE);
                        passwordLine.setBackgroundColor(getResources().getColor(R.color.fragment_login_panel_line));
                    }
                }
            }
        });
        loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoginAndRegistActivity)getActivity()).flipView(false, LoginFragment.newInstance(), 0, -90);
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, so at most one error
     * message appears per submit. Returns true only when the phone is non-empty and passes
     * Validation.isMobileNumber, the password has at least 6 characters, and the promo code is
     * empty or exactly 5 characters. Example: a valid phone with password "abc12" (5 characters)
     * fails the length check and the promo code is never looked at; password "abc123" with promo
     * "AB12" fails on the promo length instead.
     */
    public boolean validateInput(){
        boolean isValidate=false;
        phone=phoneInput.getText().toString();
        password=passwordInput.getText().toString();
        promoCode=promoCodeInput.getText().toString();
        // Each failure branch paints that field's underline in the error color; the text watchers
        // restore the normal color once the user types again.
        if(TextUtils.isEmpty(phone)){
            phoneError.setVisibility(View.VISIBLE);
            phoneClearIcon.setVisibility(View.GONE);
            phoneLine.setBackgroundColor(getResources().getColor(R.color.google_plus_bg));
            phoneError.setText("手机号码不能为空");
        }else if(!Validation.isMobileNumber(phone)){
            phoneError.setVisibility(View.VISIBLE);
            phoneClearIcon.setVisibility(View.VISIBLE);
            phoneLine.setBackgroundColor(getResources().getColor(R.color.google_plus_bg));
            phoneError.setText("手机号格式不正确");
        } else if(TextUtils.isEmpty(password)){
            passwordError.setVisibility(View.VISIBLE);
            passwordToggleIcon.setVisibility(View.GONE);
            passwordLine.setBackgroundColor(getResources().getColor(R.color.google_plus_bg));
            passwordError.setText("密码不能为空");
        } else if(password.length()<6){
            passwordError.setVisibility(View.VISIBLE);
            passwordToggleIcon.setVisibility(View.VISIBLE);
            passwordLine.setBackgroundColor(getResources().getColor(R.color.google_plus_bg));
            passwordError.setText("密码长度不能少于6位");
        } else if(!TextUtils.isEmpty(promoCode)){
            if(promoCode.length()!=5){
                promoCodeError.setVisibility(View.VISIBLE);
                promoClearIcon.setVisibility(View.VISIBLE);
                promoCodeLine.setBackgroundColor(getResources().getColor(R.color.google_plus_bg));
                promoCodeError.setText("优惠码应为5位");
            }else{
                isValidate=true;
            }
        }else{
            isValidate=true;
        }
        return isValidate;
    }

    /**
     * Sends only the phone number, as the "mobile" parameter; the parameter shadows the phone
     * field, so the success callback reaches the stored values through RegistFragment.this.
     */
    public void requestRegisterCode(final String phone){
        this.createBtwVolley().load("https://m.app.example/passport/registerMobile").method(Request.Method.POST).setParam("mobile", phone).setUIComponent(this).setResponseHandler(new BtwVolley.ResponseHandler<Object>() {
            @Override
            public void onStart() {
                // The loading indicator is shown when the request starts and hidden in onFinish;
                // onResponse hides it as well before leaving this screen.
                getMaterialUIUtils().showLoading();
            }

            @Override
            public void onFinish() {
                getMaterialUIUtils().hideLoading();
            }

            @Override
            public void onResponse(Object response) {
                getMaterialUIUtils().hideLoading();
                // The response body is not read; only the arrival of a success response moves the
                // user on.
                Intent codeVerificationIntent=new Intent(getActivity(), VerificationCodeAct.class);
                Bundle bundle=new Bundle();
                bundle.putString("key_phone",RegistFragment.this.phone);
                bundle.putString("key_password",RegistFragment.this.password);
                bundle.putString("key_promo_code",RegistFragment.this.promoCode);
                // The three values travel as one nested Bundle under "key_build", so the receiving
                // activity has to read that extra first and then the inner keys.
                codeVerificationIntent.putExtra("key_build",bundle);
                startActivity(codeVerificationIntent);
                // Finishing the host activity means that going back from the verification screen
                // does not return to this form.
                getActivity().finish();
            }

            @Override
            public void onNetworkError(VolleyUtils.NetworkError error) {
                // A network failure only shows a toast; the form keeps its input so the user can
                // submit again.
                UIUtils.showToast(R.string.network_error);
            }

            // Errors reported by the server show their message in a dialog built by
            // UIUtils.showMessageDialog.
            @Override
            public void onBtwError(BtwRespError<Object> error) {
                final Dialog dialog =UIUtils.showMessageDialog(getActivity(), error.errorMessage.toString());
                // Only for error code 111 does the OK button get a listener here that dismisses
                // the dialog; for other codes the button keeps whatever behavior the dialog was
                // built with.
                if(error.errorCode==111) {
                    View button = dialog.findViewById(R.id.btn_ok);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }).excute();
    }
}
