/*
 * Opens the scenic detail screen for the pager image at a fixed index, passing that entry's id and
 * source as extras.
 */
package com.beldevio.yh.travel.fragment;

import android.content.Intent;
import android.view.View;

import com.beldevio.yh.travel.ScenicDetailAct;
import com.beldevio.yh.travel.model.ScenicVO;

class SceneryClickListener implements View.OnClickListener {
    final ScenicFragment fragment;
    final int position;

    SceneryClickListener(ScenicFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ScenicDetailAct.class);
        // The entry is read from the fragment's list when the click happens, so it is whatever
        // entry sits at this index in the latest loaded list.
        ScenicVO vo = fragment.sceneries.get(position);
        intent.putExtra("scenery_id", vo.getScenery_id());
        intent.putExtra("scenery_source", vo.getSource());
        fragment.startActivity(intent);
    }
}
