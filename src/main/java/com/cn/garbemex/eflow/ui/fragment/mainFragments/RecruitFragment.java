/*
 * Shows recruitment job listings through PagedListFragment's paging, switching between the
 * all-jobs endpoint and the search endpoint based on the jobName field. A search click copies the
 * trimmed keyword into jobName and requests again. getUrl, putParams and onFirstPageShown all read
 * that same field, so every request made after a search carries the same query. Each page is
 * parsed from the response's data.result list, with no page count.
 */
package com.cn.garbemex.eflow.ui.fragment.mainFragments;

import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.adapter.AllRecruitAdapter;
import com.cn.garbemex.eflow.entity.AllRecruit;
import com.cn.garbemex.eflow.gson.factory.GsonFactory;
import com.cn.garbemex.eflow.ui.fragment.PagedListFragment;
import com.cn.garbemex.eflow.url.NetConfig;
import com.cn.garbemex.eflow.utils.ToastUtil;

import java.util.Map;

/**
 * 物流招聘：全部职位，可按职位名称搜索
 */
public class RecruitFragment extends PagedListFragment<AllRecruit.DataBean.ResultBean> {

    /**
     * Bound by ButterKnife to the keyword input; it is read only when the search button is
     * clicked.
     */
    @BindView(R.id.keyword)
    EditText keyword;

    /**
     * 当前搜索的职位名称，为空时查全部职位；上拉加载沿用它
     */
    private String jobName = "";

    @Override
    public int getResultLayoutId() {
        return R.layout.fragment_recruit;
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        return new AllRecruitAdapter(list, getActivity());
    }

    @OnClick(R.id.search)
    public void onViewClicked() {
        // Trimming turns a keyword of only spaces into "", which switches back to the full list in
        // getUrl and sends no recr_job_name.
        jobName = keyword.getText().toString().trim();
        // Called after jobName is updated, so the request built by getUrl and putParams sees the
        // new value.
        getData();
    }

    /**
     * 有搜索词时请求 seek，否则请求全部职位
     */
    @Override
    protected String getUrl() {
        return jobName.isEmpty() ? NetConfig.RECRUIT_LIST : NetConfig.SEARCH_RECRUIT;
    }

    @Override
    protected void putParams(Map<String, String> map) {
        if (!jobName.isEmpty()) {
            // This key is added only when searching, so the all-jobs request carries no search
            // parameter.
            map.put("recr_job_name", jobName);
        }
    }

    /**
     * 答复没有总页数，空页表示没有更多
     */
    @Override
    protected boolean hasPageCount() {
        return false;
    }

    @Override
    protected Page<AllRecruit.DataBean.ResultBean> readPage(String response) {
        // The Page wraps only the data.result list; no total is read, matching hasPageCount
        // returning false.
        return new Page<>(GsonFactory.create().fromJson(response, AllRecruit.class).getData().getResult());
    }

    @Override
    protected void onFirstPageShown() {
        // The toast appears only for an empty search result; an empty unfiltered list shows
        // nothing.
        if (list.isEmpty() && !jobName.isEmpty()) {
            ToastUtil.show(getContext(), "没有该职位的招聘信息");
        }
    }
}
