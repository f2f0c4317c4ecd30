package com.alreto.ui.model2;

import java.io.Serializable;

/**
 * The data field holds a single RedPacketRecord rather than a list, while allCount and count are
 * separate ints.
 */
public class RedPacketListResponse implements Serializable {

    @com.b.a.a.c_2(a="status")
    private int status;
    @com.b.a.a.c_2(a="msg")
    private String msg;
    @com.b.a.a.c_2(a="data")
    private RedPacketRecord data;
    @com.b.a.a.c_2(a="all_count")
    private int allCount;
    @com.b.a.a.c_2(a="count")
    private int count;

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

    public RedPacketRecord getData() {
        return data;
    }

    public void setData(RedPacketRecord data) {
        this.data = data;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * price is a String but addTime, hbId and status are ints.
     */
    public static class RedPacketRecord implements Serializable {

        @com.b.a.a.c_2(a="id")
        private int id;
        @com.b.a.a.c_2(a="price")
        private String price;
        @com.b.a.a.c_2(a="uid")
        private int uid;
        @com.b.a.a.c_2(a="logo")
        private String logo;
        @com.b.a.a.c_2(a="nick_name")
        private String nickName;
        @com.b.a.a.c_2(a="add_time")
        private int addTime;
        @com.b.a.a.c_2(a="hb_id")
        private int hbId;
        /**
         * The record carries its own status, distinct from the envelope's status. Reading the
         * wrong one compiles without error, since both are int.
         */
        @com.b.a.a.c_2(a="status")
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getAddTime() {
            return addTime;
        }

        public void setAddTime(int addTime) {
            this.addTime = addTime;
        }

        public int getHbId() {
            return hbId;
        }

        public void setHbId(int hbId) {
            this.hbId = hbId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
