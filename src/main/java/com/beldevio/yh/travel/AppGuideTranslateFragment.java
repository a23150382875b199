/*
 * Reads a drawable id from its arguments when the view is created, inflates the layout, binds
 * mGuideImg and sets the image; onDestroyView then clears the binding so the field no longer holds
 * the old view.
 */
package com.beldevio.yh.travel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.beldevio.yh.R;

/**
 * 显示一张引导页图片的Fragment
 */
public class AppGuideTranslateFragment extends Fragment {

    @InjectView(R.id.guide_img)
    ImageView mGuideImg;

    private int drawableId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the view is created; if the key is missing, getInt gives 0.
        drawableId = getArguments().getInt("drawableId");
        View view = View.inflate(getActivity(), R.layout.guide_pager_first, null);
        // Must run before showGuideImage, since mGuideImg stays null until injection.
        ButterKnife.inject(this, view);
        showGuideImage();
        return view;
    }

    /**
     * 加载引导页图片
     */
    private void showGuideImage() {
        mGuideImg.setImageResource(drawableId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
