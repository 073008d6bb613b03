/*
 * Backs a list of RegionModel names with one highlighted entry. getView paints the row at
 * selectedPosition with check_bg and every other row with noval_bg, and it forwards taps to the
 * listener the caller sets. The caller moves the highlight with clearSelection and then has to
 * refresh the list before the change appears.
 */
package com.cn.garbemex.eflow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.utils.areautil.RegionModel;

import java.util.List;

public class AreaSelectAdapter extends BaseAdapter {
    private List<RegionModel> shengList;
    private Context context;
    /**
     * Starts at 0, so the first entry is highlighted before clearSelection is ever called.
     */
    private int selectedPosition;
    private OnShengClickListener onShengClickListener;

    public void setOnShengClickListener(OnShengClickListener onShengClickListener) {
        this.onShengClickListener = onShengClickListener;
    }

    public AreaSelectAdapter(List<RegionModel> shengList, Context context) {
        this.shengList = shengList;
        this.context = context;
    }

    public void clearSelection(int position) {
        // Sets the highlighted position; nothing is redrawn until getView runs again.
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return shengList.size();
    }

    @Override
    public Object getItem(int position) {
        return shengList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Tag tag;
        if (convertView == null) {
            tag = new Tag();
            convertView = View.inflate(context, R.layout.item_sheng_picker, null);
            tag.textView = (TextView) convertView.findViewById(R.id.tv_sheng);
            convertView.setTag(tag);
        }
        tag = (Tag) convertView.getTag();
        if (selectedPosition == position && tag != null) {
            tag.textView.setBackgroundResource(R.drawable.check_bg);
        } else if (tag != null) {
            tag.textView.setBackgroundResource(R.drawable.noval_bg);
        }
        tag.textView.setText(shengList.get(position).getName());
        final Tag finalTag = tag;
        // The listener is replaced on each call because rows are recycled, so the reported
        // position matches the row's current entry. A listener has to be set before the first tap.
        tag.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShengClickListener.onShengClick(finalTag.textView, position);
            }
        });
        return convertView;
    }

    class Tag {
        TextView textView;
    }

    public interface OnShengClickListener {
        public void onShengClick(View view, int position);
    }
}
