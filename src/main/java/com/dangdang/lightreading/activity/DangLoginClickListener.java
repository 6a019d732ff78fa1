package com.dangdang.lightreading.activity;

import android.view.View;

// Referenced classes of package com.dangdang.lightreading.activity:
// DangLoginActivity

final class DangLoginClickListener
    implements android.view.View.OnClickListener
{

    final DangLoginActivity activity;
    final int position;

    DangLoginClickListener(DangLoginActivity dangloginactivity, int i)
    {
        activity = dangloginactivity;
        position = i;
    }

    /**
     * Each listener is bound to one fixed position and passes it to onCodeClicked on every click.
     */
    public final void onClick(View view)
    {
        activity.onCodeClicked(position);
    }
}
