/*
 * Hosts a full-screen news feed through a FullNewsDelegate. launch() packs a TaskPoJo and three id
 * strings into Intent extras, and initData() reads them back, decides whether the task is already
 * complete and hands the container, ids and tab colours to the delegate. Later resume, pause and
 * destroy callbacks are forwarded to that same delegate. onStart() recolours tagged views with the
 * stored master colour, and onBackPressed() can interrupt leaving with a reminder dialog built
 * from the task's remind text.
 */
package com.yd.base.third;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yd.activity.activity.BaseCustomActivity;
import com.yd.base.base.BaseTopBarView;
import com.yd.base.base.R;
import com.yd.base.base.ShowTabBarListener;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.pojo.other.TaskPoJo;
import com.yd.em.EmConfig;
import com.yd.em.EmTabStyle;
import com.yd.em.FullNewsDelegate;

public class FullNewsActivity extends BaseCustomActivity implements ShowTabBarListener {
    private FullNewsDelegate fullNewsDelegate;
    private String message;

    /**
     * These extra keys are shared by launch() and initData(), so both sides must use the same
     * constant or the lookup returns null.
     */
    private static final String NEWS_TASK = "news_task";
    private static final String NEWS_V_UID = "news_v_uid";
    private static final String NEWS_LOCATION_ID = "news_location_id";
    private static final String NEWS_CHANNEL_ID = "news_channel_id";

    public static void launch(Context context, TaskPoJo taskPoJo, String vUid, String locationId, String channelId) {
        Intent intent = new Intent(context, FullNewsActivity.class);
        // The task goes in through putExtra and comes back through getSerializableExtra, so
        // TaskPoJo has to stay Serializable.
        intent.putExtra(NEWS_TASK, taskPoJo);
        intent.putExtra(NEWS_V_UID, vUid);
        intent.putExtra(NEWS_LOCATION_ID, locationId);
        intent.putExtra(NEWS_CHANNEL_ID, channelId);
        context.startActivity(intent);
    }

    @Override
    public int getRootCustomLayoutId() {
        return com.yd.activity.R.layout.hd_activity_full_news;
    }

    @Override
    public int getTopBarColor() {
        return R.color.white;
    }

    @Override
    public void setTopBarViewContent(LinearLayout linearLayout, LinearLayout tabLinearLayout, LinearLayout rightLinearLayout) {
        BaseTopBarView.backImageView(this, linearLayout).setImageResource(com.yd.activity.R.drawable.yd_base_back_selector1);
        BaseTopBarView.contentTextView(this, "资讯", tabLinearLayout).setTextColor(Color.parseColor("#000000"));
    }

    @Override
    public void initData(){
        FrameLayout flContainer = (FrameLayout) findViewById(com.yd.activity.R.id.fl_container);

        // The task is dereferenced straight away, so starting this activity without the NEWS_TASK
        // extra throws a NullPointerException.
        TaskPoJo taskPoJo = (TaskPoJo) getIntent().getSerializableExtra(NEWS_TASK);

        // The task counts as complete only on exact equality; for example, max 5 and completed 5
        // gives true, while completed 3 gives false.
        final boolean isComplete = taskPoJo.maxCompletionNum == taskPoJo.completionNum;

        message = taskPoJo.remind;

        // For a completed task, a zero cost time and a null task id are passed to the delegate
        // instead of the task's own values.
        final int costTime = isComplete ? 0 : taskPoJo.costTime;
        final String taskId = isComplete ? null : taskPoJo.taskId;
        final String vUid = getIntent().getStringExtra(NEWS_V_UID);
        final String newsLocationId = getIntent().getStringExtra(NEWS_LOCATION_ID);
        final String newsChannelId = getIntent().getStringExtra(NEWS_CHANNEL_ID);

        fullNewsDelegate = new FullNewsDelegate();

        EmTabStyle emTabStyle = new EmTabStyle();
        emTabStyle.selectedTextColor = "#2887FF";
        emTabStyle.normalTextColor = "#000000";

        fullNewsDelegate.setEmTabStyle(emTabStyle);

        // The field is assigned before this call, and the null guards in onResume, onPause and
        // onDestroy depend on that assignment.
        fullNewsDelegate.initTask(this, 0, isComplete, taskId, costTime, flContainer, vUid, newsLocationId, newsChannelId, null);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Any exception while recolouring is swallowed; for example, Color.parseColor throws
        // IllegalArgumentException on a malformed stored colour, and the screen simply keeps its
        // default colours.
        try {
            checkoutView(getWindow().getDecorView());
        } catch (Exception e) {
        }
    }

    /**
     * Walks the view tree depth-first. Each child whose String tag equals the hd_master_color
     * resource gets the master colour, as text colour for a TextView and as background for other
     * views. Recursion then continues into any child ViewGroup. A tag that is not a String makes
     * the cast throw, which onStart catches.
     */
    private void checkoutView(View view) {
        String color = HDDataStorage.getInstance().getMasterColor();
        if (view instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) view;
            for (int i = 0; i < root.getChildCount(); i++) {
                View v = root.getChildAt(i);
                String key = (String) v.getTag();
                if (getResources().getString(R.string.hd_master_color).equals(key) && !TextUtils.isEmpty(color)) {
                    if (v instanceof TextView) {
                        ((TextView) v).setTextColor(Color.parseColor(color));
                    } else {
                        v.setBackgroundColor(Color.parseColor(color));
                    }
                }
                if (v instanceof ViewGroup) {
                    checkoutView(v);
                }
            }
        }
    }

    @Override
    public ShowTabBarListener getShowTabBarListener() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // The reminder appears only while EmConfig.progress is below 358 and the task supplied
        // non-empty remind text; otherwise back behaves normally.
        if (EmConfig.progress < 358 && !TextUtils.isEmpty(message)) {
            new AlertDialog.Builder(this).setTitle("提醒")
                    .setMessage(message)
                    .setPositiveButton("残忍离开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The positive button closes the activity, and the negative button
                            // only dismisses the dialog so the user stays on the feed.
                            finish();
                        }
                    })
                    .setNegativeButton("继续完成", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .create()
                    .show();
            // Returning here keeps super.onBackPressed() from finishing the activity while the
            // dialog is showing.
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The delegate is null until initData() has run, and these guards keep the lifecycle
        // forwarding from throwing before then.
        if(fullNewsDelegate == null) return;
        fullNewsDelegate.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(fullNewsDelegate == null) return;
        fullNewsDelegate.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(fullNewsDelegate == null) return;
        fullNewsDelegate.destroy();
    }
}
