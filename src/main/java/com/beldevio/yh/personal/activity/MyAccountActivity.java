/*
 * Runs the member's account screen. onCreate binds the views, wires the listeners and fetches the
 * member profile. Each fetched profile is cached through LoginControl and then drawn by
 * showUserInfo. The name, ID-card and passport rows switch between read-only text and an inline
 * EditText, and saving posts to the base_info or card_info update endpoints. Every server reply
 * starts a fresh profile load whose mode argument picks the row that reopens for editing, while
 * the avatar path chains camera or gallery, a cropper and a background upload that reloads the
 * profile on success.
 */
package com.beldevio.yh.personal.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldevio.yh.R;
import com.beldevio.yh.base.API;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.common.utils.DLog;
import com.beldevio.yh.personal.model.user.AvatarUploadResponse;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.travel.model.BaseResult;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.PrefsManager;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.utils.UploadUtil;
import com.beldevio.yh.utils.Validation;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.beldevio.yh.wxapi.model.WXUserInfo;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * View fields are null until bindViews runs in onCreate, so every listener and loader below
 * assumes that call has already happened.
 */
public class MyAccountActivity extends MyBaseActivity {
    LoadingFrameLayout loadingLayout;
    private CircularImageView avatarImage;
    /**
     * Built once in initListeners; it stays open through the camera, gallery and crop round trip
     * and is dismissed only after an upload reports errorCode 0.
     */
    Dialog pickerDialog;
    /**
     * Created empty in initListeners; loadUserInfo writes userInfo into it on each successful
     * fetch and the password row reads mebType from it, while showUserInfo renders from
     * LoginControl's cached copy instead.
     */
    UserInfoResult userInfoResult;
    TextView nameText;
    EditText nameEdit;
    TextView mobileText;
    EditText mobileEdit;
    TextView idCardText;
    EditText idCardEdit;
    TextView passportText;
    EditText passportEdit;
    TextView idCardAddButton;
    TextView idCardAddHint;
    TextView idCardSaveButton;
    TextView passportAddButton;
    TextView passportSaveButton;
    TextView passportEditButton;
    TextView idCardModifyButton;
    TextView passportModifyButton;
    TextView nameSaveButton;
    ImageView nameEditIcon;
    View nameDivider;
    View mobileDivider;
    View idCardDivider;
    View passportDivider;
    private TextView logoutButton;
    /**
     * Kept as a field because the camera branch of onActivityResult hands this URI, not the
     * returned intent's data, to the cropper.
     */
    private Uri photoUri;
    private LinearLayout backLayout;
    private Toolbar toolbar;
    private LinearLayout cameraOption;
    private LinearLayout albumOption;
    private RelativeLayout mobileLayout;
    /**
     * The latest avatar upload; uploadAvatar cancels it before starting a new one, so a fresh pick
     * replaces a pending upload.
     */
    private UploadAvatarAsyncTask uploadTask;
    private RelativeLayout alipayLayout;
    private TextView alipayText;
    private RelativeLayout passwordLayout;
    private TextView mobileEditButton;
    TextView mobileModifyButton;
    private TextView mobileAddButton;

    /**
     * Caps a field by weighted length rather than char count: printable ASCII weighs 1, any other
     * char weighs 2, and extra chars are trimmed back from the end of the latest insertion.
     */
    class MagicTextLengthWatcher implements TextWatcher {

        private int maxLength;
        private int cursorPos;

        public MagicTextLengthWatcher(int maxLength) {
            super();
            cursorPos = 0;
            setMaxLength(maxLength);
        }

        /**
         * Example: "ab中文" weighs 1+1+2+2 = 6; under the cap of 30 set on the name field, 30 ASCII
         * chars or 15 double-weight chars fit.
         */
        protected int getWeightedLength(CharSequence s) {
            int length = s.length();
            int weight = 0;
            for (int i = 0; i < length; i++) {
                char ch = s.charAt(i);
                if (ch >= 0x20 && ch <= 0x7e) //0x20(32) 0x7e(126)
                    weight += 1;
                else
                    weight += 2;
            }
            return weight;

        }

        public final void setMaxLength(int maxLength) {
            // A negative limit clamps to 0, so the cap is never below zero.
            if (maxLength >= 0)
                this.maxLength = maxLength;
            else
                this.maxLength = 0;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // cursorPos points just past the latest insertion, so each pass deletes the char
            // before it and steps back. Example: 14 double-weight chars (28) plus two pasted at
            // the end weigh 32; one pass removes the last one, leaving 30, and the loop stops.
            while (getWeightedLength(s) > this.maxLength) {
                cursorPos--;
                s.delete(cursorPos, cursorPos + 1);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // start + count is the index just past the inserted text; typing one char at index 5
            // sets cursorPos to 6.
            cursorPos = start + count;
        }

    }

