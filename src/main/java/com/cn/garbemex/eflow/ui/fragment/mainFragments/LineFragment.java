/*
 * Lists city lines in pages, filtered by the chosen start, the chosen destination and the located
 * city. The addresses come from stored preferences, or from a Bundle when the host switches back
 * to this tab. setAddress keeps start and end, refreshes the two labels, and restarts from page 1
 * only when a value changed and the view exists. The base class also reloads the list when the
 * located city changes.
 */
package com.cn.garbemex.eflow.ui.fragment.mainFragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.CityLineAdapter;
import com.cn.garbemex.eflow.entity.CityLine;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.ui.activity.EndAddressActivity;
import com.cn.garbemex.eflow.ui.activity.StartAddressActivity;
import com.cn.garbemex.eflow.ui.fragment.PagedListFragment;
import com.cn.garbemex.eflow.url.NetConfig;
import com.cn.garbemex.eflow.utils.JumpUtil;
import com.cn.garbemex.eflow.utils.Prefs;

import java.util.Map;

/**
 * 首页：城市专线，可按始发地、目的地查询
 */
public class LineFragment extends PagedListFragment<CityLine.DataBean.ResultBean> {

    /**
     * 选地址的请求码，由 MainActivity 的 onActivityResult 接收
     */
    private static final int START_CODE = 2;
    /**
     * Distinct from START_CODE so the result can be matched to the address that was picked.
     */
    private static final int END_CODE = 3;

    @BindView(R.id.line_start)
    TextView lineStart;
    @BindView(R.id.line_end)
    TextView lineEnd;

    /**
     * Empty means no filter is chosen; the label then shows a placeholder, and an empty string is
     * sent.
     */
    private String start = "";
    private String end = "";

    @Override
    public int getResultLayoutId() {
        return R.layout.fragment_line;
    }

    @Override
    public void findViews(View convertView) {
        // The views are already bound here, so showAddress can fill the labels from values set
        // before the view existed.
        super.findViews(convertView);
        showAddress();
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        // 适配器里点赞、详情会把 context 转成 Activity
        return new CityLineAdapter(list, getActivity());
    }

    /**
     * MainActivity 切回首页时传入 "start"/"end"；选地址页面写入的 Prefs 更新，优先用它
     */
    @Override
    public void relateIfNonNullData(Bundle mBundle) {
        // A stored value wins over the Bundle's value; a null result leaves that address as it is.
        setAddress(readAddress("首页起始地", mBundle.getString("start")),
                readAddress("首页目的地", mBundle.getString("end")));
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从选地址页面返回
        setAddress(readAddress("首页起始地", null), readAddress("首页目的地", null));
    }

    private String readAddress(String key, String arg) {
        String value = Prefs.with(getContext()).read(key);
        // An empty stored value falls back to arg, which may be null. Example: stored empty and
        // arg X gives X; stored Y gives Y whatever arg is.
        return value.isEmpty() ? arg : value;
    }

    @OnClick({R.id.line_start, R.id.line_end})
    public void onViewClicked(View view) {
        // 通过 Activity 启动，结果码 2/3 交给 MainActivity
        switch (view.getId()) {
            case R.id.line_start:
                JumpUtil.newInstance().jumpRight(getActivity(), StartAddressActivity.class, START_CODE);
                break;
            case R.id.line_end:
                JumpUtil.newInstance().jumpRight(getActivity(), EndAddressActivity.class, END_CODE);
                break;
        }
    }

    /**
     * 始发地或目的地变了就从第一页重新查询；null 表示没有传入，保持原值
     */
    private void setAddress(String s, String e) {
        boolean changed = false;
        // The equals check stops a reload when the same address is set again, as on an onResume
        // with unchanged preferences.
        if (s != null && !s.equals(start)) {
            start = s;
            changed = true;
        }
        if (e != null && !e.equals(end)) {
            end = e;
            changed = true;
        }
        // The labels update even when nothing changed, which covers a view that was just
        // recreated.
        showAddress();
        // 视图创建之前由 loadData 加载第一页
        if (changed && getView() != null) {
            getData();
        }
    }

    private void showAddress() {
        // The labels are null before binding and after the view is gone; both are bound together,
        // so checking one is enough.
        if (lineStart != null) {
            lineStart.setText(start.isEmpty() ? "始发地" : start);
            lineEnd.setText(end.isEmpty() ? "目的地" : end);
        }
    }

    @Override
    protected String getUrl() {
        return NetConfig.CITY_LINE;
    }

    @Override
    protected void putParams(Map<String, String> map) {
        // An empty start or end is sent as an empty string rather than left out.
        map.put("line_source", start);
        map.put("line_target", end);
        map.put("line_city", Prefs.with(getContext()).read("定位城市"));
    }

    @Override
    protected boolean followsCity() {
        // Turns on the base class's city listener, so a change of city reloads the list with the
        // new line_city.
        return true;
    }

    @Override
    protected Page<CityLine.DataBean.ResultBean> readPage(String response) {
        CityLine.DataBean data = GsonFactory.create().fromJson(response, CityLine.class).getData();
        return new Page<>(data.getResult(), data.getPageCount());
    }
}
