/*
 * Models a paged order reply: status and msg beside a data object that holds a total and the items
 * of one page, each item a flat record of ids, text, amounts and flags. Gson fills the fields by
 * the @SerializedName keys and reaches OrderItem through OrderPage.items; afterwards the getters
 * and setters only read and write those fields. Missing keys leave null for objects and Strings, 0
 * for numbers and false for booleans, so a zero can mean either an absent key or a sent zero.
 */
package com.alreto.ui.model2;

import java.io.Serializable;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public class OrderListResponse implements Serializable {

    @SerializedName("status")
    private int status;
    @SerializedName("msg")
    private String msg;
    /**
     * Null when the reply carries no data object, so a caller reaching getData().getItems() must
     * check both levels.
     */
    @SerializedName("data")
    private OrderPage data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public OrderPage getData() {
        return data;
    }

    public void setData(OrderPage data) {
        this.data = data;
    }

    public static class OrderPage implements Serializable {
        /**
         * Read straight from JSON and not derived from items, so nothing here keeps it equal to
         * items.size(), and paging logic should not assume they match.
         */
        @SerializedName("total")
        private int total;
        /**
         * Gson builds an ArrayList here, and the getter returns that same list, so sorting or
         * removing entries through it changes this page.
         */
        @SerializedName("items")
        private List<OrderItem> items;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<OrderItem> getItems() {
            return items;
        }

        public void setItems(List<OrderItem> items) {
            this.items = items;
        }

        /**
         * Every field is private and set either by Gson or by the setters; none is final, so any
         * holder of a reference can change an item after parsing.
         */
        public static class OrderItem implements Serializable {
            @SerializedName("share_url")
            private String shareUrl;
            /**
             * Gson maps the is_fans key to this field directly. The accessors are named isFans()
             * and setFans(), which Gson ignores because it reads and writes fields, not bean
             * methods.
             */
            @SerializedName("is_fans")
            private boolean isFans;
            @SerializedName("id")
            private int id;
            @SerializedName("trade_id")
            private String tradeId;
            @SerializedName("hongbao")
            private int hongbao;
            @SerializedName("uid")
            private int uid;
            /**
             * u1, u2, cu, cu1 and cu2 are doubles here, so a value such as 1.5 parses. In
             * UserInfoResponse.UserProfile, u1, u2, cu1 and cu2 are ints, where 1.5 would make
             * Gson throw.
             */
            @SerializedName("u1")
            private double u1;
            @SerializedName("u2")
            private double u2;
            @SerializedName("cu")
            private double cu;
            @SerializedName("cu1")
            private double cu1;
            @SerializedName("cu2")
            private double cu2;
            @SerializedName("pic_url")
            private String picUrl;
            @SerializedName("item_title")
            private String itemTitle;
            /**
             * num_iid is a String here but a long in HandlerActivity.ActivityInfo; as text it
             * keeps a quoted value such as "007" exactly, where a number would drop the leading
             * zeros or reject digits beyond long range.
             */
            @SerializedName("num_iid")
            private String numIid;
            /**
             * subsidy_fee, alipay_total_price and pay_price are Strings, while commission and
             * pub_share_pre_fee are doubles. The Strings hold exactly the text sent, such as
             * "12.50", and must be parsed before arithmetic, whereas the doubles already hold
             * 12.5.
             */
            @SerializedName("subsidy_fee")
            private String subsidyFee;
            @SerializedName("alipay_total_price")
            private String alipayTotalPrice;
            @SerializedName("item_num")
            private int itemNum;
            /**
             * tk_status arrives as a number and tk_status_txt separately as text, and this class
             * derives neither from the other, so changing one with a setter leaves the other as it
             * was; the same holds for subsidy_type and subsidy_type_txt.
             */
            @SerializedName("tk_status")
            private int tkStatus;
            @SerializedName("pay_price")
            private String payPrice;
            @SerializedName("commission")
            private double commission;
            @SerializedName("create_time")
            private String createTime;
            @SerializedName("earning_time")
            private String earningTime;
            @SerializedName("subsidy_type")
            private int subsidyType;
            @SerializedName("pub_share_pre_fee")
            private double pubSharePreFee;
            @SerializedName("tk_status_txt")
            private String tkStatusTxt;
            @SerializedName("subsidy_type_txt")
            private String subsidyTypeTxt;
            /**
             * The getter is isHongbaoAllow(). Gson matches on the field and its hongbao_allow key,
             * so renaming the accessor does not affect parsing, but changing the annotation string
             * does.
             */
            @SerializedName("hongbao_allow")
            private boolean hongbaoAllow;
            /**
             * hongbao_rest is an int, so a fractional value such as 2.5 makes Gson throw rather
             * than truncate.
             */
            @SerializedName("hongbao_rest")
            private int hongbaoRest;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTradeId() {
                return tradeId;
            }

            public void setTradeId(String tradeId) {
                this.tradeId = tradeId;
            }

            public int getHongbao() {
                return hongbao;
            }

            public void setHongbao(int hongbao) {
                this.hongbao = hongbao;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public double getU1() {
                return u1;
            }

            public void setU1(double u1) {
                this.u1 = u1;
            }

            public double getU2() {
                return u2;
            }

            public void setU2(double u2) {
                this.u2 = u2;
            }

            public double getCu() {
                return cu;
            }

            public void setCu(double cu) {
                this.cu = cu;
            }

            public double getCu1() {
                return cu1;
            }

            public void setCu1(double cu1) {
                this.cu1 = cu1;
            }

            public double getCu2() {
                return cu2;
            }

            public void setCu2(double cu2) {
                this.cu2 = cu2;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public String getItemTitle() {
                return itemTitle;
            }

            public void setItemTitle(String itemTitle) {
                this.itemTitle = itemTitle;
            }

            public String getNumIid() {
                return numIid;
            }

            public void setNumIid(String numIid) {
                this.numIid = numIid;
            }

            public String getSubsidyFee() {
                return subsidyFee;
            }

            public void setSubsidyFee(String subsidyFee) {
                this.subsidyFee = subsidyFee;
            }

            public String getAlipayTotalPrice() {
                return alipayTotalPrice;
            }

            public void setAlipayTotalPrice(String alipayTotalPrice) {
                this.alipayTotalPrice = alipayTotalPrice;
            }

            public int getItemNum() {
                return itemNum;
            }

            public void setItemNum(int itemNum) {
                this.itemNum = itemNum;
            }

            public int getTkStatus() {
                return tkStatus;
            }

            public void setTkStatus(int tkStatus) {
                this.tkStatus = tkStatus;
            }

            public String getPayPrice() {
                return payPrice;
            }

            public void setPayPrice(String payPrice) {
                this.payPrice = payPrice;
            }

            public double getCommission() {
                return commission;
            }

            public void setCommission(double commission) {
                this.commission = commission;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getEarningTime() {
                return earningTime;
            }

            public void setEarningTime(String earningTime) {
                this.earningTime = earningTime;
            }

            public int getSubsidyType() {
                return subsidyType;
            }

            public void setSubsidyType(int subsidyType) {
                this.subsidyType = subsidyType;
            }

            public double getPubSharePreFee() {
                return pubSharePreFee;
            }

            public void setPubSharePreFee(double pubSharePreFee) {
                this.pubSharePreFee = pubSharePreFee;
            }

            public String getTkStatusTxt() {
                return tkStatusTxt;
            }

            public void setTkStatusTxt(String tkStatusTxt) {
                this.tkStatusTxt = tkStatusTxt;
            }

            public String getSubsidyTypeTxt() {
                return subsidyTypeTxt;
            }

            public void setSubsidyTypeTxt(String subsidyTypeTxt) {
                this.subsidyTypeTxt = subsidyTypeTxt;
            }

            public boolean isHongbaoAllow() {
                return hongbaoAllow;
            }

            public void setHongbaoAllow(boolean hongbaoAllow) {
                this.hongbaoAllow = hongbaoAllow;
            }

            public int getHongbaoRest() {
                return hongbaoRest;
            }

            public void setHongbaoRest(int hongbaoRest) {
                this.hongbaoRest = hongbaoRest;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public boolean isFans() {
                return isFans;
            }

            public void setFans(boolean fans) {
                isFans = fans;
            }
        }
    }


}
