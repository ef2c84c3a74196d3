/*
 * Declares an empty activity that only inherits BaseActivity.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page;

import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;

public class MainMapActivity extends BaseActivity {
}
