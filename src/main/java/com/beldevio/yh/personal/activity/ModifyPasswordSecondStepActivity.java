/*
 * Runs the second step of a password change: the user types a new password, checked locally with
 * the same rules as the first step. The old password from the intent and the new one are then
 * posted to the change-password service. A loading indicator is shown and hidden around the
 * request. On success both progress bars are filled and a dialog leads back to
 * ModifyPasswordActivity; network or service errors appear in the tip under the field.
 */
package com.beldevio.yh.personal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andexert.library.RippleView;
import com.android.volley.Request;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBasicActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.utils.UIUtils;

public class ModifyPasswordSecondStepActivity extends MyBasicActivity {
  LinearLayout navBack;
  Toolbar toolbar;
  View progressBar01;
  View progressBar02;
  TextView title;
  EditText newPasswordEdit;
  ImageView icon;
  LinearLayout showPasswordLayout;
  View line;
  TextView inputTip;
  TextView nextBtnTxt;
  RippleView nextBt;

  String oldPassword;
  String newPassword;
  int mebType;

  /**
   * Starts true to match a masked field; each click flips this flag and the input type together.
   */
  boolean passwordHidden = true;

  /**
   * 修改密码
   */
  final void changePassword(String oldPassword, String newPassword) {
    // Sends current and new as POST parameters; onStart and onFinish pair the loading indicator's
    // show and hide around the outcome callbacks.
    createBtwVolley()
        .load("https://m.service.example/v2/member/changePassword")
        .method(Request.Method.POST)
        .setParam("current", oldPassword)
        .setParam("new", newPassword)
        .setUIComponent(this)
        .setResponseHandler(new BtwVolley.ResponseHandler<Object>() {
          @Override
          public void onFinish() {
            getMaterialUIUtils().hideLoading();
          }

          @Override
          public void onStart() {
            getMaterialUIUtils().showLoading();
          }

          @Override
          public void onResponse(Object response) {
            //密码修改成功
            progressBar01.setBackgroundColor(getResources().getColor(R.color.btw_blue));
            progressBar02.setBackgroundColor(getResources().getColor(R.color.btw_blue));
            //弹窗显示修改成功
            final Dialog dialog = UIUtils.showMessageDialog(ModifyPasswordSecondStepActivity.this, "密码修改成功");
            // Dismissing alone is not all this click does: it starts ModifyPasswordActivity with
            // FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing instance of it,
            // then finish ends this screen.
            dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(final View v) {
                dialog.dismiss();
                Intent intent = new Intent(ModifyPasswordSecondStepActivity.this, ModifyPasswordActivity.class);
                intent.putExtra("meb_type", mebType);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
              }
            });
          }

          @Override
          public void onNetworkError(VolleyUtils.NetworkError networkError) {
            //密码修改失败
            inputTip.setVisibility(View.VISIBLE);
            line.setBackgroundColor(getResources().getColor(R.color.money_color));
            // A network failure shows a fixed message and the error line color, matching how a
            // failed local validation looks.
            inputTip.setText(getString(R.string.network_error_tips));
          }

          @Override
          public void onBtwError(BtwRespError<Object> btwError) {
            //密码修改失败
            inputTip.setVisibility(View.VISIBLE);
            line.setBackgroundColor(getResources().getColor(R.color.money_color));
            // A rejection from the service shows the message it returned in errorMessage.
            inputTip.setText(btwError.errorMessage);
          }
        })
        .excute();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modify_password_second);
    //此行代码必须在setContentView()或者setContentView(View)后面调用
    ButterKnife.inject(this);

    mebType = getIntent().getIntExtra("meb_type", 0);
    // Null when the extra is absent; it is passed unchanged to changePassword as the current
    // password.
    oldPassword = getIntent().getStringExtra("oldPassword");

    initToolbar();
    initListeners();
  }

  private void initToolbar() {
    //返回按钮
    navBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        finish();
      }
    });
    //隐藏标题
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
  }

  private void initListeners() {
    //取消密码粘贴
    newPasswordEdit.setLongClickable(false);
    //显示密码
    showPasswordLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        if(passwordHidden){
          //显示密码
          newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
          icon.setImageResource(R.drawable.icon_open);
          passwordHidden = false;
        }else{
          //隐藏密码
          newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
          icon.setImageResource(R.drawable.icon_close);
          passwordHidden = true;
        }
      }
    });
    //点击完成
    nextBt.setOnClickListener(new View.OnClickListener() {
      // The request is sent only after validation passes, since validation is what stores the text
      // into newPassword and changePassword reads that field, not the edit box.
      @Override
      public void onClick(final View v) {
        //校验新密码
        if (validateNewPassword()){
          //发送修改密码请求
          changePassword(oldPassword, newPassword);
        }
      }
    });
    //编辑框输入时显示
    newPasswordEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

      }

      @Override
      public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

      }

      @Override
      public void afterTextChanged(final Editable s) {
        // Both branches reset the line color and hide the tip, so an error from validation or the
        // request clears on the next edit; only the show-password toggle depends on whether the
        // field is empty.
        if (!TextUtils.isEmpty(newPasswordEdit.getText().toString())) {
          showPasswordLayout.setVisibility(View.VISIBLE);
          line.setBackgroundColor(getResources().getColor(R.color.divider));
          inputTip.setVisibility(View.INVISIBLE);
        } else {
          showPasswordLayout.setVisibility(View.INVISIBLE);
          line.setBackgroundColor(getResources().getColor(R.color.divider));
          inputTip.setVisibility(View.INVISIBLE);
        }
      }
    });
  }

  /**
   * 新密码校验
   */
  final boolean validateNewPassword() {
    // Returns true only for text of at least 6 characters. For example "12345" fails with the
    // length tip and error line color, while "123456" passes and is stored in newPassword.
    boolean isValid = false;
    String newPassword = newPasswordEdit.getText().toString();

    if (TextUtils.isEmpty(newPassword)) {
      inputTip.setVisibility(View.VISIBLE);
      line.setBackgroundColor(getResources().getColor(R.color.money_color));
      inputTip.setText("新密码不能为空");
    } else if (newPassword.length() < 6) {
      inputTip.setVisibility(View.VISIBLE);
      line.setBackgroundColor(getResources().getColor(R.color.money_color));
      inputTip.setText("新密码长度不能少于6位");
    } else {
      this.newPassword = newPassword;
      isValid = true;
    }
    return isValid;
  }
}
