/*
 * Finishes PictureChooserActivity when its choice dialog is cancelled, for example by the back
 * key, so backing out of the dialog also closes the activity.
 */
package com.dangdang.lightreading.activity;

import android.content.DialogInterface;

// Referenced classes of package com.dangdang.lightreading.activity:
// PictureChooserActivity

final class PictureChooserCancelListener
  implements android.content.DialogInterface.OnCancelListener
{

  final PictureChooserActivity activity;

  PictureChooserCancelListener(PictureChooserActivity activity)
  {
    this.activity = activity;
  }

    public final void onCancel(DialogInterface dialogInterface)
    {
        activity.finish();
    }
}
