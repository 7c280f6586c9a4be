/*
 * Sets up the category screen: binds the views, reads the category id, and gives each RecyclerView
 * an adapter over a list this activity owns. It then fetches the subcategories, and only after
 * they arrive fetches the first subcategory's products. A tap on a subcategory fetches that
 * subcategory's products into the grid. A tap on a product opens the zoom screen. subcategoryId
 * records the last subcategory asked for and is passed to search. loadList is shared with
 * HomeCategoryActivity; it shows the calling screen's progress dialog until the reply comes.
 */
package com.selrinex.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.selrinex.Application;
import com.selrinex.BaseActivity;
import com.selrinex.R;
import com.selrinex.Utils.Utils;
import com.selrinex.adapter.ProductAdapter;
import com.selrinex.custom.ItemClickSupport;
import com.selrinex.model.ModelProduct;
import com.selrinex.network.API;
import com.selrinex.network.NetworkUtility;
import com.selrinex.network.VolleyCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One category: its subcategories in a strip, the chosen subcategory's products in a grid (the
 * first subcategory at the start). The search card searches within the chosen subcategory.
 */
public class ProductListActivity extends BaseActivity {

    @BindView(R.id.rv_sub_category)
    RecyclerView rvSubCategory;
    @BindView(R.id.ic_share)
    FloatingActionButton icShare;
    @BindView(R.id.rv_product_list)
    RecyclerView rvProductList;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    List<ModelProduct> subCategoryList = new ArrayList<>();
    List<ModelProduct> productList = new ArrayList<>();
    ProductAdapter productAdapter;
    String categoryId = "";
    String subcategoryId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        // Must follow setContentView, because binding looks the @BindView ids up in the inflated
        // layout. Before this call every bound field is null.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        icShare.setVisibility(View.GONE);
        categoryId = getIntent().getStringExtra("categoryID");
        Utils.setHorizontalLayoutManager(this, rvSubCategory);
        ProductAdapter subCategoryAdapter = new ProductAdapter(this, subCategoryList);
        rvSubCategory.setAdapter(subCategoryAdapter);
        rvProductList.setLayoutManager(new GridLayoutManager(this, 2));
        productAdapter = new ProductAdapter(this, productList);
        rvProductList.setAdapter(productAdapter);
        ItemClickSupport.addTo(rvSubCategory).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The new subcategory replaces the grid's products and becomes the one that search
                // uses.
                getProducts(subCategoryList.get(position).getId());
            }
        });
        ItemClickSupport.addTo(rvProductList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                openImageZoom(ProductListActivity.this, productList, position);
            }
        });
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductListActivity.this, SearchProductActivity.class);
                intent.putExtra("categoryID", categoryId);
                // This is the last subcategory requested, or "" if none has been requested yet, as
                // when the category has no subcategories.
                intent.putExtra("subcategoryID", subcategoryId);
                startActivity(intent);
            }
        });
        // Uri.encode keeps an id with spaces or & from breaking the query; for example "a b&c"
        // becomes "a%20b%26c". The Runnable runs only after a successful reply. If the category
        // has no subcategories, the product grid stays empty.
        loadList(this, API.Sub_Category + "?category_id=" + Uri.encode(categoryId), subCategoryList,
                subCategoryAdapter, new Runnable() {
                    @Override
                    public void run() {
                        if (subCategoryList.size() > 0) {
                            getProducts(subCategoryList.get(0).getId());
                        }
                    }
                });
    }

    private void getProducts(String subcategoryId) {
        // This is recorded before the request, so it changes even when the request fails.
        this.subcategoryId = subcategoryId;
        loadList(this, API.Product_List + "?category_id=" + Uri.encode(categoryId)
                + "&subcategory_id=" + Uri.encode(subcategoryId), productList, productAdapter, null);
    }

    /**
     * Replaces list with the "detail" array that the url answers, refreshes the adapter, then runs
     * next, if any.
     */
    static void loadList(final BaseActivity activity, String url, final List<ModelProduct> list,
                         final RecyclerView.Adapter adapter, final Runnable next) {
        // The dialog is created in BaseActivity.onCreate, so the activity must already have been
        // created.
        activity.progressDialog.show();
        // The url also serves as the request's tag. The empty params object adds nothing to the
        // GET.
        NetworkUtility.makeJSONObjectRequestSearch(url, new JSONObject(), url, new VolleyCallBack() {
            @Override
            public void onSuccess(JSONObject obj) {
                activity.progressDialog.dismiss();
                // The list is cleared before parsing, so a reply without "detail" leaves the list
                // empty.
                list.clear();
                JSONArray detail = obj.optJSONArray("detail");
                if (detail != null) {
                    // The TypeToken carries the element type to Gson, so the rows become
                    // ModelProduct objects rather than generic maps.
                    List<ModelProduct> modelList = Application.getGson().fromJson(
                            detail.toString(), new TypeToken<List<ModelProduct>>() {
                            }.getType());
                    list.addAll(modelList);
                }
                // The adapter holds this same list, so it must be told after the list has been
                // changed in place.
                adapter.notifyDataSetChanged();
                if (next != null) {
                    next.run();
                }
            }

            @Override
            public void onError(JSONObject result) {
                // On error the list keeps its old items, the adapter is not refreshed, and next is
                // not run.
                activity.progressDialog.dismiss();
            }
        });
    }

    /**
     * Opens the zoom screen on list's product at position, with the details as the zoom screen
     * itself shows them after a swipe.
     */
    public static void openImageZoom(Context context, List<ModelProduct> list, int position) {
        ModelProduct product = list.get(position);
        Intent intent = new Intent(context, ImageZoomActivity.class);
        // The list is copied into an ArrayList because putExtra takes a Serializable and List is
        // not one. ModelProduct is Serializable, so the copy can be passed.
        intent.putExtra("object", new ArrayList<>(list));
        intent.putExtra("position", position);
        intent.putExtra("image", product.getImage());
        // Expects a non-empty name. It upper-cases the first letter and lower-cases the rest, so
        // "GOLD RING" becomes "Gold ring".
        intent.putExtra("title", product.getName().substring(0, 1).toUpperCase() + product.getName().toLowerCase().substring(1));
        intent.putExtra("code", product.getCode());
        intent.putExtra("price", "Code" + Utils.getDecimalFormatedText(product.getPrice()));
        intent.putExtra("color", product.getColor());
        intent.putExtra("plating", product.getPlating());
        intent.putExtra("material", product.getMaterial());
        context.startActivity(intent);
    }
}
