/*
 * Shows a banner of four copies of one local image above a paged list of transport tenders fetched
 * from a POST endpoint, with pull-to-refresh, release-to-load-more and a keyword search. On start,
 * the code resets the page to 1 and requests the first page while binding the current list, and it
 * keeps the fragment's view across destruction and rebinds it. Network callbacks pass each first
 * page through the handler, which swaps beanList and rebuilds the adapter. setData wires the plain
 * list and setSearch wires the keyword list. Both load-more paths append to that adapter while
 * advancing the shared pageNum and checking it against totalPage, and callbacks return early once
 * getView() is null.
 */
package com.cn.garbemex.eflow.ui.fragment.mainFragments;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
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
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.BidAdapter;
import com.cn.garbemex.eflow.entity.Bid;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.PicassoImageLoader;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.cn.garbemex.eflow.view.NoMoreDataFooterView;
import com.google.gson.Gson;
import com.youth.banner.Banner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Des： 招标
 */
public class BidFragment extends Fragment {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    Unbinder unbinder;
    private String comp_id;
    /**
     * Inflated once and kept after onDestroyView, so a recreated view reuses this hierarchy and
     * the fallback lookups search it.
     */
    private View view;
    private BidAdapter adapter;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    private String user_type;
    /**
     * android.resource URIs handed to the banner; cleared on destroy so the next initView adds
     * four entries again instead of piling up.
     */
    private List<String> images = new ArrayList<>();
    private static final String TAG = "招标";
    /**
     * The first page last delivered through the handler; setData and setSearch build a fresh
     * adapter from it, and load-more appends to that adapter, not to this list.
     */
    private List<Bid.DataBean.ResultBean> beanList = new ArrayList<>();
    private int pageNum = 1;
    private int pageN = 1;
    /**
     * Page count from the last non-empty first-page or search response; it stays 0 until one
     * arrives, so a load-more before then hits pageNum >= totalPage and just stops.
     */
    private int totalPage;
    /**
     * The search keyword; setSearch's load-more sends the value held here when it fires, so each
     * later page uses the same filter.
     */
    private String zb_type;
    @BindView(R.id.type)
    EditText type;
    @BindView(R.id.empty)
    LinearLayout empty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates; later calls return the same view, which is rebound below.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_bid, null);
        }
        unbinder = ButterKnife.bind(this, view);

        // Must follow bind because initView uses the bound banner field.
        initView();//加载轮播图

        return view;
    }


    /**
     * Created on the main thread, so the network callbacks hand their lists to it and the list is
     * rebuilt here; the getView() check drops results that arrive after the view is gone.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getView() == null) {
                return;
            }
            // what 1 comes from getData, what 2 from searchBid; both carry the first page in obj.
            if (msg.what == 1) {
                beanList = (List<Bid.DataBean.ResultBean>) msg.obj;
                setData();
            } else if (msg.what == 2) {
                beanList = (List<Bid.DataBean.ResultBean>) msg.obj;
                // searchBid sets arg1 18 only for an empty search result, so the empty list is
                // bound with the plain setup, which restores the unfiltered load-more.
                if (msg.arg1 == 18) {
                    setData();
                } else {
                    setSearch();
                }
            }
        }
    };

    /**
     * Binds beanList for a keyword search, and refreshes and pages by zb_type, with a plain
     * footer, and no auto load-more.
     */
    private void setSearch() {
        zb_type = type.getText().toString().trim();
        recycler.setHasFixedSize(true);
        adapter = new BidAdapter(beanList, getContext());
        layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
        recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Load-more here fires only when the user pulls up and releases, since auto load-more is
        // off.
        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setAutoLoadMore(false);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(getContext()));
        xrefreshview.enableReleaseToLoadMore(true);
        xrefreshview.enableRecyclerViewPullUp(true);
        xrefreshview.enablePullUpWhenLoadCompleted(true);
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
             * 在这里加载最新数据
             */
            @Override
            public void onRefresh(final boolean isPullDown) {
                // Refresh reruns the search after 500 ms; stopRefresh is called as soon as the
                // request is sent, not when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        searchBid();
                        xrefreshview.stopRefresh();
                    }
                }, 500);
            }

            /**
             * 此处加载更多数据
             */
            @Override
            public void onLoadMore(final boolean isSilence) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        String city = Prefs.with(getContext()).read("定位城市");
                        Map<String, String> map = new HashMap<>();
                        // A missing or empty stored city both become "", so the request always
                        // carries a zb_city value.
                        if (city == null) {
                            city = "";
                        } else if (city.isEmpty()) {
                            city = "";
                        }
                        map.put("zb_city", city);
                        map.put("zb_type", "交通运输");
                        map.put("zb_notice_name", zb_type);
                        // pageNum is the last page shown and is shared with refresh and search; it
                        // counts up only when the next page arrives. For example, with totalPage
                        // 3, load-more asks for pages 2 and 3. The next one asks for page 4, which
                        // success treats as past the end and discards.
                        map.put("pageIndex", String.valueOf(pageNum + 1));
                        map.put("pageSize", "10");
                        OkHttp.post(getActivity(), "https://www.freight-portal.example/mymvc?mvc_id=queryZhaobiao", map, new OkHttp.HttpCallBack() {
                            @Override
                            public void success(String response) {
                                if (getView() == null) {
                                    return;
                                }
                                // Once the last known page is shown the reply is not parsed, only
                                // the footer is closed.
                                if (pageNum >= totalPage) {
                                    xrefreshview.stopLoadMore();
                                } else {
                                    Gson gson = GsonFactory.create();
                                    Bid bid = gson.fromJson(response, Bid.class);
                                    // Any status other than "1" counts as a server error whose
                                    // message is shown.
                                    if (!"1".equals(bid.getStatus())) {
                                        ToastUtil.show(getContext(), bid.getMessage());
                                        xrefreshview.stopLoadMore();
                                        return;
                                    }
                                    // Advanced only after a good reply, so a failed or rejected
                                    // page is asked for again on the next pull.
                                    pageNum++;
                                    List<Bid.DataBean.ResultBean> beanList = bid.getData().getResult();

                                    // Each result is inserted at the adapter's current end, so
                                    // items keep server order after the existing rows.
                                    for (int i = 0; i < beanList.size(); i++) {
                                        adapter.insert(beanList.get(i), adapter.getAdapterItemCount());
                                        adapter.notifyDataSetChanged();//更新数据
                                        xrefreshview.stopLoadMore();
                                    }
                                }
                            }

                            @Override
                            public void fail(String response) {
                                if (getView() == null) {
                                    return;
                                }
                                xrefreshview.stopLoadMore();
                                ToastUtil.noNAR(getContext());
                            }
                        });
                    }
                }, 1000);
            }
        });

    }


    /**
     * Binds beanList as the unfiltered list, with auto load-more and a footer that hides when
     * loading is complete; onStart calls it at once and the handler calls it again when data
     * arrives.
     */
    private void setData() {
        // After unbind the bound field is null, so the recycler is looked up again in the kept
        // view.
        try {
            recycler.setHasFixedSize(true);
        } catch (NullPointerException e) {
            recycler = view.findViewById(R.id.recycler);
            if (recycler != null) {
                recycler.setHasFixedSize(true);
            }
        }


        adapter = new BidAdapter(beanList, getContext());
        layoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
        recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setPullLoadEnable(true);
        // Unlike the search list, the next page loads as soon as the user scrolls to the end.
        xrefreshview.setAutoLoadMore(true);
        adapter.setCustomLoadMoreView(new NoMoreDataFooterView(getContext()));
        xrefreshview.enableReleaseToLoadMore(true);
        xrefreshview.enableRecyclerViewPullUp(true);
        xrefreshview.setHideFooterWhenComplete(true);
        xrefreshview.enablePullUpWhenLoadCompleted(true);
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
             * 在这里加载最新数据
             */
            @Override
            public void onRefresh(final boolean isPullDown) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        // Refresh restarts at page 1; getData's reply then rebuilds the list
                        // through the handler.
                        pageNum = 1;
                        getData();//进行了更新数据
                        xrefreshview.stopRefresh();
                    }
                }, 500);
            }

            /**
             * 此处加载更多数据
             */
            @Override
            public void onLoadMore(final boolean isSilence) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        Map<String, String> map = new HashMap<>();
                        // The city is sent as stored here, without the null-to-empty step the
                        // other requests apply.
                        map.put("zb_city", Prefs.with(getContext()).read("定位城市"));
                        map.put("zb_type", "交通运输");
                        map.put("zb_notice_name", "");
                        map.put("pageIndex", String.valueOf(pageNum + 1));
                        map.put("pageSize", "10");
                        // The next page of the same query as getData.
                        OkHttp.post(getActivity(), "https://www.freight-portal.example/mymvc?mvc_id=queryZhaobiao", map, new OkHttp.HttpCallBack() {
                            @Override
                            public void success(String response) {
                                if (getView() == null) {
                                    return;
                                }
                                // Past the last page the user gets a "no more data" toast instead
                                // of another insert.
                                if (pageNum >= totalPage) {
                                    xrefreshview.stopLoadMore();
                                    ToastUtil.show(getContext(), "没有更多数据了");
                                } else {
                                    Gson gson = GsonFactory.create();
                                    Bid bid = gson.fromJson(response, Bid.class);
                                    if (!"1".equals(bid.getStatus())) {
                                        ToastUtil.show(getContext(), bid.getMessage());
                                        xrefreshview.stopLoadMore();
                                        return;
                                    }
                                    pageNum++;
                                    List<Bid.DataBean.ResultBean> beanList = bid.getData().getResult();

                                    for (int i = 0; i < beanList.size(); i++) {
                                        adapter.insert(beanList.get(i), adapter.getAdapterItemCount());
                                        adapter.notifyDataSetChanged();//更新数据
                                        xrefreshview.stopLoadMore();
                                    }
                                }
                            }

                            @Override
                            public void fail(String response) {
                                if (getView() == null) {
                                    return;
                                }
                                xrefreshview.stopLoadMore();
                                ToastUtil.noNAR(getContext());
                            }
                        });


                    }
                }, 1000);

            }
        });
    }


    //	筛选当前日期>招标时间的数据   查询  根据当前日期和申请时间做比对  去掉一些时间比较大的数据
    private List<Bid.DataBean.ResultBean> screenList(List<Bid.DataBean.ResultBean> list) {
        // Drops tenders whose start date lies after today. It compares today, formatted as
        // yyyy-MM-dd, with the first ten characters of each start date, field by field from day
        // back to year, and returns the same list it changed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String localDate = sdf.format(new Date(System.currentTimeMillis()));
        for (int i = 0; i < list.size(); i++) {
            // Each start date must begin with a dash-separated yyyy-MM-dd form, or substring or
            // Integer.valueOf throws.
            String[] startList = list.get(i).getZb_start_date().substring(0, 10).split("-");
            String[] localList = localDate.split("-");
            for (int x = startList.length - 1; x >= 0; x--) {
                int startDateTemp = Integer.valueOf(startList[x]);
                int startLocalDateTemp = Integer.valueOf(localList[x]);
                // An item is removed if any single field, whether day, month or year, is larger
                // than today's value in that field.
                if (startDateTemp > startLocalDateTemp) {
                    list.remove(i);
                }
            }
        }
        return list;
    }


    //刷新方法
    private void getData() {
        // Requests the unfiltered first page (pageIndex is pageNum itself, which every caller has
        // set to 1) and sends a non-empty result to the handler as what 1.
        String city = Prefs.with(getContext()).read("定位城市");
        Map<String, String> map = new HashMap<>();
        if (city == null) {
            city = "";
        } else if (city.isEmpty()) {
            city = "";
        }
        map.put("zb_city", city);
        map.put("zb_type", "交通运输");
        map.put("zb_notice_name", "");
        map.put("pageIndex", String.valueOf(pageNum));
        map.put("pageSize", "10");
        OkHttp.post(getActivity(), "https://www.freight-portal.example/mymvc?mvc_id=queryZhaobiao", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                if (getView() == null) {
                    return;
                }
                Log.d(TAG, "onResponse: " + response);
                Gson gson = GsonFactory.create();
                Bid bid = gson.fromJson(response, Bid.class);
                // On a status error only a toast is shown; the list on screen stays as it was.
                if (!"1".equals(bid.getStatus())) {
                    ToastUtil.show(getContext(), bid.getMessage());
                    return;
                }
                List<Bid.DataBean.ResultBean> list = bid.getData().getResult();
                // An empty result shows the empty view and sends no message, so the adapter keeps
                // any earlier rows and totalPage keeps its old value.
                if (list.size() == 0) {
                    empty.setVisibility(View.VISIBLE);
                    pageNum = 1;
                } else {
                    // The bound field may be null after unbind, so the view is looked up again in
                    // the kept hierarchy.
                    try {
                        empty.setVisibility(View.GONE);
                    } catch (NullPointerException e) {
                        empty = view.findViewById(R.id.empty);
                        if (empty != null) {
                            empty.setVisibility(View.GONE);
                        }
                    }
                    // Saved before the handler runs, so load-more can stop at the last page.
                    totalPage = bid.getData().getPageCount();
                    Message message = new Message();
                    message.what = 1;
                    message.obj = list;
                    handler.sendMessage(message);
                }




            }

            // Failures are ignored, so nothing on screen changes.
            @Override
            public void fail(String response) {

            }
        });


    }

    /**
     * Fills the banner with four URIs of the same drawable; PicassoImageLoader loads them.
     */
    private void initView() {
        //加载轮播图
        banner.setImageLoader(new PicassoImageLoader());
        images.add(getUriFromDrawableRes(getContext(), R.drawable.text).toString());
        images.add(getUriFromDrawableRes(getContext(), R.drawable.text).toString());
        images.add(getUriFromDrawableRes(getContext(), R.drawable.text).toString());
        images.add(getUriFromDrawableRes(getContext(), R.drawable.text).toString());
        banner.setImages(images);
        banner.start();
    }


    public Uri getUriFromDrawableRes(Context context, int id) {
        Resources resources = context.getResources();
        String path = "android.resource://" + resources.getResourcePackageName(id) + "/" + resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id);
        return Uri.parse(path);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views while view is kept; later callbacks see getView() == null and
        // return.
        unbinder.unbind();
        images.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        images.clear();
        // getData is asynchronous, so setData first binds whatever beanList holds and sets up
        // refresh; the reply then rebinds the new page through the handler.
        pageNum = 1;
        getData();
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The search button runs the same search as a refresh in search mode.
     */
    @OnClick(R.id.search)
    public void onViewClicked() {
        searchBid();
    }

    /**
     * Runs a keyword search on the first page, or falls back to getData when the box is blank, and
     * sends the result to the handler as what 2.
     */
    private void searchBid() {
        zb_type = type.getText().toString().trim();
        if (zb_type.isEmpty()) {
            pageNum = 1;
            getData();
        } else {
            // A new search always starts at page 1, so a later load-more asks for page 2.
            pageNum = 1;
            String city = Prefs.with(getContext()).read("定位城市");
            Map<String, String> map = new HashMap<>();
            if (city == null) {
                city = "";
            } else if (city.isEmpty()) {
                city = "";
            }
            map.put("zb_city", city);
            map.put("zb_type", "交通运输");
            map.put("zb_notice_name", zb_type);
            map.put("pageIndex", String.valueOf(pageNum));
            map.put("pageSize", "10");
            OkHttp.post(getActivity(), "https://www.freight-portal.example/mymvc?mvc_id=queryZhaobiao", map, new OkHttp.HttpCallBack() {
                @Override
                public void success(String response) {
                    if (getView() == null) {
                        return;
                    }
                    Log.i(TAG, "onResponse:招标查询 " + response);
                    Gson gson = GsonFactory.create();
                    Bid bid = gson.fromJson(response, Bid.class);
                    if (!"1".equals(bid.getStatus())) {
                        ToastUtil.show(getContext(), bid.getMessage());
                        return;
                    }
                    List<Bid.DataBean.ResultBean> list = bid.getData().getResult();
                    // The empty result still goes to the handler, flagged by arg1 18, so the list
                    // is cleared, and a toast reports that no tenders of this type exist.
                    if (list.size() == 0) {
                        Message message = new Message();
                        message.arg1 = 18;
                        message.what = 2;
                        message.obj = list;
                        handler.sendMessage(message);
                        ToastUtil.show(getContext(), "没有该类型的招标信息");
                    } else {
                        // totalPage is taken from the search reply, so search load-more stops at
                        // the filtered page count.
                        totalPage = bid.getData().getPageCount();
                        Message message = new Message();
                        message.what = 2;
                        message.obj = list;
                        handler.sendMessage(message);
                    }





                }

                @Override
                public void fail(String response) {

                }
            });


        }
    }

}
