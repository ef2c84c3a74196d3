package common.widget.popup.base;

import android.widget.PopupWindow;

/**
 * Base of the app's popups (dialog/*, pw_temp/*, the share and photo popups): a plain PopupWindow
 * built with no arguments; each subclass sets its own content, size and behaviour.
 * utils/InitPopupWindowManager keeps them so that they can be dismissed together.
 */
public class BasePopupWindow extends PopupWindow {
}
