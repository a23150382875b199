/*
 * Lets the user pick a security question from a list and type an answer, then passes both to
 * ModifyPayPwdAct and closes itself. onCreate inflates the layout, injects the views and creates
 * the adapter, then sets up the toolbar and the listeners; setting up the listeners loads the
 * questions and preselects the first one. The question field follows the adapter's selected row.
 * The answer field caps input at ten characters, and the next button rejects answers shorter than
 * two. An error tip and a warning-coloured divider show a failed check until the text is edited
 * again.
 */
package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBasicActivity;
import com.beldevio.yh.common.utils.ViewUtils;
import com.beldevio.yh.personal.adapter.PayQuestionAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 设置支付密码第一个界面
 */
public class SetPayPwdQuestionAct extends MyBasicActivity {

    //返回键
    LinearLayout navBack;//toolbar标题返回
    TextView barTitle;//toolbar标题
    Toolbar toolbar;//toolbar
    ListView questionList;//问题列表
    EditText answerEdit;//答案输入框
    View divider;//分隔线
    /**
     * This button is never disabled in this class, so every rule on the answer is checked inside
     * its click handler.
     */
    TextView nextButton;//下一步按钮
    TextView errorTip;//错误反馈提示

    //选择的问题
    String question;
    //问题适配器
    private PayQuestionAdapter adapter;


    //----------------------------------------------数据方法--------------------------------------
    //统计文本长度，null 为 0
    private int textLength(String text) {
        // Null counts as length 0, so callers need no null check; the count is String.length, so
        // the 2 and 10 limits below count chars.
        return text == null ? 0: text.length();
    }

    /**
     * Marks the row as selected in the adapter and copies that row's text into question. This is
     * the only place question is assigned, and openModifyPwd sends whatever it last stored.
     */
    private void selectQuestion(int position) {
        adapter.setSelected(position);
        question = adapter.getQuestion(position);
    }

    //从问题转入修改密码界面
    final void openModifyPwd(String question, String answer) {
        // Puts question, answer and the constant type "set_pay_pwd" into extras; the receiving
        // screen has to use these same key strings.
        Intent intent = new Intent(this, ModifyPayPwdAct.class);
        intent.putExtra("key_pay_pwd_question", question);
        intent.putExtra("key_pay_pwd_answer", answer);
        intent.putExtra("key_pay_pwd_type", "set_pay_pwd");
        // the caller (PayPwdActivity) waits for the pay password that the next screen returns
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        // With FLAG_ACTIVITY_FORWARD_RESULT, the result that ModifyPayPwdAct sets goes to whoever
        // started this activity for a result. Calling finish() right after removes this screen, so
        // back does not return to the question step.
        startActivity(intent);
        finish();
    }

    //------------------------------------------------初始化界面相关--------------------------------
    //初始化标题栏
    private void initToolbar(){
        // The toolbar's own title is cleared before setupToolbar, which is inherited from
        // MyBasicActivity, receives the toolbar. barTitle is a separate view and is not touched
        // here.
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        setupToolbar(toolbar);
        // Back finishes the activity without calling setResult.
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //初始化监听
    private void initListeners() {
        //问题列表
        loadQuestions();
        // With long-click disabled, long-pressing the field does not open the selection and paste
        // menu; typed text still passes through the length watcher.
        answerEdit.setLongClickable(false);
        questionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the answer fires the watcher, which hides the error tip and turns the
                // divider back to white before the new question is selected.
                answerEdit.setText("");
                selectQuestion(position);
            }
        });
        //下一步按钮
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String answer = answerEdit.getText().toString();
                // The check has three outcomes: empty text shows the empty tip, a length of 1 or
                // over 10 shows the length tip, and a length from 2 to 10 proceeds. For example,
                // "a" has length 1 and is caught by the second branch.
                if (TextUtils.isEmpty(answer)) {
                    errorTip.setVisibility(View.VISIBLE);
                    errorTip.setText(getString(R.string.answer_tip_empty));
                    // The divider takes the warning colour together with the tip; afterTextChanged
                    // sets it back to white on the next edit.
                    divider.setBackgroundColor(getResources().getColor(R.color.zhuo_se));
                } else if (textLength(answer) < 2 || textLength(answer) > 10) {
                    errorTip.setVisibility(View.VISIBLE);
                    errorTip.setText(getString(R.string.answer_tip_length));
                    divider.setBackgroundColor(getResources().getColor(R.color.zhuo_se));
                } else {
                    openModifyPwd(question, answer);
                }
            }
        });
        //答案输入框
        answerEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // The selection is read before any deletion so that the cursor can be put back
                // after trimming.
                int editStart = answerEdit.getSelectionStart();
                int editEnd = answerEdit.getSelectionEnd();
                // Any edit clears a validation error shown by the next button.
                errorTip.setVisibility(View.INVISIBLE);
                divider.setBackgroundColor(getResources().getColor(R.color.white));
                // The watcher detaches itself because s.delete below would otherwise re-enter
                // afterTextChanged; it is attached again at the end.
                answerEdit.removeTextChangedListener(this);
                //限制输入长度
                if (!TextUtils.isEmpty(answerEdit.getText())) {
                    // Removes the char just before the cursor until at most 10 remain, so the
                    // newest input is dropped. For example, typing an 11th char at the end leaves
                    // start and end at 11; delete(10, 11) then leaves 10 chars with the cursor at
                    // 10.
                    while (textLength(s.toString()) > 10) {
                        s.delete(editStart - 1, editEnd);
                        editStart--;
                        editEnd--;
                    }
                }
                // Puts the cursor where the removed text was, using the position adjusted in the
                // loop.
                answerEdit.setSelection(editStart);
                answerEdit.addTextChangedListener(this);
            }
        });
    }

    private void loadQuestions() {
        // convert Res to Java
        ArrayList<String> temp = new ArrayList<>(Arrays.asList(this.getResources().getStringArray(R.array.my_stroke_questions)));
        // setQuestions has to come before selectQuestion(0), because selecting reads row 0 back
        // from the adapter.
        adapter.setQuestions(temp);
        questionList.setAdapter(adapter);
        selectQuestion(0); // default selected question
        ViewUtils.setListViewHeightByChildren(questionList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_stroke_set_pay_pwd);
        // Views are injected before initToolbar and initListeners use them. The adapter is created
        // before initListeners, because loadQuestions fills it.
        ButterKnife.inject(this);
        adapter = new PayQuestionAdapter(this);
        initToolbar();
        initListeners();
    }
}
