/*
 * Reads and writes the app's new-notice flags as booleans through SherfUtils and combines three of
 * them into one overall flag.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

public class NewMessageNoticeUtils {

    /**
     * True when any of the XY rule, wallet or my-message notices is pending; the share-friend
     * notice is not counted.
     */
    public static boolean isHaveNewMessageNoticeAll() {
        if (isXYRuleNeedNotice()) {
            return true;
        } else if (isWalletNeedNotice()) {
            return true;

        } else if (isMyMessageNeedNotice()) {
            return true;
        }
        return false;
    }

    public static boolean isWalletNeedNotice() {

        return SherfUtils.getBooleanData(Constant.IS_HAS_WALLET_NEW_NOTICE);
    }

    public static void setWalletNeedNotice(boolean isWalletNeedNotice) {
        SherfUtils.setBooleanData(Constant.IS_HAS_WALLET_NEW_NOTICE, isWalletNeedNotice);
    }

    public static boolean isMyMessageNeedNotice() {

        return SherfUtils.getBooleanData(Constant.IS_HAS_CLICK_MY_MESSAGE);
    }

    public static void setMyMessageNeedNotice(boolean isMyMessageNeedNotice) {
        SherfUtils.setBooleanData(Constant.IS_HAS_CLICK_MY_MESSAGE, isMyMessageNeedNotice);
    }

    /**
     * Stored as has-clicked, so the notice is pending while the stored flag is false.
     */
    public static boolean isShareFriendNeedNotice() {

        return !SherfUtils.getBooleanData(Constant.IS_HAS_CLICK_SHARE_FRIEND);
    }

    public static void setShareFriendNoticeHasClick(boolean hasClicked) {
        SherfUtils.setBooleanData(Constant.IS_HAS_CLICK_SHARE_FRIEND, hasClicked);
    }

    /**
     * Inverted like the share-friend flag: a notice is pending while the stored has-clicked value
     * is false.
     */
    public static boolean isXYRuleNeedNotice() {

        return !SherfUtils.getBooleanData(Constant.IS_HAS_CLICK_XY_RULE);
    }

    public static void setXYRuleNoticeHasClick(boolean hasClicked) {
        SherfUtils.setBooleanData(Constant.IS_HAS_CLICK_XY_RULE, hasClicked);
    }
}
