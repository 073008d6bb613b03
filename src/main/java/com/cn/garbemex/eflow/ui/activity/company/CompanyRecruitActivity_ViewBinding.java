/*
 * Looks up the five views the activity uses and stores them in its fields, then clears them again
 * on unbind. The two-argument constructor does the lookups, and the one-argument form searches the
 * activity's whole window. unbind may run only once per binding.
 */
package com.cn.garbemex.eflow.ui.activity.company;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.garbemex.eflow.R;

public class CompanyRecruitActivity_ViewBinding implements Unbinder {
  private CompanyRecruitActivity target;

  @UiThread
  public CompanyRecruitActivity_ViewBinding(CompanyRecruitActivity target) {
    // The decor view is the window's root, so lookups search the whole layout; setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyRecruitActivity_ViewBinding(CompanyRecruitActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.zhiwei = Utils.findRequiredViewAsType(source, R.id.zhiwei, "field 'zhiwei'", RadioButton.class);
    target.jianli = Utils.findRequiredViewAsType(source, R.id.jianli, "field 'jianli'", RadioButton.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frames, "field 'frame'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyRecruitActivity target = this.target;
    // The target is cleared below, so a second unbind finds null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The views are dropped so the activity no longer holds them after unbinding.
    target.zhiwei = null;
    target.jianli = null;
    target.message = null;
    target.radioGroup = null;
    target.frame = null;
  }
}
