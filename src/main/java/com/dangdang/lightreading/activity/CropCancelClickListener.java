/*
 * Click handler for the crop screen's cancel action. It sets RESULT_CANCELED before finishing, so
 * the activity that launched the cropper gets a cancelled result instead of a cropped image.
 */
package com.dangdang.lightreading.activity;

import android.app.Activity;
import android.view.View;

// Referenced classes of package com.dangdang.lightreading.activity:
// CropImageActivity

final class CropCancelClickListener
  implements android.view.View.OnClickListener
{

  final CropImageActivity activity;

  CropCancelClickListener(CropImageActivity activity)
  {
    this.activity = activity;
  }

    public final void onClick(View view)
    {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
