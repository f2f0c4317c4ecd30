package com.alreto.ui.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 网页经 JS 桥发来的设置标题消息。
 */
public class BridgeTitleMessage implements Serializable {

    /**
     * Null when "data" is absent; the title inside may also be null.
     */
    @SerializedName("data")
    private TitleData data;

    public TitleData getData() {
        return data;
    }

    public static class TitleData implements Serializable {

        @SerializedName("title")
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
