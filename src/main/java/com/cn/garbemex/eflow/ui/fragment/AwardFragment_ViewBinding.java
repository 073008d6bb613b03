/*
 * Connects AwardFragment's five annotated fields to views in the given layout, and clears them
 * again on unbind.
 */
package com.cn.garbemex.eflow.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.garbemex.eflow.R;

public class AwardFragment_ViewBinding implements Unbinder {
  private AwardFragment target;

  @UiThread
  public AwardFragment_ViewBinding(AwardFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from source or the
    // view has another type, so the layout and the fields must stay in step.
    target.awardMoney = Utils.findRequiredViewAsType(source, R.id.awardMoney, "field 'awardMoney'", TextView.class);
    target.awardIncome = Utils.findRequiredViewAsType(source, R.id.awardIncome, "field 'awardIncome'", RadioButton.class);
    target.awardExpend = Utils.findRequiredViewAsType(source, R.id.awardExpend, "field 'awardExpend'", RadioButton.class);
    target.awardFragment = Utils.findRequiredViewAsType(source, R.id.awardFragment, "field 'awardFragment'", FrameLayout.class);
    target.awardRg = Utils.findRequiredViewAsType(source, R.id.awardRg, "field 'awardRg'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AwardFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws IllegalStateException instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.awardMoney = null;
    target.awardIncome = null;
    target.awardExpend = null;
    target.awardFragment = null;
    target.awardRg = null;
  }
}
