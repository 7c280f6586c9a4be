/*
 * Shows the categories in a two-column grid. It hands categoryList, the same list the adapter
 * holds, to ProductListActivity.loadList, which fills it from API.Category and refreshes the
 * adapter while the progress dialog shows. A tap sends the tapped category's id to
 * ProductListActivity.
 */
package com.selrinex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selrinex.BaseActivity;
import com.selrinex.R;
import com.selrinex.adapter.ProductAdapter;
import com.selrinex.custom.ItemClickSupport;
import com.selrinex.model.ModelProduct;
import com.selrinex.network.API;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalogue's categories; a tap opens the category's product list.
 */
public class HomeCategoryActivity extends BaseActivity {

    RecyclerView rvCategory;
    /**
     * Owned here and read by the adapter; loadList replaces its contents in place, so the adapter
     * sees the new rows.
     */
    List<ModelProduct> categoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_category);
        rvCategory = findViewById(R.id.rv_category);
        rvCategory.setLayoutManager(new GridLayoutManager(this, 2));
        ProductAdapter adapter = new ProductAdapter(this, categoryList);
        rvCategory.setAdapter(adapter);
        ItemClickSupport.addTo(rvCategory).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Intent intent = new Intent(HomeCategoryActivity.this, ProductListActivity.class);
                // "categoryID" is the extra that ProductListActivity reads for its requests.
                intent.putExtra("categoryID", categoryList.get(position).getId());
                startActivity(intent);
            }
        });
        ProductListActivity.loadList(this, API.Category, categoryList, adapter, null);
    }
}
