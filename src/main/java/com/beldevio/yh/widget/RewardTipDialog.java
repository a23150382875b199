/*
 * Dialog that shows a title and a tip text and closes when its empty area is tapped. Layout and
 * view binding happen in onCreate, and the texts come from the constructor arguments.
 */
package com.beldevio.yh.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beldevio.yh.R;

public class RewardTipDialog extends Dialog {
    @InjectView(R.id.empty_area)
    View mEmptyArea;
    @InjectView(R.id.tv_tip)
    TextView mTvTip;
    @InjectView(R.id.tv_tip_title)
    TextView mTvTipTitle;
    private String tip;
    private String title;

    public RewardTipDialog(Context context, int theme,String title,String tip) {
        super(context, theme);
        this.tip = tip;
        this.title = title;
    }

    /**
     * With this constructor, title and tip stay null, so both text views are given null text.
     */
    public RewardTipDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reward_tip);
        // Must come after setContentView, because binding looks up views in the dialog's content,
        // and setupViews needs those fields bound.
        ButterKnife.inject(this);
        setupViews();
    }

    private void setupViews() {
        mTvTip.setText(tip);
        mTvTipTitle.setText(title);
        mEmptyArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
