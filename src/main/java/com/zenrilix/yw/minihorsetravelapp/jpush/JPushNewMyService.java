/*
 * A JPush JCommonService subclass that adds nothing to the library's own behavior.
 */
package com.zenrilix.yw.minihorsetravelapp.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushNewMyService extends JCommonService {
}
