/*
 * Inflates the map details layout once and keeps it in a field; on each onCreateView it reads two
 * preference values into fields.
 */
package com.cn.garbemex.eflow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.utils.Prefs;

public class MapDetailsFragment extends Fragment {
    private View view;
    private String expNo;//快递单号
    private String expCode;//快递公司编码

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later onCreateView calls reuse the first inflated view instead of inflating again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_map_details, container, false);
        }
        expNo = Prefs.with(getContext().getApplicationContext()).read("快递单号");
        expCode = Prefs.with(getContext().getApplicationContext()).read("快递公司编码");
        return view;
    }
}
