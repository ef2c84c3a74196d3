/*
 * Static helpers shared by the app's screens, with no instances: logging and toasts, one global
 * progress dialog and one unlock dialog held in static fields, title bars, network and permission
 * checks, request building, device and account-state helpers, map fences and marker bitmaps.
 * Network requests pass through setUrlParams, which adds the caller's pairs and then signing,
 * session, device, screen and location fields. Fence drawing funnels through addFence, which
 * parses "lng,lat|lng,lat" text into a polygon and records it in one of two static lists so that
 * later hide or remove calls can reach it. Account changes write to UserManager and the
 * preferences and then notify listeners, and the map page is told to refresh through the handler
 * MyApp exposes.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.dialog.CustomProgressDialog;
import com.zenrilix.yw.minihorsetravelapp.dialog.OpenLockProgressDialog;
import com.zenrilix.yw.minihorsetravelapp.dialog.UsingCarDialog;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.MapDrawUtils;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.function.register.RegisterActivity;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import cn.jpush.android.api.JPushInterface;

import org.xutils.http.RequestParams;

/**
 * Shared static helpers: log and toast, dialogs, title bars, checks, request parameters and
 * signing, device info, account state kept in the preferences, map and bitmap helpers.
 */
public class Utils {

    /**
     * A release build logs nothing.
     */
    public static final boolean ISRELEASE = false;
    /**
     * Tag shared by every log line written here, so all of this class's output can be filtered
     * together.
     */
    private static final String TAG = "MiniHorseTravel";
    /**
     * A fixed charset keeps the MD5 signatures and Base64 text the same on any device, whatever
     * its default encoding.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * At most one progress dialog is referenced here, because each show first hides and drops the
     * previous one.
     */
    private static CustomProgressDialog progressDialog;
    /**
     * Kept apart from progressDialog so the unlock dialog and the plain progress dialog can be
     * shown and hidden independently.
     */
    private static OpenLockProgressDialog unLockProgressDialog;

    /**
     * Fence polygons shown on the map; hideDianZiWeiLan hides them, removeScaleDianZiWeiLan takes
     * the scaled ones off the map.
     */
    public static List<Polygon> dianZiWeiLanPolygons = new ArrayList<>();
    /**
     * Filled only by drawScaleDianZiWeiLan, which empties it first, so after a draw it holds one
     * polygon, or none when the text was empty.
     */
    public static List<Polygon> scaleDianZiWeiLanPolygons = new ArrayList<>();

    // ------------------------------------------------------------------ log and toast

    public static void LogUtils(String msg) {
        // The message is prefixed with an empty string so a null message logs as the text "null"
        // rather than failing.
        if (!ISRELEASE) {
            Log.i(TAG, "" + msg);
        }
    }

    public static void LogException(Throwable e) {
        // A null throwable is ignored rather than logged.
        if (!ISRELEASE && e != null) {
            Log.e(TAG, "exception", e);
        }
    }

    public static void LogThrowable(Throwable e) {
        // Same output as LogException; both names are kept for callers.
        LogException(e);
    }

    public static void ToastUtils(String msg) {
        // The context is not used; the toast goes through LogUtils like the other overload.
        LogUtils.ToastUtils(msg);
    }

    public static void ToastUtils(Context context, String msg) {
        LogUtils.ToastUtils(msg);
    }

    public static void CancleToast() {
        LogUtils.CancleToast();
    }

    public static void netError() {
        // The no-network notice text comes from Constant.
        ToastUtils(Constant.NOTICE_NO_NET);
    }

    // ------------------------------------------------------------------ dialogs

    public static void showProgressDialog(Context context, String msg) {
        // Defaults to a dialog that the back key cannot cancel.
        showProgressDialog(context, msg, false);
    }

    /**
     * One progress dialog at a time: a new one replaces the one shown.
     */
    public static void showProgressDialog(Context context, String msg, boolean cancelable) {
        try {
            // Hiding first keeps the static field pointing at the only shown dialog, so a later
            // hide closes the right one.
            hideProgressDialog();
            // A window cannot be added for an activity that is finishing, so nothing is shown and
            // the field stays null.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            progressDialog = new CustomProgressDialog(context, msg, cancelable);
            progressDialog.show();
        } catch (Exception e) {
            LogException(e);
        }
    }

    public static void hideProgressDialog() {
        try {
            // Only a showing dialog is dismissed; a null field or an already closed dialog is
            // skipped.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            LogException(e);
        }
        // Cleared even when dismiss threw, so the next show never touches a broken dialog.
        progressDialog = null;
    }

