/*
 * Caches whether the app was built debuggable, read once from the FLAG_DEBUGGABLE bit of the
 * application info; until initDebuggable runs, isDebuggable reports false, and later init calls
 * keep the first result.
 */
package com.alreto.util.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 判断App是否处于可调试状态
 */
public class DebugChecker {
    private static Boolean debuggable;

    public static boolean isDebuggable(){
        if(null == debuggable){
            return false;
        }else{
            return debuggable;
        }
    }

    public static void initDebuggable(Context context) {
        if(null == debuggable){
            debuggable = context.getApplicationInfo() != null && 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        }
    }

}
