package com.dortera.cyjmpt.base.view;

/**
 * Holds the attached view in v between actachView and deatchView; after detaching, v is null.
 */
public   abstract class BasePresenter<V extends IBaseView> implements IBasePresenter {

    V v;
    @Override
    public void actachView(IBaseView iBaseView) {
      v=(V) iBaseView;
    }

    @Override
    public void deatchView() {
        if (v!=null){
            v=null;
        }
    }
}
