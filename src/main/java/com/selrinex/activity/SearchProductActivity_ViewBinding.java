/*
 * Binds the search screen's views into SearchProductActivity's fields and sends clicks on the back
 * arrow to onViewClicked. The constructors look up five required views and attach one click
 * listener. unbind may run once; it nulls the fields and removes that listener.
 */
package com.selrinex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrinex.R;

public class SearchProductActivity_ViewBinding implements Unbinder {
  private SearchProductActivity target;

  private View view2131230831;

  @UiThread
  public SearchProductActivity_ViewBinding(SearchProductActivity target) {
    // The decor view is the search root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchProductActivity_ViewBinding(final SearchProductActivity target, View source) {
    this.target = target;

    View view;
    // Looked up once and used for both the field and the click handler, which is why the
    // description names both.
    view = Utils.findRequiredView(source, R.id.ivNavBack, "field 'ivNavBack' and method 'onViewClicked'");
    target.ivNavBack = Utils.castView(view, R.id.ivNavBack, "field 'ivNavBack'", ImageView.class);
    view2131230831 = view;
    // The debouncing listener drops rapid repeat clicks, so one quick double tap leads to a single
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.icShare = Utils.findRequiredViewAsType(source, R.id.ic_share, "field 'icShare'", FloatingActionButton.class);
    target.rvSubCategory = Utils.findRequiredViewAsType(source, R.id.rv_sub_category, "field 'rvSubCategory'", RecyclerView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchProductActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavBack = null;
    target.icShare = null;
    target.rvSubCategory = null;
    target.img = null;
    target.toolbar = null;

    // The view was kept in a field so unbind can remove its listener, leaving the view with no
    // reference to the activity.
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
  }
}
