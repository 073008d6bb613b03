/*
 * Builds a set of city names by browsing provinces and toggling cities, and returns the set as one
 * comma-joined string. selectList is the single source of truth: onCreate seeds it from the
 * caller's string, and city clicks, tag clicks and the clear button change it. After every change,
 * showTags rebuilds the tag row from it. Provinces come from RegionModel.query with 0, and each
 * province's cities come from a query with that province's id.
 */
package com.cn.garbemex.eflow.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.AreaSelectAdapter;
import com.cn.garbemex.eflow.adapter.CitySelectAdapter;
import com.cn.garbemex.eflow.base.BaseActivity;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.utils.areautil.RegionModel;
import com.cn.garbemex.eflow.view.TagLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区（可多选）：左边省份，右边该省的城市，点城市加入或移出已选标签，完成后以逗号分隔返回 "selectCitys"
 */
public class ArerSelectActivity extends BaseActivity {

    /**
     * 已选地区的返回键，也是调用方传入已选地区的键
     */
    public static final String SELECT_CITYS = "selectCitys";

    // 由提交的 ArerSelectActivity_ViewBinding 绑定
    ListView shengGrid;
    ListView shi_gridview;
    ImageView back;
    TagLayout cxhAreaSelectLayout;
    DrawerLayout drawerLayout;
    TextView tv_tag_clear;
    ExpandableListView expandableListView;
    GridView gridView;
    TextView tv_finish;
    TextView title;

    private List<RegionModel> shengList = new ArrayList<>();
    private List<RegionModel> shiList = new ArrayList<>();
    private List<String> selectList = new ArrayList<>();
    private AreaSelectAdapter shengAdapter;
    private CitySelectAdapter shiAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arer_select);
        ButterKnife.bind(this);
        title.setText("选择地区");
        //调用方已选的地区
        String selected = getIntent().getStringExtra(SELECT_CITYS);
        if (selected != null && !selected.isEmpty()) {
            for (String city : selected.split(",")) {
                // Trimming and the contains check drop blanks and repeats: "a, ,a" splits to "a",
                // " ", "a" and seeds just [a].
                if (!city.trim().isEmpty() && !selectList.contains(city.trim())) {
                    selectList.add(city.trim());
                }
            }
        }
        initView();
        showTags();
    }

    private void initView() {
        shengList = RegionModel.query(this, 0);
        shengAdapter = new AreaSelectAdapter(shengList, this);
        shengAdapter.setOnShengClickListener(new AreaSelectAdapter.OnShengClickListener() {
            @Override
            public void onShengClick(View view, int position) {
                showCity(position);
            }
        });
        shengGrid.setAdapter(shengAdapter);

        shiAdapter = new CitySelectAdapter(shiList, this);
        shiAdapter.setOnCityClickListener(new CitySelectAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(View view, int position) {
                shiAdapter.clearSelection(position);
                shiAdapter.notifyDataSetChanged();
                // Names, not ids, go into selectList, so same-named cities in two provinces count
                // as one choice.
                String city = shiList.get(position).getName();
                // Toggle: a chosen name is removed and a new one is appended, so result order
                // follows first selection.
                if (selectList.contains(city)) {
                    selectList.remove(city);
                } else {
                    selectList.add(city);
                }
                showTags();
            }
        });
        shi_gridview.setAdapter(shiAdapter);
        // Skips the initial showCity(0) when the query returns no provinces, since get(0) would
        // throw.
        if (!shengList.isEmpty()) {
            showCity(0);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtil.newInstance().finishRightTrans(ArerSelectActivity.this);
            }
        });
        //清空已选
        tv_tag_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties only the chosen set; the province and city columns keep their state.
                selectList.clear();
                showTags();
            }
        });
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty set is never returned; the screen stays open.
                if (selectList.isEmpty()) {
                    ToastUtil.show(ArerSelectActivity.this, "请选择地区");
                    return;
                }
                StringBuilder citys = new StringBuilder();
                for (String city : selectList) {
                    // A comma goes before every name but the first: [a, b] becomes "a,b", the same
                    // format onCreate splits.
                    if (citys.length() > 0) {
                        citys.append(",");
                    }
                    citys.append(city);
                }
                Bundle bundle = new Bundle();
                bundle.putString(SELECT_CITYS, citys.toString());
                JumpUtil.newInstance().finishRightTrans(ArerSelectActivity.this, bundle, RESULT_OK);
            }
        });
    }

    /**
     * 显示第 position 个省的城市
     */
    private void showCity(int position) {
        shengAdapter.clearSelection(position);
        shengAdapter.notifyDataSetChanged();
        // Refilled in place rather than replaced, because shiAdapter holds this same list object.
        shiList.clear();
        // position must be valid in shengList; it comes from the province adapter or the fixed 0.
        shiList.addAll(RegionModel.query(this, shengList.get(position).getId()));
        shiAdapter.clearSelection(-1);
        shiAdapter.notifyDataSetChanged();
        // Scrolls the city list back to the top so a new province does not open at the old offset.
        shi_gridview.setSelection(0);
    }

    /**
     * 已选地区显示为标签，点标签移除
     */
    private void showTags() {
        // Rebuilding every tag from selectList on each call keeps the views and the set from
        // drifting apart.
        cxhAreaSelectLayout.removeAllViews();
        for (final String city : selectList) {
            TextView tag = (TextView) LayoutInflater.from(this).inflate(R.layout.item_area_tag, cxhAreaSelectLayout, false);
            tag.setText(city);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by the captured name; the rebuild then drops this tag view.
                    selectList.remove(city);
                    showTags();
                }
            });
            cxhAreaSelectLayout.addView(tag);
        }
        // The clear link shows only while something is selected.
        tv_tag_clear.setVisibility(selectList.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
