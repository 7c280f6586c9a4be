package com.selrinex.adapter;

import android.content.Context;

import com.selrinex.model.ModelProduct;

import java.util.List;

/**
 * The zoom screen's thumbnail strip; the thumbnail at selected_item is marked.
 */
public class GallaryAdapter extends ProductAdapter {

    /**
     * Static: ImageZoomActivity sets it before it creates the adapter.
     */
    public static int selected_item = 0;

    public GallaryAdapter(Context context, List<ModelProduct> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setActivated(position == selected_item);
    }
}
