package com.lanmenex.smartlife.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files the app writes.
 */
public final class FileUtils {
    private static final int MAX_SIDE = 1080;

    private FileUtils() {
    }

    /**
     * A JPEG copy of the image, its longer side at most 1080 px, in the cache folder; the original
     * path when the file is no image or can't be written.
     */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= 0) {
            return path;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while ((side + options.inSampleSize - 1) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(Utils.getApp().getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }

    /** The folder camera recordings are saved in (made if missing). */
    public static String getDeviceVideoPath() {
        File dir = new File(Utils.getApp().getExternalFilesDir(null), "video");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
