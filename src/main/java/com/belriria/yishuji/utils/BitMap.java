package com.belriria.yishuji.utils;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads a picture from the server into a view.
 */
public class BitMap {
    public enum BitmapManager {
        INSTANCE;

        public void loadBitmap(String url, ImageView imageView, int width, int height) {
            // A later load into the same view cancels this one, as Picasso does.
            Picasso.with(imageView.getContext()).load(url).resize(width, height).into(imageView);
        }
    }
}
