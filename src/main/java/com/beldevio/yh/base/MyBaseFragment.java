/*
 * Base fragment that scopes network requests and background tasks to the fragment's life and
 * triggers a one-time data load. onCreate sets requestTag from the instance hash and creates the
 * task list and a MaterialUIUtils helper for the host activity. Builders from newRequestBuilder
 * and getRequestBuilder carry that tag. SmartAsyncTask subclasses add themselves to the list on
 * start and remove themselves when cancelled. The first onViewCreated calls the overridable
 * loadData hook. onDestroy asks ExVolley to cancel requests with the tag and then cancels every
 * task still in the list.
 */
package com.beldevio.yh.base;

import android.app.Fragment;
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

public class MyBaseFragment extends Fragment {
    List<AsyncTask> asyncTasks;
    protected int requestTag;

    private Boolean initialized = false;

    private MaterialUIUtils materialUIUtils;

    /**
     * Subclasses must be executed after the fragment's onCreate, since onPreExecute adds to the
     * list created there.
     */
    public static abstract class SmartAsyncTask<A, B, C> extends AsyncTask<A, B, C> {
        final MyBaseFragment fragment;

        protected SmartAsyncTask(MyBaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            fragment.asyncTasks.add(this);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            fragment.asyncTasks.remove(this);
        }
    }

    public void cancelAllTasks() {
        // 遍历副本，取消任务时onCancelled会从列表中移除该任务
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

    /**
     * Returns a fresh tagged builder on every call, the same as newRequestBuilder.
     */
    public ExRequestBuilder getRequestBuilder() {
        return newRequestBuilder();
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

        // The flag stays set for the fragment instance, so loadData runs once even if the view is
        // later recreated.
        if (!initialized) {
            loadData();
            initialized = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ExVolley.with(getActivity()).cancel(requestTag);

        cancelAllTasks();
    }

}
