/*
 * A plain holder of an order's fields. getOrderId sends uid, price, productId, serverId and
 * roleId.
 */
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNProduct {
    public String callbackInfo;
    public String serverId;
    public String uid;
    public String price;
    public String level;
    public String roleName;
    public String roleId;
    public String productId;
}
