/*
 * A profile screen for the signed-in member. loadData calls loadUserInfo, which fetches the member
 * record, caches it in LoginControl and calls showUserInfo; showUserInfo then fills the rows from
 * that cache, with the ID card, mobile and passport shown masked. Row taps go through onClick to
 * input dialogs. Those dialogs post changes through updateBaseInfo or updateCardInfo, and both
 * reload the profile after a server reply. Tapping the avatar starts a chain: pickImage, then
 * onActivityResult, then startCrop, onActivityResult again, then uploadAvatar and
 * UploadAvatarAsyncTask, which reloads the profile on success. initViews must run before
 * initListeners and before any of these callbacks touch the views.
 */
package com.beldevio.yh.personal.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldevio.yh.R;
import com.beldevio.yh.base.API;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.personal.activity.CropperActivity;
import com.beldevio.yh.personal.activity.LoginAndRegistActivity;
import com.beldevio.yh.personal.activity.ModifyPasswordActivity;
import com.beldevio.yh.personal.model.user.AvatarUploadResponse;
import com.beldevio.yh.personal.model.user.UserInfoResponse;
import com.beldevio.yh.personal.model.user.UserInfoResult;
import com.beldevio.yh.travel.CheckinPeopleManageAct;
import com.beldevio.yh.travel.model.BaseResult;
import com.beldevio.yh.utils.LoginControl;
import com.beldevio.yh.utils.UIUtils;
import com.beldevio.yh.utils.UploadUtil;
import com.beldevio.yh.utils.Validation;
import com.beldevio.yh.widget.LoadingFrameLayout;
import com.beldevio.yh.widget.TextInputDialog;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is its own click listener, so the rows registered in initViews and re-registered by
 * showUserInfo all reach the one onClick switch on view id.
 */
