/*
 * When the download button is clicked, logs an analytics event and saves the bitmap shown in
 * ImageViewActivity as a PNG file. It then reports success or failure with a toast at the bottom
 * of the screen.
 */
package com.dangdang.lightreading.activity;

import android.view.View;

import com.dangdang.lightreading.analytics.AnalyticsGate;
import com.dangdang.lightreading.common.StoragePaths;
import com.dangdang.lightreading.common.ToastUtil;
import com.dangdang.zframework.utils.BitmapUtil;

import java.io.File;

// Referenced classes of package com.dangdang.lightreading.activity:
// ImageViewActivity

final class ImageDownloadClickListener
  implements android.view.View.OnClickListener
{

  final ImageViewActivity activity;

  ImageDownloadClickListener(ImageViewActivity activity)
  {
    this.activity = activity;
  }

    public final void onClick(View view)
    {
        AnalyticsGate.onEvent(activity, "dd_detail_pic_download_clicked");
        // The file name is the current time in milliseconds, so a save at time 1700000000000
        // becomes the pictures path, a separator, then "1700000000000.png".
        String path = (new StringBuilder()).append(StoragePaths.getPicturesPath()).append(File.separator).append(System.currentTimeMillis()).append(".png").toString();
        // On success the toast message ends with the full saved path; on failure a fixed message
        // is shown.
        if(BitmapUtil.saveBitmap(activity.bitmap, new File(path)))
            ToastUtil.showAtBottomNow(activity.getApplicationContext(), (new StringBuilder()).append("\u56FE\u7247\u5DF2\u7ECF\u4FDD\u5B58\u5230").append(path).toString());
        else
            ToastUtil.showAtBottomNow(activity.getApplicationContext(), "\u56FE\u7247\u4FDD\u5B58\u5931\u8D25");
    }
}
