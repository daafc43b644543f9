/*
 * Stand-in for the Mi game center SDK (sign-in and billing service), which no registry serves.
 * It only logs what it is given and answers through the listeners; it signs in and bills nobody.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;

public class MiBuyInfo {
    public int amount, count;
    public String cpOrderId, cpUserInfo, productCode;
    public Bundle extraInfo;

    public void setAmount(int amount) { this.amount = amount; }

    public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }

    public void setCpUserInfo(String cpUserInfo) { this.cpUserInfo = cpUserInfo; }

    public void setExtraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; }

    public void setProductCode(String productCode) { this.productCode = productCode; }

    public void setCount(int count) { this.count = count; }

    @Override
    public String toString() {
        return "MiBuyInfo{amount=" + amount + ", cpOrderId=" + cpOrderId + ", cpUserInfo=" + cpUserInfo
                + ", productCode=" + productCode + ", count=" + count + ", extraInfo=" + extraInfo + "}";
    }
}