    private void startCrop(Uri uri, int maxHeight, int maxWidth, int fileMode) {
        // The cropper receives the image URI, the bounds and the source type (0 for gallery, 1 for
        // camera, as passed from onActivityResult); it returns the cropped file path under request
        // 10002 as the key_image_path extra.
        Intent intent = new Intent(this, CropperActivity.class);
        intent.putExtra("key_image_uri", uri.toString());
        intent.putExtra("key_image_height", maxHeight);
        intent.putExtra("key_image_width", maxWidth);
        intent.putExtra("type", fileMode);
        startActivityForResult(intent, 10002);
    }

    /**
     * Uploads the cropped avatar off the main thread: doInBackground returns UploadUtil's raw
     * response text, and onPostExecute parses it and closes the progress that onPreExecute showed.
     */
    class UploadAvatarAsyncTask extends MyBaseActivity.SmartAsyncTask {
        private String uploadUrl;
        private String filePath;

        public UploadAvatarAsyncTask(String filePath, String uploadUrl) {
            super(MyAccountActivity.this);
            this.uploadUrl = uploadUrl;
            this.filePath = filePath;
        }

        protected String uploadFile(Void... args) {
            File file = new File(filePath);
            // The request goes to uploadUrl with the file read from filePath; the returned string
            // is the body that onUploadResult parses.
            String data = UploadUtil.getInstance().uploadFile(file, uploadUrl);
            return data;
        }

        protected void onUploadResult(String uploadResult) {
            // Runs the base class post-execute step here, because this class's onPostExecute
            // override routes straight to this method.
            super.onPostExecute(uploadResult);
            getMaterialUIUtils().dismissProgress();
            Gson gson = new Gson();
            // Gson yields null for a null or empty body, which falls into the last branch's fixed
            // toast.
            AvatarUploadResponse response = gson.fromJson(uploadResult, AvatarUploadResponse.class);
            if (response != null) {
                if (response.errorCode == 0) {
                    Toast.makeText(MyAccountActivity.this, getString(R.string.update_avatar_success), Toast.LENGTH_SHORT).show();
                    // On success the picker is closed and the profile reloads with mode 0, so the
                    // new avatar URL is drawn and every row stays read-only.
                    pickerDialog.dismiss();
                    loadUserInfo(0);
                } else {
                    Toast.makeText(MyAccountActivity.this, response.errorMessage, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MyAccountActivity.this, "上传的图片太大", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Object doInBackground(Object[] args) {
            // The array is the Void[] passed to execute in uploadAvatar, so the cast holds;
            // uploadFile ignores it and reads the task's own fields.
            return uploadFile((Void[]) args);
        }

        @Override
        protected void onPostExecute(Object o) {
            onUploadResult((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the background work starts and dismissed in onUploadResult for every
            // result branch.
            getMaterialUIUtils().showProgress();
        }
    }

    private void uploadAvatar(String filePath) {
        // A pending upload is cancelled first, so a newer crop result takes its place.
        if (uploadTask != null) {
            uploadTask.cancel(true);
        }
        // The endpoint goes through API.format, and the path is the one the cropper returned.
        uploadTask = new UploadAvatarAsyncTask(filePath, API.format("https://m.travelapp.example/v2/member/setAvatar"));
        uploadTask.execute(new Void[0]);
    }

    private void showConfirmDialog(String title, String message, int buttonCount, final int mode) {
        // Shared alert. buttonCount 1 makes confirm submit the ID-card field through
        // updateCardInfo and passes mode on to the reload after it. buttonCount 2 makes confirm
        // log out and close this screen. Any other count attaches no click handlers to the
        // buttons.
        final Dialog dialog = new Dialog(this, R.style.MaterialDesignDialog);
        dialog.setContentView(R.layout.customer_alert_dialog);
        //调整dialog背景大小
        Window dialogWindow = dialog.getWindow();
        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Moves the dialog up 80 px from its default spot; the width is 95% of the screen, e.g.
        // 1080 px wide gives 1026 px.
        p.y = -80;
        p.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的95%
        dialogWindow.setAttributes(p);
        //调整dialog背景大小

        TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
        TextView dialogMessage = (TextView) dialog.findViewById(R.id.dialogMessage);
        TextView dialogConfirm = (TextView) dialog.findViewById(R.id.dialogConfirm);
        TextView dialogCancel = (TextView) dialog.findViewById(R.id.dialogCancel);

        dialogTitle.setText(title);
        dialogMessage.setText(message);
        if (buttonCount == 1) {

            dialogConfirm.setText("设置");
            dialogCancel.setText("取消");
            dialog.findViewById(R.id.dialogConfirm).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // The number is read when confirm is tapped, not when the dialog opened, so it
                    // sends whatever the field holds at that moment.
                    params.put("idcard_no", idCardEdit.getText().toString());
                    updateCardInfo(params, mode);
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.dialogCancel).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else if (buttonCount == 2) {
            dialogConfirm.setText("退出");
            dialogCancel.setText("取消");

            dialog.findViewById(R.id.dialogConfirm).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    // Logout runs before finish, so the account state is already cleared when the
                    // screen closes.
                    LoginControl.getInstance(MyAccountActivity.this).logout();
                    MyAccountActivity.this.finish();
                }
            });

            dialog.findViewById(R.id.dialogCancel).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
    }

    final void updateBaseInfo(Map<String, String> params, final int mode) {
        // Posts name changes. Any server reply, success or error code, reloads the profile with
        // mode, so the screen is rebuilt from server data. A network failure only shows a toast
        // and leaves the edit state as it was.
        newRequestBuilder().load("https://m.travelapp.example/member_v2/base_info/update").method(
                Request.Method.POST)
                .setParams(params).response(
                new Response.Listener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult baseResult) {
                        if (baseResult.getErrcode() == 0) {
                            UIUtils.showToast("用户信息更新成功");
                            // Only a successful save collapses the name row's save button back to
                            // the edit icon here; showUserInfo does the same again after the
                            // reload.
                            nameSaveButton.setVisibility(View.GONE);
                            nameEditIcon.setVisibility(View.VISIBLE);
                        } else {
                            UIUtils.showToast(baseResult.getErrmsg());
                        }
                        loadUserInfo(mode);
                    }
                }, BaseResult.class).error(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UIUtils.showToastRes(R.string.error_http_network_request_failed_msg);
            }
        }).excute();
    }


