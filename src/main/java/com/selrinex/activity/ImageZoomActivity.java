/*
 * Shows the products passed in the Intent as a swipeable, zoomable pager with a thumbnail strip
 * kept in step with it, plus a detail panel for the current product, and lets the user tick up to
 * 30 products and share their images together. onCreate reads the list and the first product's
 * fields from the Intent, fills the panel through setData, then builds the strip and the pager.
 * Page changes and strip taps both move the shared selected_item index and rewrite the str*
 * fields. Ticking a page's checkbox adds the product to the static sendList and starts a
 * background save of the product ticked before it. The share menu item asks for storage
 * permissions, then shareProduct gathers MediaStore URIs, reusing saved paths and fetching the
 * rest through Volley and DownloadImageAsyncTask, and opens one chooser when the URI count reaches
 * sendList's size.
 */
package com.selrinex.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.selrinex.Application;
import com.selrinex.BaseActivity;
import com.selrinex.R;
import com.selrinex.Utils.Constants;
import com.selrinex.Utils.Utils;
import com.selrinex.adapter.GallaryAdapter;
import com.selrinex.custom.ItemClickSupport;
import com.selrinex.custom.TouchImageView;
import com.selrinex.model.ModelProduct;
import com.selrinex.network.VolleySingleton;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The progressDialog shown and dismissed during image loading and sharing is not declared in this
 * class and comes from BaseActivity.
 */