    public static void hideProgressDialog(Context context) {
        // The context is unused; the single static dialog is hidden whichever screen asks.
        hideProgressDialog();
    }

    public static void showUnLockProgressDialog(Context context, String msg) {
        try {
            // Same replace-then-show rule as showProgressDialog, applied to the unlock dialog
            // field.
            hideUnLockProgressDialog();
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            unLockProgressDialog = new OpenLockProgressDialog(context, msg);
            unLockProgressDialog.show();
        } catch (Exception e) {
            LogException(e);
        }
    }

    public static void hideUnLockProgressDialog() {
        try {
            if (unLockProgressDialog != null && unLockProgressDialog.isShowing()) {
                unLockProgressDialog.dismiss();
            }
        } catch (Exception e) {
            LogException(e);
        }
        // Cleared after the dismiss attempt, as for progressDialog.
        unLockProgressDialog = null;
    }

    public static void showDialog(Context context, String msg, DialogInterface.OnClickListener okListener) {
        // Both buttons still close the dialog even when only the ok action is given.
        showDialog(context, msg, okListener, null, null);
    }

    public static void showDialog(Context context, String msg, DialogInterface.OnClickListener okListener,
                                  DialogInterface.OnClickListener cancelListener) {
        showDialog(context, msg, okListener, cancelListener, null);
    }

    public static void showDialog(Context context, String msg, DialogInterface.OnClickListener okListener,
                                  DialogInterface.OnDismissListener dismissListener) {
        // Passes a null cancel action, so cancel only closes the dialog.
        showDialog(context, msg, okListener, null, dismissListener);
    }

