/*
 * Holds a JSON payload that pairs a handler name with an activity object, which Gson reads through
 * the @SerializedName keys. Gson fills the fields directly, so the getters and setters play no
 * part in parsing, and absent keys leave null, 0 or 0L.
 */
package com.alreto.ui.model2;

import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

public class HandlerActivity implements Serializable {


    @SerializedName("data")
    private ActivityInfo data;
    @SerializedName("handlerName")
    private String handlerName;

    public ActivityInfo getData() {
        return data;
    }

    public void setData(ActivityInfo data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * Like its enclosing class, this nested class declares Serializable.
     */
    public static class ActivityInfo implements Serializable {
        @SerializedName("activity_id")
        private String activityId;
        @SerializedName("num_iid")
        private long numIid;
        @SerializedName("mindan_id")
        private int mindanId;

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public long getNumIid() {
            return numIid;
        }

        public void setNumIid(long numIid) {
            this.numIid = numIid;
        }

        public int getMindanId() {
            return mindanId;
        }

        public void setMindanId(int mindanId) {
            this.mindanId = mindanId;
        }
    }
}
