/*
 * Reads image rows from the external MediaStore on worker threads and hands the results to a
 * Handler. loadFolders builds one ImageFolderBean per image bucket, with its name, image count and
 * a sample path. loadImagesInFolder builds one bean per image under a given directory, with its
 * content URI. Both methods return at once. The caller receives the list later on the handler's
 * thread, in reverse cursor order.
 */
package com.lormedex.feizao.album.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.lormedex.feizao.album.bean.ImageFolderBean;

import java.io.File;
import java.util.ArrayList;

/**
 * Each query runs on a new thread. Its result is sent as a Message with what = messageCode and obj
 * = an ArrayList<ImageFolderBean>. If an exception is thrown, an empty list is sent.
 */
public class MediaStoreQuery {

    /**
     * 扫描本地图片文件夹
     */
    public static void loadFolders(final Activity activity, final Handler handler, final int messageCode) {
        // The method returns immediately; the query runs on this thread, so the handler is the
        // only way results come back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ImageFolderBean> folders = new ArrayList<>();
                Cursor cursor = null;
                ContentResolver resolver = activity.getContentResolver();
                // Under the GROUP BY, the COUNT(1) AS count column becomes the number of images in
                // each bucket.
                String[] mediaList = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "COUNT(1) AS count"};
                try {
                    // the selection closes the WHERE clause early to group the rows by bucket
                    cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaList, "0==0" + ") GROUP BY (" + MediaStore.Images.ImageColumns.BUCKET_ID, null, MediaStore.Images.ImageColumns.DATE_MODIFIED);

                    // An empty result skips the loop and still sends an empty list.
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnData = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        int columnBucketId = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        int _displayName = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                        int countColumn = cursor.getColumnIndex("count");

                        do {
                            // This is the same column as columnData, so thumbnailsPath and path
                            // hold the same file path.
                            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            ImageFolderBean bean = new ImageFolderBean();
                            bean.thumbnailsPath = cursor.getString(columnIndex);
                            bean.path = cursor.getString(columnData);
                            bean._id = cursor.getInt(columnBucketId);
                            bean.pisNum = cursor.getInt(countColumn);
                            bean.fileName = cursor.getString(_displayName);
                            // A bucket is skipped when its images lie directly in the external
                            // storage root directory.
                            if (bean.path == null || !Environment.getExternalStorageDirectory().getPath().equals(new File(bean.path).getParent())) {
                                // Inserting at the front reverses the ascending date order, so the
                                // bucket sorted last is listed first.
                                folders.add(0, bean);
                            }
                        } while (cursor.moveToNext());
                    }
                    Message msg = new Message();
                    msg.what = messageCode;
                    msg.obj = folders;
                    // The message is handled on the handler's own thread, not on this worker.
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    // On an exception the receiver still gets a message, with an empty list, so a
                    // failed query looks like an empty one.
                    handler.sendMessage(handler.obtainMessage(messageCode, new ArrayList<ImageFolderBean>()));
                } finally {
                    // Closing in finally releases the cursor on success and on failure alike.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }).start();
    }

    /**
     * 扫描本地某个文件夹内的照片
     */
    public static void loadImagesInFolder(final Context context, final String folderPath, final Handler handler, final int messageCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ImageFolderBean> images = new ArrayList<>();
                Cursor cursor = null;

                String[] mediaList = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATA};
                String selectionWhere = MediaStore.Images.Media.DATA + " like ?";
                // LIKE with a trailing % also matches deeper paths. For folderPath /sdcard/DCIM,
                // the pattern /sdcard/DCIM/% matches /sdcard/DCIM/Camera/a.jpg too.
                String[] selectionArgs = {folderPath + "/" + "%"};
                Log.i("queryGalleryPicture", "galleryPath:" + folderPath);
                try {
                    // No sort order is given, so rows come in the provider's default order.
                    cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaList, selectionWhere, selectionArgs, null);

                    // A null or empty cursor sends an empty list.
                    if (cursor != null && cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                int _id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));

                                ImageFolderBean bean = new ImageFolderBean();
                                bean.thumbnailsPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                bean.path = path;
                                bean._id = _id;
                                bean.uri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + bean._id);
                                // Inserting at the front reverses the cursor order.
                                images.add(0, bean);
                            } while (cursor.moveToNext());
                        }
                    }
                    Message msg = new Message();
                    msg.what = messageCode;
                    msg.obj = images;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    handler.sendMessage(handler.obtainMessage(messageCode, new ArrayList<ImageFolderBean>()));
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }).start();
    }
}
