/*
 * Handles a choice in PictureChooserActivity's dialog. Item 0 takes a photo, and every other
 * index, not just 1, opens the gallery, so any added items would also open the gallery.
 */
package com.dangdang.lightreading.activity;

import android.content.DialogInterface;

// Referenced classes of package com.dangdang.lightreading.activity:
// PictureChooserActivity

final class PictureChooserClickListener
  implements android.content.DialogInterface.OnClickListener
{

  final PictureChooserActivity activity;

  PictureChooserClickListener(PictureChooserActivity activity)
  {
    this.activity = activity;
  }

    public final void onClick(DialogInterface dialogInterface, int which)
    {
        if(which == 0)
            activity.takePhoto();
        else
            activity.pickFromGallery();
    }
}
