/*
 * Connects AppraiseActivity's annotated fields and click handler to its layout. The constructor
 * finds each required view by id under a source view, which defaults to the window's decor view,
 * and stores it into the activity's fields. It then routes both the thanks and submit clicks to
 * onViewClicked through debouncing listeners, keeping those two views so they can be detached
 * later. unbind nulls every field and listener and may run only once per binding.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.garbemex.eflow.R;
import com.hedgehog.ratingbar.RatingBar;

public class AppraiseActivity_ViewBinding implements Unbinder {
  private AppraiseActivity target;

  private View mThanksView;
  private View mSubmitView;

  @UiThread
  public AppraiseActivity_ViewBinding(AppraiseActivity target) {
    // Uses the decor view as the source, so construction must follow setContentView, as
    // ButterKnife.bind does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppraiseActivity_ViewBinding(final AppraiseActivity target, View source) {
    this.target = target;
    // Each lookup fails with an exception naming the quoted field if the id is absent or the view
    // has a different type.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.mIcon, "field 'mIcon'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.mName, "field 'mName'", TextView.class);
    target.mGrade = Utils.findRequiredViewAsType(source, R.id.mGrade, "field 'mGrade'", RatingBar.class);
    target.mNumber = Utils.findRequiredViewAsType(source, R.id.mNumber, "field 'mNumber'", TextView.class);
    target.mStar = Utils.findRequiredViewAsType(source, R.id.mStar, "field 'mStar'", RatingBar.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.mContent, "field 'mContent'", EditText.class);
    target.root =  Utils.findRequiredViewAsType(source,R.id.ll_paise_root,"field 'root'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.mThanks, "method 'onViewClicked'");
    mThanksView = view;
    // The debouncing wrapper ignores a repeated click delivered before the previous one has been
    // processed, which guards the submit button against a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mSubmit, "method 'onViewClicked'");
    mSubmitView = view;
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
    AppraiseActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mName = null;
    target.mGrade = null;
    target.mNumber = null;
    target.mStar = null;
    target.mContent = null;
    target.root = null;

    // Removing the listeners stops the buttons from keeping a reference to the activity after
    // unbinding.
    mThanksView.setOnClickListener(null);
    mThanksView = null;
    mSubmitView.setOnClickListener(null);
    mSubmitView = null;
  }
}
