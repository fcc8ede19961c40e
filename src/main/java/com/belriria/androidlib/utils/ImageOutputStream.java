package com.belriria.androidlib.utils;

import android.os.Handler;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads: the fields in the URL's query string and the picture as the body. It runs on the caller's thread
 * and tells the handler what 3 when the server took it, 4 otherwise.
 */
public class ImageOutputStream {

    /**
     * The fields must already be in the URL's query string; only the picture goes in the body. A
     * failure at any step, including an HTTP error status (getInputStream then throws), a non-JSON
     * answer or a missing isError, sends 4.
     */
    public static void ImageRemote(StringBuffer url, byte[] picture, Handler handler) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(picture);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read gives -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            JSONObject response = new JSONObject(answer.toString("UTF-8"));
            // isError false sends 3, true sends 4.
            handler.sendEmptyMessage(response.getBoolean("isError") ? 4 : 3);
        } catch (Exception e) {
            handler.sendEmptyMessage(4);
        }
    }
}
