/*
 * Switches between day and night looks: applyTheme overlays the style for the current mode, and
 * restartActivity recreates the activity so it is built again with that style.
 */
package com.dangdang.lightreading.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;

import com.dangdang.lightreading.R;

public final class ThemeUtil {
    public static void restartActivity(Activity context) {
        context.finish();
        Intent intent = new Intent(context, context.getClass());
        context.startActivity(intent);
        // This is called right after startActivity so the fade pair replaces the default
        // transition.
        context.overridePendingTransition(R.anim.switch_theme_fade_in, R.anim.switch_theme_fade_out);
    }

    public static void applyTheme(Activity context) {
        Resources.Theme theme = context.getTheme();
        if (DayNightManager.isDayModeActive()) {
            theme.applyStyle(R.style.day, true);
        } else {
            theme.applyStyle(R.style.night, true);
        }
    }
}
