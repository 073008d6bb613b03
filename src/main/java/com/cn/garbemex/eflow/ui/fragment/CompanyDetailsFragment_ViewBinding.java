/*
 * Binds the fifteen views of CompanyDetailsFragment's layout to its fields by id and clears them
 * on unbind: the banner, name, two badges, two counters, description and eight pictures.
 */
package com.cn.garbemex.eflow.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.garbemex.eflow.R;
import com.youth.banner.Banner;

public class CompanyDetailsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is set to null by unbind, which marks the binding as released.
   */
  private CompanyDetailsFragment target;

  @UiThread
  public CompanyDetailsFragment_ViewBinding(CompanyDetailsFragment target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.compName = Utils.findRequiredViewAsType(source, R.id.comp_name, "field 'compName'", TextView.class);
    target.isEnterprise = Utils.findRequiredViewAsType(source, R.id.isEnterprise, "field 'isEnterprise'", ImageView.class);
    target.isVip = Utils.findRequiredViewAsType(source, R.id.isVip, "field 'isVip'", ImageView.class);
    target.up = Utils.findRequiredViewAsType(source, R.id.up, "field 'up'", TextView.class);
    target.down = Utils.findRequiredViewAsType(source, R.id.down, "field 'down'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.pic1 = Utils.findRequiredViewAsType(source, R.id.pic1, "field 'pic1'", ImageView.class);
    target.pic2 = Utils.findRequiredViewAsType(source, R.id.pic2, "field 'pic2'", ImageView.class);
    target.pic3 = Utils.findRequiredViewAsType(source, R.id.pic3, "field 'pic3'", ImageView.class);
    target.pic4 = Utils.findRequiredViewAsType(source, R.id.pic4, "field 'pic4'", ImageView.class);
    target.pic5 = Utils.findRequiredViewAsType(source, R.id.pic5, "field 'pic5'", ImageView.class);
    target.pic6 = Utils.findRequiredViewAsType(source, R.id.pic6, "field 'pic6'", ImageView.class);
    target.pic7 = Utils.findRequiredViewAsType(source, R.id.pic7, "field 'pic7'", ImageView.class);
    target.pic8 = Utils.findRequiredViewAsType(source, R.id.pic8, "field 'pic8'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyDetailsFragment target = this.target;
    // Throws on a second call, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes the check above catch every later call.
    this.target = null;

    // Every field set in the constructor is nulled here, so a field added there must also be
    // cleared here to keep the two lists matching.
    target.banner = null;
    target.compName = null;
    target.isEnterprise = null;
    target.isVip = null;
    target.up = null;
    target.down = null;
    target.content = null;
    target.pic1 = null;
    target.pic2 = null;
    target.pic3 = null;
    target.pic4 = null;
    target.pic5 = null;
    target.pic6 = null;
    target.pic7 = null;
    target.pic8 = null;
  }
}
