package com.alreto.ui.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 分类页的两级分类树。一级分类的子分类放在 sun 数组中。
 */
public class CategoryResponse implements Serializable {

    /**
     * Null if "data" is missing; each Category may also lack "sun".
     */
    @SerializedName("data")
    private List<Category> data;

    public List<Category> getData() {
        return data;
    }

    public static class Category implements Serializable {

        @SerializedName("name")
        private String name;
        /**
         * The key really is "sun"; renaming the annotation would leave the sub lists null.
         */
        @SerializedName("sun")
        private List<SubCategory> sun;

        public String getName() {
            return name;
        }

        public List<SubCategory> getSun() {
            return sun;
        }

        /**
         * icon 为相对 oss_host 的路径。
         */
        public static class SubCategory implements Serializable {

            @SerializedName("id")
            private int id;
            @SerializedName("name")
            private String name;
            /**
             * Relative path, so join it with oss_host, unlike
             * CategoryListResponse.CategoryItem.icon, which is already full.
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
}
