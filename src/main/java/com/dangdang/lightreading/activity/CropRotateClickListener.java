/*
 * Click handler that rotates the crop screen's bitmap with CropImageActivity.rotateBitmap. It
 * stores the returned bitmap back into the activity's field and shows it in the crop view, so the
 * field and the view stay in step.
 */
package com.dangdang.lightreading.activity;

import android.view.View;

// Referenced classes of package com.dangdang.lightreading.activity:
// CropImageActivity

final class CropRotateClickListener
  implements android.view.View.OnClickListener
{

  final CropImageActivity activity;

  CropRotateClickListener(CropImageActivity activity)
  {
    this.activity = activity;
  }

    public final void onClick(View view)
    {
        activity.bitmap = CropImageActivity.rotateBitmap(activity.bitmap);
        activity.cropImageView.setImageBitmap(activity.bitmap);
    }
}
