/*
 * Lays an inflated loading panel, holding a spinning sun image and a retry button, over whatever
 * other children the layout has. setLoadingState swaps visibility between that panel and every
 * other child. showLoading and showRetry both enter the loading state and then choose whether the
 * sun or the retry button shows. Each measure pass reapplies the stored state and restarts the sun
 * animation, so a state set before other children exist takes effect once they do.
 */
package com.beldevio.yh.widget.personcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldevio.yh.R;

public class PersonCenterLoadingFrameLayout extends FrameLayout {
    /**
     * Last value passed to setLoadingState; reapplied on every measure pass.
     */
    private Boolean loading = false;

    private Animation loadingAnimation;

    private FrameLayout sunFrame;
    private TextView retryButton;

    private ImageView sunImage;
    /**
     * retry() passes this on to showRetry, so while it is null the button keeps whatever listener
     * it already has.
     */
    private OnClickListener retryListener;

    private View loadingView;

    public PersonCenterLoadingFrameLayout(Context context) {
        super(context);
        init();
    }

    public PersonCenterLoadingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PersonCenterLoadingFrameLayout(Context context, AttributeSet attrs,
                                          int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);

        inflateViews();
    }

    public void showLoading() {
        setLoadingState(true);
        sunFrame.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        restartAnimation();
    }

    public void setRetryButtonClickListener(OnClickListener listener) {
        this.retryListener = listener;
    }

    private void inflateViews() {
        loadingView = LayoutInflater.from(getContext()).inflate(
                R.layout.person_center_loading, null);
        retryButton = (TextView) loadingView.findViewById(R.id.btn_retry);
        sunImage = (ImageView) loadingView.findViewById(R.id.iv_sun);
        sunFrame = (FrameLayout) loadingView.findViewById(R.id.fl_sun);

        LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadingView.setLayoutParams(params);
        this.addView(loadingView);

    }


    public void showRetry(OnClickListener listener) {
        setLoadingState(true);
        retryButton.setVisibility(View.VISIBLE);
        sunFrame.setVisibility(View.INVISIBLE);
        // A null listener leaves the button's current click listener in place.
        if (listener != null) {
            retryButton.setOnClickListener(listener);
        }
    }

    public void retry() {
        showRetry(retryListener);
    }

    private void restartAnimation() {
        setLoadingState(loading);
        sunImage.startAnimation(loadingAnimation);
    }

    public void setLoadingState(boolean isLoading) {
        // With the loading panel as the only child nothing is toggled. The flag is still stored,
        // so the next measure pass can apply it.
        if (this.getChildCount() > 1) {
            int childCount = this.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = this.getChildAt(i);
                if (childView == loadingView) {
                    if (isLoading) {
                        childView.setVisibility(View.VISIBLE);
                    } else {
                        childView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (isLoading) {
                        childView.setVisibility(View.INVISIBLE);
                    } else {
                        childView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        loading = isLoading;
    }

}
