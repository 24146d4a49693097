/*
 * Builds output file paths in a subfolder of the shared Pictures directory, creating that folder
 * when needed; the folder name comes from the save_path preference. Both methods return null when
 * the folder is missing and mkdirs fails, and neither creates the file itself.
 */
package com.lordavia.dogwhistle.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
  public static File getImageFile() {
    String folderName = SharedPrefs.getString("save_path", "FakeCallAdmin");
    File mediaStorageDir = new File(Environment
                                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                    folderName);
    if (!mediaStorageDir.exists()) {
      if (!mediaStorageDir.mkdirs()) {
        Log.e("FileUtils", "Error: failed to create directory");
        return null;
      }
    }
    // The file name is fixed, so every successful call returns the same path.
    return new File(mediaStorageDir.getPath() + File.separator + "IMG_.jpg");
  }

  public static File getMediaFile(int type) {
    String folderName = SharedPrefs.getString("save_path", "FakeCallAdmin");
    File mediaStorageDir = new File(Environment
                                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                    folderName);
    if (!mediaStorageDir.exists()) {
      if (!mediaStorageDir.mkdirs()) {
        Log.e("FileUtils", "Error: failed to create directory");
        return null;
      }
    }
    // The timestamp has one-second resolution, so two calls for the same type within one second
    // return the same path.
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    File mediaFile = null;
    // Type 1 gives IMG_<timestamp>.jpg, type 2 gives VIDEO_<timestamp>.mp4 and type 3 gives
    // SCREEN_<timestamp>.png; any other type returns null.
    switch (type) {
      case 1:
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        break;
      case 2:
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VIDEO_" + timeStamp + ".mp4");
        break;
      case 3:
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "SCREEN_" + timeStamp + ".png");
        break;
    }

    return mediaFile;
  }
}
