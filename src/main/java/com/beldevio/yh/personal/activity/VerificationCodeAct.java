/*
 * Drives the second step of phone sign-up: the user enters the SMS code sent to the number passed
 * in from the previous screen, and can optionally attach a company invitation code. `onCreate`
 * measures the screen, binds the views, then `initData` reads phone, password and promo code from
 * the intent and starts a 60-second resend countdown on `handler`. Confirming calls
 * `verifyAndRegister`; after the success dialog is tapped it calls `login`, which calls
 * `queryMemberInfo`. That stores the user info, registers a push alias and finishes with
 * `RESULT_OK`. Two paths can change the `promoCode`, `memberDetail` and `activeTempCompany` fields
 * sent at registration: the invitation dialog, which checks codes live as they are typed, and the
 * temporary-company query.
 */
package com.beldevio.yh.personal.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.andexert.library.RippleView;
import com.beldevio.yh.R;
import com.beldevio.yh.base.Constants;
import com.beldevio.yh.base.MyBasicActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.personal.model.MemberDetail;
import com.beldevio.yh.personal.model.login.LoginResult;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.utils.AllCapTransformationMethod;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.PrefsManager;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.widget.CreateCardDialog;
import com.beldevio.yh.wxapi.model.WXUserInfo;
import com.umeng.message.PushAgent;

/**
 * Every network call goes through `createBtwVolley` with this activity as UI component, and all
 * callbacks here touch views directly. They assume the callbacks arrive on the main thread while
 * the activity is alive.
 */
public class VerificationCodeAct extends MyBasicActivity {

    EditText codeInput;
    EditText inviteCodeInput;

    TextView errorBar;

    TextView resendText;
    TextView inviteErrorText;
    TextView errorHintText;
    TextView companyTitleText;
    TextView companyDescText;

    Dialog invitationDialog;
    Button confirmButton;
    ImageView clearInputButton;
    ImageView loadingIcon;
    private ImageView dialogCloseButton;
    private ImageView backButton;


    UserInfoResult userInfoHolder;
    MemberDetail memberDetail;

    private TextView phoneHintText;
    private RippleView nextRippleButton;

    private TextView invitationHelpButton;
    private TextView companyQueryButton;
    private ImageView interestsButton;

    PushAgent pushAgent;
    private int screenHeight;

    private LinearLayout inputLayout;

    private WindowManager windowManager;
    private Toolbar toolbar;

    /**
     * Set from the intent and reused by resend, registration and login; the shown code never
     * changes it afterwards.
     */
    String phone;
    String password;
    /**
     * Sent as `invited_code` at registration. It starts as the intent's promo code and is replaced
     * by the dash-free invitation code once `queryInviteCode` succeeds.
     */
    String promoCode = "";
    /**
     * Cleared on every edit of the invitation input and set true only when the input reaches the
     * full 19-character form.
     */
    boolean codeValid = false;
    /**
     * Sent as `active_temp_company`. It becomes 1 only after the user confirms the company card
     * from `queryInvitationCompany`, and nothing shown resets it to 0.
     */
    int activeTempCompany = 0;
    int screenWidth;

    /**
     * The alias is registered off the main thread because the push agent call runs inside an
     * AsyncTask.
     */
    private void addAlias(UserInfoResult.UserInfo userInfo) {
        new AddAliasTask(this, String.valueOf(userInfo.mebId), "BELDEVIO").execute();
    }

    /**
     * Keeps the first seven characters and stars the rest, e.g. "13812345678" becomes
     * "1381234****". A null value or one shorter than 4 characters is returned unchanged, and a
     * 4–7 character value comes back unmasked.
     */
    private String maskPhone(String phone) {
        if (phone != null && phone.length() >= 4) {
            char[] phoneArr = phone.toCharArray();
            for (int i = 0; i < phoneArr.length; i++) {
                if (i >= 7) {
                    phoneArr[i] = '*';
                }
            }
            phone = String.valueOf(phoneArr);
        }
        return phone;
    }


