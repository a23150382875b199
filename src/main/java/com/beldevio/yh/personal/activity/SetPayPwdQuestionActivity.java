/*
 * Shows a list of security questions and an answer field, and returns the chosen question and
 * answer to the caller through setResult instead of opening another screen. onCreate injects the
 * views, creates the adapter and calls initListeners, which loads the questions and preselects the
 * first. After each edit, the answer watcher trims the text to ten characters and then enables the
 * next button only for lengths two to ten. The click handler checks the answer again and shows any
 * error on the field itself.
 */
package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.utils.ViewUtils;
import com.beldevio.yh.personal.adapter.PayQuestionAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class SetPayPwdQuestionActivity extends MyBaseActivity {

    TextView nextButton;
    ListView questionList;
    EditText answerEdit;

    String question;

    private PayQuestionAdapter adapter;

    //----------------------------------------------数据方法--------------------------------------
    //统计文本长度，null 为 0
    private int textLength(String text) {
        return text == null ? 0: text.length();
    }

    /**
     * Keeps question in step with the row highlighted in the adapter; returnResult sends the value
     * stored here last.
     */
    private void selectQuestion(int position) {
        adapter.setSelected(position);
        question = adapter.getQuestion(position);
    }

    /**
     * The caller receives RESULT_OK with the question and the answer as extras in its
     * onActivityResult once finish() has run.
     */
    final void returnResult(String question, String answer) {
        Intent data = new Intent();
        data.putExtra("key_pay_pwd_question", question);
        data.putExtra("key_pay_pwd_answer", answer);
        setResult(RESULT_OK, data);
        finish();
    }

    //------------------------------------------------初始化界面相关--------------------------------
    private void initListeners() {
        //问题列表
        loadQuestions();
        questionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the answer fires the watcher, which disables the next button because
                // length 0 is below 2.
                answerEdit.setText("");
                selectQuestion(position);
            }
        });
        //下一步按钮
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String answer = answerEdit.getText().toString();
                // Errors are shown through EditText.setError on the answer field. These branches
                // run when the button is enabled while the text is out of range, for example
                // before any edit has called updateNextButton.
                if (TextUtils.isEmpty(answer)) {
                    answerEdit.setError(getString(R.string.answer_tip_empty));
                } else if (textLength(answer) < 2 || textLength(answer) > 10) {
                    answerEdit.setError(getString(R.string.answer_tip_length));
                } else {
                    returnResult(question, answer);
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
                int editStart = answerEdit.getSelectionStart();
                int editEnd = answerEdit.getSelectionEnd();
                // Removing the watcher keeps s.delete from re-entering afterTextChanged; it is
                // added back before updateNextButton runs.
                answerEdit.removeTextChangedListener(this);
                //限制输入长度
                if (!TextUtils.isEmpty(answerEdit.getText())) {
                    // Deletes the char before the cursor and moves the cursor left, repeating
                    // until at most 10 chars remain.
                    while (textLength(s.toString()) > 10) {
                        s.delete(editStart - 1, editEnd);
                        editStart--;
                        editEnd--;
                    }
                }
                answerEdit.setSelection(editStart);
                answerEdit.addTextChangedListener(this);
                // Runs after trimming, so the button state matches the final text, which is at
                // most 10 chars.
                updateNextButton();
            }
        });
    }

    /**
     * Enables the button only for lengths 2 to 10 inclusive: 1 char disables it, while 2 or 10
     * enable it. The upper bound equals the trim limit, so after trimming only the lower bound
     * changes the state.
     */
    final void updateNextButton() {
        String text = answerEdit.getText().toString();
        if (textLength(text) >= 2 && textLength(text) <= 10) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    private void loadQuestions() {
        // convert Res to Java
        ArrayList<String> temp = new ArrayList<>(Arrays.asList(this.getResources().getStringArray(R.array.my_stroke_questions)));
        adapter.setQuestions(temp);
        questionList.setAdapter(adapter);
        // Row 0 is selected up front, so question is set even if the user never taps the list.
        selectQuestion(0); // default selected question
        ViewUtils.setListViewHeightByChildren(questionList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_pay_pwd_question);
        ButterKnife.inject(this);
        adapter = new PayQuestionAdapter(this);
        // There is no toolbar setup here; the views and the adapter must exist before
        // initListeners runs.
        initListeners();
    }
}
