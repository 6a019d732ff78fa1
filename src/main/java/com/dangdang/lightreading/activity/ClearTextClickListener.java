package com.dangdang.lightreading.activity;

import android.view.View;
import android.widget.EditText;

// Referenced classes of package com.dangdang.lightreading.activity:
// DangLoginActivity

final class ClearTextClickListener
    implements android.view.View.OnClickListener
{

    final boolean alsoClearInput;
    final DangLoginActivity activity;
    final EditText text;

    ClearTextClickListener(DangLoginActivity activity, EditText text)
    {
        this.activity = activity;
        this.text = text;
        alsoClearInput = false;
    }

    public final void onClick(View view)
    {
        text.setText("");
        // A click always empties the field. clearInput runs only when alsoClearInput is true, and
        // the constructor sets it to false.
        if(alsoClearInput)
            activity.clearInput();
    }
}
