/*
 * Shows a parcel's tracking page in an embedded WebView. initData reads the tracking number and
 * courier code saved in Prefs and builds the page URL, then initView loads it. initData must run
 * first, because initView loads whatever url holds at that moment.
 */
package com.cn.garbemex.eflow.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.utils.Prefs;

/**
 * 运单详情订单信息
 */

public class WordDetailsFragment extends Fragment {
    private static final String TAG = "订单详情";

    @BindView(R.id.webView)
    WebView webView;
    Unbinder unbinder;

    private View view;
    private String expNo;
    private String expCode;
    private String url;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated once and reused if the view is created again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_word_details, container, false);
        }
        unbinder = ButterKnife.bind(this, view);
        initData();
        initView();
        return view;
    }

    /**
     * 加载url并显示
     */
    private void initView() {
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings settings = webView.getSettings();
        // JavaScript is turned on, so scripts on the tracking page can run.
        settings.setJavaScriptEnabled(true);
        // 轨迹会变，缓存只在未过期时使用
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    private void initData() {
        //得到本地的快递单号
        expNo = Prefs.with(getContext().getApplicationContext()).read("快递单号");
        //得到快递公司的编码
        expCode = Prefs.with(getContext().getApplicationContext()).read("快递公司编码");
        url = "https://www.logistics.example/eflow_kuaidiniao_result_web_guiji?expCode=" + expCode + "&expNo=" + expNo;
        Log.e(TAG, "initData快递鸟嵌入: " + url);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView.
        unbinder.unbind();
    }
}
