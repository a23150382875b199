/*
 * Screen for entering a five-character recommendation code. A text watcher cuts the input down to
 * the first run of five uppercase letters or digits. Tapping next validates the length and shows a
 * red error state if it fails; a valid code is sent to the server, and the screen closes on
 * success. validateCode stores promoCode, which submitCode then sends, so the two must run in that
 * order.
 */
package com.beldevio.yh.personal.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.andexert.library.RippleView;
import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseActivity;
import com.beldevio.yh.common.exvolley.btw.BtwRespError;
import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.utils.VolleyUtils;
import com.beldevio.yh.utils.AllCapTransformationMethod;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecommendCodeActivity extends MyBaseActivity {


    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.user_promo_code)
    EditText mUserPromoCode;

    @InjectView(R.id.del_promo_code_img)
    ImageView mIvDelPromoCode;

    @InjectView(R.id.line_03)
    View mLine;

    @InjectView(R.id.tip_03)
    TextView mTip;

    @InjectView(R.id.next_btn)
    RippleView mNextBtn;

    //填写的推荐码
    private String promoCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recommend_code);

        // Injection must run right after setContentView, because setupToolbar and bindListeners
        // use the injected fields.
        ButterKnife.inject(this);

        setupToolbar();

        bindListeners();

    }

    private void setupToolbar() {
        //setup custom toolbar
        mToolbar.setTitle("推荐码");
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar has been called
        // above.
        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setHomeButtonEnabled(true);
        bar.setHomeAsUpIndicator(R.drawable.nav_back);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.custom_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen.
            case android.R.id.home:
                finish();
                return true;
            case R.id.jump_to:
                finish();
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private void bindListeners() {
        mUserPromoCode.setTransformationMethod(new AllCapTransformationMethod());
        mUserPromoCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher detaches itself first, because setText fires the watchers again and
                // would otherwise re-enter this method; it is re-attached afterwards.
                mUserPromoCode.removeTextChangedListener(this);
                // For example, "#AB12C9" becomes "AB12C" with the cursor at the end. If no
                // five-character run matches, the text is left as typed.
                String code = extractCode(mUserPromoCode.getText().toString());
                if (!TextUtils.isEmpty(code)) {
                    mUserPromoCode.setText(code);
                    mUserPromoCode.setSelection(code.length());
                }
                mUserPromoCode.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mIvDelPromoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the field and undoes the error state that validateCode set: the tip and
                // delete icon are hidden and the underline gets its normal color back.
                mUserPromoCode.setText("");
                mIvDelPromoCode.setVisibility(View.GONE);
                mTip.setVisibility(View.GONE);
                mLine.setBackgroundColor(getResources().getColor(R.color.blue5));
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateCode()) {
                    submitCode();
                }
            }
        });
    }

    private String extractCode(String str) {
        // Matches only uppercase A–Z and digits, so lowercase letters in the raw text do not count
        // toward a match.
        Pattern compile = Pattern.compile("[A-Z0-9]{5}");
        Matcher matcher = compile.matcher(str);
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }

    public boolean validateCode() {
        promoCode = mUserPromoCode.getText().toString().toUpperCase();
        // Both failing cases, a non-empty text of the wrong length (e.g. "AB1") and an empty text,
        // show the same error tip, reveal the delete icon and turn the underline red.
        if (!TextUtils.isEmpty(promoCode) && promoCode.length() != 5) {
            mTip.setVisibility(View.VISIBLE);
            mIvDelPromoCode.setVisibility(View.VISIBLE);
            mLine.setBackgroundColor(getResources().getColor(R.color.red_text_1));
            mTip.setText(getString(R.string.recommend_code_input_error_tip));
        } else if (TextUtils.isEmpty(promoCode)) {
            mTip.setVisibility(View.VISIBLE);
            mIvDelPromoCode.setVisibility(View.VISIBLE);
            mLine.setBackgroundColor(getResources().getColor(R.color.red_text_1));
            mTip.setText(getString(R.string.recommend_code_input_error_tip));
        } else {
            return true;
        }
        return false;
    }


    /**
     * promoCode must already be set by validateCode before this is called.
     */
    final void submitCode() {
        getVolley().load("https://m.shop.example/auth/setShareCode")
                .method(0)
                .setParam("share_code", promoCode)
                .setUIComponent(this)
                .setResponseHandler(new BtwVolley.ResponseHandler<Object>() {
                    @Override
                    public void onStart() {
                        // The loading view is shown when the request starts and hidden when it
                        // finishes; success also hides it before closing the screen.
                        getLoadingView().show();
                    }

                    @Override
                    public void onFinish() {
                        getLoadingView().hide();
                    }

                    @Override
                    public void onResponse(Object data) {
                        getLoadingView().hide();
                        finish();
                    }

                    @Override
                    public void onBtwError(BtwRespError<Object> error) {
                        // A server-side error shows the message from the response, while a network
                        // failure shows a generic string resource instead.
                        Toast.makeText(RecommendCodeActivity.this, error.errorMessage, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNetworkError(VolleyUtils.NetworkError networkError) {
                        Toast.makeText(RecommendCodeActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                }).excute();
    }
}
