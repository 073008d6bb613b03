package com.cn.garbemex.eflow.recruit;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * 测试里点列表行、取页面里的片段和字段
 */
public class Screens {

    /** 列表第 position 行里 id 为 viewId 的控件；没有这一行时为 null */
    public static View row(RecyclerView recycler, int position, int viewId) {
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView.findViewById(viewId);
    }

    public static int rows(RecyclerView recycler) {
        return recycler.getAdapter() == null ? 0 : ((BaseRecyclerAdapter<?>) recycler.getAdapter()).getAdapterItemCount();
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(target);
    }

    /** 页面启动的下一个页面，没有时为 null */
    public static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
