/*
 * Shows a clear button while an input field holds text and hides it when the field is empty. Only
 * afterTextChanged acts; the other two TextWatcher callbacks do nothing.
 */
package com.dangdang.lightreading.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

// Referenced classes of package com.dangdang.lightreading.activity:
// DangLoginActivity

final class ClearButtonVisibilityWatcher
    implements TextWatcher
{

    final DangLoginActivity activity;
    final View view;

    ClearButtonVisibilityWatcher(DangLoginActivity activity, View clearView)
    {
        this.activity = activity;
        view = clearView;
    }

    public final void afterTextChanged(Editable editable)
    {
        String s = editable.toString();
        // Empty text sets the button to INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        if(s.length() > 0)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.INVISIBLE);
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
