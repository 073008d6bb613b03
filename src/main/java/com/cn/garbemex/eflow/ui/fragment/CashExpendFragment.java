/*
 * Wallet detail list for balance spending; the base class supplies the loading, paging and
 * display.
 */
package com.cn.garbemex.eflow.ui.fragment;

import com.cn.garbemex.eflow.url.NetConfig;

/**
 * 余额支出明细（提现、会员支付）
 */
public class CashExpendFragment extends WalletDetailFragment {

    @Override
    protected String getUrl() {
        return NetConfig.EXPENDDETAIL;
    }
}
