/*
 * Lists the partners not yet bound to the member, fetched from the server into
 * MyUnboundThirdPartyAdapter. The list is requested in onCreate, again on every onRestart, and
 * again when an activity started from here returns RESULT_OK. A result code of 100, whether from
 * the server's errcode or from a child activity, is passed up unchanged and closes this screen. An
 * empty list ends the screen with RESULT_OK once the user confirms the dialog.
 */
package com.beldevio.yh.personal.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldevio.yh.R;
import com.beldevio.yh.base.BaseActivity;
import com.beldevio.yh.common.exvolley.ex.ExVolley;
import com.beldevio.yh.personal.adapter.MyUnboundThirdPartyAdapter;
import com.beldevio.yh.personal.model.my.thirdparty.ThirdPartyBindInfoResponse;

public class UnboundThirdPartyAct extends BaseActivity {

    private ListView listView;
    MyUnboundThirdPartyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbound_third_party);
        listView = (ListView) findViewById(R.id.unbound_m_tp_list);
        adapter = new MyUnboundThirdPartyAdapter(this);
        listView.setAdapter(adapter);

        loadUnboundList();
    }

    /**
     * Only resultCode is inspected, so any child that finishes with RESULT_OK causes a reload;
     * other codes such as RESULT_CANCELED leave the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            loadUnboundList();
        } else if (resultCode == 100) {
            setResult(resultCode, null);
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the list each time the screen comes back after being stopped.
        loadUnboundList();
    }

    private void loadUnboundList() {
        ExVolley.with(this)
                .load("https://m.hotel-app.example/v2/member/getUnboundThirdPartyList")
                .method(Request.Method.GET)
                .response(new Response.Listener<ThirdPartyBindInfoResponse>() {
                    @Override
                    public void onResponse(final ThirdPartyBindInfoResponse r) {
                        if (r.errcode == 0) {
                            // An empty result still goes to the adapter below; the dialog only
                            // decides when the screen closes.
                            if (r.result.isEmpty()) {
                                new AlertDialog.Builder(UnboundThirdPartyAct.this)
                                        .setTitle("没有未绑定商家")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                setResult(RESULT_OK, null);
                                                finish();
                                            }
                                        })
                                        .show();
                            }
                            adapter.setInfos(r.result);
                            adapter.refresh();
                        } else if (r.errcode == 100) {
                            // Any errcode other than 0 and 100 is ignored, and the current list
                            // stays.
                            setResult(r.errcode, null);
                            finish();
                        }
                    }
                }, ThirdPartyBindInfoResponse.class)
                .error(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network failure only shows a toast; the screen stays open with
                        // whatever list it had.
                        Toast.makeText(UnboundThirdPartyAct.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }).excute();
    }
}
