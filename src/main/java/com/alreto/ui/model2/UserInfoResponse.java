package com.alreto.ui.model2;

import java.io.Serializable;

/**
 * Envelope whose payload holds profile, order statistics and account-level values.
 */
public class UserInfoResponse implements Serializable {

    @com.b.a.a.c_2(a="status")
    private int status;
    @com.b.a.a.c_2(a="msg")
    private String msg;
    @com.b.a.a.c_2(a="data")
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
     * user and order are nested objects that stay null until set. jieShengMoney is a double that
     * reads 0.0 until set.
     */
    public static class UserInfoData implements Serializable {
        @com.b.a.a.c_2(a="user")
        private UserProfile user;
        @com.b.a.a.c_2(a="order")
        private OrderStats order;
        @com.b.a.a.c_2(a="jie_sheng_money")
        private double jieShengMoney;
        @com.b.a.a.c_2(a="order_count_url")
        private String orderCountUrl;
        /**
         * user_level is a String here, while UserProfile.level is an int.
         */
        @com.b.a.a.c_2(a="user_level")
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
         * Counts are ints and the money-like amounts are doubles. Doubles round in binary, so 0.1
         * + 0.2 gives 0.30000000000000004 rather than 0.3.
         */
        public static class OrderStats implements Serializable {
            @com.b.a.a.c_2(a="order_today_count")
            private int orderTodayCount;
            @com.b.a.a.c_2(a="order_today_yugu")
            private double orderTodayYugu;
            @com.b.a.a.c_2(a="order_month_count")
            private int orderMonthCount;
            @com.b.a.a.c_2(a="order_month_yugu")
            private double orderMonthYugu;
            @com.b.a.a.c_2(a="allow_price")
            private double allowPrice;
            @com.b.a.a.c_2(a="hongbao_price")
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
         * Profile record. Several time fields are ints, and money and all_money are Strings, so
         * sums need parsing first.
         */
        public static class UserProfile implements Serializable {
            @com.b.a.a.c_2(a="id")
            private int id;
            @com.b.a.a.c_2(a="username")
            private String username;
            @com.b.a.a.c_2(a="nick_name")
            private String nickName;
            @com.b.a.a.c_2(a="mobile")
            private String mobile;
            /**
             * Both wxToken and token hold credential-like strings, and this class is Serializable.
             * Anything that serializes an instance writes them out as well.
             */
            @com.b.a.a.c_2(a="wx_token")
            private String wxToken;
            @com.b.a.a.c_2(a="pid")
            private String pid;
            @com.b.a.a.c_2(a="commission_rate")
            private int commissionRate;
            @com.b.a.a.c_2(a="token")
            private String token;
            @com.b.a.a.c_2(a="reg_time")
            private int regTime;
            @com.b.a.a.c_2(a="login_time")
            private int loginTime;
            @com.b.a.a.c_2(a="logo")
            private String logo;
            @com.b.a.a.c_2(a="real_name")
            private String realName;
            @com.b.a.a.c_2(a="tbname")
            private String tbname;
            /**
             * An int index that sits beside the String pid. Nothing in this class checks it
             * against anything.
             */
            @com.b.a.a.c_2(a="pid_index")
            private int pidIndex;
            @com.b.a.a.c_2(a="payee_account")
            private String payeeAccount;
            @com.b.a.a.c_2(a="money")
            private String money;
            @com.b.a.a.c_2(a="all_money")
            private String allMoney;
            @com.b.a.a.c_2(a="edit_time")
            private int editTime;
            /**
             * u1, u2, cu1 and cu2 are ints here but doubles in OrderItem under the same keys.
             */
            @com.b.a.a.c_2(a="u1")
            private int u1;
            @com.b.a.a.c_2(a="u2")
            private int u2;
            @com.b.a.a.c_2(a="cu1")
            private int cu1;
            @com.b.a.a.c_2(a="cu2")
            private int cu2;
            @com.b.a.a.c_2(a="open_fans")
            private int openFans;
            @com.b.a.a.c_2(a="level")
            private int level;
            @com.b.a.a.c_2(a="fans_num")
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
