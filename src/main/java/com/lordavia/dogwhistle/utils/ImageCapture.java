/*
 * Prepares a camera capture into a new temporary JPEG and keeps its path, so the caller can read
 * the photo once the camera returns. createIntent must come first; saveState and restoreState
 * carry the path across recreation of the activity while the camera app runs.
 */
package com.lordavia.dogwhistle.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Builds the camera intent that writes a new picture into the app's external pictures folder, and
 * remembers that picture's path.
 */
public class ImageCapture {
    private static final String KEY_PATH = "image_capture_path";
    private final Activity activity;
    private String imagePath;

    public ImageCapture(Activity activity) {
        this.activity = activity;
    }

    public Intent createIntent() throws IOException {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable; this reports it as
        // an IOException.
        if (dir == null) {
            throw new IOException("external storage is not available");
        }
        File file = File.createTempFile("IMG_", ".jpg", dir);
        // The authority must match a FileProvider declared by the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, "com.lordavia.dogwhistle.fileprovider", file);
        imagePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void saveState(Bundle out) {
        out.putString(KEY_PATH, imagePath);
    }

    public void restoreState(Bundle in) {
        imagePath = in.getString(KEY_PATH);
    }
}