    // 提交正在编辑的字段，有字段处于编辑状态时返回true
    private boolean submitFocusedField(int mode) {
        // Called by the row edit triggers with the mode of the row the user tapped. If another
        // field still has focus, that field is submitted with this mode, so the reload after
        // saving reopens the tapped row. An empty or invalid entry only shows a toast, but the
        // method still returns true, so the tap is swallowed and the current edit stays open.
        boolean handled = true;
        if (nameEdit.hasFocus()) {
            String name = nameEdit.getText().toString();
            if (TextUtils.isEmpty(name)) {
                UIUtils.showToast("请先姓名的编辑");
            } else {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("name", nameEdit.getText().toString());
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameSaveButton.getWindowToken(), 0);
                updateBaseInfo(params, mode);
            }
        } else if (passportEdit.hasFocus()) {
            String passport = passportEdit.getText().toString();
            if (!TextUtils.isEmpty(passport)) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("passport_no", passport);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(passportSaveButton.getWindowToken(), 0);
                updateCardInfo(params, mode);
            } else {
                UIUtils.showToast("请先完成护照的编辑");
            }
        } else if (idCardEdit.hasFocus()) {
            String idCard = idCardEdit.getText().toString();
            if (!TextUtils.isEmpty(idCard)) {
                if (!Validation.isIdCardValid(idCard)) {
                    UIUtils.showToast("非法的身份证号");
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(idCardSaveButton.getWindowToken(), 0);
                    // Passes mode 2 whatever the caller's mode is, so after the dialog is
                    // confirmed the reload reopens the ID-card row.
                    showConfirmDialog("温馨提示", "身份证号一旦修改,将不能重置", 1, 2);
                }
            } else {
                UIUtils.showToast("请先完成身份证的编辑");
            }
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Keeps the first four and last four chars and stars the rest; an 18-char number becomes 4
     * chars, 10 stars and 4 chars. Null or fewer than 8 chars comes back unchanged.
     */
    private String maskIdCard(String idCard) {
        if (idCard != null && idCard.length() >= 8) {
            char[] cards = idCard.toCharArray();
            int len = cards.length;
            for (int i = 0; i < len; i++) {
                if (i >= 4 && len - i > 4) {
                    cards[i] = '*';
                }
            }
            return String.valueOf(cards);
        }
        return idCard;
    }

    // mode: 1 编辑姓名, 2 编辑身份证, 3 编辑护照
    private void showUserInfo(int mode) {
        // This local shadows the field and reads the copy cached in LoginControl, so loadUserInfo
        // must save before calling here. Every row is reset to read-only first, and only then does
        // mode open one row for editing.
        UserInfoResult userInfoResult = LoginControl.getInstance(this).getUserInfo();
        nameEditIcon.setVisibility(View.VISIBLE);
        nameSaveButton.setVisibility(View.GONE);
        // When isWxLoggedIn holds, the avatar comes from the URL-decoded headImgUrl and the mobile
        // row is hidden. If no WXUserInfo is cached the method returns here, leaving all later
        // rows as they were.
        if (PrefsManager.getInstance(this).isWxLoggedIn()) {
            WXUserInfo wxUserInfo = LoginControl.getInstance(this).getWXUserInfo();
            if (wxUserInfo == null) {
                return;
            }
            String avatarUrl = wxUserInfo.headImgUrl;
            try {
                String url = URLDecoder.decode(avatarUrl, "UTF-8");
                DLog.logInfo("decode url:" + url);
                if (!TextUtils.isEmpty(url)) {
                    Picasso.with(this).load(url).fit().centerInside().placeholder(R.drawable.person_img)
                            .error(R.drawable.person_img).into(avatarImage);
                } else {
                    avatarImage.setImageDrawable(getResources().getDrawable(R.drawable.person_img));
                }
            } catch (UnsupportedEncodingException e) {
                DLog.logError(Log.getStackTraceString(e));
            }
            mobileLayout.setVisibility(View.GONE);
        } else {
            // Other accounts use the profile's imgUrl with centerCrop and fall back to the
            // placeholder drawable when it is empty.
            if (!TextUtils.isEmpty(userInfoResult.userInfo.imgUrl)) {
                Picasso.with(this).load(userInfoResult.userInfo.imgUrl).fit().centerCrop().placeholder(R.drawable.person_img)
                        .error(R.drawable.person_img).into(avatarImage);
            } else {
                avatarImage.setImageDrawable(getResources().getDrawable(R.drawable.person_img));
            }
            mobileModifyButton.setVisibility(View.VISIBLE);
            mobileAddButton.setVisibility(View.GONE);
            mobileLayout.setVisibility(View.VISIBLE);
            // The mobile number is masked from index 7 onward by maskMobile.
            mobileText.setText(maskMobile(userInfoResult.userInfo.mobile));
        }
        nameEdit.setVisibility(View.GONE);
        nameDivider.setVisibility(View.GONE);
        nameText.setVisibility(View.VISIBLE);
        nameText.setText(userInfoResult.userInfo.name);

        idCardEdit.setVisibility(View.GONE);
        idCardDivider.setVisibility(View.GONE);
        idCardModifyButton.setVisibility(View.VISIBLE);
        idCardText.setVisibility(View.VISIBLE);
        idCardText.setText(maskIdCard(userInfoResult.userInfo.idCard));

        // An empty ID card shows the add button and hint in place of modify; the masked text was
        // set just above either way.
        if (TextUtils.isEmpty(userInfoResult.userInfo.idCard)) {
            idCardAddButton.setVisibility(View.VISIBLE);
            idCardModifyButton.setVisibility(View.GONE);
            idCardAddHint.setVisibility(View.VISIBLE);
        } else {
            idCardAddButton.setVisibility(View.GONE);
            idCardModifyButton.setVisibility(View.VISIBLE);
            idCardAddHint.setVisibility(View.GONE);
        }

        passportEdit.setVisibility(View.GONE);
        passportDivider.setVisibility(View.GONE);
        passportSaveButton.setVisibility(View.GONE);
        passportText.setVisibility(View.VISIBLE);
        passportText.setText(maskPassport(userInfoResult.userInfo.passport));
        passportEditButton.setVisibility(View.VISIBLE);
        // The passport row's edit button label switches between add and modify wording to match
        // whether a passport is on file.
        if (TextUtils.isEmpty(userInfoResult.userInfo.passport)) {
            passportModifyButton.setVisibility(View.GONE);
            passportAddButton.setVisibility(View.VISIBLE);
            passportEditButton.setText("添加");
        } else {
            passportModifyButton.setVisibility(View.VISIBLE);
            passportAddButton.setVisibility(View.GONE);
            passportEditButton.setText("修改");
        }

        // The row for alipayAccount appears only when that value is non-empty.
        if (!TextUtils.isEmpty(userInfoResult.userInfo.alipayAccount)) {
            alipayLayout.setVisibility(View.VISIBLE);
            alipayText.setText(userInfoResult.userInfo.alipayAccount);
        } else {
            alipayLayout.setVisibility(View.GONE);
        }
        // Modes 1 to 3 repeat the edit-open steps of the name, ID-card and passport triggers in
        // initListeners and clear the field so a fresh value is typed; mode 0 or any other value
        // leaves every row read-only.
        if (mode == 1) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's state, opening it when hidden, for the field
            // that takes focus next.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            nameEdit.setVisibility(View.VISIBLE);
            nameEdit.requestFocus();
            nameText.setVisibility(View.GONE);
            nameDivider.setVisibility(View.VISIBLE);
            nameEditIcon.setVisibility(View.GONE);
            nameSaveButton.setVisibility(View.VISIBLE);
            nameEdit.setText("");
        } else if (mode == 2) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            idCardEdit.setVisibility(View.VISIBLE);
            idCardEdit.requestFocus();
            idCardEdit.setFocusable(true);
            idCardText.setVisibility(View.GONE);
            idCardModifyButton.setVisibility(View.GONE);
            idCardAddHint.setVisibility(View.GONE);
            idCardDivider.setVisibility(View.VISIBLE);
            idCardSaveButton.setVisibility(View.VISIBLE);
            idCardAddButton.setVisibility(View.GONE);
            idCardEdit.setText("");
        } else if (mode == 3) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            passportEdit.setVisibility(View.VISIBLE);
            passportEdit.requestFocus();
            passportText.setVisibility(View.GONE);
            passportModifyButton.setVisibility(View.GONE);
            passportAddButton.setVisibility(View.GONE);
            passportEditButton.setVisibility(View.GONE);
            passportSaveButton.setVisibility(View.VISIBLE);
            passportDivider.setVisibility(View.VISIBLE);
            passportEdit.setText("");
        }
    }

    final void updateCardInfo(final Map<String, String> params, final int mode) {
        // Posts ID-card or passport numbers under idcard_no or passport_no. Replies are handled as
        // in updateBaseInfo: any server reply reloads with mode.
        newRequestBuilder().load("https://m.travelapp.example/member_v2/card_info/update").
                method(Request.Method.POST).setParams(params).response(
                new Response.Listener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult baseResult) {
                        if (baseResult.getErrcode() == 0) {
                            idCardSaveButton.setVisibility(View.GONE);
                            UIUtils.showToast("用户信息更新成功");
                        } else {
                            UIUtils.showToast(baseResult.getErrmsg());
                        }
                        loadUserInfo(mode);
                    }
                }, BaseResult.class).error(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UIUtils.showToastRes(R.string.error_http_network_request_failed_msg);
            }
        }).excute();
    }

    private String maskMobile(String mobile) {
        // Stars every char from index 7 on, so an 11-digit number keeps its first 7 digits and
        // ends in four stars. A value of 4 to 7 chars comes back unchanged because no index
        // reaches 7; null or fewer than 4 chars also comes back unchanged.
        if (mobile != null && mobile.length() >= 4) {
            char[] phones = mobile.toCharArray();
            int len = phones.length;
            for (int i = 0; i < len; i++) {
                if (i >= 7) {
                    phones[i] = '*';
                }
            }
            return String.valueOf(phones);
        }
        return mobile;
    }

    private void loadUserInfo(final int mode) {
        // Fetches the profile with GET. onStart shows the loading view, and network or server
        // errors show a message whose retry button calls this again with mode 0.
        createBtwVolley().load("https://m.travelapp.example/member_v2/info/get")
                .method(Request.Method.GET)
                .setUIComponent(this)
                .setResponseHandler(
                        new BtwVolley.ResponseHandler<UserInfoResult.UserInfo>() {
                            @Override
                            public void onResponse(UserInfoResult.UserInfo userInfo) {
                                loadingLayout.setLoading(false);
                                // The result is stored in the shared object and cached through
                                // LoginControl before rendering, because showUserInfo reads the
                                // cached copy, not this field.
                                userInfoResult.userInfo = userInfo;
                                LoginControl.getInstance(MyAccountActivity.this).saveUserInfo(userInfoResult);
                                showUserInfo(mode);
                            }

                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onNetworkError(VolleyUtils.NetworkError error) {
                                loadingLayout
                                        .showErrorMessage(getString(R.string.error_http_network_request_failed_msg));
                            }

                            @Override
                            public void onBtwError(BtwRespError error) {
                                loadingLayout.showErrorMessage(error.errorMessage);
                            }

                            @Override
                            public void onStart() {
                                loadingLayout.showLoading();
                            }

                        }).excute();
    }

    private String maskPassport(String passport) {
        // Keeps the first four chars: "E12345678" becomes "E123*****". Null or fewer than 4 chars
        // comes back unchanged.
        if (passport != null && passport.length() >= 4) {
            char[] passports = passport.toCharArray();
            int len = passports.length;
            for (int i = 0; i < len; i++) {
                if (i >= 4) {
                    passports[i] = '*';
                }
            }
            return String.valueOf(passports);
        }
        return passport;
    }

    private void bindViews() {
        // Must run after setContentView and before initToolbar and initListeners, which attach
        // listeners to these fields.
        loadingLayout = (LoadingFrameLayout) findViewById(R.id.loading_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        avatarImage = (CircularImageView) findViewById(R.id.avatar);
        mobileLayout = (RelativeLayout) findViewById(R.id.mobile_layout);

        nameEditIcon = (ImageView) findViewById(R.id.name_edit_icon);
        nameText = (TextView) findViewById(R.id.name_text);
        nameEdit = (EditText) findViewById(R.id.name_edit);
        nameSaveButton = (TextView) findViewById(R.id.name_save_button);

        nameDivider = findViewById(R.id.name_divider);
        mobileEditButton = (TextView) findViewById(R.id.mobile_edit_button);
        mobileModifyButton = (TextView) findViewById(R.id.mobile_modify_button);
        mobileAddButton = (TextView) findViewById(R.id.mobile_add_button);
        mobileText = (TextView) findViewById(R.id.mobile_text);
        mobileEdit = (EditText) findViewById(R.id.mobile_edit);
        mobileDivider = findViewById(R.id.mobile_divider);

        idCardAddButton = (TextView) findViewById(R.id.idcard_add_button);
        idCardModifyButton = (TextView) findViewById(R.id.idcard_modify_button);
        idCardAddHint = (TextView) findViewById(R.id.idcard_add_hint);
        idCardText = (TextView) findViewById(R.id.idcard_text);
        idCardEdit = (EditText) findViewById(R.id.idcard_edit);
        idCardSaveButton = (TextView) findViewById(R.id.idcard_save_button);
        idCardDivider = findViewById(R.id.idcard_divider);

        passportEditButton = (TextView) findViewById(R.id.passport_edit_button);
        passportModifyButton = (TextView) findViewById(R.id.passport_modify_button);
        passportAddButton = (TextView) findViewById(R.id.passport_add_button);
        passportText = (TextView) findViewById(R.id.passport_text);
        passportEdit = (EditText) findViewById(R.id.passport_edit);
        passportSaveButton = (TextView) findViewById(R.id.passport_save_button);
        passportDivider = findViewById(R.id.passport_divider);

        alipayLayout = (RelativeLayout) findViewById(R.id.alipay_layout);
        alipayText = (TextView) findViewById(R.id.alipay_text);

        passwordLayout = (RelativeLayout) findViewById(R.id.password_layout);

        logoutButton = (TextView) findViewById(R.id.logout_button);
    }

    private void initToolbar() {
        // Clears the toolbar title; the back row closes the screen.
        toolbar.setTitle("");
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initListeners() {
        // Created before any load is started, so loadUserInfo's response always has an object to
        // fill.
        userInfoResult = new UserInfoResult();

        loadingLayout.setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUserInfo(0);
            }
        });
        pickerDialog = UIUtils.createPhotoPickerDialog(this);
        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = pickerDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Stretches the photo picker to the full screen width.
        p.width = d.getWidth(); // 宽度设置为屏幕
        pickerDialog.getWindow().setAttributes(p);
        cameraOption = (LinearLayout) pickerDialog.findViewById(R.id.camera_option);
        albumOption = (LinearLayout) pickerDialog.findViewById(R.id.album_option);
        cameraOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                takePhoto();
            }
        });
        albumOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pickImage();
            }
        });
        // Avatar taps are turned off for WX-logged-in accounts, whose avatar showUserInfo takes
        // from WXUserInfo.
        if (PrefsManager.getInstance(this).isWxLoggedIn()) {
            avatarImage.setEnabled(false);
        } else {
            avatarImage.setEnabled(true);
        }
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerDialog.show();
            }
        });
        // Turns off long-press on all four edit fields.
        nameEdit.setLongClickable(false);
        idCardEdit.setLongClickable(false);
        passportEdit.setLongClickable(false);
        mobileEdit.setLongClickable(false);
        nameEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If another row is mid-edit, it is saved instead, and the reload with mode 1 then
                // opens the name row.
                if (submitFocusedField(1)) return;
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                nameEdit.setVisibility(View.VISIBLE);
                nameEdit.requestFocus();
                nameText.setVisibility(View.GONE);
                nameDivider.setVisibility(View.VISIBLE);
                nameEditIcon.setVisibility(View.GONE);
                nameSaveButton.setVisibility(View.VISIBLE);
                nameEdit.setText("");
            }
        });
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (submitFocusedField(1)) return;
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                nameEdit.setVisibility(View.VISIBLE);
                nameEdit.requestFocus();
                nameText.setVisibility(View.GONE);
                nameDivider.setVisibility(View.VISIBLE);
                nameEditIcon.setVisibility(View.GONE);
                nameSaveButton.setVisibility(View.VISIBLE);
                nameEdit.setText("");
            }
        });
        // Limits the name to weight 30, i.e. 30 ASCII chars or 15 double-weight chars.
        nameEdit.addTextChangedListener(new MagicTextLengthWatcher(30));
        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                               @Override
                                               public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                   if (actionId == EditorInfo.IME_ACTION_DONE) {
                                                       if (!TextUtils.isEmpty(nameEdit.getText().
                                                               toString())) {
                                                           HashMap<String, String> params = new HashMap<String, String>();
                                                           params.put("name", nameEdit.getText().toString());
                                                           updateBaseInfo(params, 0);
                                                       } else {
                                                           UIUtils.showToast("姓名不能为空");
                                                       }
                                                   }
                                                   // Returning false leaves the editor action to its
                                                   // default handling after the submit.
                                                   return false;
                                               }
                                           }

        );
        nameSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard and submits with mode 0, so the reload leaves every row
                // read-only.
                if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("name", nameEdit.getText().toString());
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(nameSaveButton.getWindowToken(), 0);
                    updateBaseInfo(params, 0);
                } else {
                    UIUtils.showToast("姓名不能为空");
                }
            }
        });
        idCardAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same redirect as the name trigger, with mode 2 so the reload opens the ID-card
                // row.
                if (submitFocusedField(2)) return;
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                idCardEdit.setVisibility(View.VISIBLE);
                idCardEdit.requestFocus();
                idCardEdit.setFocusable(true);
                idCardText.setVisibility(View.GONE);
                idCardModifyButton.setVisibility(View.GONE);
                idCardAddHint.setVisibility(View.GONE);
                idCardDivider.setVisibility(View.VISIBLE);
                idCardSaveButton.setVisibility(View.VISIBLE);
                idCardAddButton.setVisibility(View.GONE);
                idCardEdit.setText("");
            }
        });
        idCardSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String idCard = idCardEdit.getText().toString();
                if (!TextUtils.isEmpty(idCard)) {
                    // Validation only gates the dialog; the update is sent from the dialog's
                    // confirm handler, and mode 0 there leaves every row read-only after the
                    // reload.
                    if (!Validation.isIdCardValid(idCard)) {
                        UIUtils.showToast("非法的身份证号");
                    } else {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(idCardSaveButton.getWindowToken(), 0);
                        showConfirmDialog("温馨提示", "身份证号一旦修改,将不能重置", 1, 0);
                    }
                } else {
                    UIUtils.showToast("身份证号不能为空");
                }
            }
        });
        idCardEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                                 @Override
                                                 public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                     if (actionId == EditorInfo.IME_ACTION_DONE) {
                                                         String idCard = idCardEdit.getText().toString();
                                                         if (!TextUtils.isEmpty(idCard)) {
                                                             if (!Validation.isIdCardValid(idCard)) {
                                                                 UIUtils.showToast("非法的身份证号");
                                                             } else {
                                                                 // Unlike the save button, this path opens the dialog
                                                                 // without hiding the keyboard first.
                                                                 showConfirmDialog("温馨提示", "身份证号一旦修改,将不能重置", 1, 0);
                                                             }
                                                         } else {
                                                             UIUtils.showToast("身份证号不能为空");
                                                         }
                                                     }
                                                     return false;
                                                 }
                                             }

        );

        mobileEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only switches the mobile row into its edit view.
                mobileEdit.setVisibility(View.VISIBLE);
                mobileEdit.setFocusable(true);
                mobileText.setVisibility(View.GONE);
                mobileModifyButton.setVisibility(View.GONE);
                mobileDivider.setVisibility(View.VISIBLE);
            }
        });
        passportEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 3: a pending edit elsewhere is saved, and the reload opens the passport
                // row.
                if (submitFocusedField(3)) return;
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                passportEdit.setVisibility(View.VISIBLE);
                passportEdit.requestFocus();
                passportText.setVisibility(View.GONE);
                passportModifyButton.setVisibility(View.GONE);
                passportAddButton.setVisibility(View.GONE);
                passportEditButton.setVisibility(View.GONE);
                passportSaveButton.setVisibility(View.VISIBLE);
                passportDivider.setVisibility(View.VISIBLE);
                passportEdit.setText("");
            }
        });
        passportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (submitFocusedField(3)) return;
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                passportEdit.setVisibility(View.VISIBLE);
                passportEdit.requestFocus();
                passportText.setVisibility(View.GONE);
                passportModifyButton.setVisibility(View.GONE);
                passportAddButton.setVisibility(View.GONE);
                passportEditButton.setVisibility(View.GONE);
                passportSaveButton.setVisibility(View.VISIBLE);
                passportDivider.setVisibility(View.VISIBLE);
                passportEdit.setText("");
            }
        });
        passportEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                                   @Override
                                                   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                       if (actionId == EditorInfo.IME_ACTION_DONE) {
                                                           if (!TextUtils.isEmpty(passportEdit.getText().toString())) {
                                                               HashMap<String, String> params = new HashMap<String, String>();
                                                               params.put("passport_no", passportEdit.getText().toString());
                                                               // Passports skip the validity check and the confirm
                                                               // dialog that ID cards go through and are posted
                                                               // directly.
                                                               updateCardInfo(params, 0);
                                                           } else {
                                                               UIUtils.showToast("护照不能为空");
                                                           }
                                                       }
                                                       return false;
                                                   }
                                               }

        );
        passportSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String passport = passportEdit.getText().toString();
                if (!TextUtils.isEmpty(passport)) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("passport_no", passport);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(passportSaveButton.getWindowToken(), 0);
                    updateCardInfo(params, 0);
                } else {
                    UIUtils.showToast("护照不能为空");
                }
            }
        });

        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyAccountActivity.this, ModifyPasswordActivity.class);
                // mebType comes from the most recent successful profile load.
                intent.putExtra("meb_type", userInfoResult.userInfo.mebType);
                startActivity(intent);
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logout confirmation is offered only while logged in; otherwise the tap does
                // nothing.
                if (LoginControl.getInstance(MyAccountActivity.this).isLoggedIn()) {
                    showConfirmDialog("退出登录", "退出当前账号后，将无法享受会员优惠",
                            2, 0);
                }
            }
        });
    }

    final void pickImage() {
        // The gallery result arrives as request 10001 with the image URI in the returned intent's
        // data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 10001);
    }

    // 设置保存图片的文件夹,如果该文件夹不存在就创建
    private String getImageDir() {
        // Returns an app folder under external storage, created on demand, or an empty string when
        // the storage root can't be written.
        String tman = "";
        File file = Environment.getExternalStorageDirectory();
        if (file.canWrite()) {
            tman = file.getAbsolutePath() + "/MyApp";
            File file1 = new File(tman);
            if (!file1.exists()) {
                file1.mkdirs();
            }
        } else {
            DLog.logInfo("  Storage media not found or is full ! ");
        }
        return tman;
    }

    private String getTimeStamp() {
        // Formats only the time of day, e.g. 14:05:09.123 becomes "14_05_09_123", so names repeat
        // across days.
        long currentTime = new Date().getTime();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentTime);
        SimpleDateFormat formatter = new SimpleDateFormat("HH_mm_ss_SSS");
        String timeStamp = formatter.format(cal.getTime());
        return timeStamp;
    }

    public void takePhoto() {
        // 拍照保存的文件命名先不考虑重复，使用当前时间命名来保证唯一
        photoUri = Uri.fromFile(new File(getImageDir(),
                "img" + getTimeStamp() + ".jpg"));
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(cameraIntent, 10000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Chains the avatar steps: 10001 gallery goes to crop (type 0), 10000 camera goes to crop
        // (type 1), and 10002 crop goes to upload; both crops are bounded at 200 by 200. Results
        // other than RESULT_OK, such as a cancel, end the chain.
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {
                startCrop(imageReturnedIntent.getData(), 200, 200, 0);
            } else if (requestCode == 10000) {
                startCrop(photoUri, 200, 200, 1);
            } else if (requestCode == 10002) {
                String path = imageReturnedIntent.getStringExtra("key_image_path");
                uploadAvatar(path);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: bind views, set up the toolbar and listeners (which also create
        // userInfoResult), then run the first load with mode 0.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        bindViews();
        initToolbar();
        initListeners();
        loadUserInfo(0);
    }

}
