/*
 * Wallet detail list for platform-reward spending; only the endpoint differs from its base class.
 */
package com.cn.garbemex.eflow.ui.fragment;

import com.cn.garbemex.eflow.url.NetConfig;

/**
 * 平台奖励支出明细
 */
public class AwardExpendFragment extends WalletDetailFragment {

    @Override
    protected String getUrl() {
        return NetConfig.EXPENDDETAILPLATFORM;
    }
}
