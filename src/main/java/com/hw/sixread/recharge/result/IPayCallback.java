/*
 * One-method callback that receives the chosen pay type string.
 */
package com.hw.sixread.recharge.result;

/**
 * Told the pay way the user picked, so the pay result can be read by PayResultHelper.
 */
public interface IPayCallback {
    void onPayTypeSelected(String payType);
}
