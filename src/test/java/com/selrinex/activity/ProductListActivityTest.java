/*
 * Tests that home lists the served categories and opens the tapped one's product list. They also
 * check that the product list follows the subcategory strip, and that it passes the tapped
 * product's fields to the zoom screen and the category and subcategory ids to the search screen.
 * The names helper collects each row's tv_name text, waiting for every row to be bound first.
 */
package com.selrinex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selrinex.model.ModelProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest extends AppTest {

    @Test
    public void homeListsTheCategoriesAndOpensTheTappedOne() throws Exception {
        HomeCategoryActivity home = Robolectric.buildActivity(HomeCategoryActivity.class).setup().get();
        // The served data has 2 categories, and the test waits for both before reading the rows.
        waitFor(() -> home.rvCategory.getAdapter().getItemCount() == 2);
        assertEquals("[Rings, Necklaces]", names(home.rvCategory).toString());

        click(home.rvCategory, 1);
        ProductListActivity list = next(home, ProductListActivity.class);
        // Tapping the second row passes category id "2" to the product list.
        assertEquals("2", list.categoryId);
        waitFor(() -> list.productList.size() == 2);
        assertEquals("[Rope Chain, Box Chain]", names(list.rvProductList).toString());
    }

    @Test
    public void productListFollowsTheSubcategoryAndOpensZoomAndSearch() throws Exception {
        ProductListActivity list = productList();
        assertEquals("[Gold Rings, Silver Rings]", names(list.rvSubCategory).toString());
        // The first subcategory, Gold Rings, is expected to list 12 products.
        assertEquals(12, list.productList.size());

        click(list.rvSubCategory, 1);
        waitFor(() -> list.productList.size() == 2);
        assertEquals("[Moon Ring, Bar Ring]", names(list.rvProductList).toString());

        click(list.rvProductList, 1);
        Intent zoom = nextStarted(list);
        assertEquals(ImageZoomActivity.class.getName(), zoom.getComponent().getClassName());
        // The intent carries the whole visible list, the 2 Silver Rings products, together with
        // the position of the tapped one.
        assertEquals(2, ((List<ModelProduct>) zoom.getSerializableExtra("object")).size());
        assertEquals(1, zoom.getIntExtra("position", 0));
        assertEquals("sr02.png", zoom.getStringExtra("image"));
        assertEquals("Bar ring", zoom.getStringExtra("title"));
        assertEquals("SR02", zoom.getStringExtra("code"));
        assertEquals("Code650.00", zoom.getStringExtra("price"));
        // Colour is absent from the intent while plating is an empty string, and the test tells
        // the two apart.
        assertNull(zoom.getStringExtra("color"));
        assertEquals("", zoom.getStringExtra("plating"));
        assertEquals("Silver", zoom.getStringExtra("material"));

        list.cardView.performClick();
        Intent search = nextStarted(list);
        assertEquals(SearchProductActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("categoryID"));
        assertEquals("12", search.getStringExtra("subcategoryID"));
    }

    static List<String> names(RecyclerView view) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getItemCount(); i++) {
            // A copy of i, because the lambda needs a variable that never changes.
            int position = i;
            waitFor(() -> view.findViewHolderForAdapterPosition(position) != null);
            names.add(((TextView) view.findViewHolderForAdapterPosition(i).itemView.findViewById(com.selrinex.R.id.tv_name)).getText().toString());
        }
        return names;
    }
}
