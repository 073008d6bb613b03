/*
 * Fills TypeActivity's seventeen radio-button fields and its radioGroup from a view tree, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view, so
 * the activity's content must already be set. The two-argument form searches any view it is given.
 * unbind empties the target reference first and then each field, and it can succeed only once per
 * binding.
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

public class TypeActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; it is null after unbind, and that null marks the binding as
   * cleared.
   */
  private TypeActivity target;

  @UiThread
  public TypeActivity_ViewBinding(TypeActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout can be
    // reached from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TypeActivity_ViewBinding(TypeActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from source or the view is not a RadioButton;
    // the quoted text names the field in that error.
    target.rbtA = Utils.findRequiredViewAsType(source, R.id.rbtA, "field 'rbtA'", RadioButton.class);
    target.rbtB = Utils.findRequiredViewAsType(source, R.id.rbtB, "field 'rbtB'", RadioButton.class);
    target.rbtC = Utils.findRequiredViewAsType(source, R.id.rbtC, "field 'rbtC'", RadioButton.class);
    target.rbtD = Utils.findRequiredViewAsType(source, R.id.rbtD, "field 'rbtD'", RadioButton.class);
    target.rbtE = Utils.findRequiredViewAsType(source, R.id.rbtE, "field 'rbtE'", RadioButton.class);
    target.rbtF = Utils.findRequiredViewAsType(source, R.id.rbtF, "field 'rbtF'", RadioButton.class);
    target.rbtG = Utils.findRequiredViewAsType(source, R.id.rbtG, "field 'rbtG'", RadioButton.class);
    target.rbtH = Utils.findRequiredViewAsType(source, R.id.rbtH, "field 'rbtH'", RadioButton.class);
    target.rbtI = Utils.findRequiredViewAsType(source, R.id.rbtI, "field 'rbtI'", RadioButton.class);
    target.rbtJ = Utils.findRequiredViewAsType(source, R.id.rbtJ, "field 'rbtJ'", RadioButton.class);
    target.rbtK = Utils.findRequiredViewAsType(source, R.id.rbtK, "field 'rbtK'", RadioButton.class);
    target.rbtL = Utils.findRequiredViewAsType(source, R.id.rbtL, "field 'rbtL'", RadioButton.class);
    target.rbtM = Utils.findRequiredViewAsType(source, R.id.rbtM, "field 'rbtM'", RadioButton.class);
    target.rbtN = Utils.findRequiredViewAsType(source, R.id.rbtN, "field 'rbtN'", RadioButton.class);
    target.rbtO = Utils.findRequiredViewAsType(source, R.id.rbtO, "field 'rbtO'", RadioButton.class);
    target.rbtP = Utils.findRequiredViewAsType(source, R.id.rbtP, "field 'rbtP'", RadioButton.class);
    target.rbtQ = Utils.findRequiredViewAsType(source, R.id.rbtQ, "field 'rbtQ'", RadioButton.class);
    // This view must be a RadioGroup, because the activity installs its checked-change listener on
    // it.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeActivity target = this.target;
    // A second unbind finds target null and throws, instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null means the activity no longer holds references to its views after
    // unbind.
    target.rbtA = null;
    target.rbtB = null;
    target.rbtC = null;
    target.rbtD = null;
    target.rbtE = null;
    target.rbtF = null;
    target.rbtG = null;
    target.rbtH = null;
    target.rbtI = null;
    target.rbtJ = null;
    target.rbtK = null;
    target.rbtL = null;
    target.rbtM = null;
    target.rbtN = null;
    target.rbtO = null;
    target.rbtP = null;
    target.rbtQ = null;
    target.radioGroup = null;
  }
}
