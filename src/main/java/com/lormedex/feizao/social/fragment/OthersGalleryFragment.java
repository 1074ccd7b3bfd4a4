/*
 * Shows another user's photo album as a three-column grid and opens a full-screen image browser
 * when a photo is tapped. The album list and the owner's nickname arrive in the fragment arguments
 * under "extra_gallery" and "extra_nickname". initViews reads them, sets the title, registers
 * OthersGalleryViewBinder with a MultiTypeAdapter, and fills the grid through showAlbums. A tap
 * reports its adapter position, and openImageBrowser turns that position into an index into a
 * filtered list of URLs.
 */
package com.lormedex.feizao.social.fragment;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.activities.ImageBrowserActivity;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.model.AlbumBean;
import com.lormedex.feizao.social.contract.AlbumContract;
import com.lormedex.feizao.social.itemviewbinder.OthersGalleryViewBinder;
import com.lormedex.feizao.ui.widget.recyclerview.GridSpacingDecoration;
import com.xiaolajiaozb.tv.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 他人相册 Fragment
 */
public class OthersGalleryFragment extends BaseMvpFragment implements AlbumContract.AlbumView {

    @BindView(R.id.rlBack)
    RelativeLayout mTopLeft;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * The title id comes from com.sobot.chat.R, unlike the other two ids, which come from the
     * imported com.xiaolajiaozb.tv.R.
     */
    @BindView(com.sobot.chat.R.id.tvTitle)
    TextView mTvTitle;

    private MultiTypeAdapter adapter;
    private AlbumContract.AlbumPresenter presenter;

    /**
     * Callers must put the album list and nickname into args under the keys read by initViews.
     * Without them, initViews has no data to show.
     */
    public static OthersGalleryFragment newInstance(Bundle args) {
        OthersGalleryFragment fragment = new OthersGalleryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResult(AlbumContract.AlbumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @OnClick(R.id.rlBack)
    public void clickBackUI() {
        activity.finish();
    }

    @Override
    protected int getLayoutId() {
        // The layout is taken from com.lormedex.feizao.R, while the bound ids come from
        // com.xiaolajiaozb.tv.R. Both must resolve to the same layout contents.
        return com.lormedex.feizao.R.layout.fragment_others_gallery;
    }

    @Override
    protected void initViews() {
        // Assumes newInstance supplied arguments. A fragment created without them fails on the
        // next line when getArguments() returns null.
        final Bundle bundle = getArguments();
        final List<AlbumBean> albums = bundle.getParcelableArrayList("extra_gallery");
        String nickname = bundle.getString("extra_nickname");
        mTvTitle.setText(getString(com.lormedex.feizao.R.string.users_galler, nickname));
        adapter = new MultiTypeAdapter();
        OthersGalleryViewBinder othersGalleryViewBinder = new OthersGalleryViewBinder(activity,
                new OthersGalleryViewBinder.OnAvatarClickListener() {
                    @Override
                    public void onAvatarClick(int position) {
                        // The cast holds because getParcelableArrayList returns an ArrayList. The
                        // position is the adapter position inside albums, which still includes
                        // entries without a URL.
                        openImageBrowser(((ArrayList<AlbumBean>)albums), position);
                    }
                });

        adapter.register(AlbumBean.class, othersGalleryViewBinder);

        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(3, Utils.dpToPx(5.0F), true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(adapter);

        showAlbums(albums);
    }

    /**
     * Entries with an empty URL are left out of the browser list. showPosition therefore moves
     * back by one for each such entry before the tapped index. For example, with albums [a, "", c,
     * d] and a tap on index 3, the empty entry at position 1 lowers showPosition to 2. The browser
     * then receives [a, c, d] and opens on d.
     */
    private void openImageBrowser(ArrayList<AlbumBean> albums, int index) {
        StatLogger.getInstance().logPlainEvent("clickImgOfPhotoAlbumInPersonalPage");
        Intent intent = new Intent(activity, ImageBrowserActivity.class);
        //保存的是数组，传递数组，
        ArrayList<String> urls = new ArrayList<>();
        int position = 0;
        int showPosition = index;
        for (AlbumBean albumBean : albums) {
            String url = albumBean.getUrl();
            if (!TextUtils.isEmpty(url)) {
                if (url.indexOf("://") == -1) {
                    url = "file://" + url;
                }
                urls.add(url);
            } else if (position < index) {
                showPosition--;
            }
            position++;
        }

        intent.putExtra("image_url", urls);
        intent.putExtra("init_show_position", showPosition);
        // Another user's album is shown read-only, so deleting in the browser is turned off.
        intent.putExtra(ImageBrowserActivity.EXTRA_DELETE_ENABLED, false);
        startActivityForResult(intent, 102);
    }

    @Override
    protected void onFirstVisible() {}

    @Override
    public void showAlbums(List<AlbumBean> albums) {
        // Replaces the whole item list and refreshes every cell. There is no per-item diff.
        adapter.setItems(albums);
        adapter.notifyDataSetChanged();
    }
}
