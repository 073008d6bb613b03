/*
 * Connects CompanyTypeActivity's three panel fields and its ok click to views found under a source
 * view, and undoes all of that in unbind. The one-argument constructor uses the window's decor
 * view as the source, so setContentView must already have run.
 */
package com.cn.garbemex.eflow.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.garbemex.eflow.R;

public class CompanyTypeActivity_ViewBinding implements Unbinder {
  private CompanyTypeActivity target;

  private View view2131231127;

  @UiThread
  public CompanyTypeActivity_ViewBinding(CompanyTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyTypeActivity_ViewBinding(final CompanyTypeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout and the field types must agree.
    target.wuliu = Utils.findRequiredViewAsType(source, R.id.wuliu, "field 'wuliu'", RelativeLayout.class);
    target.kuaidi = Utils.findRequiredViewAsType(source, R.id.kuaidi, "field 'kuaidi'", RelativeLayout.class);
    target.putong = Utils.findRequiredViewAsType(source, R.id.putong, "field 'putong'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ok, "method 'onViewClicked'");
    view2131231127 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap on ok does not
    // call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyTypeActivity target = this.target;
    // target is cleared on the first unbind, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wuliu = null;
    target.kuaidi = null;
    target.putong = null;

    view2131231127.setOnClickListener(null);
    view2131231127 = null;
  }
}
