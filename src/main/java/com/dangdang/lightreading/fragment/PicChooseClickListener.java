/*
 * Builds and shows an action sheet for choosing an anthology cover when its view is clicked. The
 * sheet is inflated from a layout and attached to the activity's decor view. Its cancel, camera
 * and gallery buttons each get a listener that receives the sheet. The camera and gallery
 * listeners also share one PictureChooserActivity intent that carries a size value derived from
 * the list item height.
 */
package com.dangdang.lightreading.fragment;

import android.content.Intent;
import android.view.View;
import android.view.Window;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.PictureChooserActivity;
import com.dangdang.lightreading.ui.ActionSheet;
import com.dangdang.zframework.utils.DeviceInfo;

final class PicChooseClickListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view) {
        Window window = fragment.getActivity().getWindow();
        View decorView = window.getDecorView();
        // Inflated without a parent; ActionSheet receives the decor view separately.
        View sheetView = View.inflate(fragment.getActivity(), R.layout.personinfo_pic_choose, null);
        ActionSheet actionSheet = new ActionSheet(fragment.getActivity(), sheetView, decorView);
        // The cancel listener gets the sheet so it can dismiss it.
        sheetView.findViewById(R.id.cancel).setOnClickListener(new PicChooseCancelListener(this, actionSheet));

        Intent intent = new Intent(fragment.getActivity(), PictureChooserActivity.class);
        // The item height in pixels divided by screen density gives density-independent units; for
        // example, 150 px at density 1.5 puts 100.0. The int is divided by a float, so the
        // fraction is kept.
        int dim = fragment.getResources().getDimensionPixelSize(R.dimen.anthology_item_height);
        float density = DeviceInfo.getInstance(fragment.getActivity()).getDensity();
        float ar = dim / density;
        intent.putExtra("pic_aspectratio", ar);

        // Both buttons get the same intent instance and the sheet, so either path launches the
        // chooser with the same extra.
        sheetView.findViewById(R.id.camera).setOnClickListener(new PicChooseCameraListener(this, actionSheet, intent));
        sheetView.findViewById(R.id.choose_gallery).setOnClickListener(new PicChooseGalleryListener(this, actionSheet, intent));
        // Shown only after every button is wired.
        actionSheet.show();
    }

    final CreateAnthologyFragment fragment;

    PicChooseClickListener(CreateAnthologyFragment fragment) {
        this.fragment = fragment;
    }
}
