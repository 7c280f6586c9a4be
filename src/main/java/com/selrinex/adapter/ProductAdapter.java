/*
 * Each row gets its name and an image loaded by Glide. The adapter keeps the caller's list by
 * reference, so callers change that list and then call notifyDataSetChanged. GallaryAdapter and
 * ProductSearchAdapter build on onBindViewHolder to add the activated state and touch handling.
 */
package com.selrinex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selrinex.R;
import com.selrinex.Utils.Constants;
import com.selrinex.model.ModelProduct;

import java.util.List;

/**
 * Rows of an image and a name: categories, subcategories and products alike.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    Context context;
    List<ModelProduct> list;

    public ProductAdapter(Context context, List<ModelProduct> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false lets the parent's layout parameters apply without
        // adding the view twice.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ModelProduct item = list.get(position);
        holder.tvName.setText(item.getName());
        // The image's name is appended to Constants.CATEGORY_PATH, so "ring.jpg" is fetched from
        // CATEGORY_PATH + "ring.jpg". The placeholder shows while the image loads and stays if the
        // load fails.
        Glide.with(context).load(Constants.CATEGORY_PATH + item.getImage())
                .placeholder(R.drawable.ic_place_holder)
                .error(R.drawable.ic_place_holder)
                .into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
