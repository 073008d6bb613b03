/*
 * Runs a pull-to-refresh list in pages of ten for its subclasses. findViews creates the subclass
 * adapter over the shared list and, for lists that follow the city, registers a preference
 * listener. setListener wires pull-down to getData and pull-up to loadMore. getData always asks
 * for page 1 and replaces the list; loadMore asks for pageNum + 1, appends the rows, and advances
 * pageNum only when it accepts the page. Paging stops at the server's total page count or at the
 * first empty page, as hasPageCount decides.
 */
package com.cn.garbemex.eflow.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.base.BaseFragment;
import com.cn.garbemex.eflow.base.ResultBaseResponse;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.view.NoMoreDataFooterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下拉刷新、上拉加载的分页列表（每页 10 条）：下拉取第一页替换列表，上拉取下一页接在后面。
 * 子类给出布局、接口地址、表单字段、适配器，以及从答复里读出本页的行和总页数；
 * 布局里要有 recycler、xrefreshview 和空视图 empty
 */
public abstract class PagedListFragment<T> extends BaseFragment {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(R.id.empty)
    LinearLayout empty;

    /**
     * 列表数据，适配器与本类共用这一个 List
     */
    protected final List<T> list = new ArrayList<>();
    /**
     * 日志标签：子类的类名
     */
    private final String tag = getClass().getSimpleName();
    private BaseRecyclerAdapter<?> adapter;
    /**
     * The last page shown; getData resets it to 1, so a refresh after paging starts again from the
     * top.
     */
    private int pageNum = 1;
    /**
     * Set only from a first-page answer; it stays 0 when the answer has no page count, and that
     * mode never reads it.
     */
    private int totalPage;
    /**
     * 定位城市变了（选城市返回、启动时取到默认城市）就从第一页重新查询
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener cityListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                    // Writes under any other key are ignored.
                    if ("定位城市".equals(key)) {
                        getData();
                    }
                }
            };

    /**
     * 一页答复里用到的部分：本页的行和总页数
     */
    protected static class Page<T> {
        private final List<T> rows;
        private final int pageCount;

        public Page(List<T> rows, int pageCount) {
            this.rows = rows;
            this.pageCount = pageCount;
        }

        /**
         * 答复没有总页数时（hasPageCount 为 false）
         */
        public Page(List<T> rows) {
            // A pageCount of 0 is never consulted, because getData and loadMore test hasPageCount
            // first and && short-circuits.
            this(rows, 0);
        }
    }

    /**
     * 列表接口，每次请求时取
     */
    protected abstract String getUrl();

    /**
     * 除 pageIndex、pageSize 之外的表单字段
     */
    protected abstract void putParams(Map<String, String> map);

    /**
     * 用 list 创建适配器，context 用 getActivity()
     */
    protected abstract BaseRecyclerAdapter<?> createAdapter();

    /**
     * 从 status 为 "1" 的答复里读出本页（用 GsonFactory 解析成对应的实体类）
     */
    protected abstract Page<T> readPage(String response);

    /**
     * 答复是否带总页数 pageCount：带时按总页数判断有没有下一页，不带时上拉到空页为止
     */
    protected boolean hasPageCount() {
        return true;
    }

    /**
     * 是否按定位城市查询：是时定位城市一变就重新查询第一页
     */
    protected boolean followsCity() {
        return false;
    }

    /**
     * 第一页显示之后调用
     */
    protected void onFirstPageShown() {
    }

    @Override
    public void findViews(View convertView) {
        recycler.setHasFixedSize(true);
        // Created after the views are bound, so createAdapter can use getActivity and list; this
        // same adapter instance then receives every later notify and insert.
        adapter = createAdapter();
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
        adapter.setCustomLoadMoreView(new NoMoreDataFooterView(getContext()));
        if (followsCity()) {
            // Registered here and removed in onDestroyView, so the listener lives only as long as
            // the view it reloads.
            Prefs.with(getContext()).listen(cityListener);
        }
    }

    @Override
    public void onDestroyView() {
        Prefs.with(getContext()).unlisten(cityListener);
        super.onDestroyView();
    }

    @Override
    public void relateIfNonNullData(Bundle mBundle) {
    }

    @Override
    public void loadData() {
        getData();
    }

