/*
 * A helper made by with(activity) starts either the camera or the album picker. The activity must
 * forward its onActivityResult here, which publishes a file path to bindFilePath's LiveData. Album
 * images are first copied into the cache, so callers always receive a file path. onDestroy drops
 * the activity, after which obtain and onActivityResult do nothing.
 */
package com.lanmenex.smartlife.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture for an activity, from the camera (0) or the album (1), and hands its file path
 * on through bindFilePath(). The activity forwards its onActivityResult here.
 */
public class PhotoObtainHelper {
    /**
     * The two request codes tell the camera result apart from the album result in
     * onActivityResult.
     */
    public static final int REQUEST_CAMERA = 0x5101;
    public static final int REQUEST_ALBUM = 0x5102;

    private AppCompatActivity mActivity;
    private final MutableLiveData<String> mFilePath = new MutableLiveData<>();
    /**
     * Set in obtain and read back in onActivityResult, since the camera app writes to this file
     * rather than returning data.
     */
    private File mCameraFile;

    private PhotoObtainHelper(AppCompatActivity activity) {
        mActivity = activity;
    }

    public static PhotoObtainHelper with(AppCompatActivity activity) {
        return new PhotoObtainHelper(activity);
    }

    public LiveData<String> bindFilePath() {
        return mFilePath;
    }

    /** 0: take a picture; 1: pick one from the album. */
    public void obtain(int type) {
        if (mActivity == null) {
            return;
        }
        if (type == 0) {
            // Uses the external cache folder, or the internal one when external storage is
            // unavailable.
            mCameraFile = new File(mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir() : mActivity.getCacheDir(),
                    "photo_" + System.currentTimeMillis() + ".jpg");
            // The authority is the package name plus ".fileprovider", so a FileProvider with that
            // authority must be declared for this call to succeed.
            Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", mCameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app write the photo to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mActivity.startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            mActivity.startActivityForResult(intent, REQUEST_ALBUM);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mActivity == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        // A non-empty file shows the camera actually saved a picture.
        if (requestCode == REQUEST_CAMERA && mCameraFile != null && mCameraFile.length() > 0) {
            mFilePath.setValue(mCameraFile.getAbsolutePath());
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            // Copies the picked content URI into a cache file, so callers get a real path they can
            // read directly.
            File file = new File(mActivity.getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = mActivity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                // Copies in 8 KB blocks until read returns -1 at the end of the stream.
                for (int n; in != null && (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } catch (IOException e) {
                // When the copy fails, no path is published.
                return;
            }
            mFilePath.setValue(file.getAbsolutePath());
        }
    }

    public void onDestroy() {
        // Releases the activity so it is not held after its destruction.
        mActivity = null;
    }
}
