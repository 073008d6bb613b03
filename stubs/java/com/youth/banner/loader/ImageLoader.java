// Stand-in for the banner library (com.youth.banner): the image loader a Banner shows its pages through.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Banner 的每一页用 createImageView 建图片控件，再用 displayImage 把 setImages 里对应的那一项显示上去
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
