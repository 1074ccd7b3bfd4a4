/*
 * Shows the images of one folder in a three-column grid and returns the URI of the image the user
 * taps. The folder path arrives as the "data" extra. loadImages queries MediaStoreQuery on a
 * worker thread, and handleMessage appends the posted list to GridAdapter. A tap reaches
 * onItemSelected, which puts the image's content URI into the result and finishes. Observer
 * updates, and a RESULT_OK with refreshRequestCode, only redraw the grid.
 */
package com.lormedex.feizao.album.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.lormedex.feizao.R;
import com.lormedex.feizao.album.adapter.GridAdapter;
import com.lormedex.feizao.album.listener.ItemClickListener;
import com.lormedex.feizao.album.bean.ImageFolderBean;
import com.lormedex.feizao.album.utils.MediaStoreQuery;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ImageSelectActivity extends Activity implements Handler.Callback, View.OnClickListener, ItemClickListener, Observer {
    private final int refreshRequestCode = 10;
    private final int loadMessageCode = 11;

    public static void start(Activity context, String folderPath, boolean single, int requestCode) {
        Intent intent = new Intent(context, ImageSelectActivity.class);
        intent.putExtra("data", folderPath);
        intent.putExtra("single", single);
        context.startActivityForResult(intent, requestCode);
    }

    private Handler handler;
    private GridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_photo_gridview_main);
        // The handler is created on the main thread, so handleMessage runs on the UI thread, where
        // the adapter may be changed.
        handler = new Handler(this);
        initViews();
        loadImages();
    }

    private void loadImages() {
        String galleryPath = getIntent().getStringExtra("data");
        MediaStoreQuery.loadImagesInFolder(this, galleryPath, handler, loadMessageCode);
    }

    private void initViews() {
        findViewById(R.id.iv_left_image).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.lv_photo_folder);
        // Three columns; GridViewHolder sets each cell's height to about a third of the screen
        // width.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        adapter = new GridAdapter(this);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_image:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == refreshRequestCode) {
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case loadMessageCode:
                // addItems appends, so a second load message would add the images again rather
                // than replace them.
                adapter.addItems((List<ImageFolderBean>) msg.obj);
                break;
            default:
                break;
        }
        // Returning false lets Handler.handleMessage also run; the plain Handler used here does
        // nothing more.
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemSelected(View view, int position, Object item) {
        // GridAdapter passes the ImageFolderBean at the tapped position; loadImagesInFolder sets
        // its uri from the row id.
        ImageFolderBean bean = (ImageFolderBean) item;
        Intent intent = new Intent();
        intent.setData(bean.uri);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void update(Observable observable, Object data) {
        adapter.notifyDataSetChanged();
    }
}
