/*
 * Declares a tag-selection contract. The presenter submits the chosen tags of one kind and can
 * switch selection on or off. The view shows tags and messages, toggles loading and reports
 * whether selection is allowed.
 */
package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.social.model.Tag;

import java.util.List;

/**
 * 标签选择
 */

public interface TagSelectContract {

    interface TagSelectPresenter extends Releasable {

        //保存标签
        void submitTags(boolean isLabel, List<Tag> tags);

        void setSelectable(boolean has);
    }

    interface TagSelectView extends LifecycleCallback<TagSelectPresenter> {


        void showLoading();

        void showTags(List<Tag> interestTags);

        void showMessage(String message);

        boolean isSelectable();

        void hideLoading();
    }
}
