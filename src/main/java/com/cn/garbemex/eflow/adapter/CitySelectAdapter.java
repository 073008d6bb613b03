/*
 * Supplies city name cells for an AdapterView, drawing one position with the check_bg background
 * and all others with noval_bg, and forwarding taps to a listener. The highlighted position is set
 * from outside through clearSelection. Until then it is 0, so the first city starts highlighted.
 * Cells are recycled through convertView, and a Tag object in the view's tag holds the text view
 * so it is looked up only once per inflated cell.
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

public class CitySelectAdapter extends BaseAdapter {
    private List<RegionModel> cityList;
    private Context context;
    /**
     * This defaults to 0, so position 0 is drawn as selected before clearSelection is called.
     */
    private int selectedPosition;//被选中项的位置
    private OnCityClickListener onCityClickListener;

    public CitySelectAdapter(List<RegionModel> cityList, Context context) {
        this.cityList = cityList;
        this.context = context;
    }

    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids are not stable across list changes.
        return position;
    }

    /**
     * This only stores the position to highlight. It does not refresh anything, so cells already
     * on screen keep their old backgrounds until they are redrawn.
     */
    public void clearSelection(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Tag finalTag;
        if (convertView == null) {
            // 重新创建一个tag
            finalTag = new Tag();
            // 重新加载布局文件
            convertView = View.inflate(context, R.layout.item_city_picker, null);

            // 获取控件
            finalTag.textView = (TextView) convertView.findViewById(R.id.tv_city_address);

            // 把tag设置到convertView上面
            convertView.setTag(finalTag);
        } else {
            // 表示convertView有缓存的view，
            // 获取convertView缓存的view上的tag，
            // 把tag准备重复使用
            finalTag = (Tag) convertView.getTag();
        }

        /**
         * 如果有被选中的，识别选中状态
         */
        if (selectedPosition == position && finalTag != null) {
            // Both branches set a background, so a recycled cell that was highlighted is reset
            // when it shows another position.
            finalTag.textView.setBackgroundResource(R.drawable.check_bg);
        } else if (finalTag != null) {
            finalTag.textView.setBackgroundResource(R.drawable.noval_bg);
        }
        finalTag.textView.setText(cityList.get(position).getName());
        // A new listener is attached on every getView call. If setOnCityClickListener was never
        // called, a tap throws NullPointerException.
        finalTag.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onCityClickListener.onCityClick(finalTag.textView, position);
            }
        });
        // 返回view
        return convertView;
    }

    /**
     * Per-cell holder kept in the view's tag so recycled cells skip findViewById.
     */
    class Tag {
        TextView textView;
    }

    public interface OnCityClickListener {
        void onCityClick(View view, int position);
    }
}
