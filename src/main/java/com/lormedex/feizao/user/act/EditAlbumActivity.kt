/*
 * Keeps a local list of album photos in a three-column grid and edits it against the server. A
 * picked image is uploaded, and the entry the server returns is appended. Tapping a photo opens
 * the browser with deletion enabled; the URLs it reports deleted are matched to entries, and those
 * ids are sent for removal. Each successful call replaces full with the server's value and redraws
 * the grid. On back, the current list and full go out as the result.
 */
package com.lormedex.feizao.user.act

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lormedex.feizao.R
import com.lormedex.feizao.activities.ImageBrowserActivity
import com.lormedex.feizao.base.BaseFragmentActivity
import com.lormedex.feizao.common.ImagePickerHelper
import com.lormedex.feizao.config.UserInfoConfig
import com.lormedex.feizao.library.util.ImageFileUtils
import com.lormedex.feizao.model.AlbumBean
import com.lormedex.feizao.social.itemviewbinder.OthersGalleryViewBinder
import com.lormedex.feizao.social.model.SocialEditResult
import com.lormedex.feizao.user.api.UserApi
import com.sytadex.lib.network.ApiObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import me.drakeet.multitype.MultiTypeAdapter
import java.io.File

/**
 * 编辑相册：extra gallery 为现有照片；可添加（上传）和删除，返回时 albums 为现有照片，full 为资料完整度
 */
class EditAlbumActivity : BaseFragmentActivity() {
    private val adapter = MultiTypeAdapter()
    private var albums = ArrayList<AlbumBean>()
    /**
     * This starts as the stored profile value in string form, so the result has a value even when
     * no edit succeeds.
     */
    private var full: String? = UserInfoConfig.getInstance().full.toString()

    override fun getLayoutId() = R.layout.activity_edit_album

    override fun initViews() {
        adapter.register(AlbumBean::class.java, OthersGalleryViewBinder(this, OthersGalleryViewBinder.OnAvatarClickListener { browse(it) }))
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = adapter
    }

    override fun initListeners() {
        findViewById<View>(R.id.rlBack).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.tv_add_photo).setOnClickListener { ImagePickerHelper.pickImage(this) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).setText(R.string.edit_album)
        // Without the extra, the list stays empty. With it, the received list becomes albums and
        // is later changed in place.
        intent.getParcelableArrayListExtra<AlbumBean>("gallery")?.let { albums = it }
        show()
    }

    private fun show() {
        // The adapter is given the same list object each time, so adds and removes on albums
        // appear after notifyDataSetChanged.
        adapter.items = albums
        adapter.notifyDataSetChanged()
    }

    private fun browse(position: Int) {
        val intent = Intent(this, ImageBrowserActivity::class.java)
        // URLs are passed in album order, so a position in the browser matches the same index in
        // albums.
        intent.putExtra("image_url", ArrayList(albums.map { it.url }))
        intent.putExtra("init_show_position", position)
        intent.putExtra(ImageBrowserActivity.EXTRA_DELETE_ENABLED, true)
        // The value 102 is matched again in onActivityResult to recognise the browser's return.
        startActivityForResult(intent, 102)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or browser visit, or a return without data, changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        if (requestCode == ImagePickerHelper.REQUEST_PICK_IMAGE && data.data != null) {
            // The picked URI is turned into a file path before the upload.
            upload(File(ImageFileUtils.getPath(this, data.data)))
        } else if (requestCode == 102) {
            // Entries are selected by URL against the browser's mDelUrls list, so every entry with
            // a listed URL is included. An empty selection is still sent to the server.
            val deleted = albums.filter { data.getStringArrayListExtra("mDelUrls").contains(it.url) }
            delete(deleted)
        }
    }

    private fun upload(file: File) {
        // The request is disposed at ON_DESTROY, so a reply arriving after the screen is gone is
        // dropped.
        UserApi.getInstance().uploadAlbumPhoto(file)
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : ApiObserver<AlbumBean>() {
                    override fun onNext(album: AlbumBean) {
                        full = album.full
                        // The photo joins the list only here, after the server has returned it as
                        // an album entry.
                        albums.add(album)
                        show()
                    }
                })
    }

    private fun delete(deleted: List<AlbumBean>) {
        // Only ids go to the server. The local list changes in onNext, so photos stay on screen
        // until the server confirms.
        UserApi.getInstance().submitIdListVerified(deleted.map { it.id })
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : ApiObserver<SocialEditResult>() {
                    override fun onNext(result: SocialEditResult) {
                        full = result.full
                        albums.removeAll(deleted)
                        show()
                    }
                })
    }

    override fun onBackPressed() {
        // This runs on every back press, including the back button, so the caller always gets
        // RESULT_OK with the list and full, even when nothing changed.
        setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("albums", albums).putExtra("full", full))
        super.onBackPressed()
    }
}
