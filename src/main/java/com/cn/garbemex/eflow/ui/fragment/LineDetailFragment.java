/*
 * Lists a company's lines in a paged, pull-to-refresh RecyclerView. onCreateView picks the company
 * id and calls getData, which requests page pageNum with 10 rows and hands a non-null result to
 * the Handler. The Handler stores that result in list and calls initView, which builds a new
 * LineAdapter on it and wires up the refresh view. Pull-down resets pageNum to 1 and repeats
 * getData, while pull-up asks for pageNum + 1 and appends the rows. Scroll and AppBarLayout
 * listeners decide when pull-to-refresh is enabled and, inside CompanyShareActivity, when its
 * bottom share bar is shown.
 */
package com.cn.garbemex.eflow.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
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
import com.andview.refreshview.XRefreshViewFooter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.LineAdapter;
import com.cn.garbemex.eflow.entity.ReleaseLine;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.ui.activity.LineDetailActivity;
import com.cn.garbemex.eflow.ui.activity.company.CompanyShareActivity;
import com.cn.garbemex.eflow.utils.AppUtil;
import com.cn.garbemex.eflow.utils.OkHttp;
import com.cn.garbemex.eflow.utils.Prefs;
import com.cn.garbemex.eflow.utils.ToastUtil;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 企业专线详情
 */

