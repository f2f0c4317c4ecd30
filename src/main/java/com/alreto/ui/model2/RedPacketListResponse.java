/*
 * Models a reply with status and msg, a single record object under data, and all_count and count
 * at the top level, all read by Gson through the @SerializedName keys. The record hangs off the
 * outer object only through data, and the counts live outside it.
 */
package com.alreto.ui.model2;

import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

public class RedPacketListResponse implements Serializable {

    @SerializedName("status")
    private int status;
    @SerializedName("msg")
    private String msg;
    /**
     * Typed as one object, so a JSON array under data makes Gson throw because it expects an
     * object; a missing or null data leaves this null.
     */
    @SerializedName("data")
    private RedPacketRecord data;
    /**
     * all_count and count are separate ints read as sent; nothing here relates them to each other
     * or to data.
     */
    @SerializedName("all_count")
    private int allCount;
    @SerializedName("count")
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

    public static class RedPacketRecord implements Serializable {

        @SerializedName("id")
        private int id;
        /**
         * price is a String, so it keeps the sent text such as "0.50" and must be parsed before
         * any arithmetic.
         */
        @SerializedName("price")
        private String price;
        @SerializedName("uid")
        private int uid;
        @SerializedName("logo")
        private String logo;
        @SerializedName("nick_name")
        private String nickName;
        @SerializedName("add_time")
        private int addTime;
        @SerializedName("hb_id")
        private int hbId;
        /**
         * This status is the record's own key inside data and is separate from the outer status;
         * Gson fills each from its own nesting level.
         */
        @SerializedName("status")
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
