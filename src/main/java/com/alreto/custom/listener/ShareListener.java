/*
 * Callback that receives one string result.
 */
package com.alreto.custom.listener;

public interface ShareListener {
    void onResult(String result);
}
