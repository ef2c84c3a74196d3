/*
 * A JPushMessageReceiver subclass that overrides nothing, so the library's default callbacks
 * apply.
 */
package com.zenrilix.yw.minihorsetravelapp.jpush;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushNewReceiver extends JPushMessageReceiver {
}
