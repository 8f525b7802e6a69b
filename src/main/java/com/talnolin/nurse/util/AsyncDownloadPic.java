/*
 * Loads bitmaps for image URLs through three layers: an in-memory LruCache keyed by the raw URL, a
 * PNG file under SDCARD_HAIYU_DIR named by dealUrl, and a network download on a background thread.
 * loadDrawable returns a bitmap at once on a memory or disk hit. Otherwise it returns null and
 * later delivers the downloaded bitmap through an ImageCallback posted by a Handler. Each download
 * is downsampled, stored in mCache, written to disk, and recorded in the picture-use table through
 * Utils. Memory and disk hits refresh that record's timestamp, which deleteFileLRU reads to delete
 * pictures outside the newest MAX_CACHE_PIC_COUNT.
 */
package com.talnolin.nurse.util;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;

import com.talnolin.nurse.cache.PicUseTable;
import com.talnolin.nurse.cache.bean.PicUseBean;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class AsyncDownloadPic {

    /**
     * Base directory for cached picture files; every file path is this prefix plus a dealUrl name,
     * so it must keep its trailing slash.
     */
    public static final String SDCARD_HAIYU_DIR = "/mnt/sdcard/yc/";
    private static AsyncDownloadPic instance;
    /**
     * Memory layer, keyed by the unflattened URL; reads and puts in this class synchronize on the
     * cache object itself.
     */
    private LruCache<String, Bitmap> mCache;

    private Context mContext;
    /**
     * Number of most recently used table rows that deleteFileLRU keeps on disk.
     */
    private final int MAX_CACHE_PIC_COUNT = 100;
    private AsyncDownloadPic(Context context) {
        mContext = context;
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = activityManager.getMemoryClass();
        // Capacity is counted in bytes because sizeOf returns bytes: a memory class of 64 MB gives
        // 1024*1024*64/4 = 16777216 bytes, a quarter of the app's heap budget.
        final int cacheSize = 1024 * 1024 * memClass / 4;
        mCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                int bitmapSize = 0;
                // Bytes held by the pixel data, for example a 100x60 ARGB_8888 bitmap has 400 row
                // bytes times 60 rows = 24000.
                bitmapSize = value.getRowBytes() * value.getHeight();
                return bitmapSize;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                remove(key);
            }
        };
    }

    /**
     * Empties only the memory layer; files on disk and rows in the picture-use table stay.
     */
    public void clearAll() {
        mCache.evictAll();
    }

    /**
     * Lazily creates one shared instance; only the Context from the first call is kept, and later
     * calls ignore their argument.
     */
    public static synchronized AsyncDownloadPic getInstance(Context context) {
        if(instance == null) {
            instance = new AsyncDownloadPic(context);

        }
        return instance;
    }

    /**
     * Receives a downloaded bitmap with the URL it was requested for, so the caller can check the
     * result still belongs to its view.
     */
    public interface ImageCallback {
        public void imageLoaded(Bitmap imageDrawable, String imageUrl);
    }

    /**
     * Returns the bitmap from memory or disk when present, otherwise null. A null result means a
     * download was started only if the network is connected, and the callback fires only if the
     * download decodes to a non-null bitmap.
     */
    public Bitmap loadDrawable(final String imageUrl, final ImageCallback imageCallback) {

        Bitmap drawable = null;
        synchronized (mCache) {
            drawable = mCache.get(imageUrl);
        }
        if(null != drawable && !drawable.isRecycled()) {
            // The use table is keyed by the flattened file name, not the raw URL used as the
            // memory key.
            String url = dealUrl(imageUrl);
            Utils.asyncUpdatePicUseTable(mContext, url, System.currentTimeMillis());
            return drawable;
        }else if(isFileExist(imageUrl)) {
            // The disk copy is decoded and returned directly; it is not put into mCache here.
            drawable = getBitmapFromLocal(imageUrl);
            return drawable;
        }
        // A Handler created with no arguments binds to the calling thread's Looper, so this method
        // must run on a thread that has one, and imageLoaded then runs on that thread.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message message) {
                imageCallback.imageLoaded((Bitmap)message.obj, imageUrl);
            }
        };
        if(CommonLib.isNetWorkConnected(mContext)) {
            new Thread() {

                @Override
                public void run() {
                    Bitmap drawable = loadImageFromUrl(imageUrl);
                    if(null != drawable) {
                        synchronized (mCache) {
                            // Keeps the first bitmap stored when two downloads for one URL finish
                            // close together; each thread still sends its own bitmap to its
                            // callback.
                            if(null == mCache.get(imageUrl)) {
                                mCache.put(imageUrl, drawable);
                            }
                        }
                        Message message = handler.obtainMessage(0, drawable);
                        handler.sendMessage(message);
                    }
                }

            }.start();
        }

        return null;
    }

    /**
     * 从指定url, 获取png图片资源
     * @param url 图片资源的路径url
     */
    private Bitmap loadImageFromUrl(String url) {

        // Reads the whole response into memory, decodes only the bounds, then decodes again with a
        // sample size. Null is returned for a null URL, an I/O error or an out-of-memory failure.
        Bitmap bmp = null;
        if(url == null) {
            return null;
        }

        byte[] data = null;
        ByteArrayOutputStream out = null;
        try {
            URL url1 = new URL(url);
            InputStream ins = (InputStream) url1.getContent();

            BufferedInputStream bis = new BufferedInputStream(ins, 1024*4);
            out = new ByteArrayOutputStream();
            byte[] isBuffer = new byte[1024];
            int len = 0;
            while((len = bis.read(isBuffer)) != -1) {
                out.write(isBuffer, 0, len);
            }
            out.close();
            bis.close();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        }
        // A malformed URL is caught without returning, so out is still null here and the method
        // returns null.
        if(null == out) {
            return null;
        }
        data = out.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inJustDecodeBounds = false;
        float realHeight = options.outHeight;
        float desiredHeight = 60;
        // Aims for about 60 pixels of height: 240 / 60 = 4 is clamped to 3, 150 gives 2, and 45
        // gives 0, which becomes 1.
        int scale = (int)(realHeight / desiredHeight);
        if(scale <= 0) {
            scale = 1;
        } else if(scale > 3) {
            scale = 3;
        }
        options.inSampleSize = scale;
        try {
            bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            saveBitmapToLocal(bmp, url);
        } catch (OutOfMemoryError e) {
            System.gc();
        }

        return bmp;
    }

    /**
     * 判断是否存在url指定的图片文件
     * @param url 图片文件的资源url
     */
    private boolean isFileExist(String url) {
        // Uses the same dealUrl name as saveBitmapToLocal, so a lookup finds the file written for
        // the same URL.
        String fileName = dealUrl(url);
        File bitmapFile = new File(SDCARD_HAIYU_DIR + fileName);
        if(bitmapFile.exists()) {
            return true;
        }
        return false;
    }

    private static String dealUrl(String url) {
        String fileName = url.replace("/", "");
        fileName = fileName.replace("?", "");
        fileName = fileName.replace(".jpg", "");
        fileName = fileName.replace(".png", "");
        return fileName;
    }

    /**
     * 从本地获取存储在指定url的bitmap
     * @param url 指向数据资源的url
     */
    private Bitmap getBitmapFromLocal(String url) {

        String fileName = dealUrl(url);
        // Refreshes the file's last-use time before decoding, even if the decode then returns
        // null.
        Utils.asyncUpdatePicUseTable(mContext, fileName, System.currentTimeMillis());
        return BitmapFactory.decodeFile(SDCARD_HAIYU_DIR + fileName);
    }

    /**
     * Writes the bitmap once as PNG and inserts a table row only when the file is new; an existing
     * file is left as it is.
     */
    private void saveBitmapToLocal(Bitmap bmp, String url) {
        if(null == bmp) return;
        String path=SDCARD_HAIYU_DIR;
        File dirFile = new File(path);
        if(!dirFile.exists()) {
            // mkdir creates only the last directory level, so the parent path must already exist.
            dirFile.mkdir();
        }
        url = dealUrl(url);
        File bitmapFile = new File(path + url);
        if(!bitmapFile.exists()) {
            try {
                FileOutputStream fos = new FileOutputStream(bitmapFile);
                try {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } finally {
                    fos.close();
                }

                PicUseBean bean = new PicUseBean();
                bean.setUrl(url);
                bean.setLatestUpdate(System.currentTimeMillis());
                // The recorded size is the decoded bitmap's pixel bytes, not the size of the PNG
                // file.
                int bitmapSize = bmp.getRowBytes() * bmp.getHeight();
                bean.setSize(bitmapSize);
                Utils.asyncInsertPicUseTable(mContext, bean);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the already-flattened name stored in the table, not a raw URL, and deletes on its own
     * thread.
     */
    private void deleteFile(final String url) {
        new Thread(){

            @Override
            public void run() {

                String path=SDCARD_HAIYU_DIR;
                File bitmapFile = new File(path + url);
                if(bitmapFile.exists()) {
                    bitmapFile.delete();
                }
            }
        }.start();
    }

    public void deleteFileLRU() {

        String orderBase = "latest_update";
        // keep only the MAX_CACHE_PIC_COUNT most recently used pictures
        String selection = orderBase + " not in (select " + orderBase +
                " from " + "pic_table" +
                " order by " + orderBase + " desc limit " + MAX_CACHE_PIC_COUNT + ")";
        // The "url" column read below holds the dealUrl names stored by saveBitmapToLocal, so they
        // can be passed straight to deleteFile.
        Cursor cursor = mContext.getContentResolver().query(PicUseTable.CONTENT_URI,
                null, selection, null, null);

        if(null != cursor) {
            try {
                while (cursor.moveToNext()) {
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    // Each selected row is removed from the table and its file from disk; mCache
                    // is not touched.
                    Utils.asyncDeletePicUseTable(mContext, url);
                    deleteFile(url);
                }
            } finally {
                cursor.close();
            }
        }
    }

}
