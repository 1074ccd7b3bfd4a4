/*
 * Shows the images of one directory in a three-column grid and returns the tapped image's URI. The
 * directory comes from the "data" extra written by start(). loadImages hands that path to
 * MediaStoreQuery, and the results arrive through handleMessage, which appends them to the
 * PhotoGridAdapter. PhotoGridAdapter reports a tap through the three-argument onItemClick. That
 * method sets RESULT_OK with the item's URI and finishes, so FolderListActivity receives it in
 * onActivityResult.
 */
package com.gj.rong.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.gj.rong.R;
import com.gj.rong.album.adapter.PhotoGridAdapter;
import com.gj.rong.album.listener.ItemClickListener;
import com.lormedex.feizao.album.bean.ImageFolderBean;
import com.lormedex.feizao.album.utils.MediaStoreQuery;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ImageSelectActivity extends Activity implements Handler.Callback, ItemClickListener, Observer {

    private PhotoGridAdapter adapter;
    private Handler handler;
    /**
     * Compared only in onActivityResult; a matching OK result redraws the grid.
     */
    private final int requestCode = 10;
    /**
     * Paired with the loadImagesInFolder call so that handleMessage can recognise the loaded list.
     */
    private final int MSG_LOAD_IMAGES = 11;

    public static void start(Activity activity, String path, boolean single, int requestCode) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra("data", path);
        intent.putExtra("single", single);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rong_album_photo_gridview_main);
        handler = new Handler(this);
        initViews();
        loadImages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadImages() {
        // A missing "data" extra gives a null path, which is passed on unchanged to
        // MediaStoreQuery.
        MediaStoreQuery.loadImagesInFolder(this, getIntent().getStringExtra("data"), handler, MSG_LOAD_IMAGES);
    }

    private void initViews() {
        findViewById(R.id.iv_left_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView gridView = (RecyclerView) findViewById(R.id.lv_photo_folder);
        // Fixed at three vertical columns. PhotoGridAdapter sizes each cell to one third of the
        // screen width to match.
        gridView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        gridView.setItemAnimator(new DefaultItemAnimator());
        gridView.setHasFixedSize(true);
        adapter = new PhotoGridAdapter(this);
        adapter.setItemListener(this);
        gridView.setAdapter(adapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_IMAGES:
                // addItems appends, so each load message adds to what is already shown rather than
                // replacing it.
                adapter.addItems((List<ImageFolderBean>) msg.obj);
                break;
        }
        return false;
    }

    @Override
    public void onItemClick(View canvas, int position) {

    }

    @Override
    public void onItemLongClick(View canvas, int position) {

    }

    @Override
    public void onItemClick(View canvas, int position, Object item) {
        // PhotoGridAdapter passes the ImageFolderBean at the tapped position, so this cast matches
        // what the adapter sends.
        ImageFolderBean folder = (ImageFolderBean) item;
        Intent result = new Intent();
        // The caller reads the chosen image from the result Intent's data URI; FolderListActivity
        // copies it into its own result.
        result.setData(folder.uri);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any notification from an observed object simply redraws every cell.
        adapter.notifyDataSetChanged();
    }
}
