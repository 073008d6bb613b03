/*
 * Connects IndexActivity's logo, welcome, guide and vPager fields to views by id, and clears them
 * in unbind. It sets no click listeners. The one-argument constructor looks the views up under the
 * window's decor view.
 */
package com.cn.garbemex.eflow.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.garbemex.eflow.R;

public class IndexActivity_ViewBinding implements Unbinder {
  private IndexActivity target;

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexActivity_ViewBinding(IndexActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout and the
    // field types must agree.
    target.logo = Utils.findRequiredViewAsType(source, R.id.index_logo, "field 'logo'", ImageView.class);
    target.welcome = Utils.findRequiredViewAsType(source, R.id.index_welcome, "field 'welcome'", RelativeLayout.class);
    target.guide = Utils.findRequiredViewAsType(source, R.id.index_guide, "field 'guide'", RelativeLayout.class);
    target.vPager = Utils.findRequiredViewAsType(source, R.id.guide_ViewPager, "field 'vPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.welcome = null;
    target.guide = null;
    target.vPager = null;
  }
}
