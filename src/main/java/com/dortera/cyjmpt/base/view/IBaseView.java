/*
 * Loading-indicator calls that presenters can make on their attached view.
 */
package com.dortera.cyjmpt.base.view;

public interface IBaseView {

    /**
     * 显示应用弹框
     *
     */
   public void showLoading();


    /**
     * 取消应用弹框
     *
     */
   public void dissLoading();

}
