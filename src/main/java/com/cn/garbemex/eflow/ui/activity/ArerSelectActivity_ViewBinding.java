/*
 * Copies each required view out of a root view into the matching fields of an ArerSelectActivity,
 * and clears those fields again on unbind. The one-argument constructor uses the window's decor
 * view as the root, so the activity's content must already be set. A second unbind call throws
 * instead of running twice.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.view.TagLayout;

public class ArerSelectActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; unbind sets it to null, and that null marks the
   * binding as cleared.
   */
  private ArerSelectActivity target;

  @UiThread
  public ArerSelectActivity_ViewBinding(ArerSelectActivity target) {
    // The decor view is the top of the activity's window, so every id below is searched across all
    // content the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArerSelectActivity_ViewBinding(ArerSelectActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not of the given class, and the
    // quoted field text names the field in that error.
    target.shengGrid = Utils.findRequiredViewAsType(source, R.id.girdView, "field 'shengGrid'", ListView.class);
    target.shi_gridview = Utils.findRequiredViewAsType(source, R.id.shi_gridview, "field 'shi_gridview'", ListView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.left_back, "field 'back'", ImageView.class);
    target.cxhAreaSelectLayout = Utils.findRequiredViewAsType(source, R.id.csl_select, "field 'cxhAreaSelectLayout'", TagLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.tv_tag_clear = Utils.findRequiredViewAsType(source, R.id.close_tags, "field 'tv_tag_clear'", TextView.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandablelistview, "field 'expandableListView'", ExpandableListView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gv_tags, "field 'gridView'", GridView.class);
    target.tv_finish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tv_finish'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArerSelectActivity target = this.target;
    // A second unbind fails here instead of being silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call stops at the check above.
    this.target = null;

    // After this the activity's view fields are null and must not be used.
    target.shengGrid = null;
    target.shi_gridview = null;
    target.back = null;
    target.cxhAreaSelectLayout = null;
    target.drawerLayout = null;
    target.tv_tag_clear = null;
    target.expandableListView = null;
    target.gridView = null;
    target.tv_finish = null;
    target.title = null;
  }
}