public class LineDetailFragment extends Fragment {
    Unbinder unbinder;
    private View view;
    private static final String TAG = "企业下的专线";
    @BindView(R.id.line_detail_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    LinearLayout empty;
    @BindView(R.id.line_detail_xrefreshview)
    XRefreshView xrefreshview;
    /**
     * Rows given to the adapter; the whole list is replaced by each result that getData delivers
     * through the Handler.
     */
    private List<ReleaseLine.DataBean.ResultBean> list = new ArrayList<>();
    private LineAdapter adapter;
    private String comp_id;
    /**
     * 1-based index of the last page loaded; it is set to 1 on refresh and advanced only after a
     * load-more page returns rows.
     */
    private int pageNum = 1;
    private int totalPage;
    /**
     * Created with no looper argument, so it runs on the looper of the thread that builds the
     * fragment; the getView() check drops messages that arrive after onDestroyView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 页面已离开（视图已解绑）就不再显示
            if (getView() == null) {
                return;
            }
            // Code 1 is the only message getData sends, and it carries the non-null result list of
            // a page.
            if (msg.what == 1) {
                list = (List<ReleaseLine.DataBean.ResultBean>) msg.obj;
                initView();
            }
        }
    };
    private LinearLayoutManager layoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_line_detail, container, false);
        }
        unbinder = ButterKnife.bind(this, view);
        // Prefers the company id stored under the "企业id" preference; when that value is empty it
        // falls back to the "user_id" value from AppUtil.getUserUrl.
        if (Prefs.with(getContext()).read("企业id").isEmpty()) {
            comp_id = AppUtil.getUserUrl(getContext(), "user_id");
        } else {
            comp_id = Prefs.with(getContext()).read("企业id");
        }
        Log.i(TAG, "onCreateView:企业id " + comp_id);
        getData();
        return view;
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("comp_id", comp_id);
        map.put("pageSize", "10");
        // On the first load and after a refresh pageNum is 1, so the first page is fetched and its
        // rows replace the list.
        map.put("pageIndex", String.valueOf(pageNum));
        OkHttp.post(getActivity(), "https://www.app.example/mymvc?mvc_id=getLineListByComp_id", map, new OkHttp.HttpCallBack() {
            @Override
            public void success(String response) {
                Log.d(TAG, "success企业下的专线列表: " + response);
                if (getView() == null) {
                    return;
                }
                Gson gson = GsonFactory.create();
                ReleaseLine releaseLine = gson.fromJson(response, ReleaseLine.class);
                List<ReleaseLine.DataBean.ResultBean> beanList = releaseLine.getData().getResult();
                // A null result shows the empty layout and sends nothing, so the current list and
                // adapter stay in place; a non-null list hides that layout and goes through the
                // Handler even when it has no rows.
                if (beanList == null) {
                    empty.setVisibility(View.VISIBLE);
                } else {
                    empty.setVisibility(View.GONE);
                    totalPage = releaseLine.getData().getPageCount();
                    Message message = new Message();
                    message.what = 1;
                    message.obj = beanList;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void fail(String response) {
                Log.d(TAG, response);
            }
        });

    }

    private void initView() {
        // The host activity decides whose AppBarLayout is watched; any other host gets no offset
        // listener, so the app bar never switches pull-to-refresh off there.
        if (getActivity() instanceof CompanyShareActivity) {
            if (((CompanyShareActivity) getActivity()).getAppBarLayout() != null) {
                ((CompanyShareActivity) getActivity()).getAppBarLayout().addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                        //注意：这里设置Y轴偏移量，当偏移量不为0，setEnabled(false)
                        if (i < 0) {
                            // AppBarLayout reports 0 when fully expanded and a negative offset
                            // while collapsing, so with the bar partly collapsed, for example at
                            // offset -120, a downward drag does not start a refresh.
                            xrefreshview.setEnabled(false);
                        }
                        // Back at offset 0 the bar is fully open, and refresh is turned on again.
                        if (i == 0) {
                            if (!xrefreshview.isEnabled()) {
                                xrefreshview.setEnabled(true);
                            }
                        }
                    }
                });
            }
        } else if (getActivity() instanceof LineDetailActivity) {
            // Same offset rule as above, applied to the LineDetailActivity host.
            if (((LineDetailActivity) getActivity()).getAppBarLayout() != null) {
                ((LineDetailActivity) getActivity()).getAppBarLayout().addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                        //注意：这里设置Y轴偏移量，当偏移量不为0，setEnabled(false)
                        if (i < 0) {
                            xrefreshview.setEnabled(false);
                        }
                        if (i == 0) {
                            if (!xrefreshview.isEnabled()) {
                                xrefreshview.setEnabled(true);
                            }
                        }
                    }
                });
            }
        }
        recyclerView.setHasFixedSize(true);
        // A new adapter is built on each call, so every first-page load replaces the previous
        // adapter and its rows.
        adapter = new LineAdapter(list, getContext());
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        // Pull-up loading is on but not automatic: the user has to drag past the footer and
        // release, and only then does onLoadMore run.
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setAutoLoadMore(false);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(getContext()));
        xrefreshview.enableReleaseToLoadMore(true);
        xrefreshview.enableRecyclerViewPullUp(true);
        xrefreshview.enablePullUpWhenLoadCompleted(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Observable.create(
                        new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> e)
                                    throws Exception {
                                layoutManager.getChildCount();
                                //当列表滑动到最顶部时，显示调整按钮，否则隐藏
                                layoutManager.getItemCount();
                                // Decides whether the share bar may show: true at the top of the
                                // list (first visible position 0), otherwise true only while
                                // scrolling up; for example, position 3 with dy -5 gives true and
                                // with dy 12 gives false.
                                int firstVisiPos = layoutManager
                                        .findFirstVisibleItemPosition();
                                if (firstVisiPos == 0) {
                                    e.onNext(true);
                                } else {
                                    e.onNext(dy < 0 ? true : false);
                                }
                                e.onComplete();
                            }
                        })
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                Log.d("TAG", "onSubscribe");
                            }

                            @Override
                            public void onNext(Boolean canShow) {
                                // Only a CompanyShareActivity host receives the value; in any
                                // other host it is dropped.
                                if (getActivity() instanceof CompanyShareActivity) {
                                    ((CompanyShareActivity) getActivity()).showBottomShared(canShow);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {
                                Log.d(getClass().getSimpleName(), "finished");
                            }
                        });

                // Scrolling down the list turns pull-to-refresh back on if the app bar listener
                // had switched it off.
                if (dy > 0) {
                    if (!xrefreshview.isEnabled()) {
                        xrefreshview.setEnabled(true);
                    }
                }
            }
        });
        // This listener only logs the vertical scroll distance.
        xrefreshview.setOnRecyclerViewScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d(TAG, String.valueOf(dy));
            }
        });
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                //刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        // Runs 500 ms after the pull and resets paging so that getData reloads
                        // page 1; stopRefresh is called as soon as getData returns, not in its
                        // callback.
                        pageNum = 1;
                        getData();
                        xrefreshview.stopRefresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                //加载更多
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        // Builds the same request as getData, but for the page after pageNum and
                        // 1000 ms after the pull-up.
                        Map<String, String> map = new HashMap<>();
                        map.put("comp_id", comp_id);
                        map.put("pageSize", "10");
                        // The next page is asked for, so after the first page the request asks
                        // for page 2; pageNum moves on only when that page's rows arrive.
                        map.put("pageIndex", String.valueOf(pageNum + 1));
                        OkHttp.post(getActivity(), "https://www.app.example/mymvc?mvc_id=getLineListByComp_id", map, new OkHttp.HttpCallBack() {
                            @Override
                            public void success(String response) {
                                if (getView() == null) {
                                    return;
                                }
                                Gson gson = GsonFactory.create();
                                ReleaseLine releaseLine = gson.fromJson(response, ReleaseLine.class);
                                List<ReleaseLine.DataBean.ResultBean> beanList = releaseLine.getData().getResult();
                                // An empty (or null) page ends loading and leaves pageNum at the
                                // last page shown, so a later load-more asks for the next page
                                // again.
                                if (beanList == null || beanList.isEmpty()) {
                                    xrefreshview.stopLoadMore();
                                    ToastUtil.show(getContext(), "没有更多数据了");
                                } else {
                                    pageNum++;
                                    for (int i = 0; i < beanList.size(); i++) {
                                        // Each row is inserted at the current item count, so it
                                        // goes after the rows already shown; with 10 rows present,
                                        // the next page's first row lands at position 10.
                                        adapter.insert(beanList.get(i), adapter.getAdapterItemCount());
                                        adapter.notifyDataSetChanged();
                                        xrefreshview.stopLoadMore();
                                    }
                                }
                            }

                            @Override
                            public void fail(String response) {
                                if (getView() == null) {
                                    return;
                                }
                                // A failed request only ends the loading footer; pageNum is
                                // unchanged, so the next pull-up asks for the same page again.
                                xrefreshview.stopLoadMore();
                            }
                        });
                    }
                }, 1000);

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is why every delayed and network callback checks
        // getView() first.
        unbinder.unbind();
    }
}
