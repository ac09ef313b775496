/*
 * Builds the home list around an empty HomeAdapter, then, in initData, starts four server calls on
 * the io scheduler. Each result is handed to the adapter on the UI thread. A loading dialog shows
 * from the start of initData. It is dismissed when the brand search succeeds or when any call
 * fails, so banner results that arrive later still update the list after the dialog is gone. All
 * calls are cancelled in onDestroy.
 */
package com.dortera.cyjmpt;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dortera.cyjmpt.arouter.ARouterPath;
import com.dortera.cyjmpt.base.view.BaseActivity;
import com.dortera.cyjmpt.base.view.IBasePresenter;
import com.dortera.cyjmpt.kuozhan.adapter.home.HomeAdapter;
import com.dortera.cyjmpt.kuozhan.model.bean.BannerBean;
import com.dortera.lib.banner.bean.DataBean;
import com.dortera.lib.service.ApiClient;
import com.dortera.lib.service.ApiService;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The franchise app's home screen: HomeAdapter's four rows filled from the server. The server's
 * address is the system property franchise.server, else the string resource server.
 */
@Route(path = ARouterPath.MainActivity)
public class MainActivity extends BaseActivity<IBasePresenter> {
    /** searchAds.do groups: the banner slides, the category tiles and the strip. */
    static final int GROUP_BANNER = 1;
    static final int GROUP_ICONS = 2;
    static final int GROUP_STRIP = 3;

    /**
     * Built in init with no data; initData later hands each row its data.
     */
    private HomeAdapter homeAdapter;
    /**
     * Holds all four subscriptions so that onDestroy can cancel any that are still pending.
     */
    private final CompositeDisposable calls = new CompositeDisposable();

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        homeAdapter = new HomeAdapter(this, null, null, null, null);
        RecyclerView home = findViewById(R.id.rv_home);
        home.setLayoutManager(new LinearLayoutManager(this));
        home.setAdapter(homeAdapter);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    public void initData() {
        super.initData();
        // The system property wins when it is set; otherwise the string resource is used.
        // ApiClient sends every call to this server.
        ApiService api = ApiClient.create(System.getProperty("franchise.server", getString(R.string.server)));
        showLoading();
        // subscribeOn(io) runs the request off the main thread, and with no observeOn the result
        // also arrives on that thread. That is why each adapter update is wrapped in
        // runOnUiThread.
        calls.add(api.getBannerPic(GROUP_BANNER).subscribeOn(Schedulers.io()).subscribe(
                bean -> runOnUiThread(() -> homeAdapter.updataNotify(slides(bean))), this::failed));
        calls.add(api.getBannerPic(GROUP_ICONS).subscribeOn(Schedulers.io()).subscribe(
                bean -> runOnUiThread(() -> homeAdapter.updataBannerBeanIcon(bean)), this::failed));
        calls.add(api.getBannerPic(GROUP_STRIP).subscribeOn(Schedulers.io()).subscribe(
                bean -> runOnUiThread(() -> homeAdapter.updataBannerBeanNotify(bean)), this::failed));
        // Only this call's success dismisses the loading dialog, even if the banner calls are
        // still pending.
        calls.add(api.getBrandSearch("", "", "", "", 1, "").subscribeOn(Schedulers.io()).subscribe(
                bean -> runOnUiThread(() -> {
                    homeAdapter.updataBrand(bean);
                    dissLoading();
                }), this::failed));
    }

    /** A banner slide opens the brand its entry links to. */
    private static List<DataBean> slides(BannerBean bean) {
        // A null object list yields an empty list. Otherwise each entry's link becomes the bid of
        // one slide, in server order.
        List<DataBean> list = new ArrayList<>();
        if (bean.getObject() != null) {
            for (BannerBean.Item item : bean.getObject()) {
                list.add(new DataBean(item.getLink()));
            }
        }
        return list;
    }

    /**
     * Shared by all four calls. It runs on the io thread, so the dismissal hops to the UI thread,
     * and each failing call dismisses the dialog again.
     */
    private void failed(Throwable error) {
        Log.e("MainActivity", "home data not loaded", error);
        runOnUiThread(this::dissLoading);
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops any pending result from reaching the adapter or dialog of a
        // destroyed screen.
        calls.dispose();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dissLoading() {
        dismissDialog();
    }
}
