/*
 * Fixed integer keys, 0 to 5, that set each main-page popup's place in the display sequence, where
 * lower keys are shown first.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.pwordermanager;

public class PwOrderKey {
    public static final int PW_ORDER_USER_GUIDE = 0;
    public static final int PW_ORDER_APP_UPDATE = 1;
    public static final int PW_ORDER_PRICE_RULE = 2;
    public static final int PW_ORDER_PICTURE_ACTIVITY = 3;
    public static final int PW_ORDER_TEXT_NOTICE = 4;
    public static final int PW_ORDER_PLOGYON_INSTRUCR = 5;
}
