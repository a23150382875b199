/*
 * Base activity that scopes network requests and background tasks to the activity's lifetime.
 * onCreate sets requestTag from the instance hash and creates the task list and a MaterialUIUtils
 * helper. Each builder from newRequestBuilder carries that tag. onDestroy releases the helper,
 * asks ExVolley to cancel requests with the tag and cancels the listed tasks.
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

public class MyBasicActivity extends BasicActivity {
    private List<AsyncTask> asyncTasks;
    protected int requestTag;

    private Boolean firstLaunch = true;

    private MaterialUIUtils materialUIUtils;

    public ExRequestBuilder newRequestBuilder() {
        ExRequestBuilder exRequestBuilder = ExVolley.with(this);
        exRequestBuilder.setTag(requestTag);
        return exRequestBuilder;
    }

    public BtwVolley createBtwVolley() {
        return BtwVolley.with(this, newRequestBuilder());
    }

    public void cancelAllTasks() {
        // 遍历副本，取消任务时列表可能被修改
        for (AsyncTask task : new ArrayList<>(asyncTasks))
            task.cancel(true);
    }

    public MaterialUIUtils getMaterialUIUtils() {
        return materialUIUtils;
    }

    /**
     * This must run before newRequestBuilder or cancelAllTasks is used, since the tag and the list
     * are set here. cancelAllTasks would throw on the null list before this point.
     */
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
