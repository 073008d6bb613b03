/*
 * Image loader for the banner library that loads each path through Picasso, plus a static helper
 * that builds a server image URL from a file id.
 */
package com.cn.garbemex.eflow.utils;

import android.content.Context;
import android.widget.ImageView;

import com.cn.garbemex.eflow.url.NetConfig;
import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

/**
 * 用 Picasso 加载图片：轮播图，以及按文件id显示服务器上的图片
 */
public class PicassoImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path is passed through toString, so any object whose string form is a loadable URL
        // works.
        Picasso.with(context).load(path.toString()).into(imageView);
    }

    /**
     * 显示服务器上的图片
     */
    public static void getPicByURL(Context context, String fileId, ImageView imageView) {
        // The file id is used twice: once appended to GET_PIC and once as the name with ".jpg".
        // For id "42" this gives GET_PIC + "42&type=showbase64&name=42.jpg".
        Picasso.with(context).load(NetConfig.GET_PIC + fileId + "&type=showbase64&name=" + fileId + ".jpg")
                .into(imageView);
    }
}
