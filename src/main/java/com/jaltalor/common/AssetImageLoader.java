/*
 * Reads an image from the app's assets, decodes it to a bitmap, and returns its pixels as one
 * packed ARGB int array in row-major order, width times height long.
 */
package com.jaltalor.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.StringDecoder;

import java.io.IOException;
import java.io.InputStream;

public class AssetImageLoader {
    public static int[] loadPixels(Context context, String assetPath) {
        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputStream = assetManager.open(StringDecoder.decode(new byte[0], "") + assetPath);
            Bitmap bitmapOrg = BitmapFactory.decodeStream(inputStream);
            int width = bitmapOrg.getWidth();
            int height = bitmapOrg.getHeight();
            LogUtils.i(StringDecoder.decode(new byte[0], "") + width + StringDecoder.decode(new byte[0], "") + height);
            int[] pixels = new int[width * height];
            // The stride equals the width, so row y starts at index y*width. For a 4x3 image the
            // array has 12 entries, and pixel (x=1, y=2) is at index 9.
            bitmapOrg.getPixels(pixels, 0, width, 0, 0, width, height);
            inputStream.close();
            return pixels;
        } catch (IOException e) {
            e.printStackTrace();
            // When opening or reading fails, the caller gets a one-element array holding 0 rather
            // than null.
            return new int[]{0};
        }
    }
}
