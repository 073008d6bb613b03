/*
 * Connects a PayVipActivity to its layout. The constructor looks up each annotated view by id,
 * stores it in the activity's field, and wires the pay button to onViewClicked and the service
 * view to protocol; unbind later reverses all of this.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.garbemex.eflow.R;

public class PayVipActivity_ViewBinding implements Unbinder {
  private PayVipActivity target;

  private View view2131231158;

  private View view2131231307;

  @UiThread
  public PayVipActivity_ViewBinding(PayVipActivity target) {
    // When only the activity is given, views are searched under its window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayVipActivity_ViewBinding(final PayVipActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws if the id is missing from the source or the view has the
    // wrong type, and names the field or method in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.realPay = Utils.findRequiredViewAsType(source, R.id.realPay, "field 'realPay'", TextView.class);
    target.requiredPay = Utils.findRequiredViewAsType(source, R.id.requiredPay, "field 'requiredPay'", TextView.class);
    target.thanks = Utils.findRequiredViewAsType(source, R.id.thanks, "field 'thanks'", TextView.class);
    target.award = Utils.findRequiredViewAsType(source, R.id.award, "field 'award'", TextView.class);
    target.howLong = Utils.findRequiredViewAsType(source, R.id.howLong, "field 'howLong'", TextView.class);
    target.validTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'validTime'", TextView.class);
    target.ps = Utils.findRequiredViewAsType(source, R.id.ps, "field 'ps'", TextView.class);
    view = Utils.findRequiredView(source, R.id.payBtn, "method 'onViewClicked'");
    view2131231158 = view;
    // DebouncingOnClickListener drops further clicks until its reset has been posted to the main
    // thread, so a fast double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.service, "method 'protocol'");
    view2131231307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.protocol();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayVipActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.realPay = null;
    target.requiredPay = null;
    target.thanks = null;
    target.award = null;
    target.howLong = null;
    target.validTime = null;
    target.ps = null;

    // The listeners are removed so the stored views no longer call into the activity.
    view2131231158.setOnClickListener(null);
    view2131231158 = null;
    view2131231307.setOnClickListener(null);
    view2131231307 = null;
  }
}
