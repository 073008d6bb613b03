/*
 * Inflates a subclass's layout, binds ButterKnife views, and then calls the subclass hooks in a
 * fixed order. findViews and relateIfNonNullData run in onCreateView, then loadData and
 * setListener run once the activity is created, and relateIfNonNullData runs again in onStart. The
 * context is stored in onAttach, so it is set before any of these hooks run.
 */
package com.cn.garbemex.eflow.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * fragment基类
 */
public abstract class BaseFragment extends Fragment{
    public Context context;
    private View rootView;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is nulled in onDestroyView, so a fragment coming back from the back stack
        // inflates a fresh layout here.
        if (rootView == null) {
            rootView = inflater.inflate(getResultLayoutId(), container,false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        findViews(rootView);
        // Because onStart repeats this call, a subclass's relateIfNonNullData runs at least twice
        // on first display when arguments exist.
        if (getArguments() != null) {
            relateIfNonNullData(getArguments());
        }
        return rootView;
    }

    /**
     * 加载资源文件
     * @return
     */
    public abstract int getResultLayoutId();

    /**
     * 数据加载
     */
    public abstract void loadData();

    /**
     * 查找控件
     * @param convertView
     */
    public abstract void findViews(View convertView);

    /**
     * 监听事件
     */
    protected abstract void setListener();

    /**
     * 当Activity调用Fragment传参数运行的方法
     * @param mBundle
     */
    public abstract void relateIfNonNullData(Bundle mBundle);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
        setListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getArguments() != null) {
            relateIfNonNullData(getArguments());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //清除视图，避免内存泄露
        unbinder.unbind();

        rootView = null;
    }
}
