/*
 * Gives the shared ImageLoader singleton its default configuration, which it needs before it can
 * load any image.
 */
package com.lanbelio.client.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImgLoader {

    public static void init(Context context) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }
}
