/*
 * Static JSON conversion helpers over Gson: object to string, string to an instance of a class,
 * and string to lists or maps. Most methods share one Gson created when the class loads.
 * parseJsonArrayToList builds its own Gson and converts the array element by element.
 */
package com.alreto.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.google.gson.reflect.TypeToken;

public class JsonUtils {

    /**
     * Assigned only in the static block, so the null checks in the methods below pass once the
     * class is loaded.
     */
    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private JsonUtils() {

    }


    public static String toJson(Object object) {
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }

    public static <T> T fromJson(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        List<T> list = null;
        if (gson != null) {
            // 以 cls 构建 List 的类型, 元素才会转换为 cls
            list = gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        }
        return list;
    }

    /**
     * 解析没有 key值的json数组，
     */
    public static <T> List<T> parseJsonArrayToList(String json,Class<T> clazz){
        Gson gson = new Gson();
        List<T> mList = new ArrayList<>();
        // Throws if the text is not a JSON array; for example, "{}" fails at getAsJsonArray.
        Iterable<JsonElement> array = new JsonParser().parse(json).getAsJsonArray();
        for(JsonElement elem : array){
            // Each element is converted separately, so the list has one entry per array element,
            // in order.
            mList.add(gson.fromJson(elem, clazz));
        }
        return mList;
    }

    /**
     * 转成list 中有map的
     *
     * @param gsonString
     * @return
     */
    public static <T> List<Map<String, T>> fromJsonListOfMaps(String gsonString) {
        List<Map<String, T>> list = null;
        if (gson != null) {
            // T is erased at runtime, so Gson sees Map<String, Object> and fills values with its
            // default types, such as Double for numbers and maps for nested objects.
            list = gson.fromJson(gsonString, new TypeToken<List<Map<String, T>>>() {
            }.getType());
        }
        return list;
    }


    /**
     * 转成map 的
     *
     * @param gsonString
     * @return
     */
    public static <T> Map<String, T> fromJsonMap(String gsonString) {
        Map<String, T> map = null;
        if (gson != null) {
            // Same erasure as above: {"a":1} yields a map whose value for a is the Double 1.0.
            map = gson.fromJson(gsonString, new TypeToken<Map<String, T>>() {
            }.getType());
        }
        return map;
    }

}
