/*
 * Runs the first step of a password change: the user types the current password, can toggle
 * whether it is masked, and pressing next checks it locally before starting the second step for a
 * result. The current password and mebType go to that step. onCreate injects the views before
 * initToolbar and initListeners use them. Validation errors show in the tip and line color, and
 * any edit of the field clears them.
 */
package com.beldevio.yh.personal.activity;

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
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBasicActivity;

public class ModifyPasswordFirstStepActivity extends MyBasicActivity {
  LinearLayout navBack;
  Toolbar toolbar;
  EditText oldPasswordEdit;
  ImageView icon;
  View line;
  TextView inputTip;
  TextView nextBtnTxt;
  RippleView nextBt;
  LinearLayout showPasswordLayout;

  String oldPassword;
  int mebType;

  /**
   * Starts true to match a masked field; each click flips this flag and the input type together,
   * so the two must stay in step.
   */
  boolean passwordHidden = true;

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The slide transition is applied only when the second step returns something other than
    // RESULT_OK.
    if (resultCode != RESULT_OK){
      overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modify_password_first);
    //此行代码必须在setContentView()或者setContentView(View)后面调用
    ButterKnife.inject(this);

    // Defaults to 0 when the extra is absent; this screen only forwards the value.
    mebType = getIntent().getIntExtra("meb_type", 0);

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
    oldPasswordEdit.setLongClickable(false);
    //显示密码
    showPasswordLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        // Both branches keep TYPE_CLASS_TEXT and change only the variation, which switches between
        // masked and plain display.
        if(passwordHidden){
          //显示密码
          oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
          icon.setImageResource(R.drawable.icon_open);
          passwordHidden = false;
        }else{
          //隐藏密码
          oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
          icon.setImageResource(R.drawable.icon_close);
          passwordHidden = true;
        }
      }
    });
    //点击继续按钮
    nextBt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        //校验旧密码规则
        if (validateOldPassword()) {
          //跳转至第二步
          ModifyPasswordFirstStepActivity.this.oldPassword = oldPasswordEdit.getText().toString();
          Intent intent = new Intent(ModifyPasswordFirstStepActivity.this, ModifyPasswordSecondStepActivity.class);
          intent.putExtra("meb_type", mebType);
          intent.putExtra("oldPassword", oldPassword);

          // Request code 1001 brings the second step's result back to onActivityResult; the
          // transition call right after replaces the default animation.
          startActivityForResult(intent, 1001);
          overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
      }
    });
    //编辑框输入时显示
    oldPasswordEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

      }

      @Override
      public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

      }

      @Override
      public void afterTextChanged(final Editable s) {
        // Both branches reset the line color and hide the tip, so an error from the last
        // validation clears on the next edit; only the show-password toggle depends on whether the
        // field is empty.
        if (!TextUtils.isEmpty(oldPasswordEdit.getText().toString())) {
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
   * 旧密码校验
   */
  final boolean validateOldPassword() {
    // Returns true only for text of at least 6 characters; empty or shorter input shows the tip
    // and error line color instead. For example "abc12" has 5 characters and fails with the length
    // tip, while "abc123" passes and is stored in oldPassword.
    boolean isValid = false;
    String oldPassword = oldPasswordEdit.getText().toString();

    if (TextUtils.isEmpty(oldPassword)) {
      inputTip.setVisibility(View.VISIBLE);
      line.setBackgroundColor(getResources().getColor(R.color.money_color));
      inputTip.setText("旧密码不能为空");
    } else if (oldPassword.length() < 6) {
      inputTip.setVisibility(View.VISIBLE);
      line.setBackgroundColor(getResources().getColor(R.color.money_color));
      inputTip.setText("旧密码长度不能少于6位");
    } else {
      this.oldPassword = oldPassword;
      isValid = true;
    }
    return isValid;
  }
}
