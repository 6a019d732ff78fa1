/*
 * Title bar built from the inflated title_bar layout: a left view that starts as the default back
 * button, a title text view and a container of right-hand views. Callers set the title, may swap
 * the left view and then attach its click handler, and may replace all right-hand views in one
 * call. createButton makes text buttons with the title-bar text size and the theme's title-bar
 * button colors.
 */
package com.dangdang.lightreading.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dangdang.lightreading.R;

public class TitleBar extends LinearLayout {

    ImageButton backButton = null;
    private Context context;
    private ViewGroup rootView;
    private View leftView;
    private TextView titleView;
    private ViewGroup rightContainer;
    private ViewGroup titleContainer;

    public TitleBar(Context context) {
        super(context);
        this.init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public final void setTitle(final String title) {
        this.titleView.setText(title);
    }

    /**
     * The new view gets horizontal padding and RelativeLayout params, so the root of title_bar
     * must be a RelativeLayout; its background is cleared and it takes the place of the current
     * left view, including the default back button.
     */
    public final void setLeftView(View view) {
        int padding = getResources().getDimensionPixelSize(R.dimen.title_left_btn_margin);
        view.setPadding(padding, 0, padding, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        view.setLayoutParams(layoutParams);
        view.setBackgroundDrawable(null);
        this.rootView.removeView(this.leftView);
        this.rootView.addView(view);
        this.leftView = view;
    }

    /**
     * Applies only to the current left view; a later setLeftView drops this listener along with
     * the old view, so set the listener after replacing the view.
     */
    public final void setLeftClickListener(View.OnClickListener listener) {
        this.leftView.setOnClickListener(listener);
    }

    /**
     * Each call clears the container first, so the array is the complete new set and an empty
     * array just removes all right-hand views.
     */
    public final void setRightViews(View[] views) {
        this.rightContainer.removeAllViews();
        for (View view : views) {
            // These are LinearLayout params, matching the right container, which is a
            // LinearLayout.
            view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            view.setBackgroundDrawable(null);
            this.rightContainer.addView(view);
        }
    }

    private void init(Context context) {
        this.context = context;
        // Inflated without a parent and then added as the single child of this LinearLayout.
        this.rootView = ((ViewGroup) inflate(this.context, R.layout.title_bar, null));
        this.leftView = ((ImageButton) this.rootView.findViewById(R.id.default_left_back));
        this.titleView = ((TextView) this.rootView.findViewById(R.id.title));
        this.rightContainer = ((LinearLayout) this.rootView.findViewById(R.id.right_btn_container));
        this.titleContainer = ((ViewGroup) this.rootView.findViewById(R.id.title_view_container));
        addView(this.rootView);
    }

    public static Button createButton(Context context, String text) {
        Button btn = new Button(context);

        // getDimension already returns pixels, so the size is set with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.title_bar_btn_text_size));

        // The theme attribute must name a color state list resource; if it is undefined,
        // getResourceId returns 0 and getColorStateList throws Resources.NotFoundException.
        TypedArray typedArray = context.obtainStyledAttributes(new int[] { R.attr.color_title_bar_btn_text });
        ColorStateList colorStateList = context.getResources().getColorStateList(typedArray.getResourceId(0, 0));
        btn.setTextColor(colorStateList);
        typedArray.recycle();
        btn.setText(text);
        return btn;
    }
}
