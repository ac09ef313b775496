/*
 * Base for fragments: onCreateView changes the host window's system UI flags, inflates the
 * subclass layout, and binds views and route extras to it. onViewCreated then runs initPresenter,
 * initView and initData in that order. Unlike the activity base, it holds no presenter field, so
 * any presenter wiring is left to the subclass.
 */
package com.dortera.cyjmpt.base.view;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dortera.cyjmpt.util.dialog.LoadingDialog;

public abstract class BaseFragment extends Fragment {
    public LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 21
            View decorView = getActivity().getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        };

        // The view is not attached to the container here because the fragment manager adds the
        // returned view itself.
        View ret = LayoutInflater.from(getActivity()).inflate(getlayoutID(), container, false);
        ButterKnife.bind(this, ret);
        ARouter.getInstance().inject(this);
        return ret;


    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initPresenter();
        initView();
        initData();

    }


    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog= new LoadingDialog(getActivity()).builder().setCanceledOnTouchOutside(false).setCanceled(true);
        }
        if (!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    protected void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 获取当前的布局文件
     */
    protected abstract int getlayoutID();

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 初始化p层
     *
    */
    protected abstract void initPresenter();

    public void initData() {

    }
    ;

}
