/*
 * Declares a photo-list contract. The presenter loads photos. The view shows or hides loading,
 * displays the photos as AlbumBean items, refreshes itself and reports whether it already holds
 * photos.
 */
package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.model.AlbumBean;

import java.util.List;

public interface PhotoContract {

    interface PhotoPresenter extends Releasable {

        void loadPhotos();
    }

    interface PhotoView extends LifecycleCallback<PhotoPresenter> {

        void showLoading();

        void showPhotos(List<AlbumBean> photos);

        void hideLoading();

        void refresh();

        boolean hasPhotos();
    }
}
