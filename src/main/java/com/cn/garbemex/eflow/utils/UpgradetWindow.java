/*
 * Shows a popup describing an available update and drives the download through the UpdateUtils
 * passed in. showAsDropDown inflates the layout, fills in the version name and description, wires
 * the two buttons, and stores the PopupWindow, the ok button and the progress bar in fields.
 * download and dismiss use those fields later, so showAsDropDown must run before download.
 * Pressing update disables the button, shows the progress bar, registers a progress listener and
 * starts the download. The popup closes itself once progress reaches the total.
 */
package com.cn.garbemex.eflow.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.garbemex.eflow.R;
import com.cn.garbemex.eflow.entity.VersionInfo;

/**
 * 版本更新弹窗：显示新版本的版本号和说明，立即更新时下载并显示进度
 */
public class UpgradetWindow {

    private Context context;
    private VersionInfo versionInfo;
    private UpdateUtils updateUtils;
    private PopupWindow popupWindow;
    private TextView ok;
    private ProgressBar progress;

    public UpgradetWindow(Context context, VersionInfo versionInfo, UpdateUtils updateUtils) {
        this.context = context;
        this.versionInfo = versionInfo;
        this.updateUtils = updateUtils;
    }

    /**
     * 在 view 下方显示弹窗
     */
    public PopupWindow showAsDropDown(View view) {
        // Inflated with no parent; the PopupWindow sets its size below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_upgrade, null);
        TextView version = contentView.findViewById(R.id.upgrade_version);
        TextView desc = contentView.findViewById(R.id.upgrade_desc);
        ok = contentView.findViewById(R.id.upgrade_ok);
        progress = contentView.findViewById(R.id.upgrade_progress);
        VersionInfo.DataBean data = versionInfo.getData();
        // With no data the texts keep the layout defaults, and download later returns at once.
        if (data != null) {
            version.setText("发现新版本：" + data.getApp_version_name());
            desc.setText(data.getApp_version_desc());
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        contentView.findViewById(R.id.upgrade_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Full width, content height; the last argument makes the popup focusable.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAsDropDown(view);
        return popupWindow;
    }

    /**
     * 立即更新：下载安装包，下载完成后由 UpdateUtils 安装
     */
    private void download() {
        if (versionInfo.getData() == null) {
            return;
        }
        // Disabling the button stops a second tap from starting another download.
        ok.setEnabled(false);
        ok.setText("正在下载…");
        progress.setVisibility(View.VISIBLE);
        updateUtils.setDownloadEvent(new UpdateUtils.DownloadEvent() {
            @Override
            public void download(final long total, final long current) {
                // 在下载线程回调，回到主线程更新进度
                progress.post(new Runnable() {
                    @Override
                    public void run() {
                        // A zero or unknown total skips the update, which avoids dividing by zero.
                        if (total > 0) {
                            // Multiplying in long before the int cast avoids overflow on large
                            // files: 5242880 of 10485760 bytes gives 50.
                            progress.setProgress((int) (current * 100 / total));
                            // Closes the popup once all bytes have arrived.
                            if (current >= total) {
                                dismiss();
                            }
                        }
                    }
                });
            }
        });
        updateUtils.download(context, versionInfo.getData().getApp_version_url());
    }

    public void dismiss() {
        // Does nothing if the popup was never shown or is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
