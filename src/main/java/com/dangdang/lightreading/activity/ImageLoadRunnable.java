/*
 * Runs on the background thread that ImageViewActivity starts and asks the shared ImageLoader for
 * the image at imagePath. It passes imagePath again as the third argument, along with an
 * ImageLoadCallback.
 */
package com.dangdang.lightreading.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dangdang.zframework.network.image.ImageLoader;

// Referenced classes of package com.dangdang.lightreading.activity:
// ImageViewActivity

final class ImageLoadRunnable
  implements Runnable
{

  final ImageViewActivity activity;

  ImageLoadRunnable(ImageViewActivity activity)
  {
    this.activity = activity;
  }

    public final void run()
    {
        ImageLoadCallback callback = new ImageLoadCallback(this);
        Drawable drawable = ImageLoader.getInstance().getImageDrawable(activity.imagePath, callback, activity.imagePath);
        // A null drawable sends message 2. Otherwise the bitmap is stored and message 0 is sent,
        // the same as the callback's success path.
        if(drawable == null)
        {
            activity.handler.sendEmptyMessage(2);
        } else
        {
            activity.bitmap = ((BitmapDrawable)drawable).getBitmap();
            activity.handler.sendEmptyMessage(0);
        }
    }
}
