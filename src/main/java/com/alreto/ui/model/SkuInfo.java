package com.alreto.ui.model;

import java.io.Serializable;

/**
 * 商品标题前的图标所需的标记, 由 LevelIcons 读取。各列表按同样的方式填写:
 * stock 为海外标记, price 为聚划算标记, sales 为淘抢购标记, skuCode 为店铺类型("B"/"C"),
 * skuName 为标题。
 */
public class SkuInfo implements Serializable {

    /**
     * Each list copies its 0/1 flag into these ints; treat them as markers, not counts.
     */
    private int stock;
    private int price;
    private int sales;
    private String skuCode;
    /**
     * The fields are only ints and strings, so the Serializable contract holds with no extra
     * types.
     */
    private String skuName;

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }
}
