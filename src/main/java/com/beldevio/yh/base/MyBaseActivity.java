/*
 * Base activity that ties network requests, background tasks and a loading helper to the
 * activity's lifetime. onCreate sets requestTag from the instance hash and creates the task list
 * and the MaterialUIUtils helper. Every builder from newRequestBuilder carries that tag, and
 * SmartAsyncTask subclasses join the list when they start and leave it when cancelled. onDestroy
 * releases the helper, asks ExVolley to cancel requests with the tag and cancels every task still
 * in the list. Tasks and builders must be created after onCreate, since the list and the tag are
 * only set there.
 */
package com.beldevio.yh.base;

import android.os.AsyncTask;
import android.os.Bundle;

import com.beldevio.yh.common.exvolley.btw.BtwVolley;
import com.beldevio.yh.common.exvolley.ex.ExRequestBuilder;
import com.beldevio.yh.common.exvolley.ex.ExVolley;
import com.beldevio.yh.utils.MaterialUIUtils;

import java.util.ArrayList;
import java.util.List;

public class MyBaseActivity extends BaseActivity {

    List<AsyncTask> asyncTasks;
    protected int requestTag;

    private MaterialUIUtils materialUIUtils;

    private Boolean firstLaunch = true;

    /**
     * Subclasses must be executed after the owning activity's onCreate, or onPreExecute adds to a
     * null list.
     */
    public static abstract class SmartAsyncTask<A, B, C> extends AsyncTask<A, B, C> {
        final MyBaseActivity activity;

        protected SmartAsyncTask(MyBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.asyncTasks.add(this);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            activity.asyncTasks.remove(this);
        }
    }


    public ExRequestBuilder newRequestBuilder() {
        ExRequestBuilder exRequestBuilder = ExVolley.with(this);
        exRequestBuilder.setTag(requestTag);
        return exRequestBuilder;
    }

    public BtwVolley createBtwVolley() {
        return BtwVolley.with(this, newRequestBuilder());
    }

    /**
     * Each call builds a new BtwVolley, as getVolley does too; nothing is cached between calls.
     */
    public BtwVolley getBtwVolley() {
        return createBtwVolley();
    }

    public BtwVolley getVolley() {
        return createBtwVolley();
    }

    public void cancelAllTasks() {
        // 遍历副本，取消任务时onCancelled会从列表中移除该任务
        for (AsyncTask task : new ArrayList<>(asyncTasks))
            task.cancel(true);
    }

    public MaterialUIUtils getMaterialUIUtils() {
        return materialUIUtils;
    }

    public MaterialUIUtils getLoadingView() {
        return materialUIUtils;
    }

    /**
     * Reads true only until the first onResume finishes, so it is true during the first onCreate
     * and onStart and false afterwards.
     */
    public Boolean getFirstLaunch() {
        return firstLaunch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestTag = this.hashCode();

        asyncTasks = new ArrayList<AsyncTask>();

        materialUIUtils = new MaterialUIUtils(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        firstLaunch = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        materialUIUtils.release();

        ExVolley.with(this).cancel(requestTag);
        cancelAllTasks();
    }

}
