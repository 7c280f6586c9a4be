package com.selrinex.adapter;

import android.view.View;

import com.selrinex.activity.ProductListActivity;
import com.selrinex.activity.SearchProductActivity;
import com.selrinex.model.ModelProduct;

import java.util.List;

/**
 * The search results. A long press starts selection; while it lasts a tap adds or removes a
 * product, otherwise a tap opens the product in the zoom screen. The selection is
 * SearchProductActivity.multiselect_list, read anew each time because the activity replaces it.
 */
public class ProductSearchAdapter extends ProductAdapter {

    public boolean isMultiSelect = false;
    private SearchProductActivity activity;

    public ProductSearchAdapter(SearchProductActivity activity, List<ModelProduct> list) {
        super(activity, list);
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setActivated(SearchProductActivity.multiselect_list.contains(list.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the action mode empties the selection, which ends it here too.
                if (SearchProductActivity.multiselect_list.isEmpty()) {
                    isMultiSelect = false;
                }
                if (isMultiSelect) {
                    toggleSelection(holder.getAdapterPosition());
                } else {
                    ProductListActivity.openImageZoom(activity, list, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isMultiSelect = true;
                toggleSelection(holder.getAdapterPosition());
                return true;
            }
        });
    }

    private void toggleSelection(int position) {
        List<ModelProduct> selection = SearchProductActivity.multiselect_list;
        ModelProduct product = list.get(position);
        if (selection.contains(product)) {
            selection.remove(product);
        } else {
            selection.add(product);
        }
        activity.multi_select(selection.size());
        notifyDataSetChanged();
    }
}
