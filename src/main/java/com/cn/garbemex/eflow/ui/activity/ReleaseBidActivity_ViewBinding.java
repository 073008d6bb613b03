/*
 * Binds the views of ReleaseBidActivity's layout to that activity's fields with ButterKnife's
 * Utils lookups, and routes clicks on three of them (bidStart, bidEnd, show) to its onViewClicked
 * method. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one searches any root view passed in. Each required lookup throws if its id is
 * absent or the view has the wrong type, so the layout must contain every id listed. unbind undoes
 * the work: it nulls every bound field, detaches the three click listeners, and may run only once
 * per binding.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cn.garbemex.eflow.R;

public class ReleaseBidActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fields it must clear; it becomes null in unbind, which is how a
   * second unbind call is detected.
   */
  private ReleaseBidActivity target;

  /**
   * The three clickable views are held here, apart from the target's fields, so unbind can still
   * remove their listeners after it has nulled those fields.
   */
  private View bidStartView;
  private View bidEndView;
  private View showView;

  @UiThread
  public ReleaseBidActivity_ViewBinding(ReleaseBidActivity target) {
    // The decor view is the root of the whole window, so the ids can be found only once the
    // activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReleaseBidActivity_ViewBinding(final ReleaseBidActivity target, View source) {
    this.target = target;

    target.bidId = Utils.findRequiredViewAsType(source, R.id.bidId, "field 'bidId'", TextView.class);
    target.bidName = Utils.findRequiredViewAsType(source, R.id.bidName, "field 'bidName'", EditText.class);
    target.bidTel = Utils.findRequiredViewAsType(source, R.id.bidTel, "field 'bidTel'", EditText.class);
    View view;
    // The description string is used only in the exception message that is thrown when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.bidStart, "field 'bidStart' and method 'onViewClicked'");
    target.bidStart = Utils.castView(view, R.id.bidStart, "field 'bidStart'", TextView.class);
    bidStartView = view;
    // ButterKnife's debouncing listener suppresses a quick repeated click, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three views share this handler, so onViewClicked must tell them apart by the id of
        // p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bidEnd, "field 'bidEnd' and method 'onViewClicked'");
    target.bidEnd = Utils.castView(view, R.id.bidEnd, "field 'bidEnd'", TextView.class);
    bidEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show, "field 'show' and method 'onViewClicked'");
    target.show = Utils.castView(view, R.id.show, "field 'show'", ImageButton.class);
    showView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bidContent = Utils.findRequiredViewAsType(source, R.id.bidContent, "field 'bidContent'", EditText.class);
    target.transportation = Utils.findRequiredViewAsType(source, R.id.transportation, "field 'transportation'", RadioButton.class);
    target.businessService = Utils.findRequiredViewAsType(source, R.id.businessService, "field 'businessService'", RadioButton.class);
    target.healthCare = Utils.findRequiredViewAsType(source, R.id.healthCare, "field 'healthCare'", RadioButton.class);
    target.waterBridge = Utils.findRequiredViewAsType(source, R.id.waterBridge, "field 'waterBridge'", RadioButton.class);
    target.radioA = Utils.findRequiredViewAsType(source, R.id.radioA, "field 'radioA'", RadioGroup.class);
    target.agricultureFarming = Utils.findRequiredViewAsType(source, R.id.agricultureFarming, "field 'agricultureFarming'", RadioButton.class);
    target.energyChemical = Utils.findRequiredViewAsType(source, R.id.energyChemical, "field 'energyChemical'", RadioButton.class);
    target.publicationPrinting = Utils.findRequiredViewAsType(source, R.id.publicationPrinting, "field 'publicationPrinting'", RadioButton.class);
    target.rawMaterial = Utils.findRequiredViewAsType(source, R.id.rawMaterial, "field 'rawMaterial'", RadioButton.class);
    target.radioB = Utils.findRequiredViewAsType(source, R.id.radioB, "field 'radioB'", RadioGroup.class);
    target.networking = Utils.findRequiredViewAsType(source, R.id.networking, "field 'networking'", RadioButton.class);
    target.municipalWorks = Utils.findRequiredViewAsType(source, R.id.municipalWorks, "field 'municipalWorks'", RadioButton.class);
    target.lightIndustry = Utils.findRequiredViewAsType(source, R.id.lightIndustry, "field 'lightIndustry'", RadioButton.class);
    target.foodDrug = Utils.findRequiredViewAsType(source, R.id.foodDrug, "field 'foodDrug'", RadioButton.class);
    target.radioC = Utils.findRequiredViewAsType(source, R.id.radioC, "field 'radioC'", RadioGroup.class);
    target.cece = Utils.findRequiredViewAsType(source, R.id.cece, "field 'cece'", RadioButton.class);
    target.mechanicalElectrical = Utils.findRequiredViewAsType(source, R.id.mechanicalElectrical, "field 'mechanicalElectrical'", RadioButton.class);
    target.environment = Utils.findRequiredViewAsType(source, R.id.environment, "field 'environment'", RadioButton.class);
    target.others = Utils.findRequiredViewAsType(source, R.id.others, "field 'others'", RadioButton.class);
    target.radioD = Utils.findRequiredViewAsType(source, R.id.radioD, "field 'radioD'", RadioGroup.class);
    target.bidBtn = Utils.findRequiredViewAsType(source, R.id.bidBtn, "field 'bidBtn'", Button.class);
    // From here the field names differ from their ids (selectCitys is R.id.bidaddress), so
    // renaming a field or an id changes only one side of the pair.
    target.selectCitys = Utils.findRequiredViewAsType(source, R.id.bidaddress, "field 'selectCitys'", TextView.class);
    target.tv_select = Utils.findRequiredViewAsType(source, R.id.tv_send_zhaopiao_file, "field 'tv_select'", TextView.class);
    target.lv_file_list = Utils.findRequiredViewAsType(source, R.id.lv_select_files, "field 'lv_file_list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleaseBidActivity target = this.target;
    // A second unbind throws rather than returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other work, so the check above also catches a later call.
    this.target = null;

    target.bidId = null;
    target.bidName = null;
    target.bidTel = null;
    target.bidStart = null;
    target.bidEnd = null;
    target.show = null;
    target.bidContent = null;
    target.transportation = null;
    target.businessService = null;
    target.healthCare = null;
    target.waterBridge = null;
    target.radioA = null;
    target.agricultureFarming = null;
    target.energyChemical = null;
    target.publicationPrinting = null;
    target.rawMaterial = null;
    target.radioB = null;
    target.networking = null;
    target.municipalWorks = null;
    target.lightIndustry = null;
    target.foodDrug = null;
    target.radioC = null;
    target.cece = null;
    target.mechanicalElectrical = null;
    target.environment = null;
    target.others = null;
    target.radioD = null;
    target.bidBtn = null;
    target.selectCitys = null;
    target.tv_select = null;
    target.lv_file_list = null;

    // Each listener captures target; removing it keeps the views from holding the activity after
    // unbind.
    bidStartView.setOnClickListener(null);
    bidStartView = null;
    bidEndView.setOnClickListener(null);
    bidEndView = null;
    showView.setOnClickListener(null);
    showView = null;
  }
}
