/*
 * Switches the login password field between masked and plain text when the slip button toggles.
 * Checked sets input type 129 (text class 1 plus password variation 128); unchecked sets 144, the
 * visible-password variation.
 */
package com.dangdang.lightreading.activity;

import com.dangdang.lightreading.ui.SlipPButton;

// Referenced classes of package com.dangdang.lightreading.activity:
// DangLoginActivity

final class PasswordVisibilityListener
  implements SlipPButton.OnToggleListener
{

  final DangLoginActivity activity;

  PasswordVisibilityListener(DangLoginActivity activity)
  {
    this.activity = activity;
  }

    public final void onToggle(boolean checked)
    {
        if(checked)
            activity.passwordEdit.setInputType(129);
        else
            activity.passwordEdit.setInputType(144);
    }
}
