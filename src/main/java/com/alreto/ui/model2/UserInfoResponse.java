/*
 * Models a user-info reply: status and msg beside a data object that nests a user profile, order
 * statistics and a few standalone values. Gson descends from the outer object through UserInfoData
 * into UserProfile and OrderStats by the @SerializedName keys and fills the fields directly; the
 * accessors only read and write them afterwards. Each nested class declares Serializable, so the
 * whole tree can go through ObjectOutputStream together, and because no field is transient, every
 * value, including the token strings, is written out.
 */
package com.alreto.ui.model2;

import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

public class UserInfoResponse implements Serializable {

    @SerializedName("status")
    private int status;
    @SerializedName("msg")
    private String msg;
    /**
     * Null when the reply lacks data. getData().getUser() and getData().getOrder() each need their
     * own null check, since either key may be missing on its own.
     */
    @SerializedName("data")
    private UserInfoData data;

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

    public UserInfoData getData() {
        return data;
    }

    public void setData(UserInfoData data) {
        this.data = data;
    }

    /**
     * Fields are filled only by Gson or the setters; none is final, so any holder of this object
     * can replace the nested profile or stats after parsing.
     */
    public static class UserInfoData implements Serializable {
        @SerializedName("user")
        private UserProfile user;
        @SerializedName("order")
        private OrderStats order;
        /**
         * A double, so a value such as 3.25 parses here. By contrast, money and all_money in
         * UserProfile are Strings holding the exact sent text.
         */
        @SerializedName("jie_sheng_money")
        private double jieShengMoney;
        @SerializedName("order_count_url")
        private String orderCountUrl;
        /**
         * user_level is a String here while UserProfile.level is an int; they are read from
         * different keys, and nothing here keeps them in agreement.
         */
        @SerializedName("user_level")
        private String userLevel;

        public UserProfile getUser() {
            return user;
        }

        public void setUser(UserProfile user) {
            this.user = user;
        }

        public OrderStats getOrder() {
            return order;
        }

        public void setOrder(OrderStats order) {
            this.order = order;
        }

        public double getJieShengMoney() {
            return jieShengMoney;
        }

        public void setJieShengMoney(double jieShengMoney) {
            this.jieShengMoney = jieShengMoney;
        }

        public String getOrderCountUrl() {
            return orderCountUrl;
        }

        public void setOrderCountUrl(String orderCountUrl) {
            this.orderCountUrl = orderCountUrl;
        }

        public String getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(String userLevel) {
            this.userLevel = userLevel;
        }

        /**
         * The two counts are ints and the four amounts are doubles; an absent key reads as 0 or
         * 0.0, which cannot be told apart from a sent zero.
         */
        public static class OrderStats implements Serializable {
            @SerializedName("order_today_count")
            private int orderTodayCount;
            @SerializedName("order_today_yugu")
            private double orderTodayYugu;
            @SerializedName("order_month_count")
            private int orderMonthCount;
            @SerializedName("order_month_yugu")
            private double orderMonthYugu;
            @SerializedName("allow_price")
            private double allowPrice;
            /**
             * allow_price and hongbao_price are doubles, so a sent 0.1 is held as the nearest
             * binary double, and summing many of them can drift in the last digits.
             */
            @SerializedName("hongbao_price")
            private double hongbaoPrice;

            public int getOrderTodayCount() {
                return orderTodayCount;
            }

            public void setOrderTodayCount(int orderTodayCount) {
                this.orderTodayCount = orderTodayCount;
            }

            public double getOrderTodayYugu() {
                return orderTodayYugu;
            }

            public void setOrderTodayYugu(double orderTodayYugu) {
                this.orderTodayYugu = orderTodayYugu;
            }

            public int getOrderMonthCount() {
                return orderMonthCount;
            }

            public void setOrderMonthCount(int orderMonthCount) {
                this.orderMonthCount = orderMonthCount;
            }

            public double getOrderMonthYugu() {
                return orderMonthYugu;
            }

            public void setOrderMonthYugu(double orderMonthYugu) {
                this.orderMonthYugu = orderMonthYugu;
            }

            public double getAllowPrice() {
                return allowPrice;
            }

            public void setAllowPrice(double allowPrice) {
                this.allowPrice = allowPrice;
            }

            public double getHongbaoPrice() {
                return hongbaoPrice;
            }

            public void setHongbaoPrice(double hongbaoPrice) {
                this.hongbaoPrice = hongbaoPrice;
            }
        }

