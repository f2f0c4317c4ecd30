package com.alreto.ui.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * data 为一段文本(如领券链接), 与 SimpleResult 的 int 不同。
 */
public class TextResponse implements Serializable {

    /**
     * data must be a JSON string or scalar; an object or array fails the parse.
     */
    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }
}
