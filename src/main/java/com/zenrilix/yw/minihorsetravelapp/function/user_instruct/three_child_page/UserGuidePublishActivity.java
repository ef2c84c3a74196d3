/*
 * Displays the static violation-penalty page by inflating its layout and setting the title bar
 * text in onCreate; it keeps no state and handles no input.
 */
package com.zenrilix.yw.minihorsetravelapp.function.user_instruct.three_child_page;

import android.os.Bundle;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.utils.TitleNewUtils;

public class UserGuidePublishActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_use_car_publish);
        TitleNewUtils.initTile(this, "违规处罚");
    }
}