    /**
     * Writes the company hint into `errorHintText` and reveals the interests button, which opens
     * `showInterestsDialog` and needs `memberDetail` to be set.
     */
    final void showPhoneHint(String companyName, int companyRole) {

        interestsButton.setVisibility(View.VISIBLE);
        SpannableString span = null;


        // A non-zero role picks the alternate template. Either way the company name is enlarged to
        // 14 dip at the first place it occurs in the formatted text.
        if (companyRole != 0) {

            span = new SpannableString(String.format(getResources().getString(R.string.phone_hint_after_invitation_left), companyName));
            String hintLeft = String.format(getResources().getString(R.string.phone_hint_after_invitation_left), companyName);
            span.setSpan(new AbsoluteSizeSpan(14, true), hintLeft.indexOf(companyName), hintLeft.indexOf(companyName) + companyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            errorHintText.setText(span);

        } else {
            span = new SpannableString(String.format(getResources().getString(R.string.phone_hint_after_invitation), companyName));
            String hintLeft = String.format(getResources().getString(R.string.phone_hint_after_invitation), companyName);
            span.setSpan(new AbsoluteSizeSpan(14, true), hintLeft.indexOf(companyName), hintLeft.indexOf(companyName) + companyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            errorHintText.setText(span);
        }

        errorHintText.setVisibility(View.VISIBLE);

    }

    /**
     * @return -1 if null; 0 if valid; 1 if has a misplaced dash; 2, 3 or 5 if the first, second or third dash is missing; 4 if too long
     */
    final int checkCodeFormat(String code) {
        // The checks run in order, so only the first problem is reported. For "ABCDE", the fifth
        // character is not a dash, so the result is 2. The text watcher reacts by inserting a dash
        // at index 4, giving "ABCD-E". A fully formatted code is 19 characters with dashes at 4, 9
        // and 14.
        if (code == null) {
            return -1;
        } else if (indexOfBadDash(code) != -1) {
            return 1;
        } else if (code.length() > 4 && code.charAt(4) != '-') {
            return 2;
        } else if (code.length() > 9 && code.charAt(9) != '-') {
            return 3;
        } else if (code.length() > 14 && code.charAt(14) != '-') {
            return 5;
        } else if (code.length() > 19) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * @return -1 if no bad dash found, else the index of the bad dash.
     */
    final int indexOfBadDash(String code) {
        if (code == null) {
            return -1;
        } else {
            // Scans left to right and reports only the first dash found outside positions 4, 9 and
            // 14; the watcher removes one such dash per pass.
            for (int i = 0; i < code.length(); i++) {
                if (i != 4 && i != 9 && i != 14 && code.charAt(i) == '-') {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Binds only the activity's own views. The invitation dialog's views are bound separately each
     * time `showInviteDialog` runs.
     */
    private void initViews() {
        resendText = (TextView) findViewById(R.id.resend_text);

        phoneHintText = (TextView) findViewById(R.id.phone_hint_text);

        nextRippleButton = (RippleView) findViewById(R.id.next_btn);

        codeInput = (EditText) findViewById(R.id.code_input);

        invitationHelpButton = (TextView) findViewById(R.id.invitation_instruction_btn);

        companyQueryButton = (TextView) findViewById(R.id.company_query_btn);

        interestsButton = (ImageView) findViewById(R.id.company_interest_btn);

        errorHintText = (TextView) findViewById(R.id.error_hint);


        toolbar = (Toolbar) findViewById(R.id.toolbar);

        backButton = (ImageView) findViewById(R.id.back_button);

    }

    /**
     * The title is blanked so the toolbar shows only the custom back button, which just finishes
     * the activity.
     */
    private void setupToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Requires the intent to carry a bundle under "key_build". `sizeUnit` is read here, so it is
     * set before any invitation query can resize the input.
     */
    private void initData() {
        sizeUnit = getResources().getDimension(R.dimen.size_unit);

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("key_build");
        phone = bundle.getString("key_phone");
        password = bundle.getString("key_password");
        promoCode = bundle.getString("key_promo_code");

        phoneHintText.setText("短信验证码已发送到" + maskPhone(phone));

        // The countdown assumes a code was just sent by the previous screen. It measures from this
        // moment, and message 99 starts the once-per-second ticks.
        lastSendTime = System.currentTimeMillis();
        handler.sendEmptyMessage(99);
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode(phone);
            }
        });
        //hide the paste menu
        codeInput.setLongClickable(false);

        //click to enter next phase
        nextRippleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code shows an alert instead of calling the server. The dialog's "know"
                // button only dismisses it.
                if ("".equals(codeInput.getText().toString()) || codeInput.getText().toString() == null) {
                    final Dialog dialog = UIUtils.showAlertDialog(VerificationCodeAct.this, getString(R.string.toast_msg));
                    dialog.findViewById(R.id.know).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    return;
                }
                verifyAndRegister(phone, codeInput.getText().toString(), password, promoCode);
            }
        });

        companyQueryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryInvitationCompany();
            }
        });

        invitationHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInviteDialog();
            }
        });

        interestsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterestsDialog();
            }
        });
    }

    /**
     * Uses the `memberDetail` stored by the most recent company or invitation query. It splits
     * `interestsDesc` on the full-width semicolon and puts one item per line, e.g. "A；B" becomes
     * "A\nB\n".
     */
    final void showInterestsDialog() {
        StringBuilder interests = new StringBuilder("");
        String interestsStr = memberDetail.interestsDesc;
        String[] arrayInterests = interestsStr.split("；");
        for (int i = 0; i < arrayInterests.length; i++) {
            interests.append(arrayInterests[i]);
            interests.append("\n");
        }
        final Dialog dialog = new Dialog(this, R.style.amourDialog); //创建相关主题的弹出框
        dialog.setContentView(R.layout.pay_way_help_dialog); //加载资源
        Window win = dialog.getWindow(); //获取弹出框的window指引
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Raises the dialog 80 px above its default position. On a 1080-px-wide display its width
        // becomes 1026 px.
        winParams.y = -80; //设置弹出框的Y坐标
        winParams.width = (int) (d.getWidth() * 0.95); //设置宽度为手机屏幕宽度的95%
        win.setAttributes(winParams); //设置参数到我们的window中
        ((TextView) dialog.findViewById(R.id.help_title)).setText("将成为" + memberDetail.companyName + "会员" + ":");
        ((TextView) dialog.findViewById(R.id.help_title)).setTextColor(getResources().getColor(R.color.market_line));
        ((TextView) dialog.findViewById(R.id.content)).setText(interests.toString());
        ((TextView) dialog.findViewById(R.id.content)).setTextColor(getResources().getColor(R.color.market_line));
        ((TextView) dialog.findViewById(R.id.others)).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.know)).setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * The loading icon belongs to the invitation dialog, so this works only after
     * `showInviteDialog` has bound `loadingIcon`.
     */
    final void showLoading() {
        loadingIcon.setVisibility(View.VISIBLE);

        Animation loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);

        loadingIcon.startAnimation(loadingAnimation);

    }

    /**
     * Dimension of `R.dimen.size_unit` in pixels, used to scale the invitation input after a
     * successful query. It is static, so every instance shares the last value read.
     */
    static float sizeUnit;

    /**
     * Asks the server for the user's temporary company, with a 30-second timeout. On success it
     * stores the result in `memberDetail` and shows a card dialog. Confirming that card goes
     * through `employCardListener`.
     */
    final void queryInvitationCompany() {
        createBtwVolley()
                .load("https://m.hotelbooking.example/invitation_code/query_temp_company")
                .method(Request.Method.GET)
                .setTimeout(30000)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<MemberDetail>() {
                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showProgress();
                    }

                    @Override
                    public void onResponse(MemberDetail detail) {
                        onDetailLoaded(detail);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError networkError) {
                        UIUtils.showToastRes(R.string.network_error);
                    }

                    @Override
                    public void onBtwError(BtwRespError btwError) {
                        UIUtils.showToast(btwError.errorMessage);
                    }

                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().dismissProgress();
                    }

                    // `memberDetail` must be assigned before the dialog is built, because
                    // `employCardListener.onConfirm` reads it later to build the phone hint.
                    public void onDetailLoaded(MemberDetail detail) {
                        memberDetail = detail;
                        CreateCardDialog createCardDialog = new CreateCardDialog(VerificationCodeAct.this, memberDetail.companyName, memberDetail.interestsDesc, memberDetail.remainBookTimes, memberDetail.companyRole, employCardListener);

                        createCardDialog.show();
                        createCardDialog.setCanceledOnTouchOutside(true);

                    }
                })
                .excute();
    }

    /**
     * Confirming the company card marks the temporary company for activation at registration and
     * shows the matching hint below the code input.
     */
    CreateCardDialog.EmployCardListener employCardListener = new CreateCardDialog.EmployCardListener() {
        @Override
        public void onConfirm() {
            activeTempCompany = 1;
            showPhoneHint(memberDetail.companyName, memberDetail.companyRole);
        }
    };


    /**
     * This is the last step of the sign-up chain. The progress indicator shown by `login` stays up
     * until this request ends, so each outcome path dismisses it itself rather than relying on
     * `onFinish`.
     */
    final void queryMemberInfo() {
        createBtwVolley()
                .load("https://m.hotelbooking.example/member_v2/info/get")
                .method(Request.Method.GET)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<UserInfoResult.UserInfo>() {
                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showProgress();
                    }

                    @Override
                    public void onResponse(UserInfoResult.UserInfo userInfo) {
                        onUserInfoLoaded(userInfo);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError networkError) {
                        getMaterialUIUtils().dismissProgress();
                        UIUtils.showToastRes(R.string.network_error);
                    }

                    @Override
                    public void onBtwError(BtwRespError btwError) {
                        getMaterialUIUtils().dismissProgress();
                        UIUtils.showToast(btwError.errorMessage);
                    }

                    // Left empty on purpose: every result path above already dismisses the
                    // progress, and dismissing here too would be redundant.
                    @Override
                    public void onFinish() {
                    }

                    // Saves the info inside the holder created in `onCreate` and clears any stored
                    // WeChat user info so the account counts as a phone login. It then reports
                    // `RESULT_OK`, starts the alias task and finishes. The alias task keeps a
                    // reference to this activity and reads its `pushAgent` after `finish`.
                    public void onUserInfoLoaded(UserInfoResult.UserInfo userInfo) {
                        getMaterialUIUtils().dismissProgress();
                        userInfoHolder.userInfo = userInfo;
                        Constants.primaryCounter = userInfo.companyPayWays;
                        LoginControl.getInstance(VerificationCodeAct.this).saveUserInfo(userInfoHolder);
                        LoginControl.getInstance(VerificationCodeAct.this).saveWxUserInfo((WXUserInfo) null);
                        setResult(RESULT_OK);
                        addAlias(userInfo);
                        finish();
                    }
                })
                .excute();
    }


    /**
     * Fills the invitation dialog's title and description, so it must only run while that dialog's
     * views are bound.
     */
    public void showMemberDetail(MemberDetail detail) {

        String companyName = detail.companyName;


        // Each piece's span covers the range just appended. For a name "ABC", the prefix covers
        // 0–4, the bold name 4–7 and the suffix 7–10.
        SpannableStringBuilder content = new SpannableStringBuilder();
        String tip = "将成为 ";
        int bias = 0;
        int length = tip.length();
        content.append(tip);
        content.setSpan(new StyleSpan(Typeface.NORMAL), bias, bias + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bias += length;
        length = companyName.length();
        content.append(companyName);
        content.setSpan(new StyleSpan(Typeface.BOLD), bias, bias + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bias += length;
        tip = " 会员";
        length = tip.length();
        content.append(tip);
        content.setSpan(new StyleSpan(Typeface.NORMAL), bias, bias + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        companyTitleText.setText(content);

        StringBuilder interests = new StringBuilder("");
        String interestsStr = detail.interestsDesc;
        // Same one-item-per-line split on the full-width semicolon as `showInterestsDialog`.
        String[] arrayInterests = interestsStr.split("；");
        for (int i = 0; i < arrayInterests.length; i++) {
            interests.append(arrayInterests[i]);
            interests.append("\n");
        }
        companyDescText.setText(interests.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending 99 messages and the posted retry runnables so the countdown stops touching
        // views after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Message 99 is the only case handled. Each tick schedules the next one a second later until
     * the countdown runs out.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 99: {
                    // Integer division truncates the elapsed time, e.g. 23.4 s elapsed gives
                    // interval 23 and shows "37秒后重发". At 60 s or more the loop stops and resend
                    // becomes clickable.
                    long interval = (System.currentTimeMillis() - lastSendTime) / 1000;
                    long countdown = 60 - interval;
                    if (countdown > 0) {
                        resendText.setText(countdown + "秒后重发");
                        resendText.setTextColor(getResources().getColor(R.color.material_grey_600));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(99);
                            }
                        }, 1000);
                        // Resend stays disabled while counting, so `sendCode` cannot start a
                        // second tick loop alongside the first.
                        resendText.setEnabled(false);

                    } else {
                        resendText.setText("重发");
                        resendText.setTextColor(getResources().getColor(R.color.primary_dark));
                        resendText.setEnabled(true);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Static, so the countdown start is shared by every instance of this activity.
     */
    public static long lastSendTime;
    /**
     * On focus it saves the hint into the view's tag and blanks it; on blur it restores the hint
     * from that tag. Blur therefore relies on an earlier focus gain having stored the tag.
     */
    public static View.OnFocusChangeListener focusHintListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            if (hasFocus) {
                editText.setTag(editText.getHint().toString());
                editText.setHint("");
            } else {
                editText.setHint(editText.getTag().toString());
            }
        }
    };

    /**
     * Asks the server to send a new SMS code. Only a successful response restarts the 60-second
     * countdown. A failure leaves the resend text enabled, so the user can retry.
     */
    public void sendCode(String phone) {
        createBtwVolley()
                .load("https://m.hotelbooking.example/passport/registerMobile")
                .method(Request.Method.POST)
                .setParam("mobile", phone)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler() {
                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showProgress();
                    }

                    @Override
                    public void onResponse(Object result) {
                        getMaterialUIUtils().dismissProgress();
                        // The restart happens only here, after the server accepts, so a failed
                        // send does not lock the resend button for a minute.
                        lastSendTime = System.currentTimeMillis();
                        handler.sendEmptyMessage(99);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError networkError) {
                        UIUtils.showToastRes(R.string.network_error);
                    }

                    @Override
                    public void onBtwError(BtwRespError btwError) {
                        final Dialog dialog = UIUtils.showAlertDialog(VerificationCodeAct.this, btwError.errorMessage.toString());
                        // Error code 111 makes the alert close this screen as well. Other codes
                        // leave the dialog with whatever default button handling `showAlertDialog`
                        // sets up.
                        if (btwError.errorCode == 111) {
                            dialog.findViewById(R.id.know).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().dismissProgress();
                    }
                })
                .excute();
    }

    /**
     * Checks an invitation code without dashes. A `requestType` of 1 marks a retry from the
     * confirm button and adds a shake animation to the error text; 0 comes from the text watcher.
     * Every view used here belongs to the currently open invitation dialog.
     */
    public void queryInviteCode(final String invitedCode, final int requestType) {
        createBtwVolley()
                .load("https://m.hotelbooking.example/invitation_code/query")
                .method(Request.Method.GET)
                .setParam("invited_code", invitedCode)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<MemberDetail>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onResponse(MemberDetail detail) {
                        onDetailLoaded(detail);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError networkError) {
                        confirmButton.setClickable(true);
                        confirmButton.setEnabled(true);
                        // Re-enables the confirm button so the user can retry, and turns the error
                        // bar red.
                        if (requestType == 1) {
                            Animation animation = AnimationUtils.loadAnimation(VerificationCodeAct.this, R.anim.helper_animation);
                            inviteErrorText.startAnimation(animation);
                        }
                        errorBar.setBackgroundColor(getResources().getColor(R.color.price_red));
                        inviteErrorText.setText(R.string.network_error);
                        inviteErrorText.setVisibility(View.VISIBLE);
                        loadingIcon.clearAnimation();
                        loadingIcon.setVisibility(View.GONE);
                    }

                    @Override
                    public void onBtwError(BtwRespError btwError) {
                        confirmButton.setClickable(true);
                        confirmButton.setEnabled(true);
                        if (requestType == 1) {
                            Animation animation = AnimationUtils.loadAnimation(VerificationCodeAct.this, R.anim.helper_animation);
                            inviteErrorText.startAnimation(animation);
                        }
                        errorBar.setBackgroundColor(getResources().getColor(R.color.price_red));
                        inviteErrorText.setText(btwError.errorMessage.toString());
                        inviteErrorText.setVisibility(View.VISIBLE);
                        loadingIcon.clearAnimation();
                        loadingIcon.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        loadingIcon.clearAnimation();
                    }

                    // On success the dialog closes and the checked code becomes the promo code
                    // sent at registration.
                    public void onDetailLoaded(MemberDetail detail) {

                        promoCode = invitedCode;
                        // The product is cast after the multiplication, so a fractional
                        // size_unit is kept: 1.5 gives 450 x 60 px.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inviteCodeInput.getLayoutParams();
                        params.width = (int) (sizeUnit * 300);
                        params.height = (int) (sizeUnit * 40);
                        inviteCodeInput.setLayoutParams(params);

                        inviteErrorText.setVisibility(View.INVISIBLE);
                        clearInputButton.setVisibility(View.GONE);
                        // A null body keeps any earlier `memberDetail`, so the hint below still
                        // shows whichever company was last loaded.
                        if (detail != null) {
                            memberDetail = detail;
                            showMemberDetail(memberDetail);
                        }
                        loadingIcon.clearAnimation();
                        loadingIcon.setVisibility(View.GONE);
                        invitationDialog.dismiss();
                        if (memberDetail != null) {
                            showPhoneHint(memberDetail.companyName, memberDetail.companyRole);
                        }
                    }
                })
                .excute();
    }

    /**
     * Login type 2 with the "android" device tag. The progress shown here is not dismissed on
     * success, because `queryMemberInfo` continues the chain and dismisses it.
     */
    void login(final String username, String password) {
        createBtwVolley()
                .load("https://m.hotelbooking.example/auth/login")
                .method(Request.Method.POST)
                .setParam("mobile", username)
                .setParam("password", password)
                .setParam("device", "android")
                .setParam("login_type", 2)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<LoginResult>() {
                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showProgress();
                    }

                    @Override
                    public void onResponse(LoginResult result) {
                        onLoginSuccess(result);
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError networkError) {
                        getMaterialUIUtils().dismissProgress();
                        UIUtils.showToastRes(R.string.network_error);
                    }

                    @Override
                    public void onBtwError(BtwRespError btwError) {
                        getMaterialUIUtils().dismissProgress();
                        UIUtils.showToast(btwError.errorMessage);
                    }

                    @Override
                    public void onFinish() {

                    }

                    // Remembers the phone and marks the session as not a WeChat login before
                    // fetching member info.
                    public void onLoginSuccess(LoginResult result) {
                        PrefsManager.getInstance(VerificationCodeAct.this).setPhone(username);
                        PrefsManager.getInstance(VerificationCodeAct.this).setWxLoginFlag(false);
                        queryMemberInfo();
                    }

                })
                .excute();
    }


    /**
     * Submits phone, code, password, invitation code and the temporary-company flag in one
     * request. Login starts only after the user taps the success dialog, using the phone and
     * password captured here.
     */
    public void verifyAndRegister(final String phone, String code, final String password, String promoCode) {
        createBtwVolley()
                .load("https://m.hotelbooking.example/passport/mobileVerifySetPassword")
                .method(Request.Method.POST)
                .setParam("mobile", phone)
                .setParam("verify_code", code)
                .setParam("password", password)
                .setParam("invited_code", promoCode)
                .setParam("active_temp_company", activeTempCompany)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler() {
                    @Override
                    public void onStart() {
                        getMaterialUIUtils().showProgress();
                    }

                    @Override
                    public void onResponse(Object result) {
                        // `login` receives the method parameters, which `initData` fills from the
                        // activity fields.
                        final Dialog dialog = UIUtils.showAlertDialog(VerificationCodeAct.this, "注册成功");
                        dialog.findViewById(R.id.know).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                VerificationCodeAct.this.login(phone, password);
                            }
                        });
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError networkError) {
                        UIUtils.showToastRes(R.string.network_error);
                    }

                    @Override
                    public void onBtwError(BtwRespError btwError) {
                        UIUtils.showToast(btwError.errorMessage.toString());
                    }

                    @Override
                    public void onFinish() {
                        getMaterialUIUtils().dismissProgress();
                    }
                })
                .excute();
    }


    /**
     * Each call builds a new dialog and rebinds the dialog fields to its views. Callbacks from an
     * older query therefore update the newest dialog.
     */
    public void showInviteDialog() {

        invitationDialog = new Dialog(this, R.style.amourDialog);
        invitationDialog.setContentView(R.layout.show_invite_dialog_layout);
        WindowManager.LayoutParams params;
        Display display;
        Window w = invitationDialog.getWindow();
        display = VerificationCodeAct.this.getWindowManager().getDefaultDisplay();
// 设置显示位置
        w.setGravity(Gravity.CENTER_HORIZONTAL);
// 设置width，height
        params = w.getAttributes();
        // The dialog takes 90% of the screen width and half its height, e.g. 972 × 960 px on a
        // 1080 × 1920 display.
        params.width = (int) (display.getWidth() * 0.9);// 设置dialog的宽度为当前手机屏幕宽度的90%
        params.height = (int) (display.getHeight() * 0.5);
        w.setAttributes(params);
        invitationDialog.setCancelable(true);
        inviteCodeInput = (EditText) invitationDialog.findViewById(R.id.invite_code_input);
        clearInputButton = (ImageView) invitationDialog.findViewById(R.id.clear_input);
        inviteErrorText = (TextView) invitationDialog.findViewById(R.id.invite_error_text);
        confirmButton = (Button) invitationDialog.findViewById(R.id.invitation_confirm_btn);
        companyTitleText = (TextView) invitationDialog.findViewById(R.id.company_name);
        companyDescText = (TextView) invitationDialog.findViewById(R.id.company_desc);

        errorBar = (TextView) invitationDialog.findViewById(R.id.error_bar);
        loadingIcon = (ImageView) invitationDialog.findViewById(R.id.loading_icon);
        inputLayout = (LinearLayout) invitationDialog.findViewById(R.id.input_layout);

        // The sizes use integer arithmetic on the screen width. At 1080 px, the input gets 810 px
        // and the input layout becomes a 151 × 151 px square (81000 / 536 truncated).
        RelativeLayout.LayoutParams inviteCodeInputLayout = (RelativeLayout.LayoutParams) inviteCodeInput.getLayoutParams();
        inviteCodeInputLayout.width = screenWidth * 3 / 4;

        RelativeLayout.LayoutParams inputLayoutParams = (RelativeLayout.LayoutParams) inputLayout.getLayoutParams();
        inputLayoutParams.width = screenWidth * 75 / 536;
        inputLayoutParams.height = screenWidth * 75 / 536;

        // The keyboard is requested once the dialog is on screen, because the input view must be
        // showing for `showSoftInput` to take effect.
        invitationDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(inviteCodeInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });

