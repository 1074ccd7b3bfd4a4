/*
 * Pairs an album presenter, which only needs to be released, with a view that receives the list of
 * albums to display.
 */
package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.model.AlbumBean;

import java.util.List;

/**
 * 相册管理
 */
public interface AlbumContract {

    interface AlbumPresenter extends Releasable {

    }

    interface AlbumView extends LifecycleCallback<AlbumPresenter> {

        void showAlbums(List<AlbumBean> albums);
    }
}
