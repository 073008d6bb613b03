/*
 * Binds and releases LineDetailFragment's three annotated views for ButterKnife. The constructor
 * looks each id up in the given view and stores it in the matching fragment field, and unbind sets
 * those fields back to null.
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

public class LineDetailFragment_ViewBinding implements Unbinder {
    private LineDetailFragment target;

    @UiThread
    public LineDetailFragment_ViewBinding(LineDetailFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing from source or if its view is not of the given
        // class.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.line_detail_recycler, "field 'recyclerView'", RecyclerView.class);
        target.xrefreshview = Utils.findRequiredViewAsType(source, R.id.line_detail_xrefreshview, "field 'xrefreshview'", XRefreshView.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LineDetailFragment target = this.target;
        // A second unbind throws, because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.xrefreshview = null;
        target.empty = null;
    }
}
