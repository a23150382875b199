/*
 * Shows a fixed list of hotels handed in through setHotels, with no paging or refresh, inside a
 * RimHotelListAct. A tapped row's hotel id is passed to that activity's loadDetail. setHotels has
 * to be called before the view is created, because setupList reads the list without a null check.
 */
package com.beldevio.yh.travel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beldevio.yh.R;
import com.beldevio.yh.base.MyBaseFragment;
import com.beldevio.yh.base.YHApplication;
import com.beldevio.yh.travel.RimHotelListAct;
import com.beldevio.yh.travel.adapter.HotelListAdapter;
import com.beldevio.yh.travel.model.HotelInfoResult;

import java.util.ArrayList;

public class RimHotelListFragment extends MyBaseFragment{
    /**
     * Requests carrying this tag are cancelled on the shared queue in onDestroy.
     */
    private static String TAG = "HotelListFragment";
    private ListView listView;
    public  HotelListAdapter adapter;
    private ArrayList<HotelInfoResult> mHotels;
    private void bindViews(View v) {
        // A new adapter is built on every view creation, using the activity's accountType at
        // that moment.
        adapter = new HotelListAdapter(getActivity(),((RimHotelListAct)getActivity()).accountType);
        listView = (ListView) v.findViewById(R.id.h_hotel_list);
    }
    public static RimHotelListFragment newInstance(){
        RimHotelListFragment home = new RimHotelListFragment();
        return home;
    }
    /**
     * Keeps the caller's list reference itself; setupList reads it when the view is built.
     */
    public void setHotels(ArrayList<HotelInfoResult> hotels){
        mHotels = hotels;
    }
    @Override
    public void loadData() {
        super.loadData();
    }
    void setupList() {
        // An empty list hides the ListView and gives the adapter no data; the adapter is still
        // attached below either way.
        if(mHotels.isEmpty()){
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            adapter.setData(mHotels);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                RimHotelListAct act = (RimHotelListAct)getActivity();
                // The position indexes the adapter's hotels list directly; the host must be a
                // RimHotelListAct or the cast above fails.
                HotelInfoResult hotel = adapter.hotels.get(position);
                int hotelId = hotel.getId();
                act.loadDetail(hotelId);
            }
        });
    }



    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
    }
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = layoutInflater.inflate(R.layout.layout_rim_hotel_list_frag, viewGroup, false);
        bindViews(v);
        setupList();
        return v;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        YHApplication.getRequestQueue(YHApplication.getInstance()).cancelAll(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onViewCreated(View view, Bundle bundle){
        super.onViewCreated(view,bundle);

    }

}
