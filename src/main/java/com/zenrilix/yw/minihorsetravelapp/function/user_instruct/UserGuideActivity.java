/*
 * Shows the usage-guide menu and opens one of three detail screens when a row is tapped. onCreate
 * sets the layout and title, finds the three row views and registers the activity itself as their
 * click listener. onClick then maps the tapped view's id to a detail activity class and passes it
 * to jumpChildPage, which starts it. The only state kept is the three row references.
 */
package com.zenrilix.yw.minihorsetravelapp.function.user_instruct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.function.user_instruct.three_child_page.UserGuideInstructActivity;
import com.zenrilix.yw.minihorsetravelapp.function.user_instruct.three_child_page.UserGuidePublishActivity;
import com.zenrilix.yw.minihorsetravelapp.function.user_instruct.three_child_page.UserGuideSafeActivity;
import com.zenrilix.yw.minihorsetravelapp.utils.TitleNewUtils;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.page_jump_user_guide)
public class UserGuideActivity extends BaseActivity implements View.OnClickListener {

    //安全骑行
    private LinearLayout ll_user_guide_safe, ll_user_guide_instruct, ll_user_guide_publish;

    /**
     * Starts the given activity class from this screen with a plain explicit intent that carries
     * no extras.
     */
    private void jumpChildPage(Class<?> cls) {
        Intent intent = new Intent(UserGuideActivity.this, cls);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three rows match no case, so clicks on them do nothing.
        switch (view.getId()) {
            case R.id.ll_user_guide_safe://点击安全骑行
                jumpChildPage(UserGuideSafeActivity.class);
                break;

            case R.id.ll_user_guide_instruct://用车说明
                jumpChildPage(UserGuideInstructActivity.class);
                break;
            case R.id.ll_user_guide_publish:
                jumpChildPage(UserGuidePublishActivity.class);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before the findViewById calls below, because they return
        // null until a content view exists.
        setContentView(R.layout.page_jump_user_guide);
        TitleNewUtils.initTile(this, "用车指南");
        ll_user_guide_safe = findViewById(R.id.ll_user_guide_safe);
        ll_user_guide_instruct = findViewById(R.id.ll_user_guide_instruct);
        ll_user_guide_publish = findViewById(R.id.ll_user_guide_publish);

        ll_user_guide_safe.setOnClickListener(this);
        ll_user_guide_instruct.setOnClickListener(this);
        ll_user_guide_publish.setOnClickListener(this);
    }
}