        /**
         * The numeric fields here are all int, so any fractional value, or one past 2147483647,
         * under those keys makes Gson throw; the String fields accept JSON numbers and booleans as
         * text.
         */
        public static class UserProfile implements Serializable {
            @SerializedName("id")
            private int id;
            @SerializedName("username")
            private String username;
            @SerializedName("nick_name")
            private String nickName;
            /**
             * mobile is a String, so leading zeros and a leading plus sign in the sent value are
             * kept as text.
             */
            @SerializedName("mobile")
            private String mobile;
            /**
             * wx_token and token are separate String fields read from separate keys, and
             * getToken() returns only the token key's value.
             */
            @SerializedName("wx_token")
            private String wxToken;
            /**
             * pid is a String and pid_index an int, read from separate keys; nothing here ties the
             * index to the text.
             */
            @SerializedName("pid")
            private String pid;
            /**
             * commission_rate is an int, so a rate sent as 12 parses to 12, while 12.5 fails to
             * parse.
             */
            @SerializedName("commission_rate")
            private int commissionRate;
            @SerializedName("token")
            private String token;
            /**
             * reg_time is an int here but a String in LevelResponse.LevelUser, so a value copied
             * between them needs conversion.
             */
            @SerializedName("reg_time")
            private int regTime;
            @SerializedName("login_time")
            private int loginTime;
            @SerializedName("logo")
            private String logo;
            @SerializedName("real_name")
            private String realName;
            @SerializedName("tbname")
            private String tbname;
            @SerializedName("pid_index")
            private int pidIndex;
            @SerializedName("payee_account")
            private String payeeAccount;
            /**
             * money and all_money are Strings holding the sent text, such as "10.00", so comparing
             * or summing them needs parsing first; as Strings, "9.00" would sort above "10.00".
             */
            @SerializedName("money")
            private String money;
            @SerializedName("all_money")
            private String allMoney;
            /**
             * edit_time, like reg_time and login_time, is an int read as sent; a value past
             * 2147483647 would not fit and makes parsing throw.
             */
            @SerializedName("edit_time")
            private int editTime;
            /**
             * u1, u2, cu1 and cu2 are ints here but doubles in OrderListResponse.OrderItem, so the
             * same key can hold 1.5 there but must be a whole number here.
             */
            @SerializedName("u1")
            private int u1;
            @SerializedName("u2")
            private int u2;
            @SerializedName("cu1")
            private int cu1;
            @SerializedName("cu2")
            private int cu2;
            /**
             * open_fans is an int, not a boolean, so a JSON true under this key makes Gson throw,
             * and an absent key reads as 0.
             */
            @SerializedName("open_fans")
            private int openFans;
            @SerializedName("level")
            private int level;
            /**
             * fans_num is read as sent and is not computed from any list in this class.
             */
            @SerializedName("fans_num")
            private int fansNum;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getWxToken() {
                return wxToken;
            }

            public void setWxToken(String wxToken) {
                this.wxToken = wxToken;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public int getCommissionRate() {
                return commissionRate;
            }

            public void setCommissionRate(int commissionRate) {
                this.commissionRate = commissionRate;
            }

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public int getRegTime() {
                return regTime;
            }

            public void setRegTime(int regTime) {
                this.regTime = regTime;
            }

            public int getLoginTime() {
                return loginTime;
            }

            public void setLoginTime(int loginTime) {
                this.loginTime = loginTime;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public String getTbname() {
                return tbname;
            }

            public void setTbname(String tbname) {
                this.tbname = tbname;
            }

            public int getPidIndex() {
                return pidIndex;
            }

            public void setPidIndex(int pidIndex) {
                this.pidIndex = pidIndex;
            }

            public String getPayeeAccount() {
                return payeeAccount;
            }

            public void setPayeeAccount(String payeeAccount) {
                this.payeeAccount = payeeAccount;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getAllMoney() {
                return allMoney;
            }

            public void setAllMoney(String allMoney) {
                this.allMoney = allMoney;
            }

            public int getEditTime() {
                return editTime;
            }

            public void setEditTime(int editTime) {
                this.editTime = editTime;
            }

            public int getU1() {
                return u1;
            }

            public void setU1(int u1) {
                this.u1 = u1;
            }

            public int getU2() {
                return u2;
            }

            public void setU2(int u2) {
                this.u2 = u2;
            }

            public int getCu1() {
                return cu1;
            }

            public void setCu1(int cu1) {
                this.cu1 = cu1;
            }

            public int getCu2() {
                return cu2;
            }

            public void setCu2(int cu2) {
                this.cu2 = cu2;
            }

            public int getOpenFans() {
                return openFans;
            }

            public void setOpenFans(int openFans) {
                this.openFans = openFans;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getFansNum() {
                return fansNum;
            }

            public void setFansNum(int fansNum) {
                this.fansNum = fansNum;
            }
        }
    }
}
