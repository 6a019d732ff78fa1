/*
 * Click listener bound to a DangLoginActivity and a fixed position. With one instance per
 * position, a set of views can share the activity's onCodeClicked handler and is told apart only
 * by that number.
 */
package com.dangdang.lightreading.activity;

import android.view.View;

// Referenced classes of package com.dangdang.lightreading.activity:
// DangLoginActivity

final class CaptchaKeyClickListener
    implements android.view.View.OnClickListener
{

    final DangLoginActivity activity;
    final int position;

    CaptchaKeyClickListener(DangLoginActivity activity, int position)
    {
        this.activity = activity;
        this.position = position;
    }

    /**
     * Each listener is bound to one fixed position and passes it to onCodeClicked on every click.
     */
    public final void onClick(View view)
    {
        activity.onCodeClicked(position);
    }
}
