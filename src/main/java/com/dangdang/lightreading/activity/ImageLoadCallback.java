/*
 * Receives the loaded image for ImageLoadRunnable's request and reports it to ImageViewActivity's
 * handler. A drawable is cast to BitmapDrawable, its bitmap is stored on the activity and message
 * 0 is sent; null sends message 1.
 */
package com.dangdang.lightreading.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dangdang.zframework.network.image.ImageLoader;

// Referenced classes of package com.dangdang.lightreading.activity:
// ImageLoadRunnable

final class ImageLoadCallback
  implements ImageLoader.DrawableCallback
{

  final ImageLoadRunnable loader;

  ImageLoadCallback(ImageLoadRunnable loader)
  {
    this.loader = loader;
  }

    public final void onLoaded(Drawable drawable)
    {
        if(drawable != null)
        {
            // The bitmap is stored before the message is sent, so the handler finds it when it
            // draws.
            loader.activity.bitmap = ((BitmapDrawable)drawable).getBitmap();
            loader.activity.handler.sendEmptyMessage(0);
        } else
        {
            loader.activity.handler.sendEmptyMessage(1);
        }
    }
}
