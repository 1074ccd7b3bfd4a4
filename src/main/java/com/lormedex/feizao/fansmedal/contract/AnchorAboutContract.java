/*
 * Pairs a presenter that only has release with a view that receives its presenter through the
 * lifecycle callback.
 */
package com.lormedex.feizao.fansmedal.contract;

import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;

/** 关于粉丝牌
 */
public interface AnchorAboutContract {
    interface Presenter extends Releasable {

    }

    interface View2 extends LifecycleCallback<Presenter> {

    }
}
