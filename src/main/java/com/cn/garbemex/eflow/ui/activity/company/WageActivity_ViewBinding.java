/*
 * Fills WageActivity's six option buttons and its radioGroup from a view tree, and clears them on
 * unbind. When no tree is given, the lookups search the window's decor view. A second unbind
 * throws.
 */
package com.cn.garbemex.eflow.ui.activity.company;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.garbemex.eflow.R;

public class WageActivity_ViewBinding implements Unbinder {
  private WageActivity target;

  @UiThread
  public WageActivity_ViewBinding(WageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WageActivity_ViewBinding(WageActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is not a RadioButton; the quoted text
    // names the field in the error.
    target.btnA = Utils.findRequiredViewAsType(source, R.id.btnA, "field 'btnA'", RadioButton.class);
    target.btnB = Utils.findRequiredViewAsType(source, R.id.btnB, "field 'btnB'", RadioButton.class);
    target.btnC = Utils.findRequiredViewAsType(source, R.id.btnC, "field 'btnC'", RadioButton.class);
    target.btnD = Utils.findRequiredViewAsType(source, R.id.btnD, "field 'btnD'", RadioButton.class);
    target.btnE = Utils.findRequiredViewAsType(source, R.id.btnE, "field 'btnE'", RadioButton.class);
    target.btnF = Utils.findRequiredViewAsType(source, R.id.btnF, "field 'btnF'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind finds null and throws.
    this.target = null;

    target.btnA = null;
    target.btnB = null;
    target.btnC = null;
    target.btnD = null;
    target.btnE = null;
    target.btnF = null;
    target.radioGroup = null;
  }
}
