/*
 * Applies the image loader's results on the looper of the thread that constructs it. Message 0
 * hides the progress bar and shows the activity's bitmap, message 1 only hides the progress bar,
 * and any other code does nothing.
 */
package com.dangdang.lightreading.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

// Referenced classes of package com.dangdang.lightreading.activity:
// ImageViewActivity

final class ImageViewHandler extends Handler
{

  final ImageViewActivity activity;

  ImageViewHandler(ImageViewActivity activity)
  {
    this.activity = activity;
  }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 0: // '\0'
            activity.progressBar.setVisibility(View.GONE);
            activity.imageView.setImageBitmap(activity.bitmap);
            activity.imageView.invalidate();
            break;

        case 1: // '\001'
            activity.progressBar.setVisibility(View.GONE);
            break;
        }
    }
}
