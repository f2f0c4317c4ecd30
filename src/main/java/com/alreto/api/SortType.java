package com.alreto.api;

/**
 * 商品排序方式：getSortKey() 为请求参数名，getSortOrder() 为参数值
 */
public enum SortType {
    //销量
    VOLUME("volume", "desc"),
    //券后价从低到高
    COUPON_PRICE_ASC("coupon_price", "asc"),
    //券后价从高到低
    COUPON_PRICE_DESC("coupon_price", "desc"),
    //省最多(返佣)
    MOST_CAN_SAVE("commission", "desc"),
    //券额
    QUAND("quan", "desc");

    /**
     * Some constants share one key (both coupon price constants use "coupon_price"). The pair of
     * key and order, not the key alone, tells them apart.
     */
    private final String sortKey;
    private final String sortOrder;

    SortType(String sortKey, String sortOrder) {
        this.sortKey = sortKey;
        this.sortOrder = sortOrder;
    }

    public String getSortKey() {
        return sortKey;
    }

    public String getSortOrder() {
        return sortOrder;
    }
}
