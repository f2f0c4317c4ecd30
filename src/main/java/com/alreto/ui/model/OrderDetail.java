package com.alreto.ui.model;

import java.util.ArrayList;

/**
 * 详情页发给分享页的商品信息(共享一个实例)。详情页按如下含义填写: shopName 为标题,
 * status 为原价, payMethod 为券额, createTime 为券后价, totalPrice 为佣金, orderId 为领券链接。
 */
public class OrderDetail {

    /**
     * One instance shared by the detail and share pages; the detail page must fill it before the
     * share page reads it.
     */
    private static OrderDetail instance;

    private SkuInfo sku;
    private ArrayList<String> images;
    private String shopName;
    private String status;
    private String payMethod;
    private String createTime;
    private double totalPrice;
    private String orderId;

    public static OrderDetail getInstance() {
        if (instance == null) {
            instance = new OrderDetail();
        }
        return instance;
    }

    public SkuInfo getSku() {
        return sku;
    }

    public void setSku(SkuInfo sku) {
        this.sku = sku;
    }

    /**
     * Returns the stored list itself, so edits by one reader change what every later reader sees.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Commission is held as a number, while status, payMethod and createTime hold prices as text.
     */
    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
