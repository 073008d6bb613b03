/*
 * Shows two chained list dialogs. The first lists the regions with parent 0; picking one opens a
 * second dialog that lists that region's children from RegionModel.query. Only a pick in the
 * second dialog calls sendAddress, and dismissing either dialog ends with no callback. Each query
 * reads the database on the calling thread.
 */
package com.cn.garbemex.eflow.utils.selectaddress;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cn.garbemex.eflow.utils.areautil.RegionModel;

import java.util.List;

/**
 * 省市选择：先选省，再选该省的市。
 * 回调的 address 为“省 市”（显示用），code 为“省,市”（提交给服务端的 addr_simple）
 */
public class SeclectAddUtil {

    public static void showPickerView(final Activity activity, final SendAddressInterface sendAddressInterface) {
        final List<RegionModel> shengList = RegionModel.query(activity, 0);
        new AlertDialog.Builder(activity)
                .setTitle("选择省份")
                .setItems(names(shengList), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is a position in names(shengList), and names keeps the list order,
                        // so it indexes the same entry.
                        final RegionModel sheng = shengList.get(which);
                        final List<RegionModel> shiList = RegionModel.query(activity, sheng.getId());
                        new AlertDialog.Builder(activity)
                                .setTitle(sheng.getName())
                                .setItems(names(shiList), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String shi = shiList.get(which).getName();
                                        // For province A and city B, this sends "A B" as the
                                        // address and "A,B" as the code.
                                        sendAddressInterface.sendAddress(sheng.getName() + " " + shi,
                                                sheng.getName() + "," + shi);
                                    }
                                })
                                .show();
                    }
                })
                .show();
    }

    /**
     * Copies the names in list order; an empty list gives an empty dialog.
     */
    private static String[] names(List<RegionModel> list) {
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getName();
        }
        return names;
    }
}
