/*
 * Base for presenter-backed activities: onCreate sets up the window, inflates the subclass layout,
 * binds views and route extras, lets the subclass create its presenter, attaches this activity to
 * it, then runs init and initData. Subclasses supply the layout id and assign p in initPresenter.
 * The loading dialog is built lazily and reused across calls.
 */
package com.dortera.cyjmpt.base.view;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dortera.cyjmpt.util.StatusBarUtil;
import com.dortera.cyjmpt.util.dialog.LoadingDialog;

public abstract class BaseActivity<P extends IBasePresenter> extends AppCompatActivity implements IBaseView {

    //p层引用
    protected P p;
    public LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 21
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }

        setContentView(layoutId());
        ButterKnife.bind(this);
        // Fills the fields marked for ARouter injection from the launching intent's extras, so
        // those values are ready inside init and initData.
        ARouter.getInstance().inject(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();  // 让title消失
        }
        initPresenter();
        // A subclass that leaves p null gets no attach call and runs without a presenter.
        if (p != null) {
            p.actachView(this);
        }

        //初始化
        init();

        //初始化数据
        initData();


    }


    /**
     * The first call builds the dialog. Each call shows it, when it is not already showing.
     */
    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog= new LoadingDialog(this).builder().setCanceledOnTouchOutside(false).setCanceled(true);
        }
        if (!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never built; otherwise it dismisses the dialog and keeps it
     * for reuse.
     */
    protected void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /*
     * 获取当前的布局文件
     *
     */
    protected abstract int layoutId();


    /*
     *  init   初始化viw  设置事件
     *
     */
    protected abstract void init();


    /**
     * 初始化p层
     *
     */
    protected abstract void initPresenter();



    /**
     * 初始化数据
     */
    public void initData() {
        //设置透明状态栏
        StatusBarUtil.makeStatusBarTransparent(this);

    }


}
