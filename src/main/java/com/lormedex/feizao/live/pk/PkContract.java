/*
 * Pairs two package-private interfaces. View2 offers three uid-based actions plus release, and
 * Presenter is a LifecycleCallback typed on View2.
 */
package com.lormedex.feizao.live.pk;

import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;

public class PkContract {

    interface View2 extends Releasable {

        void replyApply(String uid, int reply);

        void removeAnchor(String uid);

        void inviteAnchor(String uid);
    }

    interface Presenter extends LifecycleCallback<View2> {
    }
}
