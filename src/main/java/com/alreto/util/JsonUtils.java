package com.alreto.util;

import com.b.a.f;
import com.b.a.l;
import com.b.a.q;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonUtils {

    private static f gson = null;

    static {
        // The instance is created once at class load, so the null checks in the methods below
        // always pass.
        if (gson == null) {
            gson = new f();
        }
    }

    private JsonUtils() {

    }


    public static String toJson(Object object) {
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.b(object);
        }
        return gsonString;
    }

    public static <T> T fromJson(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            t = gson.a(gsonString, cls);
        }
        return t;
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        List<T> list = null;
        if (gson != null) {
            // The anonymous subclass captures the declared type, but T is erased at runtime, so
            // elements are not converted to cls.
            list = gson.a(json, new com.b.a.c.a_2<List<T>>() {
            }.b());
        }
        return list;
    }

    /**
     * 解析没有 key值的json数组，
     */
    public static <T> List<T> parseJsonArrayToList(String json,Class<T> clazz){
        f gson = new f();
        List<T> mList = new ArrayList<>();
        // Parses the text as a JSON array; every element is converted to clazz one by one.
        Iterable<l> array = new q().a(json).u();
        for(l elem : array){
            mList.add(gson.a(elem, clazz));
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
            list = gson.a(gsonString, new com.b.a.c.a_2<List<Map<String, T>>>() {
            }.b());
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
            map = gson.a(gsonString, new com.b.a.c.a_2<Map<String, T>>() {
            }.b());
        }
        return map;
    }

}
