/*
 * Displays the static use-car instruction page: onCreate inflates its layout and sets the title
 * bar text through TitleNewUtils, with no listeners or state.
 */
package com.zenrilix.yw.minihorsetravelapp.function.user_instruct.three_child_page;

import android.os.Bundle;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.utils.TitleNewUtils;

public class UserGuideInstructActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_use_car_instruction);
        TitleNewUtils.initTile(this, "用车说明");
    }
}