public class ImageZoomActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Reassigned each time the pager builds a page, so it refers to the page built most recently,
     * which need not be the visible one.
     */
    TouchImageView zoomImage;
    String url = "";
    /**
     * These str* fields hold what setData shows: first from the Intent extras, then from
     * modelProductList whenever the page changes or a thumbnail is tapped.
     */
    String strtitle = "";
    String strcolor;
    String strplating;
    String strcode;
    String strmaterial;
    String strPrice;
    String shareText = "";
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    ImageAdapter adapter;
    GallaryAdapter gallaryAdapter;
    /**
     * The strip and the pager are both given this same list object, so an ischecked flag set
     * through one is seen by the other.
     */
    List<ModelProduct> modelProductList = new ArrayList<>();
    /**
     * URIs gathered for the share in progress; the chooser opens only when its size equals
     * sendList's size.
     */
    ArrayList<Uri> imageUriArray = new ArrayList<>();
    int position = 0;
    ActionMode mActionMode;
    @BindView(R.id.material)
    TextView material;
    @BindView(R.id.color)
    TextView color;
    @BindView(R.id.plating)
    TextView plating;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.ll_material)
    LinearLayout llMaterial;
    @BindView(R.id.lable_plating)
    TextView lablePlating;
    @BindView(R.id.lable_color)
    TextView lableColor;
    @BindView(R.id.title)
    TextView titlePrdouct;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.rv_image_list)
    RecyclerView rvImageList;
    /**
     * Static, so the ticked products outlive this instance and are shared with any other instance;
     * kept in tick order, capped at 30 and emptied in onResume.
     */
    public static List<ModelProduct> sendList = new ArrayList<>();
    /**
     * elapsedRealtime of the last share tap that was acted on; taps less than 1000 ms after it are
     * ignored.
     */
    private long mLastClickTime = 0;
    public Menu context_menu;
    private boolean shareButtonIsClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The pager and the strip both index into this list, so every position used below must
        // fall inside it.
        modelProductList = (List<ModelProduct>) getIntent().getSerializableExtra("object");
        url = getIntent().getStringExtra("image");
        position = getIntent().getIntExtra("position", 0);
        strtitle = getIntent().getStringExtra("title");
        strcolor = getIntent().getStringExtra("color");
        strplating = getIntent().getStringExtra("plating");
        strcode = getIntent().getStringExtra("code");
        strmaterial = getIntent().getStringExtra("material");
        strPrice = getIntent().getStringExtra("price");
        // The strip highlights the index held in selected_item, so it is set to the starting
        // position before the strip is built.
        gallaryAdapter.selected_item = position;
        setData();
        initGallaryList();
        adapter = new ImageAdapter(this, modelProductList);
        viewpager.setAdapter(adapter);
        // Posting defers the jump until the pager has been laid out with its adapter, so it starts
        // on the product that was tapped in the Intent's source.
        viewpager.post(new Runnable() {
            @Override
            public void run() {
                viewpager.setCurrentItem(position, true);
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Runs on every scroll frame and resets the toolbar to either the selection count or
            // the product title.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (sendList.size() > 0) {
                    toolbarTitle.setText((sendList.size() + " Image Selected"));
                } else {
                    toolbarTitle.setText(strtitle);
                }
            }

            @Override
            public void onPageSelected(int selected_item) {
                gallaryAdapter.selected_item = selected_item;
                gallaryAdapter.notifyDataSetChanged();
                url = modelProductList.get(selected_item).getImage();
                // Capitalises only the first letter: a name "gold RING" becomes "G" + "old ring" =
                // "Gold ring". A name of length zero makes substring throw.
                strtitle = modelProductList.get(selected_item).getName().substring(0, 1).toUpperCase() + modelProductList.get(selected_item).getName().toLowerCase().substring(1);
                strcode = modelProductList.get(selected_item).getCode();
                strplating = modelProductList.get(selected_item).getPlating();
                strmaterial = modelProductList.get(selected_item).getMaterial();
                strcolor = modelProductList.get(selected_item).getColor();
                strPrice = "Code" + Utils.getDecimalFormatedText(modelProductList.get(selected_item).getPrice());
                rvImageList.scrollToPosition(selected_item);
                setData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only moves the pager; the panel is redrawn by onPageSelected when the page actually
        // changes. A bad index is caught and printed, which can leave the fields partly updated.
        ItemClickSupport.addTo(rvImageList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView parent, int selected_item, View v) {
                try {
                    gallaryAdapter.selected_item = selected_item;
                    gallaryAdapter.notifyDataSetChanged();
                    viewpager.setCurrentItem(selected_item);
                    url = modelProductList.get(selected_item).getImage();
                    strtitle = modelProductList.get(selected_item).getName().substring(0, 1).toUpperCase() + modelProductList.get(selected_item).getName().toLowerCase().substring(1);
                    strcode = modelProductList.get(selected_item).getCode();
                    strplating = modelProductList.get(selected_item).getPlating();
                    strmaterial = modelProductList.get(selected_item).getMaterial();
                    strcolor = modelProductList.get(selected_item).getColor();
                    strPrice = "Code" + Utils.getDecimalFormatedText(modelProductList.get(selected_item).getPrice());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Color is hidden when null, while plating and material are hidden when equal to the empty
     * string.
     */
    private void setData() {
        titlePrdouct.setText(strtitle);
        code.setText(strcode);
        price.setText(strPrice);

        if (strcolor != null) {
            color.setText(strcolor);
            color.setVisibility(View.VISIBLE);
            lableColor.setVisibility(View.VISIBLE);
        } else {
            color.setVisibility(View.GONE);
            lableColor.setVisibility(View.GONE);
        }


        if (!strplating.equalsIgnoreCase("")) {
            plating.setText(strplating);
            plating.setVisibility(View.VISIBLE);
            lablePlating.setVisibility(View.VISIBLE);
        } else {
            plating.setVisibility(View.GONE);
            lablePlating.setVisibility(View.GONE);
        }
        if (!strmaterial.equalsIgnoreCase("")) {
            material.setText(strmaterial);
            material.setVisibility(View.VISIBLE);
            llMaterial.setVisibility(View.VISIBLE);
        } else {
            llMaterial.setVisibility(View.GONE);
            material.setVisibility(View.GONE);
        }

        // Joins the shown texts with commas, e.g. title "Ring", code "R12", price "P", color
        // "Red", plating "Gold" give "Ring,R12,P,Red,Gold". A hidden color or plating view still
        // keeps the text it was last given.
        shareText = titlePrdouct.getText().toString() + "," + code.getText().toString() + "," + price.getText().toString() + "," + color.getText().toString() + "," + plating.getText().toString();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_lr_image, menu);

        return true;
    }


    /**
     * Home finishes the activity and then still falls through to the superclass call, because it
     * has no return of its own.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        if (id == R.id.share_lr) {
            if (sendList.size() > 0) {
                // Debounce: with an accepted tap at 5000 ms, a tap at 5600 ms returns false and
                // one at 6100 ms is accepted.
                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000) {
                    return false;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                checkExternalStorage();
            } else {
                Utils.showAlertToast(this, "No Image selected");
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sendList.size() > 0) {
            // Replaced with a new list rather than cleared, so pending download callbacks that
            // read sendList see the empty one.
            sendList = new ArrayList<>();
            imageUriArray = new ArrayList<>();
            toolbarTitle.setText(strtitle);
            for (int i = 0; i < modelProductList.size(); i++) {
                modelProductList.get(i).setIschecked(false);
            }
            gallaryAdapter.notifyDataSetChanged();
            if (adapter != null) {
                adapter.setData(modelProductList);
            }
            progressDialog.dismiss();
        }

    }

    private boolean isPackageInstalled(String packagename, Context context) {
        // Returns true when the package manager has info for the name and false when it throws
        // NameNotFoundException.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //Adapter Implmentation
    private void initGallaryList() {
        // With no products the strip is hidden and no GallaryAdapter is created.
        try {
            Utils.setHorizontalLayoutManager(this, rvImageList);
            if (modelProductList.size() > 0) {
                gallaryAdapter = new GallaryAdapter(this, modelProductList);
                rvImageList.setAdapter(gallaryAdapter);
            } else {
                rvImageList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds one page per product with a zoomable image and a checkbox that adds the product to or
     * removes it from the share selection.
     */
    public class ImageAdapter extends PagerAdapter {
        Context mContext;

        List<ModelProduct> productList;
        int resId = 0;
        /**
         * Set to true by setData.
         */
        boolean mForceinititem = false;

        public ImageAdapter(Context context, List<ModelProduct> productList) {
            mContext = context;
            this.productList = productList;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            resId = R.layout.slider_image;
            final View item = inflater.inflate(resId, container, false);
            container.addView(item);
            zoomImage = item.findViewById(R.id.zoom_image);
            final CheckBox checkBox = item.findViewById(R.id.checkBox);
            // Shown for every page load and dismissed when it ends either way. Returning false
            // from onException lets Glide show the error drawable.
            progressDialog.show();
            // The full image URL is Constants.CATEGORY_PATH followed by the product's image name,
            // and the placeholder also serves as the error image.
            Glide.with(ImageZoomActivity.this).load(Constants.CATEGORY_PATH + productList.get(position).getImage())
                    .placeholder(R.drawable.ic_place_holder)
                    .error(R.drawable.ic_place_holder)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            progressDialog.dismiss();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean
                                isFromMemoryCache, boolean isFirstResource) {
                            progressDialog.dismiss();
                            return false;
                        }
                    }).into(zoomImage);

            // The saved state is applied before the listener is attached, so restoring a tick does
            // not run the selection logic.
            if (productList.get(position).isIschecked()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Without permission the box is unticked. That call re-enters this listener
                    // with isChecked false, fails the same check and returns without touching
                    // sendList.
                    if (!checkStoragePermissions()) {
                        checkBox.setChecked(false);
                        return;
                    }

                    if (isChecked) {
                        // The product used is the one at gallaryAdapter.selected_item, the index
                        // last set by the pager or strip, not the position this page was built
                        // for.
                        if (!sendList.contains(productList.get(gallaryAdapter.selected_item))) {
                            // Sizes 0 to 29 allow one more tick, so the 30th tick is accepted and
                            // the 31st only shows the toast.
                            if (sendList.size() < 30) {

                                // Saving runs one step behind: ticking A saves nothing, ticking B
                                // saves A, ticking C saves B, and C is fetched by shareProduct at
                                // share time.
                                if (sendList.size() > 0) {
                                    if (!checkStoragePermissions()) {
                                        return;
                                    }
                                    downloadImage(sendList.get(sendList.size() - 1));
                                }
                                sendList.add(productList.get(gallaryAdapter.selected_item));
                                productList.get(gallaryAdapter.selected_item).setIschecked(true);
                            } else {
                                Utils.showAlertToast(ImageZoomActivity.this, "Max selection limit is 30");
                            }
                        }
                    } else {
                        // Removal and the contains check above rely on ModelProduct's equals.
                        sendList.remove(productList.get(gallaryAdapter.selected_item));
                        productList.get(gallaryAdapter.selected_item).setIschecked(false);
                    }
                    // Keeps the toolbar title in step with the same rule used in onPageScrolled.
                    if (sendList.size() > 0) {
                        toolbarTitle.setText((sendList.size() + " Image Selected"));
                    } else {
                        toolbarTitle.setText(strtitle);
                    }
                }
            });
            return item;
        }

        @Override
        public int getCount() {
            return productList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Swaps in the list and makes the pager ask getItemPosition for each page it holds.
         */
        public void setData(List<ModelProduct> productList) {
            this.productList = productList;
            mForceinititem = true;
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Views whose product is no longer in the list report POSITION_NONE so the pager drops them.
            ModelProduct item = (ModelProduct) ((View) object).getTag();
            // A match returns the product's index in the current list, so a page whose product
            // moved is placed again instead of being rebuilt.
            int index = productList.indexOf(item);
            if (index >= 0) {
                return index;
            }
            return POSITION_NONE;
        }
    }

    /**
     * Each selected product either reuses its saved path or is fetched from
     * Constants.SHARE_IMAGE_PATH and saved by a DownloadImageAsyncTask with forShare true. The
     * chooser opens from whichever step brings imageUriArray's size up to sendList's size: with 3
     * selected and 2 already saved, the loop adds 2 URIs and the third task's insert makes 3.
     */
    private void shareProduct() {
        shareButtonIsClicked = true;
        progressDialog.show();
        // Cleared so URIs from an earlier share are not counted toward this one.
        imageUriArray.clear();
        for (int i = 0; i < sendList.size(); i++) {
            if (sendList.get(i).getPath() != null) {
                Log.e("Jordan", "Image is already downloaded");
                imageUriArray.add(Uri.parse(sendList.get(i).getPath()));
                // When every selected product already has a path, this check first passes on the
                // last loop pass and the chooser opens without any download.
                if (imageUriArray.size() == sendList.size()) {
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
                Log.e("Jordan", "Congrates your image is not downloaded");
                // Copies the loop index into a variable the anonymous listener can capture.
                int finalJ = i;
                // Passing 0 for both maximum width and maximum height asks Volley to decode the
                // bitmap at full size, in ARGB_8888.
                ImageRequest request = new ImageRequest(Constants.SHARE_IMAGE_PATH + sendList.get(i).getImage(),
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap bitmap) {
                                Log.e("Jordan", "Resource ready");
                                new DownloadImageAsyncTask(sendList.get(finalJ), bitmap, true).execute();
                            }
                        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // No chooser can open without this image, so the user is told.
                                progressDialog.dismiss();
                                Utils.showAlertToast(ImageZoomActivity.this, "Could not download the image");
                            }
                        });
                VolleySingleton.getInstance(Application.get()).addToRequestQueue(request);
            }

        }

    }

    private void checkExternalStorage() {
        // Asks for read and write storage access; shareProduct runs only when both are granted,
        // and otherwise the tap does nothing further.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            shareProduct();
                        }

                        report.isAnyPermissionPermanentlyDenied();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> immutableList, PermissionToken token) {
                        // Continues the request, so the system permission dialog is shown again
                        // instead of a rationale.
                        token.continuePermissionRequest();
                    }

                }).
                onSameThread().
                check();
    }


    /**
     * Saves a ticked product's image ahead of the share so shareProduct can reuse its path. A
     * product with a path is skipped, and a failed fetch is ignored, leaving the path null so
     * shareProduct fetches it again later.
     */
    public void downloadImage(final ModelProduct modelProduct) {
        if (modelProduct.getPath() != null) {
            return;
        }
        ImageRequest request = new ImageRequest(Constants.SHARE_IMAGE_PATH + modelProduct.getImage(),
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        // forShare false keeps this save out of imageUriArray and out of the
                        // chooser check.
                        new DownloadImageAsyncTask(modelProduct, bitmap, false).execute();

                    }
                }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        VolleySingleton.getInstance(Application.get()).addToRequestQueue(request);
    }

    /**
     * Saves one bitmap as a PNG in MediaStore and records the resulting URI on the product. A task
     * started by a share also adds the URI and opens the share chooser when it completes the set.
     */
    private class DownloadImageAsyncTask extends AsyncTask<Void, Void, Void> {

        ModelProduct modelProduct;
        Bitmap bitmap;
        /**
         * When true, the new URI joins imageUriArray and the task checks whether it completes the
         * set for the chooser.
         */
        boolean forShare;

        DownloadImageAsyncTask(ModelProduct modelProduct, Bitmap bitmap, boolean forShare) {
            this.modelProduct = modelProduct;
            this.bitmap = bitmap;
            this.forShare = forShare;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Inserts a MediaStore row titled with the product id and typed as PNG; the returned
            // URI is where the bitmap is written.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, modelProduct.getId());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The URI is counted before the write, so it counts toward the chooser even if the
            // write below fails.
            if (forShare) {
                imageUriArray.add(uri);
            }
            OutputStream outputStream;
            try {
                outputStream = getContentResolver().openOutputStream(uri);
                /*
                 * compress the image to PNG
                 * */
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
                // The path is stored only after the stream closes, so later reuse sees only saves
                // whose write completed.
                modelProduct.setPath(uri.toString());

                Log.e("Jordan", "Save thai gayu bhai");
                // Runs on the background thread, so the chooser is started through runOnUiThread.
                if (forShare && imageUriArray.size() == sendList.size()) {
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

            } catch (Exception e) {
                // On failure the product keeps a null path and the error is only printed.
                System.err.println(e.toString());
            }

            return null;
        }
    }

}
