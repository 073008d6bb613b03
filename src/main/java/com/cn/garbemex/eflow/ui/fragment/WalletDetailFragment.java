/*
 * Shows a paged list of wallet entries, ten per page, for the logged-in user from the endpoint a
 * subclass returns. onCreateView binds the cached view, sets up the adapter and the pull
 * listeners, and requests page 1. Pull-down requests page 1 again and pull-up requests pageNum +
 * 1, both through getData. A successful answer's data.result array is parsed into WalletDetail
 * rows, which replace or extend the shared list, and data.pageCount decides whether pull-up stays
 * enabled.
 */
package com.cn.garbemex.eflow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.WalletDetailAdapter;
import com.cn.garbemex.eflow.entity.WalletDetail;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包收支明细列表（分页），子类给出接口地址
 */
public abstract class WalletDetailFragment extends Fragment {

    private static final String TAG = "钱包明细";
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(R.id.empty)
    LinearLayout empty;
    Unbinder unbinder;

    /**
     * Kept across view recreation, so coming back to this page re-binds the same inflated layout
     * instead of inflating a new one.
     */
    private View view;
    private WalletDetailAdapter adapter;
    /**
     * The adapter is built over this List; rows are cleared or added here before
     * notifyDataSetChanged.
     */
    private List<WalletDetail> list = new ArrayList<>();
    /**
     * Moved only after a successful answer, so a failed load-more asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * Read with optInt, which gives 0 when pageCount is absent, and that marks the list complete
     * after any page.
     */
    private int totalPage;

    /**
     * 明细接口
     */
    protected abstract String getUrl();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            //与订单列表相同的下拉刷新列表布局
            view = inflater.inflate(R.layout.fragment_payorders, container, false);
        }
        // Binding again each time is needed because onDestroyView unbinds, which nulls the bound
        // fields.
        unbinder = ButterKnife.bind(this, view);
        initView();
        getData(false);
        return view;
    }

    private void initView() {
        adapter = new WalletDetailAdapter(list, getContext());
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
        xrefreshview.setPinnedTime(1000);
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setAutoLoadMore(false);
        xrefreshview.enableReleaseToLoadMore(true);
        xrefreshview.enableRecyclerViewPullUp(true);
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                getData(false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                getData(true);
            }
        });
    }

    /**
     * more 为 false 时取第一页替换列表，为 true 时取下一页接在后面
     */
    private void getData(final boolean more) {
        // Offline: both spinners stop, since either a pull-down or a pull-up may have started this
        // call.
        if (!NetUtil.isNetAvailable(getContext())) {
            ToastUtil.noNetAvailable(getContext());
            xrefreshview.stopRefresh();
            xrefreshview.stopLoadMore();
            return;
        }
        // Example: with pageNum 2, a pull-up asks for page 3 and a pull-down asks for page 1.
        final int page = more ? pageNum + 1 : 1;
        Map<String, String> map = new HashMap<>();
        map.put("user_id", AppUtil.getUserUrl(getContext(), "user_id"));
        map.put("pageIndex", String.valueOf(page));
        map.put("pageSize", "10");
        OkHttp.post(getContext(), getUrl(), map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "onResponse: " + response);
                //页面已销毁
                if (recycler == null) {
                    return;
                }
                // Both spinners stop before the status check, so a rejected answer still ends the
                // pull.
                xrefreshview.stopRefresh();
                xrefreshview.stopLoadMore();
                try {
                    JSONObject object = new JSONObject(response);
                    // A status other than "1" shows the server's message and leaves list, pageNum
                    // and totalPage untouched.
                    if (!"1".equals(object.optString("status"))) {
                        ToastUtil.show(getContext(), object.optString("message"));
                        return;
                    }
                    JSONObject data = object.getJSONObject("data");
                    // Only the result array goes through Gson, into a typed list by way of
                    // TypeToken.
                    List<WalletDetail> result = GsonFactory.create().fromJson(data.getJSONArray("result").toString(),
                            new TypeToken<List<WalletDetail>>() {
                            }.getType());
                    // Updated only after a successful parse, so the page counter matches the rows
                    // shown.
                    pageNum = page;
                    totalPage = data.optInt("pageCount");
                    // A first-page answer clears the list first; a load-more answer appends, so
                    // ten rows after ten make twenty.
                    if (!more) {
                        list.clear();
                    }
                    list.addAll(result);
                    adapter.notifyDataSetChanged();
                    empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    // Example: pageNum 3 with totalPage 3 disables further load-more; pageNum 1 of
                    // 3 keeps it on.
                    xrefreshview.setLoadComplete(pageNum >= totalPage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String response) {
                // The widgets are null once the view is destroyed, so they are touched only while
                // bound; the toast is shown either way.
                if (recycler != null) {
                    xrefreshview.stopRefresh();
                    xrefreshview.stopLoadMore();
                }
                ToastUtil.noNAR(getContext());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, and the callbacks' null checks on recycler rely on
        // that.
        unbinder.unbind();
    }
}
