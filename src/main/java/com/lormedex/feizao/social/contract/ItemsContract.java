/*
 * Declares a paged list contract. The presenter drives first-page loading, paging, refresh, retry
 * and the empty and loading flags, and is released or destroyed by its owner. The view shows a
 * multitype Items list, an item count, messages and the refresh state. Through its parent
 * interfaces the view can also reload, be dismissed and react to positions.
 */
package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.listener.Dismissable;
import com.lormedex.feizao.listener.OnPositionListener;
import com.lormedex.feizao.listener.Reloadable;

import me.drakeet.multitype.Items;

public interface ItemsContract {
    interface ItemsPresenter extends Releasable {
        void setLoading(boolean loading);

        void loadFirstPage();

        void loadPage(boolean by);

        void refresh();

        void setEmpty(boolean empty);

        void loadMore();

        void retry();

        void destroy();
    }

    interface ItemsView extends Reloadable, Dismissable, OnPositionListener, LifecycleCallback<ItemsPresenter> {

        void showItemCount(int count);

        void showMessage(String message);

        void showItems(Items items);

        void setRefreshing(boolean refreshing);

        boolean isEmpty();

        void clear();

        void initLoadingLayout();

        void showContent();
    }
}
