/*
 * Lists the device's image folders and lets the user pick one image, returning its content URI to
 * the caller. onCreate starts a background MediaStoreQuery.loadFolders call. Its result comes back
 * through handler into handleMessage, which refills the shared folders list that FolderAdapter
 * displays. A folder click opens ImageSelectActivity for that folder's directory. When that
 * activity returns RESULT_OK, onActivityResult copies the picked URI into this activity's own
 * result and finishes.
 */
package com.lormedex.feizao.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormedex.feizao.R;
import com.lormedex.feizao.album.adapter.FolderAdapter;
import com.lormedex.feizao.album.listener.ItemClickListener;
import com.lormedex.feizao.album.bean.ImageFolderBean;
import com.lormedex.feizao.album.utils.MediaStoreQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class FolderListActivity extends Activity implements Handler.Callback, View.OnClickListener, ItemClickListener {
    private final int folderMessageCode = 10;
    private final int pickRequestCode = 22;

    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, FolderListActivity.class);
        intent.putExtra("single", true);
        context.startActivityForResult(intent, requestCode);
    }

    private Handler handler;
    private RecyclerView recyclerView;
    private FolderAdapter adapter;
    ArrayList<ImageFolderBean> folders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(this);
        folders = new ArrayList<>();
        setContentView(R.layout.album_photo_folder_main);
        initViews();

        // The query runs on a worker thread, but its message is handled on this main-thread
        // handler. So it cannot be processed before onCreate returns and adapter is assigned
        // below.
        MediaStoreQuery.loadFolders(this, handler, folderMessageCode);
        // The adapter keeps this same folders list, so handleMessage changes it in place and only
        // needs notifyDataSetChanged.
        adapter = new FolderAdapter(this, folders);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
    }

    private void initViews() {
        findViewById(R.id.iv_left_image).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.lv_photo_folder);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code, and cancels, are ignored, and this list stays open.
        if (resultCode == Activity.RESULT_OK && requestCode == pickRequestCode) {
            Intent intent = new Intent();
            intent.setData(data.getData());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case folderMessageCode:
                // Clearing first makes each message replace the list rather than append to it.
                folders.clear();
                folders.addAll((Collection<? extends ImageFolderBean>) msg.obj);
                adapter.notifyDataSetChanged();
                break;
        }
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        // A folder's path is an image file inside that folder, so its parent is the directory; for
        // example .../DCIM/Camera/a.jpg gives .../DCIM/Camera.
        ImageSelectActivity.start(this, new File(folders.get(position).path).getParentFile().getAbsolutePath(), true, pickRequestCode);
    }

    @Override
    public void onItemSelected(View view, int position, Object item) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_image:
                finish();
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
