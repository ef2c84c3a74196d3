package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yd.em.h5.EmH5Activity;
import com.yd.em.widget.EmNativeDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import host.AppHost;
import standin.StandInServer;

/** The task centre's news task opens the news list from the server; a row opens its article, which counts down and earns its gold; the video task likewise; the list's ad dialog closes when its ad fails, also in the background. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewsJobTest {

    @Test
    public void newsTaskOpensListAndArticleCountsDownToItsGold() throws Exception {
        StandInServer server = AppHost.server();
        Activity task = TaskCentreTest.openTaskCentre("13800138025");
        YdSteps.click(task.getWindow().getDecorView(), "看资讯");
        Activity news = AppHost.follow(task, 5000);
        final RecyclerView[] list = new RecyclerView[1];
        // The one-slot array carries the list found inside the lambda out to the test, since a
        // lambda can only capture effectively final locals; the wait ends once a shown
        // RecyclerView has an adapter with at least one item.
        assertTrue(AppHost.idleUntil(() -> (list[0] = find(news.getWindow().getDecorView())) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0, 10000));
        // The list is measured and laid out at 1080 by 1920 by hand so that the adapter binds rows
        // into child views; without it getChildCount stays 0 and getChildAt(0) below would be
        // null.
        list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 1080, 1920);
        AppHost.idleUntil(() -> list[0].getChildCount() > 0, 2000);
        list[0].getChildAt(0).performClick();
        Activity article = AppHost.follow(news, 5000);
        assertEquals(EmH5Activity.class, article.getClass());
        // the article asks the news server for its reading task
        assertTrue(AppHost.idleUntil(() -> server.requests.contains("/task/getFeedTask"), 10000));
        // it counts the reading time down and reports the task done
        assertTrue(AppHost.idleUntil(() -> server.requests.contains("/single/task/feedCompleted"), 60000));
        // The gold is recorded by the server after the completion report, so this waits a little
        // longer than the request itself.
        assertTrue(AppHost.idleUntil(() -> !server.news.gold.isEmpty(), 5000));
    }

    @Test
    public void newsVideoTaskOpensThePagerWithVideosFromTheServer() throws Exception {
        StandInServer server = AppHost.server();
        Activity task = TaskCentreTest.openTaskCentre("13800138026");
        YdSteps.click(task.getWindow().getDecorView(), "看视频");
        Activity videos = AppHost.follow(task, 5000);
        assertEquals(com.yd.em.video.EmVideoDetailActivity.class, videos.getClass());
        RecyclerView pager = videos.findViewById(com.yd.em.R.id.recycler);
        assertTrue(AppHost.idleUntil(() -> server.requests.contains("/social/getYdVideoFeed")
                && pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0, 10000));
        // the video task counts down, reports itself done and shows its gold
        assertTrue(AppHost.idleUntil(() -> server.requests.contains("/single/task/feedCompleted"), 90000));
        // String.valueOf turns a missing toast into the text "null", so startsWith fails the wait
        // instead of throwing.
        assertTrue(AppHost.idleUntil(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("恭喜获得"), 5000));
    }

    @Test
    public void newsListAdThatFailsWhileTheAppIsInTheBackgroundClosesItsDialog() throws Exception {
        StandInServer server = AppHost.server();
        server.news.templateAd = "news_template";
        Activity task = TaskCentreTest.openTaskCentre("13800138027");
        YdSteps.click(task.getWindow().getDecorView(), "看资讯");
        Intent[] next = new Intent[1];
        // The started intent is taken rather than followed, so the test holds the
        // ActivityController and can drive the screen's lifecycle itself.
        assertTrue(AppHost.idleUntil(() -> (next[0] = shadowOf(task).getNextStartedActivity()) != null, 5000));
        ActivityController<? extends FragmentActivity> news = Robolectric.buildActivity(
                Class.forName(next[0].getComponent().getClassName()).asSubclass(FragmentActivity.class), next[0])
                .create().start().postCreate(null).resume();
        // the list's ad dialog opens and asks for its ad; the user sends the app to the background before the answer
        FragmentManager fragments = news.get().getSupportFragmentManager();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        Fragment dialog;
        // The main looper runs one task at a time, sleeping 20 ms when idle so other threads can
        // post, and stops as soon as the dialog has its view, before later tasks such as the ad's
        // answer run; the loop gives up after 10 seconds.
        while (((dialog = fragments.findFragmentByTag(EmNativeDialogFragment.DIALOG_RESULT_DIALOG_TAG)) == null
                || dialog.getView() == null) && System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                Thread.sleep(20);
            } else {
                looper.runOneTask();
            }
        }
        assertTrue(dialog != null && dialog.getView() != null);
        // After saveInstanceState the support fragment manager counts its state as saved, which is
        // the state the dialog's close has to cope with when the ad fails.
        news.pause().saveInstanceState(new Bundle()).stop();
        // the "no ad" answer closes the dialog
        assertTrue(AppHost.idleUntil(() -> fragments.findFragmentByTag(EmNativeDialogFragment.DIALOG_RESULT_DIALOG_TAG) == null, 5000));
        server.news.templateAd = "";
    }

    /**
     * Depth-first search for the first RecyclerView whose isShown holds, which needs the view and
     * every ancestor visible; null when none is found.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
