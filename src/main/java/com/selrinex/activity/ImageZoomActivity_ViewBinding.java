/*
 * The one-argument constructor looks the views up in the activity's window decor view. The
 * two-argument constructor writes each view straight into the activity's package-visible fields. A
 * missing id or a view of another class makes the lookup throw. unbind() clears the fields so they
 * no longer point at views, and it may run only once.
 */
package com.selrinex.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrinex.R;

/**
 * Binds ImageZoomActivity's view fields by id; unbind() sets them back to null.
 */
public class ImageZoomActivity_ViewBinding implements Unbinder {
  private ImageZoomActivity target;

  @UiThread
  public ImageZoomActivity_ViewBinding(ImageZoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageZoomActivity_ViewBinding(ImageZoomActivity target, View source) {
    this.target = target;

    // Each call uses the id given to it, not the field's name: titlePrdouct is looked up by
    // R.id.title. The quoted text only names the field in the lookup's error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.material = Utils.findRequiredViewAsType(source, R.id.material, "field 'material'", TextView.class);
    target.color = Utils.findRequiredViewAsType(source, R.id.color, "field 'color'", TextView.class);
    target.plating = Utils.findRequiredViewAsType(source, R.id.plating, "field 'plating'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    target.llMaterial = Utils.findRequiredViewAsType(source, R.id.ll_material, "field 'llMaterial'", LinearLayout.class);
    target.lablePlating = Utils.findRequiredViewAsType(source, R.id.lable_plating, "field 'lablePlating'", TextView.class);
    target.lableColor = Utils.findRequiredViewAsType(source, R.id.lable_color, "field 'lableColor'", TextView.class);
    target.titlePrdouct = Utils.findRequiredViewAsType(source, R.id.title, "field 'titlePrdouct'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.rvImageList = Utils.findRequiredViewAsType(source, R.id.rv_image_list, "field 'rvImageList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageZoomActivity target = this.target;
    // A second unbind() throws here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the fields are cleared, so this binding keeps no reference to the
    // activity.
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.material = null;
    target.color = null;
    target.plating = null;
    target.price = null;
    target.code = null;
    target.llMaterial = null;
    target.lablePlating = null;
    target.lableColor = null;
    target.titlePrdouct = null;
    target.viewpager = null;
    target.rvImageList = null;
  }
}
