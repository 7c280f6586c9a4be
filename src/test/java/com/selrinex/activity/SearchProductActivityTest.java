/*
 * Tests of product search, opened from the Gold Rings product list's search card. submit sets the
 * SearchView query with submit true, as pressing the search key does. The tests cover paging: 10
 * results per page, the next page loading when the last row is reached, and pageNo counting from
 * 0. They also check the "Sorry, no results found!" message for an empty next page or no match,
 * that search still works with storage permissions denied, and the long-press selection whose
 * share icon sends all selected images in one chooser. Any test that changes server.data or stops
 * the server restores it in a finally block.
 */
package com.selrinex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.SearchView;
import android.view.View;

import catalogue.CatalogueServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchProductActivityTest extends AppTest {

    /** Search within Gold Rings, opened from its product list. */
    static SearchProductActivity search() throws Exception {
        ProductListActivity list = productList();
        list.cardView.performClick();
        return next(list, SearchProductActivity.class);
    }

    static void submit(SearchProductActivity search, String term) {
        ((SearchView) search.toolbar.findViewById(com.selrinex.R.id.searchView)).setQuery(term, true);
    }

    @Test
    public void aFullPageLoadsTheNextWhenScrolledToItsEnd() throws Exception {
        SearchProductActivity search = search();
        submit(search, "ring");
        // Twelve Gold Rings products match "ring", and the first page brings 10 of them.
        waitFor(() -> search.adapter.getItemCount() == 10);
        assertEquals(0, search.pageNo);

        // Scrolling to row 9, the last of the first page, is expected to fetch page 1, which holds
        // the remaining 2.
        search.rvSubCategory.scrollToPosition(9);
        waitFor(() -> search.adapter.getItemCount() == 12);
        assertEquals(1, search.pageNo);
        assertEquals("Star Ring", search.modelSubCategoryList.get(11).getName());
    }

    @Test
    public void anEmptyNextPageKeepsTheResults() throws Exception {
        // The products array of the first category's first subcategory.
        JsonArray goldRings = server.data.getAsJsonArray("categories").get(0).getAsJsonObject()
                .getAsJsonArray("subcategories").get(0).getAsJsonObject().getAsJsonArray("products");
        // Removing index 10 twice takes out the 11th and 12th products. That leaves exactly 10, so
        // the first page is full and the next one is empty.
        JsonElement wave = goldRings.remove(10), star = goldRings.remove(10);
        try {
            SearchProductActivity search = search();
            submit(search, "ring");
            waitFor(() -> search.adapter.getItemCount() == 10);
            search.rvSubCategory.scrollToPosition(9);
            waitFor(() -> "Sorry, no results found!".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(10, search.adapter.getItemCount());
        } finally {
            // Both were the last two items, so adding them back in this order restores the array
            // as it was.
            goldRings.add(wave);
            goldRings.add(star);
        }
    }

    @Test
    public void refusedStoragePermissionsLeaveSearchWorking() throws Exception {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        SearchProductActivity search = search();
        // The search screen starts Dexter's activity. The test builds that activity from the
        // intent and answers with both permissions denied.
        Robolectric.buildActivity(DexterActivity.class, nextStarted(search)).setup().get()
                .onRequestPermissionsResult(42, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        submit(search, "halo");
        waitFor(() -> search.adapter.getItemCount() == 1);
    }

    @Test
    public void noMatchEmptiesTheGridAndAnEmptySubmitIsIgnored() throws Exception {
        SearchProductActivity search = search();
        submit(search, "halo");
        waitFor(() -> search.adapter.getItemCount() == 1);
        // An empty query is expected not to show the progress dialog.
        submit(search, "");
        assertFalse(search.progressDialog.isShowing());

        submit(search, "no such thing");
        waitFor(() -> "Sorry, no results found!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, search.adapter.getItemCount());

        search.ivNavBack.performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void selectedProductsAreSharedInOneChooser() throws Exception {
        SearchProductActivity search = search();
        submit(search, "ring");
        waitFor(() -> search.adapter.getItemCount() == 10);
        // Outside selection mode, a tap opens the zoom screen.
        click(search.rvSubCategory, 0);
        assertEquals(ImageZoomActivity.class.getName(), nextStarted(search).getComponent().getClassName());

        // A long press starts selection mode with row 0. After that a tap adds a row, as the next
        // click shows.
        search.rvSubCategory.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertEquals("1 image selected", search.mActionMode.getTitle());
        assertEquals(View.VISIBLE, search.icShare.getVisibility());
        click(search.rvSubCategory, 1);
        assertEquals("2 image selected", search.mActionMode.getTitle());

        search.icShare.performClick();
        Intent chooser = nextStarted(search);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, images.size());
        // The test expects MediaStore external image URIs, not the download URLs.
        assertTrue(images.get(0).toString().startsWith("content://media/external/images/media"));

        // Ending the action mode is expected to empty the static multiselect_list and hide the
        // share icon.
        search.mActionMode.finish();
        assertTrue(SearchProductActivity.multiselect_list.isEmpty());
        assertEquals(View.GONE, search.icShare.getVisibility());
    }

    @Test
    public void aFailedDownloadEndsTheShareWithAMessage() throws Exception {
        SearchProductActivity search = search();
        submit(search, "ring");
        waitFor(() -> search.rvSubCategory.findViewHolderForAdapterPosition(0) != null);
        search.rvSubCategory.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        server.stop();
        try {
            search.icShare.performClick();
            waitFor(() -> "Could not download the image".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(search.progressDialog.isShowing());
        } finally {
            server = CatalogueServer.start();
            // Ending the action mode here keeps the selection in the static list from reaching
            // later tests.
            search.mActionMode.finish();
        }
    }
}
