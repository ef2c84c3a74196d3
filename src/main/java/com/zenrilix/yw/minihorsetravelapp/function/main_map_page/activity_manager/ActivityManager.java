/*
 * Declares one static hook that receives the main map activity and takes no action.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.activity_manager;

import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.MainMapActivity;

public class ActivityManager {
    public static void saveMainMapActivity(MainMapActivity mainMapActivity) {
    }

}
