package com.belriria.androidlib.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * The camera's photos: taking one, showing it and shrinking it for the upload.
 */
public class ImageUtil {
    private static final String FOLDER = "/JXH/image";

    /**
     * Asks the camera for a photo into a new file under /JXH/image and gives that file's path; the result
     * comes back to the activity under Setting.RESULT_LOAD_PAIZHAO.
     */
    public static String paizhao(Activity activity) {
        // mkdirs returns false when the folder already exists, so its result is not checked.
        File folder = new File(Environment.getExternalStorageDirectory().getPath() + FOLDER);
        folder.mkdirs();
        // The current time in milliseconds names the file, so every call gives a new path.
        String path = folder.getPath() + "/" + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        // The camera's result does not carry the path, so the caller must keep the one returned
        // here to read the photo later.
        activity.startActivityForResult(intent, Setting.RESULT_LOAD_PAIZHAO);
        return path;
    }

    /** The photo at the path, shrunk to at most about 800 pixels a side; null when there is none. */
    public static Bitmap PhotoSave(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size into outWidth and outHeight and builds no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles until both sides fit: 3000 x 2000 gives 2, then 4, so the decode is 750 x 500. A
        // file that cannot be read leaves the sizes negative, the loop does not run, and the
        // decode below gives null.
        while (options.outWidth / sample > 800 || options.outHeight / sample > 800) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The photo at the path as a small JPEG for the upload; empty when there is no photo. */
    public static byte[] getSmallPicture(String path) {
        if (path == null || !new File(path).exists()) {
            return new byte[0];
        }
        Bitmap bitmap = PhotoSave(path);
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        return out.toByteArray();
    }

    /** Deletes the files in the folder, so that old photos go; true when none is left. */
    public static boolean deletefile(String folder) {
        // listFiles gives null when the folder is missing or is not a folder; the result is then
        // true. A non-empty subfolder cannot be deleted, so it makes the result false.
        File[] files = new File(folder).listFiles();
        boolean deleted = true;
        if (files != null) {
            for (File file : files) {
                // &= does not short-circuit, so one failed delete does not stop the rest.
                deleted &= file.delete();
            }
        }
        return deleted;
    }
}