    /**
     * Message dialog with "ok" and "cancel"; either button closes it before its listener runs.
     */
    public static void showDialog(Context context, String msg, final DialogInterface.OnClickListener okListener,
                                  final DialogInterface.OnClickListener cancelListener,
                                  DialogInterface.OnDismissListener dismissListener) {
        try {
            // Each wrapper closes the dialog before calling the caller's listener, so a listener
            // that opens another dialog does not find this one still shown.
            UsingCarDialog dialog = new UsingCarDialog.Builder(context)
                    .setMessage(msg)
                    .setPositiveButton(Constant.PROGRESSDIALOG_BUTTON_OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            if (okListener != null) {
                                okListener.onClick(dialogInterface, which);
                            }
                        }
                    })
                    .setNegativeButton(Constant.PROGRESSDIALOG_BUTTON_CANCLE, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            if (cancelListener != null) {
                                cancelListener.onClick(dialogInterface, which);
                            }
                        }
                    })
                    .create();
            // The dismiss listener also runs after either button, since each button dismisses the
            // dialog.
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            dialog.show();
        } catch (Exception e) {
            LogException(e);
        }
    }

    // ------------------------------------------------------------------ title bars

    /**
     * Title bar with a back button that closes the screen: the same views (R.id.tv_title,
     * R.id.back) as TitleNewUtils.initTile.
     */
    public static void initTitleBarOne(final Activity activity, String title) {
        try {
            ((TextView) activity.findViewById(R.id.tv_title)).setText(title);
            activity.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        } catch (Exception e) {
            LogException(e);
        }
    }

    /**
     * initTitleBarOne on a black status bar.
     */
    public static void initTitleBarOneBlack(Activity activity, String title) {
        // The status bar colour is set before the title views are wired, on the same activity.
        StatusBarUtils.setStatusBar(activity, Color.BLACK);
        initTitleBarOne(activity, title);
    }

    /**
     * Title bar with back button, title and a right-hand text button.
     */
    public static void initTitleBarTwo(final Activity activity, String title, String rightText,
                                       View.OnClickListener rightListener) {
        try {
            ((TextView) activity.findViewById(R.id.tv_titlebar_two_title)).setText(title);
            TextView right = (TextView) activity.findViewById(R.id.tv_titlebar_two_right);
            right.setText(rightText);
            // A null listener leaves the right-hand text without a click action.
            right.setOnClickListener(rightListener);
            // The whole left container acts as the back button, not just an icon.
            activity.findViewById(R.id.fl_titlebar_two).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        } catch (Exception e) {
            LogException(e);
        }
    }

    /**
     * White status bar with dark text, after the screen's layout is set.
     */
    public static void initAfterSetContentView(Activity activity) {
        // Must come after setContentView, as the name says, so that the status bar styling applies
        // to the window of the laid-out screen.
        StatusBarUtils.setStatusBar(activity, Color.WHITE);
    }

    // ------------------------------------------------------------------ checks

    public static boolean isStringNull(String str) {
        // The literal text "null" counts as empty too, which covers a null value that was turned
        // into a string; "", null and "null" all give true.
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    public static boolean isNetworkAvailable() {
        // Uses the application context so it can be called from places with no activity.
        return isNetworkAvailable(MyApp.appContext);
    }

    public static boolean isNetworkAvailable(Context context) {
        // Any connected type, mobile (0) or wifi (1), counts as available.
        return getNetworkStatus(context) != -1;
    }

    /**
     * -1 no network, 0 mobile, 1 wifi.
     */
    public static int getNetworkStatus(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing service is treated the same as having no active network.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return -1;
            }
            // Every connected type other than wifi, for example Ethernet, is reported as 0, the
            // mobile code.
            return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
        } catch (Exception e) {
            LogException(e);
            // A failed check reports no network rather than throwing.
            return -1;
        }
    }

    public static boolean checkPermission(Context context, String permission) {
        // ContextCompat answers granted on platforms where the permission needs no run-time grant.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Eleven digits starting with 1.
     */
    public static boolean isPhone(String phone) {
        // Anchored pattern: "13800000000" matches; 10 or 12 digits, a leading "2", or a "+86"
        // prefix do not.
        return phone != null && phone.matches("^1\\d{10}$");
    }

    // ------------------------------------------------------------------ request parameters and signing

    public static void setUrlParams(RequestParams params, String... keyValues) {
        // Default wait of 20000 ms for both connect and read.
        setUrlParams(params, 20000, keyValues);
    }

    /**
     * Adds the key/value pairs as body parameters, then the time span and its signature, the
     * random number and its secret, the app, device, screen and location fields, and the session.
     */
    public static void setUrlParams(RequestParams params, int timeout, String... keyValues) {
        // Cache age 0 means a stored answer is never reused, so every call reaches the server.
        params.setCacheMaxAge(0L);
        params.setConnectTimeout(timeout);
        params.setReadTimeout(timeout);
        // With a null or odd-length list no pairs are added and the method returns before any
        // signing or device fields, leaving only the timeouts set.
        if (keyValues == null || keyValues.length % 2 != 0) {
            LogUtils("参数数目有误！");
            return;
        }
        // Pairs are read in order as key, value: ("a","1","b","2") adds a=1 and b=2.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.addBodyParameter(keyValues[i], keyValues[i + 1]);
        }
        try {
            // Time in whole seconds; the same string serves as time span, timestamp and signature
            // input, so the server checks them against one value.
            String time = System.currentTimeMillis() / 1000 + "";
            int randomNum = getRandomNum();
            params.addBodyParameter(Constant.PARAMS_MIMACXTIMESPAN, time);
            params.addBodyParameter(Constant.PARAMS_MIMACXSIGN, encodedMD5String(time));
            params.addBodyParameter(Constant.PARAMS_TIMESTAMP, time);
            params.addBodyParameter(Constant.PARAMS_RANDOMNUM, randomNum + "");
            // The secret is MD5 of the time followed directly by the random number: time "100" and
            // number 123456 hash "100123456".
            params.addBodyParameter(Constant.PARAMS_SECRETKEY, encodedMD5StringRandomNum(time + randomNum));
        } catch (NoSuchAlgorithmException e) {
            LogException(e);
        }
        params.addBodyParameter(Constant.PARAMS_SESSIONKEY, UserManager.Info.getUserSessionKey());
        params.addBodyParameter(Constant.PARAMS_APPVER, getVersionName());
        params.addBodyParameter(Constant.PARAMS_DEVICENAME, "Android_" + Build.MODEL);
        params.addBodyParameter(Constant.PARAMS_OSSYSTEMVER, Build.VERSION.SDK_INT + "");
        params.addBodyParameter(Constant.PARAMS_SCREENRESOLUTION, getSreeenParams());
        // Sent as "lat,lon", the reverse of the "lon,lat" order that castStringToLatlng reads.
        params.addBodyParameter(Constant.PARAMS_USERLOCATION,
                UserLocationService.getInstance().getLat() + "," + UserLocationService.getInstance().getLon());
    }

    /**
     * Bike operations (unlock, return) wait longer for the lock to answer.
     */
    public static void setBikeOperateUrlParams(RequestParams params, String... keyValues) {
        // 60000 ms instead of the usual 20000 for connect and read.
        setUrlParams(params, 60000, keyValues);
    }

    /**
     * The session of the logged-in user, as the login stores it through UserManager.
     */
    public static String getSessionkeyFromSherf() {
        return UserManager.Info.getUserSessionKey();
    }

    /**
     * Access keys are kept in the preferences under their own name.
     */
    public static String getAccesskeyFromSherf(String name) {
        // Falls back to Constant.ACCESSKEY_DEFAULT when no key is stored under that name.
        return SherfUtils.getStringData(name, Constant.ACCESSKEY_DEFAULT);
    }

    public static String encodedMD5String(String str) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // Hashes the UTF-8 bytes of the text; a null text throws a NullPointerException to the
        // caller.
        byte[] digest = md5.digest(str.getBytes(UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xFF turns a negative byte into 0 to 255 before conversion, so no
            // sign-extended "ffffff" prefix appears.
            String hex = Integer.toHexString(0xFF & b);
            // A one-digit result is padded, for example byte 0x0a gives "0a", keeping the digest
            // at 32 hex characters.
            if (hex.length() < 2) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * MD5 of the time span followed by the random number.
     */
    public static String encodedMD5StringRandomNum(String str) throws NoSuchAlgorithmException {
        // The same hash as encodedMD5String; the caller joins time and random number before
        // calling.
        return encodedMD5String(str);
    }

    public static int getRandomNum() {
        // nextInt(900000) gives 0 to 899999, so the result is always a six-digit number from
        // 100000 to 999999.
        return 100000 + new Random().nextInt(900000);
    }

    /**
     * Reversible encoding of a field (Base64 of the UTF-8 text); decodedString reads it back.
     */
    public static String encodedString(String str) {
        // NO_WRAP keeps long output on one line, so the value can be sent as a single field.
        return Base64.encodeToString(str.getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static String decodedString(String str) {
        // Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
        return new String(Base64.decode(str, Base64.NO_WRAP), UTF_8);
    }

    // ------------------------------------------------------------------ device and app info

    public static String getVersionName() {
        return getVersionName(MyApp.appContext);
    }

    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            LogException(e);
            // Empty on failure, which checkUpdata then reads as no local version parts.
            return "";
        }
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getDeviceSystem() {
        // The user-visible release string, unlike the SDK number sent by setUrlParams.
        return "Android " + Build.VERSION.RELEASE;
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getJPushRegistrationID(Context context) {
        // Comes from the push library and may be empty before it has registered.
        return JPushInterface.getRegistrationID(context);
    }

    public static int getSreeenWidth(Context context) {
        // Pixels of the current display metrics, which change with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getSreeenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Screen resolution as width*height.
     */
    public static String getSreeenParams() {
        // For example a 1080 by 1920 screen gives "1080*1920".
        return getSreeenWidth(MyApp.appContext) + "*" + getSreeenHeight(MyApp.appContext);
    }

    public static float getDensity() {
        return MyApp.appContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Size given for a 3x (xxhdpi) screen, scaled to this screen's density.
     */
    public static float getScaleDataByDensity(int size) {
        // Worked example: size 30 on a density-2 screen gives 30 * 2 / 3 = 20.
        return size * getDensity() / 3f;
    }

    // ------------------------------------------------------------------ account state

    public static String getAccoountStatus(SharedPreferences preferences) {
        // Without a stored value the account reads as not logged in.
        return preferences.getString(Constant.ACCOUNT_STATUS, Constant.ACCOUNT_STR_NOLOGIN);
    }

    public static String getAccoountStatus(Context context) {
        // Reads the same preferences file that SherfUtils writes in setAccoountStatus, by name
        // Constant.SHREF_NAME.
        return getAccoountStatus(context.getSharedPreferences(Constant.SHREF_NAME, Context.MODE_PRIVATE));
    }

    public static void setAccoountStatus(String status) {
        SherfUtils.setStringData(Constant.ACCOUNT_STATUS, status);
    }

    public static String getUserStatus(SharedPreferences preferences) {
        // Falls back to the literal "DEAFAULT" when nothing is stored, so callers compare against
        // that exact text.
        return preferences.getString(Constant.USER_STATUS, "DEAFAULT");
    }

    public static void setUserStatus(String status) {
        SherfUtils.setStringData(Constant.USER_STATUS, status);
    }

    /**
     * The real name saved at login (USER_REALNAME); empty when none is saved.
     */
    public static String getUserRealNmae(SharedPreferences preferences) {
        return preferences.getString(Constant.USER_REALNAME, "");
    }

    /**
     * A new tag for each bike request; an answer is used only while its tag is still the latest.
     */
    public static String getOnlyTag() {
        // A random UUID, so two tags practically never match and an old answer can be told apart
        // from the latest.
        return UUID.randomUUID().toString();
    }

    public static void putPopWindowAccountStatusInSherf(int status) {
        SherfUtils.setIntData(Constant.POPWINDOW_TYPE_ACCOUNT_STATUS, status);
    }

    public static int getPopWindowAccountStatusFromSherf() {
        // The fallback is Constant.POPWINDOW_ACCOUNT_STATUS_DEFAULT when no status was saved.
        return SherfUtils.getIntData(Constant.POPWINDOW_TYPE_ACCOUNT_STATUS, Constant.POPWINDOW_ACCOUNT_STATUS_DEFAULT);
    }

    /**
     * Opens the login/register page; startType picks the page it shows.
     */
    public static void startRegisterActivity(Context context, int startType) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(Constant.SATRT_TYPE, startType);
        // Android requires a new-task flag when an activity is started from a non-activity context
        // such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Marks the account as not logged in.
     */
    public static void initAccountNoLoginStatus() {
        // The in-memory status, the stored status and the listener call come in this order, so
        // listeners see both stores already changed.
        UserManager.AccountStatus.setAccountStatus(UserManager.AccountStatus.ACCOUNT_STATUS_NOT_LOGIN_IN);
        setAccoountStatus(Constant.ACCOUNT_STR_NOLOGIN);
        app.account.AccountStatusNotifier.getInstance().notifyListeners();
    }

    public static void initAccountNoLoginStatus(Context context) {
        // The context is not used.
        initAccountNoLoginStatus();
    }

    /**
     * Asks the map page (the handler set in MyApp) to refresh its top notice.
     */
    public static void reflushTopTextStatus() {
        // Sent as a message code, so the map page runs the refresh on its handler's thread.
        sendToMainHandler(Constant.HANDLER_REFLUSH_TOPINSTRUCTION);
    }

    /**
     * Asks the map page (the handler set in MyApp) to reload its data after a login.
     */
    public static void initUserStatusAfterLogin() {
        sendToMainHandler(Constant.HANDLER_INIT_USER_STATUS);
    }

    private static void sendToMainHandler(int arg1) {
        // When no handler has been set, for example before the map page exists, the request is
        // dropped silently.
        Handler handler = MyApp.getHandler();
        if (handler != null) {
            Message message = handler.obtainMessage();
            // The code travels in arg1, not in what, so the handler must read arg1.
            message.arg1 = arg1;
            handler.sendMessage(message);
        }
    }

    // ------------------------------------------------------------------ bluetooth and gps

    public static boolean isBleOpen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no default adapter and counts as closed.
        return adapter != null && adapter.isEnabled();
    }

    /**
     * The phone has Bluetooth LE and Bluetooth is on.
     */
    public static boolean checkBleCanUse() {
        // Both conditions are needed: BLE hardware present and the adapter turned on.
        return MyApp.appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && isBleOpen();
    }

    /**
     * Asks the user to turn Bluetooth on.
     */
    public static void initBlueTooth(Activity activity) {
        // Nothing happens on a phone without Bluetooth or when it is already on.
        if (BluetoothAdapter.getDefaultAdapter() != null && !isBleOpen()) {
            // Started without a result code, so the caller is not told what the user chose.
            activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
    }

    public static boolean isOPenGPS() {
        return isOPenGPS(MyApp.appContext);
    }

    public static boolean isOPenGPS(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider is enough for location to count as open.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    // ------------------------------------------------------------------ wechat

    public static boolean isWXAppInstalledAndSupported() {
        // Needs the WeChat API object that MyApp holds; it checks installation only, not the
        // supported API level.
        return MyApp.getWxApi().isWXAppInstalled();
    }

    public static boolean isWeixinAvilible(Context context) {
        try {
            // Looks up the WeChat package; a lookup that fails with NameNotFoundException means it
            // is not installed.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void shareWx(int scene, WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time in milliseconds makes each request's transaction text differ from the one
        // before.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        MyApp.getWxApi().sendReq(req);
    }

    // ------------------------------------------------------------------ formatting and version

    public static String numFormat(double num) {
        // Always two decimals: 3.456 gives "3.46" and 2 gives "2.00".
        return new DecimalFormat("0.00").format(num);
    }

    public static String numSubOne(double num) {
        // One decimal: 2.36 gives "2.4"; DecimalFormat rounds half to even, so 2.25 gives "2.2".
        return new DecimalFormat("0.0").format(num);
    }

    /**
     * True when the given version (dotted numbers) is newer than the installed one.
     */
    public static boolean checkUpdata(String version) {
        if (isStringNull(version)) {
            return false;
        }
        String[] server = version.trim().split("\\.");
        String[] local = getVersionName().trim().split("\\.");
        // Compared part by part, a missing part counting as 0: "1.10" against "1.9" is newer at
        // the second part (10 > 9), and "2.0" against "2.0.1" is not (0 < 1).
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            int s = i < server.length ? parseVersionPart(server[i]) : 0;
            int l = i < local.length ? parseVersionPart(local[i]) : 0;
            if (s != l) {
                // The first differing part decides; equal versions fall through to false.
                return s > l;
            }
        }
        return false;
    }

    private static int parseVersionPart(String part) {
        try {
            // Non-digits are stripped first, so "3-beta" reads as 3; a part with no digits, or one
            // too long for an int, throws and counts as 0.
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ ui helpers

    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused the decor view still supplies a window token, so the keyboard
            // can be hidden.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void moveHorizontal(View view, float from, float to, long duration) {
        // Animates the view's translation from the given start value, not from where the view
        // currently is.
        ObjectAnimator.ofFloat(view, "translationX", from, to).setDuration(duration).start();
    }

    public static void moveVertical(View view, float from, float to, long duration) {
        ObjectAnimator.ofFloat(view, "translationY", from, to).setDuration(duration).start();
    }

    public static void viewRotation(View view, float from, float to, long duration) {
        ObjectAnimator.ofFloat(view, "rotation", from, to).setDuration(duration).start();
    }

    public static void runOnMainThread(Runnable runnable) {
        // Always posts, so even on the main thread the runnable runs after the current work rather
        // than at once.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static String getTextFromResources(int resId) {
        // Resolved with the application context, so configuration changes on an activity are not
        // applied.
        return MyApp.appContext.getResources().getString(resId);
    }

    /**
     * The bike number in a scanned code: the value after the last "=", else the last path part.
     */
    public static String getBicyNo(String text) {
        if (text == null) {
            return null;
        }
        // "…?no=123" gives "123"; with no '=' the text after the last '/' is taken.
        int index = text.lastIndexOf('=');
        if (index < 0) {
            index = text.lastIndexOf('/');
        }
        // When neither character occurs the index is -1, so the whole text is returned.
        return text.substring(index + 1);
    }

    public static double getUserLat() {
        return UserLocationService.getInstance().getLat();
    }

    public static double getUserLng() {
        return UserLocationService.getInstance().getLon();
    }

    // ------------------------------------------------------------------ map helpers

    /**
     * "lon,lat" to a LatLng; null when the text is not two numbers.
     */
    public static LatLng castStringToLatlng(String coordinate) {
        try {
            // The input is "lon,lat": "116.4,39.9" gives latitude 39.9 and longitude 116.4.
            String[] parts = coordinate.split(",");
            if (parts.length == 2) {
                return new LatLng(Double.parseDouble(parts[1]), Double.parseDouble(parts[0]));
            }
        } catch (Exception e) {
            // A null input or a non-number part ends here and gives null.
            LogException(e);
        }
        return null;
    }

    /**
     * Centre of the points, averaged on the sphere.
     */
    public static LatLng GetCenterPointFromListOfCoordinates(List<LatLng> points) {
        // Each point becomes a unit vector; the vectors are averaged and turned back into latitude
        // and longitude, which handles points across the 180° meridian.
        double x = 0, y = 0, z = 0;
        for (LatLng point : points) {
            double lat = Math.toRadians(point.latitude);
            double lon = Math.toRadians(point.longitude);
            x += Math.cos(lat) * Math.cos(lon);
            y += Math.cos(lat) * Math.sin(lon);
            z += Math.sin(lat);
        }
        // Needs at least one point; with an empty list the sums are divided by zero.
        int total = points.size();
        x /= total;
        y /= total;
        z /= total;
        double lon = Math.atan2(y, x);
        // Example: points at (0°,0°) and (0°,90°) give x = 0.5, y = 0.5, z = 0, so the centre is
        // latitude 0°, longitude 45°.
        double lat = Math.atan2(z, Math.sqrt(x * x + y * y));
        return new LatLng(Math.toDegrees(lat), Math.toDegrees(lon));
    }

    public static void hideDianZiWeiLan() {
        for (Polygon polygon : dianZiWeiLanPolygons) {
            // Only hides them; the polygons stay on the map and in the list.
            polygon.setVisible(false);
        }
    }

    public static void removeScaleDianZiWeiLan() {
        for (Polygon polygon : scaleDianZiWeiLanPolygons) {
            // Each polygon is taken off the map before the list is emptied, so none is removed
            // twice.
            polygon.remove();
        }
        scaleDianZiWeiLanPolygons.clear();
    }

    /**
     * The area fence, in the fill of MapDrawUtils' always-shown fence, with the camera on the fence
     * and the given position (the user's).
     */
    public static void drawDianZiWeiLan(AMap aMap, String coordinates, double lat, double lon) {
        Polygon polygon = addFence(aMap, coordinates, dianZiWeiLanPolygons);
        // Skips the camera move when the text was empty or no point could be parsed.
        if (polygon != null && polygon.getPoints().size() > 0) {
            // The bounds start from the given position, so both it and the fence end up in view.
            LatLngBounds.Builder builder = new LatLngBounds.Builder().include(new LatLng(lat, lon));
            for (LatLng point : polygon.getPoints()) {
                builder.include(point);
            }
            // 60 pixels of padding keep the outline off the screen edges.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 60));
        }
    }

    public static void drawDianZiWeiLanTest2(AMap aMap, String coordinates) {
        // Draws the fence without moving the camera.
        addFence(aMap, coordinates, dianZiWeiLanPolygons);
    }

    /**
     * Fences shown during a ride: one text or a list of them.
     */
    public static void drawUsingDianZiWeiLan(AMap aMap, Object coordinates) {
        for (String text : fenceTexts(coordinates)) {
            // Each text becomes its own polygon in dianZiWeiLanPolygons; nothing drawn before is
            // cleared.
            addFence(aMap, text, dianZiWeiLanPolygons);
        }
    }

    /**
     * The fence drawn while the map is zoomed far out; it replaces the previous one.
     */
    public static void drawScaleDianZiWeiLan(AMap aMap, String coordinates) {
        // Removing first keeps at most one scaled fence on the map.
        removeScaleDianZiWeiLan();
        addFence(aMap, coordinates, scaleDianZiWeiLanPolygons);
    }

    /**
     * A no-park area, drawn by MapDrawUtils in place of the previous ones.
     */
    public static void drawNoParkArea(AMap aMap, String coordinates) {
        // Clears before drawing, so only the latest no-park area stays shown.
        MapDrawUtils.getMapDrawUtils().clearNoParkDianZiWeiLan();
        MapDrawUtils.getMapDrawUtils().drawNoParkDianZiWeiLan(aMap, coordinates);
    }

    public static void drawSuggestArea(AMap aMap, String coordinates) {
        drawSuggestParkAreas(aMap, coordinates);
    }

    /**
     * Suggested parking areas (one text or a list), drawn by MapDrawUtils in place of the previous
     * ones and shown.
     */
    public static void drawSuggestParkAreas(AMap aMap, Object coordinates) {
        MapDrawUtils mapDrawUtils = MapDrawUtils.getMapDrawUtils();
        // Old areas are cleared first, then each text is drawn, then they are made visible.
        mapDrawUtils.clearSuggestParkDianZiWeiLan();
        for (String text : fenceTexts(coordinates)) {
            mapDrawUtils.drawSuggestParkDianZiWeiLan(aMap, text);
        }
        mapDrawUtils.suggestPolygonHideOrShow(true);
    }

    private static List<String> fenceTexts(Object coordinates) {
        List<String> texts = new ArrayList<>();
        // List items that are null, empty or the text "null" are skipped; any other object is used
        // through its toString.
        if (coordinates instanceof List) {
            for (Object text : (List<?>) coordinates) {
                if (text != null && !isStringNull(text.toString())) {
                    texts.add(text.toString());
                }
            }
        } else if (coordinates != null && !isStringNull(coordinates.toString())) {
            texts.add(coordinates.toString());
        }
        return texts;
    }

    /**
     * One polygon from "lng,lat|lng,lat|..." (the form MapDrawUtils reads), kept in the list;
     * null for an empty text.
     */
    private static Polygon addFence(AMap aMap, String coordinates, List<Polygon> polygons) {
        // An empty text adds nothing to the map or the list.
        if (isStringNull(coordinates)) {
            return null;
        }
        PolygonOptions options = new PolygonOptions();
        // Points that do not parse are skipped, so the polygon holds only the readable ones.
        for (String point : coordinates.split("\\|")) {
            LatLng latLng = castStringToLatlng(point);
            if (latLng != null) {
                options.add(latLng);
            }
        }
        // The fill is the stroke's colour with an added alpha byte, so the area is translucent
        // while its edge stays solid.
        options.fillColor(Color.parseColor("#404f7aba")).strokeColor(Color.parseColor("#4f7aba")).strokeWidth(6);
        Polygon polygon = aMap.addPolygon(options);
        // Recorded so hideDianZiWeiLan or removeScaleDianZiWeiLan can reach it later.
        polygons.add(polygon);
        return polygon;
    }

    // ------------------------------------------------------------------ views

    /**
     * Lifts the my-location button so that it stands just above the given view.
     */
    public static void moveMyPointToTop(View above, View myPoint) {
        int[] aboveLocation = new int[2];
        int[] pointLocation = new int[2];
        above.getLocationOnScreen(aboveLocation);
        myPoint.getLocationOnScreen(pointLocation);
        // Lift is how far the button's bottom lies below the other view's top: top 900, height 100
        // and other top 950 give 50.
        float lift = pointLocation[1] + myPoint.getHeight() - aboveLocation[1];
        // Only moves upward; a button already above the view is left as it is.
        if (lift > 0) {
            myPoint.setTranslationY(myPoint.getTranslationY() - lift);
        }
    }

    /**
     * Moves the view so that the measured one stands again at the screen y it had (originY).
     */
    public static void moveMyPointToOrigin(View measured, View moved, int originY) {
        int[] location = new int[2];
        measured.getLocationOnScreen(location);
        // The offset is added to the current translation: originY 500 with the view now at 620
        // moves it up by 120.
        moved.setTranslationY(moved.getTranslationY() + originY - location[1]);
    }

    /**
     * A touch outside the popup closes it.
     */
    public static void setOutsideTouch(PopupWindow popupWindow) {
        // A background is set because PopupWindow reacts to outside touches only when it has one;
        // a transparent one changes nothing visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Focusable also makes the back key close the popup.
        popupWindow.setFocusable(true);
    }

    /**
     * Opens the app's page in the store, where its new package is downloaded.
     */
    public static void downloadFile(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // Shown when no app can open the market link.
            ToastUtils("未找到应用市场");
        }
    }

    // ------------------------------------------------------------------ bitmaps

    /**
     * The text drawn in the upper part of the moving-bike marker.
     */
    public static Bitmap drawTextToMoveMarker(Bitmap bitmap, String text) {
        // Text size defaults to a quarter of the bitmap width, for example 20 px on an 80 px wide
        // marker.
        return drawTextToBitmap(bitmap, text, 0.4f);
    }

    /**
     * The text drawn in the middle of the battery marker.
     */
    public static Bitmap drawTextToBitmapHigh(Bitmap bitmap, String text) {
        return drawTextToBitmap(bitmap, text, 0.5f);
    }

    /**
     * The same texts at 12sp of the given context's screen.
     */
    public static Bitmap drawTextToMoveMarker(Bitmap bitmap, String text, Context context) {
        return drawTextToBitmap(bitmap, text, 0.4f, markerTextSize(context));
    }

    public static Bitmap drawTextToBitmapHigh(Bitmap bitmap, String text, Context context) {
        return drawTextToBitmap(bitmap, text, 0.5f, markerTextSize(context));
    }

    /**
     * The free places drawn in the upper part of the station marker.
     */
    public static Bitmap drawTextToStationBitmap(Bitmap bitmap, String text, Context context) {
        return drawTextToBitmap(bitmap, text, 0.4f, markerTextSize(context));
    }

    private static float markerTextSize(Context context) {
        // 12 sp in pixels: at a scaled density of 3 this is 36 px.
        return 12 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    private static Bitmap drawTextToBitmap(Bitmap bitmap, String text, float heightRatio) {
        return drawTextToBitmap(bitmap, text, heightRatio, bitmap.getWidth() / 4f);
    }

    private static Bitmap drawTextToBitmap(Bitmap bitmap, String text, float heightRatio, float textSize) {
        // getConfig can be null for some bitmaps, so ARGB_8888 is used then.
        Bitmap.Config config = bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig();
        // A mutable copy is needed to draw on, and the caller's bitmap is left untouched.
        Bitmap result = bitmap.copy(config, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Centred across: a 100 px wide bitmap with 40 px wide text starts at x = 30.
        float x = (result.getWidth() - bounds.width()) / 2f;
        // y is the baseline: 100 px high, ratio 0.4 and 20 px high text give 40 + 10 = 50.
        float y = result.getHeight() * heightRatio + bounds.height() / 2f;
        canvas.drawText(text, x, y, paint);
        return result;
    }

    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG keeps no alpha, so transparent pixels lose their transparency; quality 100 keeps
        // the most detail.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    public static Bitmap createBitmapFromByteArray(byte[] data, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The config is a preference the decoder may not follow; data that cannot be decoded gives
        // null.
        options.inPreferredConfig = config;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static int getBitmapSize(Bitmap bitmap) {
        // Counts the pixel bytes of the bitmap, for example width × height × 4 for ARGB_8888.
        return bitmap.getByteCount();
    }
}
