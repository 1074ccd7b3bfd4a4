/*
 * Declares the tag list contract. The presenter loads tags a page at a time and saves a selection
 * of tags of one kind. The view shows or appends tags, is told the saved tags with a result
 * string, and reports whether the last page has been reached.
 */
package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.social.model.Tag;

import java.util.List;

/**
 * 标签数据管理契约
 */

public interface TagContract {

    interface TagPresenter extends Releasable {

        /**
         * TagListPresenter passes this flag to the API unchanged. It appends each page it receives
         * rather than replacing the list.
         */
        void loadTags(boolean isMore);

        //保存标签
        void saveTags(boolean isLabel, List<Tag> tags);
    }

    interface TagView extends LifecycleCallback<TagPresenter> {


        void showLoading();

        void showTags(List<Tag> tags);

        void onTagsSaved(List<Tag> tags, String labelRes);

        void appendTags(List<Tag> tags);

        void hideLoading();

        boolean isLastPage();
    }
}