    @Override
    protected void setListener() {
        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setAutoLoadMore(true);
        xrefreshview.enableReleaseToLoadMore(true);
        xrefreshview.enableRecyclerViewPullUp(true);
        xrefreshview.setHideFooterWhenComplete(true);
        // With the two settings above, the footer hides after setLoadComplete(true), yet a pull-up
        // still fires onLoadMore, so loadMore can toast that there is no more data.
        xrefreshview.enablePullUpWhenLoadCompleted(true);
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                loadMore();
            }
        });
    }

    /**
     * The subclass fields go in first, so the paging keys written after them win if a name
     * clashes.
     */
    private Map<String, String> getParams(int pageIndex) {
        Map<String, String> map = new HashMap<>();
        putParams(map);
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", "10");
        return map;
    }

    /**
     * 答复的 status 是否为 "1"；不是时 toast 为 true 就提示 message
     */
    private boolean isOk(String response, boolean toast) {
        ResultBaseResponse<?> answer = GsonFactory.create().fromJson(response, ResultBaseResponse.class);
        if ("1".equals(answer.getStatus())) {
            return true;
        }
        if (toast) {
            ToastUtil.show(getContext(), answer.getMessage());
        }
        return false;
    }

    private void noMoreData() {
        // Marks loading complete until the next getData sets the flag again from its own answer.
        xrefreshview.setLoadComplete(true);
        ToastUtil.show(getContext(), "没有更多数据了");
    }

    //查询第一页
    protected void getData() {
        // Offline: the spinner stops, and both the current rows and pageNum are left as they are.
        if (!NetUtil.isNetAvailable(getContext())) {
            ToastUtil.noNetAvailable(getContext());
            xrefreshview.stopRefresh();
            return;
        }
        // Reset before the request so that getParams and the completeness test below both use page
        // 1.
        pageNum = 1;
        OkHttp.post(getActivity(), getUrl(), getParams(pageNum), new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                // The answer can arrive after the view is destroyed; with no view, the bound
                // widgets must not be touched.
                if (getView() == null) {
                    return;
                }
                Log.d(tag, "onResponse: " + response);
                xrefreshview.stopRefresh();
                // A status other than "1" is toasted, and the old rows stay in place.
                if (!isOk(response, true)) {
                    return;
                }
                Page<T> page = readPage(response);
                // The list is cleared and refilled in place rather than replaced, because the
                // adapter holds this same List.
                list.clear();
                list.addAll(page.rows);
                adapter.notifyDataSetChanged();
                // Example: pageCount 3 leaves pull-up enabled; pageCount 1, or 0 with hasPageCount
                // true, marks the list complete at once.
                totalPage = page.pageCount;
                // 只有一页时不再上拉加载；没有总页数时由空页判断
                xrefreshview.setLoadComplete(hasPageCount() && pageNum >= totalPage);
                empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                onFirstPageShown();
            }

            @Override
            public void fail(String response) {
                if (getView() == null) {
                    return;
                }
                xrefreshview.stopRefresh();
                ToastUtil.noNAR(getContext());
            }
        });
    }

    //上拉加载下一页
    private void loadMore() {
        // Example: pageNum 3 with totalPage 3 stops here without a request; with no page count
        // this check is skipped, and an empty page from the server ends the paging instead.
        if (hasPageCount() && pageNum >= totalPage) {
            noMoreData();
            return;
        }
        // pageNum is not advanced yet, so a failed or rejected request asks for the same page on
        // the next pull.
        OkHttp.post(getActivity(), getUrl(), getParams(pageNum + 1), new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                if (getView() == null) {
                    return;
                }
                Log.d(tag, "onResponse加载更多: " + response);
                if (isOk(response, false)) {
                    List<T> beanList = readPage(response).rows;
                    if (!hasPageCount() && beanList.isEmpty()) {
                        // 没有总页数，空页表示没有更多
                        noMoreData();
                    } else {
                        // Advanced only for an accepted page, so pageNum names the last page
                        // appended.
                        pageNum++;
                        for (T bean : beanList) {
                            // insert is given the shared list, so each row lands at the end of the
                            // same List the adapter displays.
                            adapter.insert(list, bean, adapter.getAdapterItemCount());
                        }
                    }
                }
                // Runs on every answer, accepted or not, so the footer spinner stops.
                xrefreshview.stopLoadMore();
            }

            @Override
            public void fail(String response) {
                if (getView() == null) {
                    return;
                }
                xrefreshview.stopLoadMore();
            }
        });
    }
}
