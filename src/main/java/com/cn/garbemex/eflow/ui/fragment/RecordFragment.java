/*
 * Shows a paged list of records fetched by POST from the persSendRecord endpoint, in a
 * RecyclerView inside an XRefreshView. getData fetches page 1 and hands a non-empty result to
 * handler. handleMessage then replaces the list field and calls initView, which builds a new
 * adapter and listeners; an empty result shows the empty layout instead. Pull-down resets pageNum
 * and calls getData again. Load-more fetches pageNum + 1 and appends it until pageNum reaches
 * totalPage, which only getData sets. onResume restarts paging, and the async steps return early
 * once getView() is null after onDestroyView.
 */
package com.cn.garbemex.eflow.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.cn.garbemex.eflow.adapter.SendRecordAdapter;
import com.cn.garbemex.eflow.entity.SendRecord;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.NetUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.view.NoMoreDataFooterView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc：个人投递记录
 */
public class RecordFragment extends Fragment {

    private static final String TAG = "个人投递记录";
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(R.id.empty)
    LinearLayout empty;
    Unbinder unbinder;
    /**
     * Rows given to the adapter; handleMessage replaces this list with each new first page, and
     * initView then builds a fresh adapter over it.
     */
    private List<SendRecord.DataBean.ResultBean> beanList = new ArrayList<>();
    private SendRecordAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Last page index that was shown. onResume resets it to 1, and load-more asks for the next
     * page and moves it on only when that page arrives, so the first load-more asks for page 2.
     */
    private int pageNum = 1;
    /**
     * Inflated once and kept, so a later onCreateView on the same fragment returns the same view
     * and rebinds it instead of inflating again.
     */
    private View view;
    /**
     * Page count taken from the last non-empty first page. It is 0 until then, and while it is 0
     * load-more drops every reply, because pageNum (at least 1) is already >= totalPage.
     */
    private int totalPage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_record, container, false);
        }

        // Only sends the request; the reply is handled later, after bind and initView below. On
        // the first show, onResume sends a second first-page request right after this.
        getData();
        unbinder = ButterKnife.bind(this, view);
        // Sets up the list with the still-empty beanList, so the refresh and load-more listeners
        // are active before any data arrives.
        initView();
        return view;
    }

    /**
     * Creates a new adapter over the current beanList and registers both XRefreshView listeners
     * again. It runs once from onCreateView and again each time handleMessage gets a first page,
     * so every call replaces the previous adapter.
     */
    private void initView() {
        //优化固定不必要的样式变化
        recycler.setHasFixedSize(true);
        adapter = new SendRecordAdapter(beanList, getContext());
        layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        xrefreshview.setPinnedTime(1000);//设置头部刷新时间
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setPullLoadEnable(true);//允许上拉加载
        xrefreshview.setAutoLoadMore(true);//设置是否自动加载
        adapter.setCustomLoadMoreView(new NoMoreDataFooterView(getContext()));
        xrefreshview.enableReleaseToLoadMore(true); //设置可以在释放是加载数据
        xrefreshview.enableRecyclerViewPullUp(true);// 这行代码job在有其它item如header或者footer的时候起作用，表示允许触发加载
        xrefreshview.setHideFooterWhenComplete(true);//当加载完成时候，是否隐藏底部布局
        xrefreshview.enablePullUpWhenLoadCompleted(true);// 设置是否允许加载完成时上拉并显示item)，
        xrefreshview.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            /**
             * 刷新数据监听
             * @param isPullDown true为下拉刷新数据
             */
            @Override
            public void onRefresh(boolean isPullDown) {
                // Waits 500 ms, then refetches page 1. stopRefresh runs right after the request is
                // sent, so the header closes without waiting for the reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 页面已离开（视图已解绑）就不再刷新
                        if (getView() == null) {
                            return;
                        }
                        pageNum = 1;
                        getData();
                        xrefreshview.stopRefresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // After a 1000 ms delay, asks for one more page. pageNum advances only inside
                // success, so the offline and fail paths just close the footer.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        if (NetUtil.isNetAvailable(getContext())) {
                            Map<String, String> map = new HashMap<>();
                            map.put("pageSize", "");
                            // The next page: after page 1, this sends "2". A failed request is
                            // asked for again on the next pull-up.
                            map.put("pageIndex", String.valueOf(pageNum + 1));
                            OkHttp.post(getActivity(), "https://www.eflow.example/mymvc?mvc_id=persSendRecord", map, new OkHttp.HttpCallBack() {
                                @Override
                                public void success(String response) {
                                    if (getView() == null) {
                                        return;
                                    }
                                    // Checks pageNum, not the page just requested. With totalPage
                                    // 3, the replies for pages 2 and 3 are appended (pageNum
                                    // becomes 2, then 3), and the reply for page 4 is dropped
                                    // here.
                                    if (pageNum >= totalPage) {
                                        xrefreshview.stopLoadMore();
                                    } else {
                                        // Advanced before parsing, so the next pull-up asks for
                                        // the page after this one.
                                        pageNum++;
                                        Gson gson = GsonFactory.create();
                                        SendRecord sendRecord = gson.fromJson(response, SendRecord.class);
                                        // Shadows the field; each row is inserted at the end of
                                        // the adapter, at its current item count.
                                        List<SendRecord.DataBean.ResultBean> beanList = sendRecord.getData().getResult();
                                        for (int i = 0; i < beanList.size(); i++) {
                                            adapter.insert(beanList.get(i), adapter.getAdapterItemCount());
                                            adapter.notifyDataSetChanged();
                                        }
                                        xrefreshview.stopLoadMore();
                                    }
                                }

                                @Override
                                public void fail(String response) {
                                    Log.w("test", response);
                                    if (getView() == null) {
                                        return;
                                    }
                                    xrefreshview.stopLoadMore();
                                }
                            });

                        } else {
                            ToastUtil.noNetAvailable(getContext());
                            xrefreshview.stopLoadMore();
                        }

                    }
                }, 1000);

            }
        });
    }

    /**
     * Always fetches page 1, with pageIndex fixed at "1" whatever pageNum holds. A usable reply
     * reaches the list only through handler, and a status other than "1" shows the server's
     * message.
     */
    private void getData() {
        if (NetUtil.isNetAvailable(getContext())) {
            Map<String, String> map = new HashMap<>();
            map.put("pageSize", "");
            map.put("pageIndex", "1");
            OkHttp.post(getActivity(), "https://www.eflow.example/mymvc?mvc_id=persSendRecord", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    Log.w("test", response);
                    if (getView() == null) {
                        return;
                    }
                    Gson gson = GsonFactory.create();
                    try {
                        // Pre-check on the raw JSON. When status is "1" and data.result is blank
                        // text, the method returns without changing the list or the empty view. A
                        // result array, even "[]", reads as non-blank text and goes on to Gson,
                        // where size 0 shows the empty layout. A JSONException is only printed,
                        // and parsing continues.
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optString("status").equals("1")) {
                            if (jsonObject.optJSONObject("data").optString("result").trim().isEmpty()) {
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SendRecord sendRecord = gson.fromJson(response, SendRecord.class);
                    if (sendRecord.getStatus().equals("1")) {
                        List<SendRecord.DataBean.ResultBean> beanList = sendRecord.getData().getResult();
                        if (beanList.size() == 0) {
                            empty.setVisibility(View.VISIBLE);
                        } else {
                            empty.setVisibility(View.GONE);
                            // Set only here, from a non-empty first page, and read by load-more to
                            // stop paging.
                            totalPage = sendRecord.getData().getPageCount();
                            // Posts the list to handler, so the swap and initView run in
                            // handleMessage on the handler's looper.
                            Message message = new Message();
                            message.what = 1;
                            message.obj = beanList;
                            handler.sendMessage(message);
                        }
                    } else {
                        ToastUtil.show(getContext(), sendRecord.getMessage());
                    }

                }

                @Override
                public void fail(String response) {
                    Log.w("test", response);
                }
            });
        } else {
            ToastUtil.noNetAvailable(getContext());
        }
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment; only what == 1 is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getView() == null) {
                return;
            }
            if (msg.what == 1) {
                // Replaces the field with the first page; rows appended by earlier load-more calls
                // go away with the old adapter.
                beanList = (List<SendRecord.DataBean.ResultBean>) msg.obj;
                initView();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, paging restarts at page 1 and the first page is fetched again.
        pageNum = 1;
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, getView() returns null, which every async callback checks before touching
        // the bound views.
        unbinder.unbind();
    }
}
