/*
 * Shows the device's image folders and returns the URI of one picked image to whichever activity
 * started it. onCreate starts an asynchronous folder load and hands the same `folders` list to a
 * FolderAdapter. handleMessage later refills that shared list and refreshes the adapter. A tap on
 * a folder opens ImageSelectActivity for that folder's directory, and its OK result is passed
 * straight back as this activity's own result.
 */
package com.gj.rong.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gj.rong.R;
import com.gj.rong.album.adapter.FolderAdapter;
import com.gj.rong.album.listener.ItemClickListener;
import com.lormedex.feizao.album.bean.ImageFolderBean;
import com.lormedex.feizao.album.utils.MediaStoreQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class FolderListActivity extends Activity implements Handler.Callback, ItemClickListener {
    /**
     * Message id that links the MediaStoreQuery.loadFolders call to the matching case in
     * handleMessage.
     */
    private final int MSG_LOAD_FOLDERS = 10;
    /**
     * Request code for the nested image picker; onActivityResult only reacts to results that carry
     * it.
     */
    private final int REQUEST_CODE_IMAGE = 22;

    /**
     * The adapter holds this exact list, so handleMessage changes it in place rather than
     * replacing it, and the adapter sees the new rows.
     */
    ArrayList<ImageFolderBean> folders;
    private RecyclerView folderView;
    private FolderAdapter adapter;
    private Handler handler;

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, FolderListActivity.class);
        intent.putExtra("single", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(this);
        folders = new ArrayList<>();
        setContentView(R.layout.rong_album_photo_folder_main);
        initViews();
        // The load is started before the adapter exists. Messages sent to this Handler are queued
        // on the main looper and handled only after onCreate returns, so `adapter` is set by the
        // time handleMessage uses it.
        MediaStoreQuery.loadFolders(this, handler, MSG_LOAD_FOLDERS);
        adapter = new FolderAdapter(this, folders);
        folderView.setAdapter(adapter);
        adapter.setItemListener(this);
    }

    private void initViews() {
        findViewById(R.id.iv_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        folderView = (RecyclerView) findViewById(R.id.lv_photo_folder);
        folderView.setItemAnimator(new DefaultItemAnimator());
        folderView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        folderView.setLayoutManager(manager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or foreign result is ignored, which leaves the folder list open for another
        // choice.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_IMAGE) {
            Intent intent = new Intent();
            intent.setData(data.getData());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_FOLDERS:
                // The list is cleared and then refilled, so a repeated load message replaces the
                // rows rather than duplicating them.
                folders.clear();
                folders.addAll((Collection<? extends ImageFolderBean>) msg.obj);
                adapter.notifyDataSetChanged();
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage, which is empty for a
        // plain Handler.
        return false;
    }

    @Override
    public void onItemClick(View canvas, int position) {
        // The folder entry's `path` is taken as a file inside the folder, and its parent directory
        // is what the grid loads. For example, "/sdcard/DCIM/Camera/a.jpg" yields
        // "/sdcard/DCIM/Camera".
        ImageSelectActivity.start(this, new File(folders.get(position).path).getParentFile().getAbsolutePath(), true, REQUEST_CODE_IMAGE);
    }

    @Override
    public void onItemLongClick(View canvas, int position) {

    }

    @Override
    public void onItemClick(View canvas, int position, Object item) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
