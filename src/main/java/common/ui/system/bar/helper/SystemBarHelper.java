package common.ui.system.bar.helper;

import android.view.View;

/**
 * Shows the system bars again over a view that covers the screen (the full-screen popups).
 */
public class SystemBarHelper {

    public void show(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
