package jobs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrilix.yw.minihorsetravelapp.R;

import host.AppHost;
import standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

/** Steps the YD job tests share: the app to its main screen, a login by SMS code, views by text. */
final class YdSteps {

    private YdSteps() {
    }

    /** The launcher through the splash gate to the main screen. */
    static Activity mainScreen() throws Exception {
        AppHost.server();
        Activity splash = AppHost.launch();
        AppHost.idleUntil(() -> AppHost.grantRequestedPermissions(splash), 5000);
        Activity main = AppHost.follow(splash, 10000);
        AppHost.locate(31.298886, 120.585316);
        AppHost.idleUntil(() -> false, 500);
        return main;
    }

    /** The my-info tab sends a guest to the register screen; there the user logs in by SMS code. */
    static void login(Activity main, String phone) throws Exception {
        StandInServer server = AppHost.server();
        main.findViewById(R.id.rb_main_bottom_my_info).performClick();
        Activity register = AppHost.follow(main, 5000);
        ((EditText) register.findViewById(R.id.et_phoneNum)).setText(phone);
        register.findViewById(R.id.tv_getCheckNum).performClick();
        AppHost.idleUntil(() -> server.codes.containsKey(phone), 5000);
        ((EditText) register.findViewById(R.id.et_phoneCode)).setText(server.codes.get(phone));
        AppHost.idleUntil(() -> false, 800);
        register.findViewById(R.id.tv_login).performClick();
        Activity agreement = AppHost.follow(register, 5000);
        agreement.findViewById(R.id.btn_user_agreen_agree).performClick();
        org.robolectric.Shadows.shadowOf(register).receiveResult(
                new android.content.Intent(register, agreement.getClass()), 1, null);
        AppHost.idleUntil(() -> server.user(phone) != null && server.user(phone).sessionKey != null, 5000);
        AppHost.idleUntil(() -> false, 500);
    }

    /** The next activity the activity asks to start, without starting it. */
    static android.content.Intent nextStarted(Activity from, long timeoutMs) {
        final android.content.Intent[] next = new android.content.Intent[1];
        AppHost.idleUntil(() -> (next[0] = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        if (next[0] == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        return next[0];
    }

    /** Shown views whose text is the given text. */
    static List<View> withText(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    private static void collect(View view, String text, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** Clicks the view with the text, or its nearest ancestor that takes clicks. */
    static void click(View root, String text) {
        List<View> views = withText(root, text);
        if (views.isEmpty()) {
            throw new AssertionError("no view shows " + text + " in " + AppHost.texts(root));
        }
        View view = views.get(0);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
