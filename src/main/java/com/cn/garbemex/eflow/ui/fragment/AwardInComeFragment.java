/*
 * Wallet detail list for platform-reward income; the base class does the paging and the display.
 */
package com.cn.garbemex.eflow.ui.fragment;

import com.cn.garbemex.eflow.url.NetConfig;

/**
 * 平台奖励收入明细
 */
public class AwardInComeFragment extends WalletDetailFragment {

    @Override
    protected String getUrl() {
        return NetConfig.INCOMEDETAILPLATFORM;
    }
}
