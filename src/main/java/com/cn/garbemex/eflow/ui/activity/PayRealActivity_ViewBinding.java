/*
 * Binds PayRealActivity's views and its pay button click in ButterKnife's binding form. The
 * one-argument constructor binds against the window's decor view. The two-argument constructor
 * looks up each required view by id, casts it to its field type, and attaches a debouncing click
 * listener to payBtn that calls onViewClicked. unbind clears every bound field and the listener,
 * and can run only once.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.garbemex.eflow.R;

public class PayRealActivity_ViewBinding implements Unbinder {
  private PayRealActivity target;

  /**
   * Keeps the pay button view so unbind can detach its listener.
   */
  private View view2131231158;

  @UiThread
  public PayRealActivity_ViewBinding(PayRealActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayRealActivity_ViewBinding(final PayRealActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an error naming the field when the id is not in the layout.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.real = Utils.findRequiredViewAsType(source, R.id.real, "field 'real'", TextView.class);
    target.require = Utils.findRequiredViewAsType(source, R.id.require, "field 'require'", TextView.class);
    target.thanks = Utils.findRequiredViewAsType(source, R.id.thanks, "field 'thanks'", TextView.class);
    target.award = Utils.findRequiredViewAsType(source, R.id.award, "field 'award'", TextView.class);
    target.howLong = Utils.findRequiredViewAsType(source, R.id.howLong, "field 'howLong'", TextView.class);
    target.validTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'validTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payBtn, "field 'payBtn' and method 'onViewClicked'");
    target.payBtn = Utils.castView(view, R.id.payBtn, "field 'payBtn'", Button.class);
    view2131231158 = view;
    // The debouncing listener drops clicks that arrive right after one it accepted, so a quick
    // double tap opens one popup.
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
    PayRealActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.real = null;
    target.require = null;
    target.thanks = null;
    target.award = null;
    target.howLong = null;
    target.validTime = null;
    target.payBtn = null;

    view2131231158.setOnClickListener(null);
    view2131231158 = null;
  }
}
