/*
 * Minimal presenter that keeps its view and hands itself to that view on construction; release
 * does nothing.
 */
package com.lormedex.feizao.fansmedal.presenter;

import com.lormedex.feizao.fansmedal.contract.AnchorAboutContract;

/** 关于粉丝牌
 */
public class AnchorAboutPresenter implements AnchorAboutContract.Presenter {


    private AnchorAboutContract.View2 view;

    public AnchorAboutPresenter(AnchorAboutContract.View2 view) {
        this.view = view;
        this.view.onResult(this);
    }

    @Override
    public void release() {

    }
}
