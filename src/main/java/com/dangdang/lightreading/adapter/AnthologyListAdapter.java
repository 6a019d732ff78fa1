/*
 * Shows anthologies as rows with a cover image and a name, using a single layout and a ViewHolder
 * stored in each row's tag. Each time a row is bound it gets a fresh AnthologyClickListener, which
 * records the click and opens the anthology.
 */
package com.dangdang.lightreading.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.ImageLoaderHelper;
import com.dangdang.lightreading.domain.Anthology;
import com.dangdang.lightreading.ui.paging.PagingAdapter;
import com.dangdang.zframework.log.Logger;

/**
 * 合集列表适配器
 */
public class AnthologyListAdapter extends PagingAdapter<Anthology> {
    private static final Logger logger = Logger.getLogger(AnthologyListAdapter.class);

    public AnthologyListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is fetched before the view is reused, so a recycled row is fully rebound to the
        // anthology at this position.
        final Anthology anthology = getItem(position);

        View view = convertView;
        if (view == null) {
            view = View.inflate(getContext(), R.layout.anthology_list_item, null);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.cover = (ImageView) view.findViewById(R.id.anthology_cover);
            viewHolder.name = (TextView) view.findViewById(R.id.anthology_name);
            view.findViewById(R.id.anthology_name_container);
            view.setTag(viewHolder);
        }

        // There is only one layout, so every convertView already carries this holder.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.name.setText(anthology.getName());
        // Cover images use the large top-aligned placeholder while they load.
        ImageLoaderHelper.loadImage(anthology.getCoverPicUrl(), viewHolder.cover, R.drawable.pic_placeholder_up_big);
        // A new listener replaces the one from the row's previous binding, so a click always
        // targets the anthology shown now.
        view.setOnClickListener(new AnthologyClickListener(this, anthology));

        return view;
    }

    private static final class ViewHolder {
        private ImageView cover;

        private TextView name;
    }
}
