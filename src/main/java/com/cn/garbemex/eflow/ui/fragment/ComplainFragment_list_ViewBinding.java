/*
 * Generated ButterKnife binding for ComplainFragment_list: the constructor fills the recycler,
 * refresh view and empty layout fields from the inflated view, and unbind clears them and throws
 * if called a second time.
 */
package com.cn.garbemex.eflow.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.cn.garbemex.eflow.R;

public class ComplainFragment_list_ViewBinding implements Unbinder {
    private ComplainFragment_list target;

    @UiThread
    public ComplainFragment_list_ViewBinding(ComplainFragment_list target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field description if the id is absent or the view has
        // another type.
        target.complainRecycler = Utils.findRequiredViewAsType(source, R.id.complain_recycler, "field 'complainRecycler'", RecyclerView.class);
        target.complainXrefreshview = Utils.findRequiredViewAsType(source, R.id.complain_xrefreshview, "field 'complainXrefreshview'", XRefreshView.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ComplainFragment_list target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail the check above.
        this.target = null;

        target.complainRecycler = null;
        target.complainXrefreshview = null;
        target.empty = null;

    }
}
