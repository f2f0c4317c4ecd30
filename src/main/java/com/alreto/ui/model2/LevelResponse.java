/*
 * Models a status/msg/data reply whose data carries two level bounds and a list of users, parsed
 * by Gson through the @SerializedName keys. Data flows from the outer object to LevelData to each
 * LevelUser, and every class declares Serializable, so an instance can be written with
 * ObjectOutputStream as a whole. None declares serialVersionUID, so the JVM derives one from the
 * class shape; adding or removing a field stops older serialized copies from reading back.
 */
package com.alreto.ui.model2;

import java.io.Serializable;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public class LevelResponse implements Serializable {

    @SerializedName("status")
    private int status;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private LevelData data;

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

    public LevelData getData() {
        return data;
    }

    public void setData(LevelData data) {
        this.data = data;
    }

    public static class LevelData implements Serializable {
        @SerializedName("level_low")
        private int levelLow;
        /**
         * The JSON key is level_height as written; changing the annotation string would stop this
         * field from being filled.
         */
        @SerializedName("level_height")
        private int levelHeight;
        /**
         * Gson builds an ArrayList for this List type. An empty JSON array gives an empty list and
         * a missing key gives null, and the getter hands out that same list, so changes to it
         * change this object.
         */
        @SerializedName("list")
        private List<LevelUser> list;

        public int getLevelLow() {
            return levelLow;
        }

        public void setLevelLow(int levelLow) {
            this.levelLow = levelLow;
        }

        public int getLevelHeight() {
            return levelHeight;
        }

        public void setLevelHeight(int levelHeight) {
            this.levelHeight = levelHeight;
        }

        public List<LevelUser> getList() {
            return list;
        }

        public void setList(List<LevelUser> list) {
            this.list = list;
        }

        public static class LevelUser implements Serializable {
            @SerializedName("id")
            private int id;
            @SerializedName("nick_name")
            private String nickName;
            @SerializedName("level")
            private int level;
            /**
             * reg_time is a String here but an int in UserInfoResponse.UserProfile, so the two
             * cannot be compared or copied without conversion.
             */
            @SerializedName("reg_time")
            private String regTime;
            @SerializedName("login_time")
            private int loginTime;
            @SerializedName("fans_num")
            private int fansNum;
            @SerializedName("logo")
            private String logo;
            @SerializedName("level_txt")
            private String levelTxt;
            /**
             * Kept as a String rather than a boolean, so callers must compare its text; a JSON
             * true or false arrives as the string "true" or "false".
             */
            @SerializedName("is_down_app")
            private String isDownApp;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getRegTime() {
                return regTime;
            }

            public void setRegTime(String regTime) {
                this.regTime = regTime;
            }

            public int getLoginTime() {
                return loginTime;
            }

            public void setLoginTime(int loginTime) {
                this.loginTime = loginTime;
            }

            public int getFansNum() {
                return fansNum;
            }

            public void setFansNum(int fansNum) {
                this.fansNum = fansNum;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getLevelTxt() {
                return levelTxt;
            }

            public void setLevelTxt(String levelTxt) {
                this.levelTxt = levelTxt;
            }

            public String getIsDownApp() {
                return isDownApp;
            }

            public void setIsDownApp(String isDownApp) {
                this.isDownApp = isDownApp;
            }
        }
    }


}
