/*
 * Empty subclass of DingCallBack; all its behaviour comes from that superclass.
 */
package com.alreto.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {

}
