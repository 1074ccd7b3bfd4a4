/*
 * Declares the medal-list view and presenter. The view shows a list that has the reminder flag
 * first and the medal beans after it, together with the worn-medal icon or an empty state. The
 * presenter pages, wears, deletes and toggles entries by list position.
 */
package com.lormedex.feizao.fansmedal.contract;

import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.fansmedal.itembinder.FansMedalViewBinder;
import com.lormedex.feizao.listener.Dismissable;
import com.lormedex.feizao.listener.OnPositionListener;

import java.util.List;

/** 用户的粉丝牌页
 */
public interface UserFansMedalContract {
    interface View2 extends LifecycleCallback<Presenter>, OnPositionListener, Dismissable {

        /**
         * Positions index into the list given to showMedals, where position 0 is the reminder
         * switch.
         */
        void notifyItemChanged(int position);

        void notifyItemRemoved(int position);

        /**
         * The first element is the reminder flag and the FansMedalBean entries follow it.
         */
        void showMedals(List<Object> medalItems);

        void showMedalIcon(String picUrl);

        void showWearDialog();

        void finishLoadMore();

        void showNoWearMedal();

        void showFansGift(String fansGift);
    }

    interface Presenter extends Releasable {

        void loadMedals(boolean refresh);

        void toggleWearMedal(FansMedalViewBinder.WearEvent event);

        void deleteMedal(int position);

        void setRemindEnabled(boolean remind);
    }
}
