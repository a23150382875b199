/*
 * Binds the activity's six view fields to views found by resource id in source, and clears them
 * again. inject fills the fields when the activity calls ButterKnife.inject(this). Each
 * findRequiredView fails if its view is absent, and the quoted text names the field in that
 * failure.
 */
package com.beldevio.yh.personal.activity;

import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.beldevio.yh.widget.LoadingFrameLayout;

public class AdministrativeAreaActivity$$ViewInjector {
    public AdministrativeAreaActivity$$ViewInjector() {
    }

    public static void inject(ButterKnife.Finder finder, AdministrativeAreaActivity target, Object source) {
        target.navBack = (LinearLayout)finder.findRequiredView(source, 2131493014, "field \'mNavBack\'");
        target.toolbar = (Toolbar)finder.findRequiredView(source, 2131493013, "field \'mToolbar\'");
        target.provinceList = (ListView)finder.findRequiredView(source, 2131493046, "field \'mProvinceList\'");
        target.cityList = (ListView)finder.findRequiredView(source, 2131493047, "field \'mCityList\'");
        target.areaList = (ListView)finder.findRequiredView(source, 2131493048, "field \'mAreaList\'");
        target.loadingFrameLayout = (LoadingFrameLayout)finder.findRequiredView(source, 2131493045, "field \'mLoadingFrameLayout\'");
    }

    /**
     * After reset the fields are null, so the views must not be touched until inject runs again.
     */
    public static void reset(AdministrativeAreaActivity target) {
        target.navBack = null;
        target.toolbar = null;
        target.provinceList = null;
        target.cityList = null;
        target.areaList = null;
        target.loadingFrameLayout = null;
    }
}