public class MyProfileFragment extends MyBaseFragment implements
        View.OnClickListener {
    /**
     * The two request codes must differ, because onActivityResult uses them alone to tell a
     * finished image pick from a finished crop.
     */
    private static final int REQUEST_PICK_IMAGE = 10001;
    private static final int REQUEST_CROP_IMAGE = 10002;
    public static final String TAG = MyProfileFragment.class.getName();

    private ScrollView scrollView;
    private TextView nickNameLabel;
    TextView nameView;
    TextView nickNameView;
    private TextView mobileView;
    TextView idCardView;
    private ImageView avatarView;
    private RelativeLayout alipayRow;
    private TextView alipayLabel;
    private TextView alipayView;
    /**
     * Holds the latest avatar upload so that uploadAvatar can cancel it before starting another;
     * it stays null until the first crop result arrives.
     */
    private UploadAvatarAsyncTask uploadTask;
    LoadingFrameLayout loadingFrame;
    private TextView nameLabel;
    private TextView idCardLabel;
    private View idCardRow;
    private ImageView idCardArrow;
    TextView passportView;
    private TextView passportLabel;
    private View passportRow;
    private ImageView passportArrow;
    private RelativeLayout modifyPasswordRow;

    /**
     * Binds every view field from the inflated layout. Any later method that touches these fields
     * would hit null if this has not run first. Only the nickname, name, participant, ID card and
     * passport rows get this fragment as listener here. The Alipay row has no listener set in this
     * method, and the password row gets its own listener in initListeners.
     */
    private void initViews(View mainView){
        scrollView = (ScrollView) mainView.findViewById(R.id.sv_profile);
        nickNameView = (TextView) mainView.findViewById(R.id.tv_nick_name) ;
        nameView     = (TextView) mainView.findViewById(R.id.tv_name);
        mobileView   = (TextView) mainView.findViewById(R.id.tv_mobile);
        idCardView   = (TextView) mainView.findViewById(R.id.tv_idcard);
        avatarView   = (ImageView) mainView.findViewById(R.id.iv_avatar);

        nickNameLabel = (TextView) mainView.findViewById(R.id.lable_nick_name);
        nameLabel = (TextView) mainView.findViewById(R.id.label_name);
        idCardLabel = (TextView) mainView.findViewById(R.id.label_idcard);


        idCardRow = mainView.findViewById(R.id.row_idcard);

        alipayRow = (RelativeLayout) mainView.findViewById(R.id.row_alipay);
        alipayView = (TextView) mainView.findViewById(R.id.tv_alipay);
        alipayLabel = (TextView) mainView.findViewById(R.id.label_alipay);
        loadingFrame = (LoadingFrameLayout) mainView.findViewById(R.id.loading_frame);

        // 注册按钮事件
        mainView.findViewById(R.id.row_nick_name).setOnClickListener(this);
        mainView.findViewById(R.id.row_name).setOnClickListener(this);
        mainView.findViewById(R.id.row_check_participator).setOnClickListener(this);
        idCardRow.setOnClickListener(this);

        // The ID card and passport arrows are stored so that showUserInfo can hide them once a
        // value is set and the row becomes read-only.
        idCardArrow =(ImageView) mainView.findViewById(R.id.img_idcard);

        passportView = (TextView) mainView.findViewById(R.id.tv_passport);
        passportLabel = (TextView) mainView.findViewById(R.id.label_passport);
        passportRow = mainView.findViewById(R.id.row_passport);
        passportRow.setOnClickListener(this);

        passportArrow = (ImageView) mainView.findViewById(R.id.img_passport) ;

        modifyPasswordRow = (RelativeLayout)mainView.findViewById(R.id.row_modify_password);
    }


    /**
     * Opens CropperActivity with the picked image's URI string and the requested size under fixed
     * extra keys, which that activity must read by the same names. The crop result comes back to
     * onActivityResult under REQUEST_CROP_IMAGE. The only caller passes 200 for both sides.
     */
    private void startCrop(Uri imageUri, int height, int width) {
        Intent intent = new Intent(getActivity(), CropperActivity.class);
        intent.putExtra("key_image_uri", imageUri.toString());
        intent.putExtra("key_image_height", height);
        intent.putExtra("key_image_width", width);
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * Cancels any upload still running, with interruption allowed, before creating a fresh task. A
     * new task object is needed each time because an AsyncTask instance can be executed only once.
     */
    private void uploadAvatar(String imagePath) {
        if (uploadTask != null) {
            uploadTask.cancel(true);
        }
        uploadTask = new UploadAvatarAsyncTask(imagePath, API.format("https://m.hotel.example/v2/member/setAvatar"));
        uploadTask.execute(new Void[0]);
    }

    /**
     * Posts nickname or name changes. After any server reply, success or error code, it calls
     * loadUserInfo so the screen shows what the server actually holds. A network failure only
     * shows a toast and leaves the screen as it was.
     */
    private void updateBaseInfo(Map<String, String> requestParams) {
        newRequestBuilder().load("https://m.hotel.example/member_v2/base_info/update").method(Request.Method.POST)
                .setParams(requestParams).response(new Response.Listener<BaseResult>() {
            @Override
            public void onResponse(BaseResult baseResponse) {
                if (baseResponse.getErrcode() == 0) {
                    UIUtils.showToast("用户信息更新成功");
                } else {
                    UIUtils.showToast(baseResponse.getErrmsg());
                }
                loadUserInfo();
            }
        }, BaseResult.class).error(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                UIUtils.showToast(R.string.msg_network_error);
            }
        }).excute();
    }

    /**
     * Keeps the first four and last four characters and stars everything between. An index i is
     * masked when i >= 4 and len - i > 4. For an 18-character number, indices 4 to 13 become
     * stars: four visible, ten stars, four visible. For exactly 8 characters no index passes both
     * tests, so the text comes back unchanged. Null or shorter input is returned as is.
     */
    private String maskIdCard(String original){
        if(original == null || original.length() < 8){
            return original;
        }
        char[] cs = original.toCharArray();
        int len = cs.length;
        for(int i = 0 ; i < len ; ++i){
            if((i >= 4) && len-i > 4){
                cs[i] = '*';
            }
        }
        return String.valueOf(cs);
    }

    /**
     * Posts a new ID card or passport number to the card endpoint with the same reply handling as
     * updateBaseInfo: toast, then reload after a server reply; toast only on a network error.
     */
    private void updateCardInfo(Map<String, String> requestParams){
        newRequestBuilder().load("https://m.hotel.example/member_v2/card_info/update").method(Request.Method.POST)
                .setParams(requestParams).response(new Response.Listener<BaseResult>() {
            @Override
            public void onResponse(BaseResult baseResponse) {
                if (baseResponse.getErrcode() == 0) {
                    UIUtils.showToast("用户信息更新成功");
                    loadUserInfo();
                } else {
                    UIUtils.showToast(baseResponse.getErrmsg());
                }
                loadUserInfo();
            }
        }, BaseResult.class).error(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                UIUtils.showToast(R.string.msg_network_error);
            }
        }).excute();
    }

    /**
     * Keeps the first seven characters and stars the rest. For example, an 11-digit number becomes
     * its first seven digits plus four stars. Null or strings under four characters are returned
     * unchanged. Lengths four to seven also come back unchanged, since no index reaches 7.
     */
    private String maskMobile(String originalMobile){
        if(originalMobile == null || originalMobile.length() < 4){
            return originalMobile;
        }
        char[] cs = originalMobile.toCharArray();
        int len = cs.length;
        for(int i = 0 ; i< len ; ++i){
            if(i >= 7){
                cs[i] = '*';
            }
        }
        return String.valueOf(cs);
    }

    /**
     * Keeps the first four characters and stars the rest, so a 9-character passport number shows
     * four characters and five stars. A string of exactly four characters, or anything shorter or
     * null, comes back unchanged.
     */
    private String maskPassport(String original){
        if(original == null || original.length() < 4){
            return original;
        }
        char[] cs = original.toCharArray();
        int len = cs.length;
        for(int i = 0 ; i< len ; ++i){
            if(i >= 4){
                cs[i] = '*';
            }
        }
        return String.valueOf(cs);
    }

    /**
     * Needs initViews to have run, since it dereferences avatarView, loadingFrame and
     * modifyPasswordRow. The loading frame's retry button repeats the same fetch that loadData
     * starts.
     */
    private void initListeners() {
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });

        loadingFrame.setRetryButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUserInfo();
            }
        });

        // The lookup asks the row for its own id, so it returns the row itself and the listener
        // lands on modifyPasswordRow.
        modifyPasswordRow.findViewById(R.id.row_modify_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ModifyPasswordActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Shows the loading state, then GETs the extended member info with need_old_order set to 0. On
     * error code 0 it caches the result and the btw, order and coupon totals in LoginControl,
     * renders, and clears the loading state. Code 100 opens the login screen. Any other code shows
     * the server's message in the loading frame, and a transport failure shows a fixed network
     * message there.
     */
    final void loadUserInfo() {
        loadingFrame.showLoading();
        newRequestBuilder().load("https://m.hotel.example/member_v2/ext_info/get").method(Request.Method.GET).setParam("need_old_order", 0)
                .response(new Response.Listener<UserInfoResponse>() {
            @Override
            public void onResponse(UserInfoResponse userInfoResponse) {
                if (userInfoResponse.errorCode == 0) {
                    // Caching must come before showUserInfo, because showUserInfo reads the record
                    // back from LoginControl rather than from this response.
                    LoginControl.getInstance(getActivity()).setUserInfo(userInfoResponse.result);
                    showUserInfo();
                    // Prepending an empty string turns each counter into its string form before it
                    // is stored.
                    LoginControl.getInstance(MyProfileFragment.this.getActivity()).setBtw("" + userInfoResponse.result.btw);
                    LoginControl.getInstance(getActivity()).setOrderTotalNum("" + userInfoResponse.result.orderTotalNum);
                    LoginControl.getInstance(getActivity()).setCouponsTotalNum("" + userInfoResponse.result.couponsTotalNum);

                    loadingFrame.setLoading(false);
                } else if (userInfoResponse.errorCode == 100) {
                    Intent i = new Intent(getActivity(), LoginAndRegistActivity.class);
                    startActivity(i);
                } else {
                    loadingFrame.showErrorMessage(userInfoResponse.errorMessage);
                }
            }
        }, UserInfoResponse.class).error(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadingFrame.showErrorMessage("网络连接错误");
            }
        }).excute();
    }

    /**
     * Runs from network callbacks that can arrive after the fragment is detached. isAdded stops it
     * there, because getResources and getActivity need an attached fragment. With no cached record
     * nothing on screen changes.
     */
    final void showUserInfo() {
        if (!isAdded()) {
            return;
        }
        UserInfoResult userInfoResult = LoginControl.getInstance(getActivity()).getUserInfo();
        if (userInfoResult != null) {
            nameView.setText(userInfoResult.userInfo.name);
            // Each label uses the hint colour while its value is empty and black once filled,
            // marking which fields still need input.
            if(TextUtils.isEmpty(userInfoResult.userInfo.name)){
                nameLabel.setTextColor(getResources().getColor(R.color.hint));
            } else {
                nameLabel.setTextColor(getResources().getColor(R.color.black));
            }
            nickNameView.setText(userInfoResult.userInfo.nickName);
            if(TextUtils.isEmpty(userInfoResult.userInfo.nickName)){
                nickNameLabel.setTextColor(getResources().getColor(R.color.hint));
            } else {
                nickNameLabel.setTextColor(getResources().getColor(R.color.black));
            }
            idCardView.setText(maskIdCard(userInfoResult.userInfo.idCard));
            // An empty ID card keeps the row tappable so the one-time setup dialog can open. Once
            // set, the click listener is removed and the arrow is removed from layout, leaving the
            // row read-only.
            if(TextUtils.isEmpty(userInfoResult.userInfo.idCard)){
                idCardLabel.setTextColor(getResources().getColor(R.color.hint));
                idCardRow.setOnClickListener(this);
            } else {
                idCardLabel.setTextColor(getResources().getColor(R.color.black));
                idCardRow.setOnClickListener(null);
                idCardArrow.setVisibility(View.GONE);
            }

            // The Alipay row is shown, without a click action, only when an account is present;
            // otherwise it is removed from layout.
            if(!TextUtils.isEmpty(userInfoResult.userInfo.alipayAccount)){
                alipayView.setText(userInfoResult.userInfo.alipayAccount);
                alipayRow.setOnClickListener(null);
            } else {
                alipayRow.setVisibility(View.GONE);
            }

            mobileView.setText(maskMobile(userInfoResult.userInfo.mobile));
            // Picasso scales the image to fill the avatar view. The default user icon is shown
            // while loading, if loading fails, and when there is no URL at all.
            if (!TextUtils.isEmpty(userInfoResult.userInfo.imgUrl)) {
                Picasso.with(getActivity()).load(userInfoResult.userInfo.imgUrl).fit().centerCrop()
                        .placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(avatarView);
            } else {
                avatarView.setImageDrawable(getResources().getDrawable(R.drawable.ic_user));
            }
            passportView.setText(maskPassport(userInfoResult.userInfo.passport));
            if(TextUtils.isEmpty(userInfoResult.userInfo.passport)){
                passportLabel.setTextColor(getResources().getColor(R.color.hint));
                passportRow.setOnClickListener(this);
            } else {
                passportLabel.setTextColor(getResources().getColor(R.color.black));
                passportRow.setOnClickListener(null);
                // The passport arrow is made INVISIBLE, so it keeps its space, whereas the ID card
                // arrow is set to GONE.
                passportArrow.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Asks any app that can pick from the shared image store to return one image; its content URI
     * arrives in onActivityResult under REQUEST_PICK_IMAGE.
     */
    final void pickImage() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
    }

    /**
     * Load hook from MyBaseFragment; it runs the base logic first, then fetches the profile.
     */
    @Override
    public void loadData() {
        super.loadData();
        loadUserInfo();
    }

    /**
     * Only RESULT_OK is acted on, so a cancelled pick or crop does nothing. A picked image goes to
     * a 200 by 200 crop. The crop result carries a file path under key_image_path, which is handed
     * to uploadAvatar.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE:
                    startCrop(data.getData(), 200, 200);
                    break;
                case REQUEST_CROP_IMAGE:
                    uploadAvatar(data.getStringExtra("key_image_path"));
                    break;
            }
        }
    }

    /**
     * Taps do nothing unless LoginControl reports a login and holds a cached record. Each dialog
     * callback returns false after showing a validation toast and true otherwise. True is also
     * returned when the text is unchanged, even though no request is sent in that case.
     */
    @Override
    public void onClick(View v) {
        if(LoginControl.getInstance(getActivity()).isLogin()) {
            final UserInfoResult userInfoResult = LoginControl.getInstance(getActivity()).getUserInfo();
            if(userInfoResult == null){
                return;
            }
            switch (v.getId()) {
                case R.id.row_nick_name:
                    new TextInputDialog(getActivity(), "修改昵称", userInfoResult.userInfo.nickName,
                            new TextInputDialog.OnFinishListener() {
                                @Override
                                public boolean onTextSubmitted(String input) {
                                    String trimedText = input.trim();
                                    // The new value is compared with the text on screen, not the
                                    // cached record, so submitting the current value sends no
                                    // request.
                                    String oldNickName = nickNameView.getText().toString();
                                    if (!TextUtils.isEmpty(trimedText)) {
                                        if (!trimedText.equals(oldNickName)) {
                                            Map<String, String> params = new HashMap<String, String>();
                                            params.put("nick_name", trimedText);
                                            updateBaseInfo(params);
                                        }
                                    } else {
                                        UIUtils.showToast("昵称不能为空");
                                        return false;
                                    }
                                    return true;
                                }
                            }).show();
                    break;
                case R.id.row_name:
                    new TextInputDialog(getActivity(), "修改姓名", userInfoResult.userInfo.name,
                            new TextInputDialog.OnFinishListener() {
                                @Override
                                public boolean onTextSubmitted(String input) {
                                    String trimedText = input.trim();
                                    String oldName = nameView.getText().toString();
                                    if (!TextUtils.isEmpty(trimedText)) {
                                        if (!trimedText.equals(oldName)) {
                                            Map<String, String> params = new HashMap<String, String>();
                                            params.put("name", trimedText);
                                            updateBaseInfo(params);
                                        }
                                    } else {
                                        UIUtils.showToast("姓名不能为空");
                                        return false;
                                    }
                                    return true;
                                }
                            }).show();
                    break;
                case R.id.row_idcard:
                    // ID card entry is preceded by a confirmation dialog stating that the value
                    // cannot be changed after submission. Only the positive button opens the input
                    // dialog; the negative button just closes it.
                    new AlertDialog.Builder(getActivity()).setMessage("信息一旦提交，无法修改").setTitle("提示").setPositiveButton("现在设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new TextInputDialog(getActivity(), "设置身份证号", userInfoResult.userInfo.idCard,
                                    new TextInputDialog.OnFinishListener() {
                                        @Override
                                        public boolean onTextSubmitted(String input) {
                                            String trimedText = input.trim();
                                            // The ID card row displays the masked form, so this
                                            // comparison is against the starred text. The format
                                            // check above runs before it, and an invalid number
                                            // never reaches the server.
                                            String oldIdCard = idCardView.getText().toString();
                                            if (!TextUtils.isEmpty(trimedText)) {
                                                if(!Validation.isValidIdCard(trimedText)){
                                                    UIUtils.showToast("非法的身份证号");
                                                    return false;
                                                }
                                                if (!trimedText.equals(oldIdCard)) {
                                                    Map<String, String> params = new HashMap<String, String>();
                                                    params.put("idcard_no", trimedText);
                                                    updateCardInfo(params);
                                                }
                                            } else {
                                                UIUtils.showToast("身份证号不能为空");
                                                return false;
                                            }
                                            return true;
                                        }
                                    }).show();
                        }
                    }).setNegativeButton("稍后设置", null).create().show();
                    break;
                case R.id.row_check_participator:
                    Intent i0 = new Intent(getActivity(), CheckinPeopleManageAct.class);
                    startActivity(i0);
                    break;
                case R.id.row_passport:
                    // Passport entry uses the same one-time confirmation as the ID card, but
                    // checks only for empty input, not format.
                    new AlertDialog.Builder(getActivity()).setMessage("信息一旦提交，无法修改").setTitle("提示").setPositiveButton("现在设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new TextInputDialog(getActivity(), "设置护照", userInfoResult.userInfo.passport,
                                    new TextInputDialog.OnFinishListener() {
                                        @Override
                                        public boolean onTextSubmitted(String input) {
                                            String trimedText = input.trim();
                                            String oldPassport = passportView.getText().toString();
                                            if (!TextUtils.isEmpty(trimedText)) {
                                                if (!trimedText.equals(oldPassport)) {
                                                    Map<String, String> params = new HashMap<String, String>();
                                                    params.put("passport_no", trimedText);
                                                    updateCardInfo(params);
                                                }
                                            } else {
                                                UIUtils.showToast("护照不能为空");
                                                return false;
                                            }
                                            return true;
                                        }
                                    }).show();
                        }
                    }).setNegativeButton("稍后设置", null).create().show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uses SmartAsyncTask with raw types. doInBackground and onPostExecute forward to the typed
     * upload and onUploadResult methods. A progress indicator is shown in onPreExecute and hidden
     * when the result arrives.
     */
    class UploadAvatarAsyncTask extends MyBaseFragment.SmartAsyncTask {
        private String imagePath;
        private String uploadUrl;

        public UploadAvatarAsyncTask(String imagePath, String uploadUrl) {
            super(MyProfileFragment.this);
            this.uploadUrl = uploadUrl;
            this.imagePath = imagePath;
        }

        /**
         * Runs on the background thread. It wraps the cropped file's path in a File and returns
         * the server's response body as a string for onUploadResult.
         */
        protected String upload(Void... params) {
            File imageFile = new File(imagePath);
            return UploadUtil.getInstance().uploadFile(imageFile, uploadUrl);
        }

        /**
         * Runs on the UI thread after the upload. It parses the body with Gson into
         * AvatarUploadResponse. Code 0 shows a success toast and reloads the profile so the new
         * avatar URL is fetched; any other code shows the server's message.
         */
        protected void onUploadResult(String result) {
            super.onPostExecute(result);
            MyProfileFragment.this.getMaterialUIUtils().hideProgress();
            AvatarUploadResponse response = new Gson().fromJson(result, AvatarUploadResponse.class);
            if (response.errorCode == 0) {
                Toast.makeText(getActivity(), getString(R.string.msg_avatar_upload_success), Toast.LENGTH_SHORT).show();
                MyProfileFragment.this.loadUserInfo();
            } else {
                Toast.makeText(getActivity(), response.errorMessage, Toast.LENGTH_SHORT).show();
            }
        }

        // The raw task callbacks hand over to the typed upload methods
        @Override
        protected Object doInBackground(Object[] objects) {
            return upload((Void[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onUploadResult((String) o);
        }

        /**
         * The base pre-execute step runs before the progress indicator is shown.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            MyProfileFragment.this.getMaterialUIUtils().showProgress();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates without attaching to the container, since the fragment manager adds the returned
     * view itself. Views are bound before listeners are wired. Data is fetched later through
     * loadData, not here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_my_profile, container, false);
        initViews(mainView);
        initListeners();
        return mainView;
    }
}
