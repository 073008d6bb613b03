/*
 * Wallet detail list for balance income; it differs from its sibling classes only in its endpoint.
 */
package com.cn.garbemex.eflow.ui.fragment;

import com.cn.garbemex.eflow.url.NetConfig;

/**
 * 余额收入明细
 */
public class CashInComeFragment extends WalletDetailFragment {

    @Override
    protected String getUrl() {
        return NetConfig.INCOMEDETAIL;
    }
}
