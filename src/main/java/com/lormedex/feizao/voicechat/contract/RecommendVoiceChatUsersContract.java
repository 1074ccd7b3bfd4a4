/*
 * Pairs a paged loader of recommended voice-chat users with a view that takes the accumulated rows
 * as Items and reports whether it is refreshing. The presenter also calls the view's reload,
 * dismiss and position methods.
 */
package com.lormedex.feizao.voicechat.contract;

import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.listener.Dismissable;
import com.lormedex.feizao.listener.OnPositionListener;
import com.lormedex.feizao.listener.Reloadable;

import me.drakeet.multitype.Items;

public interface RecommendVoiceChatUsersContract {

    interface Presenter extends Releasable {

        void loadUsers(boolean refresh);
    }

    interface View2 extends Reloadable, Dismissable, OnPositionListener, LifecycleCallback<Presenter> {

        void setItems(Items items);

        boolean isRefreshing();
    }
}