// 实现自动弹出键盘，此方法要与上面的InputMethodManager连用才能调出键盘
        inviteCodeInput.requestFocus();

        // The confirm button starts hidden and disabled. A network or server error from
        // `queryInviteCode` makes it clickable and enabled again, but it is not made visible.
        confirmButton.setVisibility(View.GONE);
        confirmButton.setClickable(false);
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the stored `promoCode`, not with the text currently in the input.
                if (!TextUtils.isEmpty(promoCode)) {
                    queryInviteCode(promoCode, 1);
                }
            }
        });

        dialogCloseButton = (ImageView) invitationDialog.findViewById(R.id.dialog_close_btn);

        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invitationDialog.dismiss();
            }
        });
        // Input is shown in upper case, but the query still sends the text as typed, with only
        // dashes removed.
        inviteCodeInput.setTransformationMethod(new AllCapTransformationMethod());
        inviteCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit the watcher makes below fires this callback again. A malformed code is
                // repaired one dash or character per pass until `checkCodeFormat` returns 0.
                codeValid = false;
                Editable editable = inviteCodeInput.getEditableText();
                inviteErrorText.setVisibility(View.INVISIBLE);
                // Deleting one character at index 4 or 9 (a dash) skips reformatting, so backspace
                // can remove those dashes without one being reinserted at once.
                if (before == 1 && (start == 4 || start == 9)) {
                    return;
                }
                // Result -1 cannot occur here because the text is never null, and 0 needs no
                // change.
                switch (checkCodeFormat(editable.toString())) {
                    case 1: {
                        int index = indexOfBadDash(editable.toString());
                        editable.delete(index, index + 1);
                        break;
                    }
                    // Cases 2, 3 and 5 insert the missing dash at 4, 9 or 14. Typing the fifth
                    // character "E" after "ABCD" yields "ABCD-E".
                    case 2: {
                        editable.insert(4, String.valueOf('-'));
                        break;
                    }
                    case 3: {
                        editable.insert(9, String.valueOf('-'));
                        break;
                    }
                    // Trims one trailing character when the text grows past 19, e.g. a 20th
                    // character is removed on the next pass.
                    case 4: {
                        editable.delete(editable.length() - 1, editable.length());
                        break;
                    }
                    case 5: {
                        editable.insert(14, String.valueOf('-'));
                        break;
                    }
                }
            }

            @Override

            public void afterTextChanged(Editable s) {
                // Each change first resets the dialog to its idle state: neutral bar, hidden
                // loader, disabled confirm and the default explanation text.
                errorBar.setBackgroundColor(getResources().getColor(R.color.bg_highlight_money));
                String code = inviteCodeInput.getText().toString();

                loadingIcon.setVisibility(View.INVISIBLE);
                confirmButton.setClickable(false);
                confirmButton.setEnabled(false);
                companyTitleText.setText("什么是企业邀请码?");
                companyDescText.setText("启用企业邀请码后将获得企业用户身份，以更低的价格预定酒店，并可享用双倍积分成长，到点接送服务");
                if (code.length() == 19) {
                    ((RelativeLayout.LayoutParams) inviteCodeInput.getLayoutParams()).width = screenWidth * 327 / 536;
                    // A complete "XXXX-XXXX-XXXX-XXXX" code becomes 16 characters and is queried
                    // at once with request type 0.
                    String newCode = code.replace("-", "");
                    queryInviteCode(newCode, 0);
                    codeValid = true;
                } else if (!TextUtils.isEmpty(code)) {
                    ((RelativeLayout.LayoutParams) inviteCodeInput.getLayoutParams()).width = screenWidth * 327 / 536;
                    // The clear button appears only for partial input. Clearing the text comes
                    // back here with empty text, which hides the button and restores the wide
                    // input.
                    clearInputButton.setVisibility(View.VISIBLE);
                    clearInputButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inviteCodeInput.setText("");
                        }
                    });
                } else {
                    ((RelativeLayout.LayoutParams) inviteCodeInput.getLayoutParams()).width = screenWidth * 3 / 4;
                    clearInputButton.setVisibility(View.GONE);

                }

            }
        });

        invitationDialog.show();

    }

    /**
     * `screenWidth` is measured before the views are bound because `showInviteDialog` sizes its
     * views from it. `initViews` must run before `setupToolbar` and `initData`, which use the
     * bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.verification_code_layout);

        pushAgent = PushAgent.getInstance(this);
        pushAgent.onAppStart();


        userInfoHolder = new UserInfoResult();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Raw display width in pixels, used for every invitation-dialog size ratio.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        initViews();

        setupToolbar();

        initData();

    }

    /**
     * Static nested task that registers the member id as a push alias in the background. It keeps
     * the activity only to reach its `pushAgent`.
     */
    static class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
        String mebId;
        String alias;
        final Activity activity;

        public AddAliasTask(Activity activity, String mebId, String alias) {
            this.activity = activity;
            this.mebId = mebId;
            this.alias = alias;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The cast assumes the task was started from this activity, as `addAlias` does.
                // Any exception is logged and reported as false.
                return ((VerificationCodeAct) activity).pushAgent.addAlias(mebId, alias);
            } catch (Exception ex) {
                DLog.logError(Log.getStackTraceString(ex));
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Only a successful registration is logged; a failure leaves no trace beyond any
            // exception logged in the background step.
            if (Boolean.TRUE.equals(success)) {
                DLog.logInfo("alias was set successfully.");
            }
        }
    }
}
