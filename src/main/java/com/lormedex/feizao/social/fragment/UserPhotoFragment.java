/*
 * Shows a user's photo album in a RecyclerView and lets the user add, edit, browse and delete
 * photos. The adapter list always starts with an empty AlbumBean placeholder at index 0, which
 * acts as the edit entry. setAlbums inserts it, and every method that reads adapter.getItems
 * removes it again before working on real photos. A tap on position 0 opens EditAlbumActivity with
 * request 103; any other position opens ImageBrowserActivity with request 102. onActivityResult
 * either replaces the list or sends deletions to the server, then refreshes through setAlbums.
 */
package com.lormedex.feizao.social.fragment;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.ImageBrowserActivity;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.model.AlbumBean;
import com.lormedex.feizao.social.itemviewbinder.AlbumViewBinder;
import com.lormedex.feizao.social.model.SocialEditResult;
import com.lormedex.feizao.ui.ItemSpacingDecoration;
import com.lormedex.feizao.user.act.EditAlbumActivity;
import com.lormedex.feizao.user.api.UserApi;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class UserPhotoFragment extends BaseMvpFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Holds the placeholder at index 0 followed by the photos. It is created in initViews, so
     * setAlbums and the click handlers depend on initViews having run.
     */
    private MultiTypeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_photo;
    }

    @Override
    protected void initViews() {
        adapter = new MultiTypeAdapter();
        // Position 0 is the "edit album" entry, the rest are photos
        adapter.register(AlbumBean.class, new AlbumViewBinder(context, (bean, integer) -> {
            if (integer == 0) {
                editAlbums();
            } else {
                previewPhotos(integer);
            }
            return null;
        }));

        mRecyclerView.setAdapter(adapter);
        // Fixed size and no item animator. The whole list is replaced through
        // notifyDataSetChanged, so no per-item animations run.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration());
    }

    private void previewPhotos(Integer integer) {
        StatLogger.getInstance().logPlainEvent("clickPhotoAlbumbarInPersonalMessagePage");

        ArrayList<AlbumBean> albumBeans = new ArrayList<>();
        albumBeans.addAll((List<AlbumBean>) adapter.getItems());
        albumBeans.remove(0);

        Intent intent = new Intent(context, ImageBrowserActivity.class);
        ArrayList<String> photos = new ArrayList<>();
        int showPosition = integer - 1;
        int index = 0;
        for (AlbumBean bean : albumBeans) {
            String photo = null;
            // A remote URL is preferred over a local path when both are set.
            if (!TextUtils.isEmpty(bean.getUrl())) {
                photo = bean.getUrl();
            } else if (!TextUtils.isEmpty(bean.getPath())) {
                photo = bean.getPath();
            }
            if (!TextUtils.isEmpty(photo)) {
                if (photo.indexOf("://") == -1) {
                    photo = "file://" + photo;
                }
                photos.add(photo);
            } else if (index < integer - 1) {
                showPosition--;
            }
            index++;
        }
        intent.putExtra("image_url", photos);
        intent.putExtra("init_show_position", showPosition);
        intent.putExtra(ImageBrowserActivity.EXTRA_DELETE_ENABLED, true);
        startActivityForResult(intent, 102);
    }

    /**
     * Sends the current photos, without the placeholder, as the "gallery" parcelable list. The
     * edited list comes back under "albums" in case 103.
     */
    private void editAlbums() {
        ArrayList<AlbumBean> albumBeans = new ArrayList<>();
        albumBeans.addAll((List<AlbumBean>) adapter.getItems());
        albumBeans.remove(0);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("gallery", albumBeans);
        Intent intent = new Intent(context, EditAlbumActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 103);
    }


    @Override
    protected void onFirstVisible() {

    }

    /**
     * Adds the placeholder to the caller's list itself, not to a copy, so the caller must pass a
     * list that has no placeholder yet and accepts insertion.
     */
    public void setAlbums(List<AlbumBean> data) {
        List<AlbumBean> albums = data;
        albums.add(0, new AlbumBean());
        adapter.setItems(albums);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the ids of the photos to delete to the server. Only when a result arrives does it
     * remove them from albums and redraw through setAlbums, which puts the placeholder back.
     * AutoDispose disposes the subscription on ON_DESTROY, so a late response after destruction
     * does not touch the adapter.
     */
    private void deleteAlbums(final ArrayList<AlbumBean> albums, final ArrayList<AlbumBean> toDelete) {
        ArrayList<Integer> toDel = new ArrayList<>();
        for (AlbumBean bean : toDelete) {
            toDel.add(bean.getId());
        }
        UserApi.getInstance().submitIdListVerified(toDel)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((SocialEditResult) o);
                    }

                    public void handleResult(SocialEditResult data) {
                        albums.removeAll(toDelete);
                        setAlbums(albums);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 102:
                // -1 is Activity.RESULT_OK. The browser returns the deleted entries as the strings
                // it was given, under "mDelUrls".
                if (resultCode == -1) {
                    ArrayList<String> imgPaths = data.getStringArrayListExtra("mDelUrls");
                    ArrayList<AlbumBean> toDel = new ArrayList<>();
                    ArrayList<AlbumBean> albums = new ArrayList<>();
                    albums.addAll((List<AlbumBean>) adapter.getItems());
                    albums.remove(0);
                    if (imgPaths != null && !imgPaths.isEmpty()) {
                        for (String imgPath : imgPaths) {
                            for (AlbumBean album : (List<AlbumBean>) adapter.getItems()) {
                                if (imgPath.replace("file://", "").equals(album.getPath())) {
                                    LogUtil.logDebug2(tag, "Album Delete:" + imgPath);
                                    toDel.add(album);
                                }
                                if (imgPath.replace("file://", "").equals(album.getUrl())) {
                                    toDel.add(album);
                                }
                            }
                        }
                        // albums is a copy without the placeholder, which suits setAlbums once
                        // deleteAlbums succeeds. Nothing is sent when no entries were deleted.
                        deleteAlbums(albums, toDel);
                    }
                }
                break;
            case 103:
                if (resultCode == -1) {
                    // The editor's list is shown directly; setAlbums adds the placeholder to it.
                    ArrayList<AlbumBean> albumBeans = data.getParcelableArrayListExtra("albums");
                    if (albumBeans != null) setAlbums(albumBeans);
                }
                break;
        }
    }
}
