/*
 * Connects AddPositionActivity's annotated fields to views in a given view tree, routes clicks on
 * type, nature, wage and rule to onViewClicked, and undoes all of it in unbind. A lookup fails
 * when a required id is missing or has the wrong view type, and the error message names the field.
 * The four clickable views are kept in fields so that unbind can detach their listeners.
 */
package com.cn.garbemex.eflow.ui.activity.company;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.garbemex.eflow.R;

public class AddPositionActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private AddPositionActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View view2131231404;

  private View view2131231270;

  private View view2131231107;

  private View view2131231455;

  /**
   * Binds against the activity's whole window, so setContentView must already have run;
   * AddPositionActivity calls ButterKnife.bind right after it.
   */
  @UiThread
  public AddPositionActivity_ViewBinding(AddPositionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPositionActivity_ViewBinding(final AddPositionActivity target, View source) {
    this.target = target;

    View view;
    target.companyContent = Utils.findRequiredViewAsType(source, R.id.companyContent, "field 'companyContent'", EditText.class);
    target.wordNumber = Utils.findRequiredViewAsType(source, R.id.wordNumber, "field 'wordNumber'", TextView.class);
    target.settingText = Utils.findRequiredViewAsType(source, R.id.setting_text, "field 'settingText'", TextView.class);
    // type is both a field and a click target, so the view is found once, cast for the field, and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.type, "field 'type' and method 'onViewClicked'");
    target.type = Utils.castView(view, R.id.type, "field 'type'", TextView.class);
    view2131231404 = view;
    // DebouncingOnClickListener ignores further clicks until the first has been handled, so a fast
    // double tap opens only one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", EditText.class);
    view = Utils.findRequiredView(source, R.id.nature, "field 'nature' and method 'onViewClicked'");
    target.nature = Utils.castView(view, R.id.nature, "field 'nature'", TextView.class);
    view2131231107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.skill = Utils.findRequiredViewAsType(source, R.id.skill, "field 'skill'", EditText.class);
    view = Utils.findRequiredView(source, R.id.wage, "field 'wage' and method 'onViewClicked'");
    target.wage = Utils.castView(view, R.id.wage, "field 'wage'", TextView.class);
    view2131231455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.experience = Utils.findRequiredViewAsType(source, R.id.experience, "field 'experience'", EditText.class);
    target.education = Utils.findRequiredViewAsType(source, R.id.education, "field 'education'", EditText.class);
    target.describe = Utils.findRequiredViewAsType(source, R.id.describe, "field 'describe'", EditText.class);
    target.welfare1 = Utils.findRequiredViewAsType(source, R.id.welfare1, "field 'welfare1'", CheckBox.class);
    target.welfare2 = Utils.findRequiredViewAsType(source, R.id.welfare2, "field 'welfare2'", CheckBox.class);
    target.welfare3 = Utils.findRequiredViewAsType(source, R.id.welfare3, "field 'welfare3'", CheckBox.class);
    target.welfare4 = Utils.findRequiredViewAsType(source, R.id.welfare4, "field 'welfare4'", CheckBox.class);
    target.welfare5 = Utils.findRequiredViewAsType(source, R.id.welfare5, "field 'welfare5'", CheckBox.class);
    target.welfare6 = Utils.findRequiredViewAsType(source, R.id.welfare6, "field 'welfare6'", CheckBox.class);
    target.welfare7 = Utils.findRequiredViewAsType(source, R.id.welfare7, "field 'welfare7'", CheckBox.class);
    target.welfare8 = Utils.findRequiredViewAsType(source, R.id.welfare8, "field 'welfare8'", CheckBox.class);
    target.welfare9 = Utils.findRequiredViewAsType(source, R.id.welfare9, "field 'welfare9'", CheckBox.class);
    target.welfare10 = Utils.findRequiredViewAsType(source, R.id.welfare10, "field 'welfare10'", CheckBox.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
    // rule has no field, so its view is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.rule, "method 'onViewClicked'");
    view2131231270 = view;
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
    AddPositionActivity target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call reaches the check above.
    this.target = null;

    target.companyContent = null;
    target.wordNumber = null;
    target.settingText = null;
    target.type = null;
    target.name = null;
    target.address = null;
    target.nature = null;
    target.skill = null;
    target.wage = null;
    target.experience = null;
    target.education = null;
    target.describe = null;
    target.welfare1 = null;
    target.welfare2 = null;
    target.welfare3 = null;
    target.welfare4 = null;
    target.welfare5 = null;
    target.welfare6 = null;
    target.welfare7 = null;
    target.welfare8 = null;
    target.welfare9 = null;
    target.welfare10 = null;
    target.button = null;

    // Removing the listeners drops their reference to the target activity before the views are
    // released.
    view2131231404.setOnClickListener(null);
    view2131231404 = null;
    view2131231107.setOnClickListener(null);
    view2131231107 = null;
    view2131231455.setOnClickListener(null);
    view2131231455 = null;
    view2131231270.setOnClickListener(null);
    view2131231270 = null;
  }
}
