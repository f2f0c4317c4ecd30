package com.alreto.ui.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 某一级分类下的二级分类列表。
 */
public class CategoryListResponse implements Serializable {

    /**
     * Null when the reply has no "data" array.
     */
    @SerializedName("data")
    private List<CategoryItem> data;

    public List<CategoryItem> getData() {
        return data;
    }

    /**
     * icon 是完整地址(用 loadImage 加载, 不拼 oss_host)。
     */
    public static class CategoryItem implements Serializable {

        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        /**
         * Unlike CategoryResponse.Category.SubCategory.icon, this is already a full address, so
         * prefixing oss_host would break it.
         */
        @SerializedName("icon")
        private String icon;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
