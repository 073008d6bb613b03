/*
 * Static helpers for Robolectric screen tests that extend ServerBase: reading a row's view by
 * adapter position, finding a fragment by type or a private field by name, skipping started
 * activities to a wanted one, and one shared paging scenario. rows() bounds the search in
 * position(), and pagesRestart polls with the inherited await until the list, the refresh view's
 * flag and the fragment's page count match each step.
 */
package com.cn.garbemex.eflow.recruit;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.cn.garbemex.eflow.ServerBase;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * 招聘、招标测试的基类：点列表行、取页面里的片段和字段、查分页
 */
public abstract class Screens extends ServerBase {

    /** 列表第 position 行里 id 为 viewId 的控件；没有这一行时为 null */
    public static View row(RecyclerView recycler, int position, int viewId) {
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
        // findViewHolderForAdapterPosition gives null when the position has no laid-out holder, so
        // rows that have not been laid out also count as missing.
        return holder == null ? null : holder.itemView.findViewById(viewId);
    }

    /** 列表里 id 为 textId 的文字是 text 的那一行，没有时为 -1 */
    public static int position(RecyclerView recycler, int textId, String text) {
        for (int i = 0; i < rows(recycler); i++) {
            View view = row(recycler, i, textId);
            if (view != null && text.equals(((TextView) view).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    public static int rows(RecyclerView recycler) {
        // Counts data rows through BaseRecyclerAdapter rather than getItemCount; a list with no
        // adapter gives 0.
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
        // getDeclaredField searches only the runtime class itself, so a field inherited from a
        // superclass throws NoSuchFieldException.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(target);
    }

    /** 页面启动的下一个 type 页面（跳过其间启动的别的，如权限申请），没有时为 null */
    public static Intent next(android.app.Activity activity, Class<?> type) {
        Intent intent;
        do {
            // Each call takes one intent off the shadow's queue, so skipped intents are consumed
            // as well; intents without a component are skipped too.
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())));
        return intent;
    }

    /**
     * 每页 size 行、共两页的列表：第二页变空时加载更多也要结束；下拉刷新后从第一页重新翻页。
     * dropOne 删掉一行（第二页变空），addMore 再加 size + 1 行（共三页）
     */
    protected static void pagesRestart(Fragment fragment, RecyclerView list, XRefreshView refresh, int size,
                                       Runnable dropOne, Runnable addMore) throws Exception {
        // With size 10: the list starts at 11 rows, dropOne leaves 10, and the load-more must
        // still end with loading false; addMore makes 21 rows, so after refresh totalPage is 3 and
        // one load-more shows 20 rows.
        await(() -> rows(list) == size);
        dropOne.run();
        refresh.startLoadMore(false);
        await(() -> !(Boolean) field(refresh, "loading"));
        addMore.run();
        refresh.startRefresh();
        await(() -> (Integer) field(fragment, "totalPage") == 3);
        refresh.startLoadMore(false);
        await(() -> rows(list) == 2 * size);
    }
}
