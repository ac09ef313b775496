/*
 * Contract for attaching a view to a presenter and detaching it.
 */
package com.dortera.cyjmpt.base.view;

public interface IBasePresenter <V extends IBaseView>{

    /**
     *
     * 关联view
     *
     */
     void actachView(V v);

    /**
     *
     * 解绑view
     *
     */
    void deatchView();

}
