/*
 * Registers itself with the album view through onResult and keeps that view; it makes no requests,
 * and release does nothing.
 */
package com.lormedex.feizao.social.presenter;

import com.lormedex.feizao.social.contract.AlbumContract;

public class ProfilePresenter implements AlbumContract.AlbumPresenter {

    private AlbumContract.AlbumView view;

    public ProfilePresenter(AlbumContract.AlbumView view){
        this.view = view;
        this.view.onResult(this);
    }


    @Override
    public void release() {

    }
}
