/*
 * Lets the user search products within a category and subcategory, page through the results in a
 * two-column grid, select several and share their images. A submitted query resets the page and
 * the list, then calls GetSearchedProduct, whose response is appended to modelSubCategoryList; the
 * scroll listener asks for the next page when the last item of a full page comes into view. The
 * selection count drives multi_select, which swaps the toolbar for the share button inside an
 * action mode. Sharing checks the write permission, gathers one content Uri per selected product,
 * downloading and saving images that have no path, and opens a chooser once every Uri is in place.
 */
package com.selrinex.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.reflect.TypeToken;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.selrinex.Application;
import com.selrinex.BaseActivity;
import com.selrinex.R;
import com.selrinex.Utils.Constants;
import com.selrinex.Utils.Utils;
import com.selrinex.adapter.ProductSearchAdapter;
import com.selrinex.model.ModelProduct;
import com.selrinex.network.API;
import com.selrinex.network.NetworkUtility;
import com.selrinex.network.VolleyCallBack;
import com.selrinex.network.VolleySingleton;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchProductActivity extends BaseActivity {

    @BindView(R.id.ivNavBack)
    ImageView ivNavBack;
    @BindView(R.id.rv_sub_category)
    RecyclerView rvSubCategory;
    /**
     * Holds every result page shown so far; the adapter is built on this same list, so changes
     * show after notifyDataSetChanged.
     */
    List<ModelProduct> modelSubCategoryList = new ArrayList<>();
    @BindView(R.id.ic_share)
    FloatingActionButton icShare;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    ProductSearchAdapter adapter;
    int i = 0;
    /**
     * Static and public, so the selection belongs to the class rather than to one screen instance;
     * it is replaced by a new list, not cleared, whenever a selection ends.
     */
    public static List<ModelProduct> multiselect_list = new ArrayList<>();
    /**
     * Filled during one share with one Uri per selected product; its size is compared with the
     * selection size to decide when the chooser opens.
     */
    ArrayList<Uri> imageUriArray = new ArrayList<>();
    String categoryId = "";
    String subcategoryId = "";
    GridLayoutManager manager;
    /**
     * Set when a next-page request is sent and cleared only when a response adds at least one
     * product; while set, scrolling sends no more requests.
     */
    private boolean isLoading = false;
    /**
     * Sent as the offset parameter; the scroll listener adds one for each further page and a new
     * query sets it back to zero.
     */
    int pageNo = 0;
    String searchString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbar.setTitle(null);
        toolbar.collapseActionView();
        // Both ids come from the launching intent and are put into every search URL as they are.
        categoryId = getIntent().getStringExtra("categoryID");
        subcategoryId = getIntent().getStringExtra("subcategoryID");
        // The adapter and layout manager are created once the storage permissions have been
        // asked for, whatever the answer; until then both stay null.
        requestStoragePermissions();
        setUpSearchView();
        scrollChangeListner();
        icShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkExternalStorage();
            }
        });
    }

    /**
     * Connects the result list to the adapter and a vertical two-column grid; the scroll listener
     * reads the manager built here.
     */
    private void initProductList() {
        adapter = new ProductSearchAdapter(this, modelSubCategoryList);
        rvSubCategory.setAdapter(adapter);
        manager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        rvSubCategory.setLayoutManager(manager);
        // Tells the RecyclerView that changes to its items do not change its own size.
        rvSubCategory.setHasFixedSize(true);
        rvSubCategory.setItemAnimator(new DefaultItemAnimator());
    }

    private SearchView searchView;

    private void setUpSearchView() {
        searchView = toolbar.findViewById(R.id.searchView);
        searchView.setQueryHint("Search product");
        // Expanded and not collapsible to an icon, so the query field is shown open at once.
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String searchString) {
                // An empty submission is ignored, leaving the current results and page in place.
                if (!TextUtils.isEmpty(searchString)) {
                    SearchProductActivity.this.searchString = searchString;
                    // A new search starts again from the first page
                    pageNo = 0;
                    if (modelSubCategoryList.size() > 0) {
                        modelSubCategoryList.clear();
                    }
                    GetSearchedProduct(searchString);
                }

                // Returning false lets the SearchView also carry out its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not search; only a submitted query does.
                return false;
            }
        });
    }

    /**
     * Appends the returned page to modelSubCategoryList, so a caller starting a new search must
     * clear the list and set pageNo before calling.
     */
    private void GetSearchedProduct(String searchString) {
        progressDialog.show();
        // Only the term is percent-encoded: "red shoe" is sent as term=red%20shoe.
        String url = API.Search_Product + "?"
                + "term=" + Uri.encode(searchString)
                + "&category_id=" + categoryId
                + "&subcategory_id=" + subcategoryId
                + "&limit=" + Constants.SearchPageCont
                + "&offset=" + pageNo;
        NetworkUtility.makeJSONObjectRequestSearch(url, new JSONObject(), API.Search_Product,
                new VolleyCallBack() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        try {
                            progressDialog.dismiss();
                            // A "false" status shows a toast, and on the first page clears the
                            // list; a later page keeps the results shown. Processing continues, so
                            // a non-empty "detail" array in the same response is still added.
                            if (obj.getString("status").equalsIgnoreCase("false")) {
                                Utils.showAlertToast(SearchProductActivity.this, "Sorry, no results found!");
                                if (modelSubCategoryList.size() > 0 && pageNo == 0) {
                                    modelSubCategoryList.clear();
                                }
                                adapter.notifyDataSetChanged();
                            }
                            if (obj != null) {
                                if (obj.has("detail") && obj.get("detail") != null
                                        && obj.getJSONArray("detail").length() > 0) {
                                    // The TypeToken keeps the element type, so Gson builds
                                    // ModelProduct objects rather than untyped maps.
                                    List<ModelProduct> modelList = Application.getGson().fromJson
                                            (obj.getJSONArray("detail").toString(),
                                                    new TypeToken<List<ModelProduct>>() {
                                                    }.getType());

                                    modelSubCategoryList.addAll(modelList);
                                    adapter.notifyDataSetChanged();
                                    // The only place isLoading is cleared, so a page that adds no
                                    // products leaves it set.
                                    isLoading = false;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(JSONObject result) {
                        // A failed request only hides the dialog; the list, pageNo and isLoading
                        // keep their values.
                        progressDialog.dismiss();
                    }
                });
    }

    public Menu context_menu;
    ActionMode mActionMode;
    MenuItem item;

    /**
     * The selection count is shown in the title. Above zero, the share button
     * replaces the toolbar; zero or less ends the action mode, which must already be running.
     */
    public void multi_select(int count) {
        // Example: a count of 3 gives the title "3 image selected"; the first positive count
        // starts the action mode, later ones only retitle it.
        if (count > 0) {
            icShare.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.GONE);
            if (mActionMode != null) {
                mActionMode.setTitle(count + " image selected");
            } else {
                mActionMode = SearchProductActivity.this.startActionMode(mActionModeCallback);
                mActionMode.setTitle(count + " image selected");
            }
        } else {
            mActionMode.finish();
            icShare.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drives the selection action mode: the inflated menu starts with its share item hidden, so
     * sharing in this mode goes through the floating share button.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.home_menu, menu);
            menu.findItem(R.id.menu_share).setVisible(false);
            context_menu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int id = item.getItemId();
            if (id == R.id.menu_share) {
                checkExternalStorage();
                return true;
            }
            return false;
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing mActionMode lets the next positive count in multi_select start a new mode;
            // the grid is redrawn without the selection.
            mActionMode = null;
            multiselect_list = new ArrayList<>();
            icShare.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back with a selection still held, such as after the share chooser, drops the
        // selection and its Uris, takes the adapter out of multi-select and restores the toolbar.
        if (multiselect_list.size() > 0) {
            multiselect_list = new ArrayList<>();
            imageUriArray = new ArrayList<>();
            adapter.isMultiSelect = false;
            adapter.notifyDataSetChanged();
            mActionMode.finish();
            icShare.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            progressDialog.dismiss();
        }
    }

    private boolean shareButtonIsClicked = false;

    @OnClick(R.id.ivNavBack)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * Asks for the write permission through Dexter; only a grant leads to shareProduct, and a
     * rationale request goes straight on to the system prompt, while a denial has no visible
     * effect.
     */
    private void checkExternalStorage() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        shareProduct();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        response.isPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Example: three selected products, two with a saved path; the loop adds two Uris, so 2 is not
     * 3 and nothing opens yet; the third image is downloaded and saved by DownloadImageAsyncTask,
     * whose Uri makes 3 and opens the chooser.
     */
    private void shareProduct() {
        if (!checkStoragePermissions()) {
            return;
        }
        shareButtonIsClicked = true;
        progressDialog.show();
        // Each share starts from an empty list, so the count check compares only this share's
        // Uris.
        imageUriArray.clear();
        for (int i = 0; i < multiselect_list.size(); i++) {
            if (multiselect_list.get(i).getPath() != null) {
                Log.e("Morgan", "Image is already downloaded");
                imageUriArray.add(Uri.parse(multiselect_list.get(i).getPath()));
                // Inside the loop this is reached, at the last item, only when every selected
                // product already has a saved path.
                if (imageUriArray.size() == multiselect_list.size()) {
                    Utils.dismissProgressDialog();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                            shareIntent.setType("image/*");
                            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                            startActivity(Intent.createChooser(shareIntent, "Share Product Image"));
                        }
                    });
                }
            } else {
                Log.e("Morgan", "Congrates your image is not downloaded");
                final int finalJ = i;
                // The full image URL joins SHARE_IMAGE_PATH with the product's image name; a width
                // and height of zero ask Volley not to scale the decoded bitmap.
                ImageRequest request = new ImageRequest(Constants.SHARE_IMAGE_PATH + multiselect_list.get(i).getImage(),
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap bitmap) {
                                Log.e("Morgan", "Resource ready");
                                // finalJ fixes the loop index for the callback, and the task saves
                                // the bitmap off the main thread.
                                new DownloadImageAsyncTask(multiselect_list.get(finalJ), bitmap).execute();
                            }
                        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                    // A failed download adds no Uri, so the count never reaches the selection size
                    // and no chooser opens for this share; the user is told.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utils.dismissProgressDialog();
                        Utils.showAlertToast(SearchProductActivity.this, "Could not download the image");
                    }
                });
                // Queued on the app-wide Volley queue, which delivers responses on the main
                // thread.
                VolleySingleton.getInstance(Application.get()).
                        addToRequestQueue(request);
            }
        }

    }

    /**
     * Example: if Constants.SearchPageCont were 10 and 20 items were loaded, showing position 19
     * requests the next page; with 15 items loaded, 15 is not a multiple of 10, so a short page
     * ends the paging.
     */
    private void scrollChangeListner() {

        rvSubCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                try {
                    int totalItemCount = manager.getItemCount();
                    int lastPosition = manager.findLastVisibleItemPosition();
                    // Only when the very last loaded item is visible.
                    if (totalItemCount > 0 && totalItemCount - 1 == lastPosition) {
                        if ((lastPosition + 1) % Constants.SearchPageCont == 0) {
                            if (!isLoading) {
                                // Set before the request so scroll events during it send no second
                                // request.
                                isLoading = true;
                                pageNo = pageNo + 1;
                                GetSearchedProduct(SearchProductActivity.this.searchString);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Requests the storage read and write permissions at once using Dexter's
     * multiple permission model; the product list is set up once they are answered.
     */
    private void requestStoragePermissions() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The list does not need storage access; sharing asks again when used.
                        initProductList();
                        report.isAnyPermissionPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).
                onSameThread()
                .check();
    }

    /**
     * Saves one downloaded bitmap as a PNG in the shared image store and adds its Uri; the task
     * that brings the count up to the selection size opens the chooser.
     */
    class DownloadImageAsyncTask extends AsyncTask<Void, Void, Void> {

        ModelProduct modelProduct;
        Bitmap bitmap;

        DownloadImageAsyncTask(ModelProduct modelProduct, Bitmap bitmap) {
            this.modelProduct = modelProduct;
            this.bitmap = bitmap;
        }


        @Override
        protected Void doInBackground(Void... voids) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, modelProduct.getId());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // insert returns the Uri of a new, empty image entry titled with the product id; the
            // bitmap is then written through that Uri.
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Added before the write, so this Uri counts toward the total even if writing below
            // fails.
            imageUriArray.add(uri);
            try {

                OutputStream outstream;
                outstream = getContentResolver().openOutputStream(uri);
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                outstream.close();
                Log.e("Morgan", "Save thai gayu bhai");
                if (imageUriArray.size() == multiselect_list.size()) {
                    Utils.dismissProgressDialog();
                    // doInBackground runs off the main thread, so the chooser is started through
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                            shareIntent.setType("image/*");
                            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
                            startActivity(Intent.createChooser(shareIntent, "Share Product Image"));
                        }
                    });
                }
            } catch (Exception e) {
                // A failure is only printed; if the count is not reached, no chooser opens for
                // this share.
                System.err.println(e.toString());
            }

            return null;
        }
    }

}
