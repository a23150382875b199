/*
 * Lists the user's third-party accounts: bound ones are fetched first, unbound ones are appended,
 * and then a map from third-party id to list position is built. The two requests run in sequence,
 * because loadUnboundList starts only from a successful bound response. positionMap therefore
 * exists only once the unbound response has succeeded. onActivityResult uses the map to mark one
 * entry bound when a child screen returns an id, and reloads both lists when RESULT_OK comes
 * without data. The login screen opens on errcode 100 or result code 100.
 */
package com.beldevio.yh.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.beldevio.yh.R;
import com.beldevio.yh.base.BaseActivity;
import com.beldevio.yh.common.exvolley.ex.ExVolley;
import com.beldevio.yh.personal.adapter.MyThirdPartyAdapter;
import com.beldevio.yh.personal.model.my.thirdparty.ThirdPartyBindInfo;
import com.beldevio.yh.personal.model.my.thirdparty.ThirdPartyBindInfoResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心-第三方账号绑定页面
 */
public class ThirdPartyAct extends BaseActivity {

    MyThirdPartyAdapter adapter;
    private ListView listView;
    private int selectedId = -1;//选中的第三方项
    /**
     * Maps thirdPartyId to an index in adapter.getInfos(). It stays null until a full load
     * completes, which onActivityResult checks.
     */
    private Map<Integer, Integer> positionMap;


    //---------------------------------------数据方法---------------------------------------------
    private void loadBoundList() {
        ExVolley.with(this)
                .load("https://m.hotelapp.example/v2/member/getBindThirdPartyList")
                .method(Request.Method.GET)
                .response(new Response.Listener<ThirdPartyBindInfoResponse>() {
                    @Override
                    public void onResponse(ThirdPartyBindInfoResponse response) {
                        // errcode 0 is success: each entry from this request is flagged isBind =
                        // true, then setInfos replaces the adapter contents.
                        if (response.errcode == 0) {
                            for (ThirdPartyBindInfo i : response.result) {
                                i.isBind = true;
                            }
                            adapter.setInfos(response.result);
                           // Chaining the second request here appends the unbound entries after
                           // the bound ones, so bound entries come first.
                           loadUnboundList();
                        } else if (response.errcode == 100) {
                            //去登录
                            Intent i = new Intent(ThirdPartyAct.this, LoginAndRegistActivity.class);
                            // Login is started with request code 1. onActivityResult does not
                            // check the request code, so a RESULT_OK without data from login
                            // reloads both lists.
                            startActivityForResult(i, 1);
                        }
                    }
                })
                .error(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                    }
                })
                .excute();
    }

    final void loadUnboundList() {

        ExVolley.with(this)
                .load("https://m.hotelapp.example/v2/member/getUnboundThirdPartyList")
                .method(Request.Method.GET)
                .response(new Response.Listener<ThirdPartyBindInfoResponse>() {
                    @Override
                    public void onResponse(ThirdPartyBindInfoResponse response) {
                        if (response.errcode == 0) {
                            // Unbound entries are added as they come, with isBind left unchanged.
                            // The list is then redrawn and the positions are indexed again over
                            // the combined list.
                            adapter.addInfos(response.result);
                            adapter.refresh();
                            buildPositionMap();
                        } else if (response.errcode == 100) {
                            //去登录
                            Intent i = new Intent(ThirdPartyAct.this, LoginAndRegistActivity.class);
                            startActivityForResult(i, 1);
                        }
                    }
                })
                .error(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                    }
                })
                .excute();
    }

    //第三方id到列表位置的映射
    final void buildPositionMap() {
        // A new map is built each time. A repeated thirdPartyId keeps its later index: ids [3, 5,
        // 3] map 3 to 2 and 5 to 1.
        positionMap = new HashMap<>();
        List<ThirdPartyBindInfo> list = adapter.getInfos();
        for (int i = 0; i < list.size(); i++) {
            positionMap.put(list.get(i).thirdPartyId, i);
        }
    }

    //-------------------------------------界面设置-------------------------------------------------
    private void initViews() {
        listView = (ListView) this.findViewById(R.id.lv_third_party_list);
        adapter = new MyThirdPartyAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen returning result code 100 opens the login screen.
        if (resultCode == 100) {
            Intent i = new Intent(this, LoginAndRegistActivity.class);
            startActivityForResult(i, 1);
        }
        // RESULT_OK with data marks one entry bound locally without a network call; RESULT_OK
        // without data fetches both lists again.
        if(resultCode== RESULT_OK){
            if(data!=null){
                // The default of -1 stands for a missing extra, and it skips the update.
                int platform = data.getIntExtra("key_third_party_id",-1);
                if(platform>=0){
                    // The lookup allows for a map that is not built yet and for an index out of
                    // range. For example, id 7 missing from the map gives null and flags nothing,
                    // but the list is still refreshed.
                    Integer position = positionMap == null ? null : positionMap.get(platform);
                    List<ThirdPartyBindInfo> datas = adapter.getInfos();
                    if(position!=null && position>=0 && position<datas.size()){
                        datas.get(position).isBind = true;
                    }
                    adapter.refresh();
                }
            }else {
                loadBoundList();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_act_my_third_party);
        // initViews has to run first, because the response handlers write into the adapter it
        // creates.
        initViews();
        loadBoundList();
    }
}
