/*
 * Shows the discounted-booking screen. onCreate inflates the layout, then initViews looks up the
 * views and setupViews fills them; this order matters because setup uses the fields that initViews
 * assigns. The toolbar's navigation icon closes the screen, the signed-in user's share code fills
 * the code text, and one character of the hint text is coloured.
 */
package com.beldevio.yh.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.utils.LoginControl;

public class FavorableBookActivity extends MyBaseActivity{

    private Toolbar toolbar;
    private RippleView rippleView;
    private TextView actionText;
    private TextView shareCodeText;
    private TextView hintText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_favorable);
        initViews();
        setupViews();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rippleView = (RippleView) findViewById(R.id.ripple_view);
        actionText = (TextView) findViewById(R.id.action_text);
        shareCodeText = (TextView) findViewById(R.id.code_text);
        hintText = (TextView) findViewById(R.id.hint_text);
    }

    private void setupViews() {
        toolbar.setTitle("优惠预订");
        setupToolbar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The share code is filled in only when login info exists. Otherwise the text keeps
        // whatever the layout sets.
        if(LoginControl.getInstance(this).getLoginInfo() != null) {
            shareCodeText.setText(LoginControl.getInstance(this).getLoginInfo().userInfo.shareCode);
        }

        SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.string_buy_number));
        // Colours the first '3' in the hint string. For example, if it sits at index 12, the span
        // covers [12, 13) in main_color. SPAN_EXCLUSIVE_INCLUSIVE also gives the colour to text
        // inserted directly after that character.
        int start = getString(R.string.string_buy_number).indexOf("3");
        int end = start + 1;
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        hintText.setText(style);

        rippleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
