/*
 * Binds the product list screen's views into ProductListActivity's fields and releases them again.
 * Either constructor looks up six required views under a root view and assigns them to the
 * activity. unbind may run once; it nulls the same fields so the activity no longer holds its
 * views.
 */
package com.selrinex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrinex.R;

public class ProductListActivity_ViewBinding implements Unbinder {
  private ProductListActivity target;

  @UiThread
  public ProductListActivity_ViewBinding(ProductListActivity target) {
    // The window's decor view is the search root, so the activity's layout must already be set, as
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductListActivity_ViewBinding(ProductListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.rvSubCategory = Utils.findRequiredViewAsType(source, R.id.rv_sub_category, "field 'rvSubCategory'", RecyclerView.class);
    target.icShare = Utils.findRequiredViewAsType(source, R.id.ic_share, "field 'icShare'", FloatingActionButton.class);
    target.rvProductList = Utils.findRequiredViewAsType(source, R.id.rv_product_list, "field 'rvProductList'", RecyclerView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail at the check above instead of
    // nulling fields twice.
    this.target = null;

    target.rvSubCategory = null;
    target.icShare = null;
    target.rvProductList = null;
    target.img = null;
    target.cardView = null;
    target.toolbar = null;
  }
}
