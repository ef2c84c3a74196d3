/*
 * Empty popup subclass; it adds nothing to BasePopupWindow.
 */
package com.zenrilix.yw.minihorsetravelapp.dialog;

import common.widget.popup.base.BasePopupWindow;

public class PwAreaSelect extends BasePopupWindow {
}
