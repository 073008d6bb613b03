/*
 * Callback that delivers an address string together with a code string.
 */
package com.cn.garbemex.eflow.utils.selectaddress;

public interface SendAddressInterface {
    public void sendAddress(String address,String code);
}
