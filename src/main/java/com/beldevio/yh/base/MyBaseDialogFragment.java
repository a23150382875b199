/*
 * Base dialog fragment that scopes network requests and background tasks to the fragment's life
 * and runs a one-time data load. onCreate sets requestTag from the instance hash and creates the
 * task list and a MaterialUIUtils helper bound to the host activity. Builders from
 * newRequestBuilder carry that tag. The first onViewCreated calls the loadData hook, which
 * subclasses override. onDestroy releases the helper, asks ExVolley to cancel requests with the
 * tag and cancels any tasks in the list.
 */
package com.beldevio.yh.base;

import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.ex.ExRequestBuilder;
import com.beldevio.yh.common.exvolley.ex.ExVolley;
import com.beldevio.yh.utils.MaterialUIUtils;

import java.util.ArrayList;
import java.util.List;

public class MyBaseDialogFragment extends DialogFragment {
    private List<AsyncTask> asyncTasks;
    private int requestTag;
    private Boolean initialized = false;
    private MaterialUIUtils materialUIUtils;


    public void cancelAllTasks() {
        // 遍历副本，取消任务时列表可能被修改
        for (AsyncTask task : new ArrayList<>(asyncTasks))
            task.cancel(true);
    }

    public void loadData() {

    }

    public ExRequestBuilder newRequestBuilder() {
        ExRequestBuilder exRequestBuilder = ExVolley.with(getActivity());
        exRequestBuilder.setTag(requestTag);
        return exRequestBuilder;
    }

    public BtwVolley createBtwVolley() {
        return BtwVolley.with(getActivity(), newRequestBuilder());
    }

    @Deprecated
    public MaterialUIUtils getMaterialUIUtils() {
        return materialUIUtils;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestTag = this.hashCode();
        asyncTasks = new ArrayList<AsyncTask>();

        materialUIUtils = new MaterialUIUtils(getActivity());


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initialized belongs to the fragment, not its view, so when the view is destroyed and
        // rebuilt while the fragment survives, loadData does not run again.
        if (!initialized) {
            loadData();
            initialized = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        materialUIUtils.release();
        ExVolley.with(getActivity()).cancel(requestTag);
        cancelAllTasks();
    }
}
