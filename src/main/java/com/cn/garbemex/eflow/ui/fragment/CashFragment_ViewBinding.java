/*
 * Wires CashFragment's seven annotated fields to views in its layout and routes clicks on
 * setPassword and withdraw to onViewClicked. The two clickable views are also kept in their own
 * fields. This lets unbind detach their listeners after it has cleared the target's fields.
 */
package com.cn.garbemex.eflow.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.garbemex.eflow.R;

public class CashFragment_ViewBinding implements Unbinder {
  private CashFragment target;

  /**
   * Holds the setPassword view only so that unbind can remove its click listener.
   */
  private View view2131231308;

  /**
   * Holds the withdraw view, kept for the same reason as the one above.
   */
  private View view2131231480;

  @UiThread
  public CashFragment_ViewBinding(final CashFragment target, View source) {
    this.target = target;

    View view;
    // cashMoney is looked up under R.id.awardMoney. The quoted field name only appears in the
    // exception thrown when that view is missing or has another type.
    target.cashMoney = Utils.findRequiredViewAsType(source, R.id.awardMoney, "field 'cashMoney'", TextView.class);
    target.cashIncome = Utils.findRequiredViewAsType(source, R.id.cashIncome, "field 'cashIncome'", RadioButton.class);
    target.cashExpend = Utils.findRequiredViewAsType(source, R.id.cashExpend, "field 'cashExpend'", RadioButton.class);
    target.cashRg = Utils.findRequiredViewAsType(source, R.id.cashRg, "field 'cashRg'", RadioGroup.class);
    target.cashFragment = Utils.findRequiredViewAsType(source, R.id.cashFragment, "field 'cashFragment'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.setPassword, "field 'setPassword' and method 'onViewClicked'");
    target.setPassword = Utils.castView(view, R.id.setPassword, "field 'setPassword'", RelativeLayout.class);
    view2131231308 = view;
    // The debouncing listener ignores a click that lands before it has been re-enabled after an
    // earlier debounced click. It then forwards to onViewClicked, which tells the two views apart
    // by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw, "field 'withdraw' and method 'onViewClicked'");
    target.withdraw = Utils.castView(view, R.id.withdraw, "field 'withdraw'", Button.class);
    view2131231480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CashFragment target = this.target;
    // Clearing target first makes a second unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cashMoney = null;
    target.cashIncome = null;
    target.cashExpend = null;
    target.cashRg = null;
    target.cashFragment = null;
    target.setPassword = null;
    target.withdraw = null;

    // Removing the listeners drops their reference to target, and nulling the fields releases the
    // views.
    view2131231308.setOnClickListener(null);
    view2131231308 = null;
    view2131231480.setOnClickListener(null);
    view2131231480 = null;
  }
}
