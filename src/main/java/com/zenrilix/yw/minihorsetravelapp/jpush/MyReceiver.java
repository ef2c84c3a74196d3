/*
 * Receives JPush broadcasts, logs each one and turns two kinds of notification into app actions.
 * onReceive dispatches on the intent action. For a received notification it parses the extras JSON
 * into a ReturnBicyBean; for a Bill schema it opens the payment details screen and posts a message
 * to the shared handler from MyApp. For an opened notification it reads the page name straight
 * from the extras text, and for KeFu it opens the message list through openMessageActivity. Every
 * other action is only logged.
 */
package com.zenrilix.yw.minihorsetravelapp.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenrilix.yw.minihorsetravelapp.activity.ActivityMyMessage;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.bean.ReturnBicyBean;
import com.zenrilix.yw.minihorsetravelapp.function.pay_details_page.PayDetailsActivity;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.PopWindowUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * Renders each bundle entry as a newline-led "key:…, value:…" line for logging. Notification
     * ids are read as ints and connection changes as booleans. The extras entry is parsed as JSON
     * and expanded into one line per inner key, so {"a":1,"b":2} yields two lines, both labelled
     * with the extras key. An empty or unparsable extras entry is logged and adds no line, and all
     * other keys are read with getString.
     */
    public static String formatBundleExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Utils.LogUtils("This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Utils.LogUtils("Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Called for custom messages. Its body is empty, so such messages are only logged by
     * onReceive, and because it is final, subclasses cannot change this.
     */
    public final void handleCustomMessage(Context context, Bundle bundle) {
    }

    //自动跳转
    public void openMessageActivity(Context context) {
        // The new-task flag is needed because Android requires it when an activity is started from
        // a non-Activity context, such as the one a receiver is given.
        Intent intent = new Intent(context, ActivityMyMessage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The bundle is formatted for every broadcast before the action is examined, so each
        // action's extras reach the log.
        Utils.LogUtils("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + formatBundleExtras(bundle));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Utils.LogUtils("[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Utils.LogUtils("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            handleCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Utils.LogUtils("[MyReceiver] 接收到推送下来的通知");
            Utils.LogUtils("[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
            try {
                Bundle bundleOpen = intent.getExtras();
                Utils.LogUtils("bundleOpen.toString() " + bundleOpen.toString());
                String title = bundleOpen.getString(JPushInterface.EXTRA_TITLE);
                String message = bundleOpen.getString(JPushInterface.EXTRA_MESSAGE);
                String extras = bundleOpen.getString(JPushInterface.EXTRA_EXTRA);
                if (extras.isEmpty() || "".equals(extras)) {
                    Utils.LogUtils(" extras is null ");
                    return;
                }
                Utils.LogUtils("title: " + title +
                        " message " + message +
                        " extras: " + extras);
                // This message (arg1 303) goes to the shared handler before the extras are parsed,
                // so it is sent even when the parsing below throws.
                Handler handler = MyApp.getHandler();
                Message msg = handler.obtainMessage();
                msg.arg1 = 303;
                handler.sendMessage(msg);
                //解析出具体的实体类 data
                ReturnBicyBean returnMsg = JSON.parseObject(extras, ReturnBicyBean.class);
                String[] strSplite = returnMsg.getSchema().split("//");
                String[] strSp1 = strSplite[1].split("\\?");
                Utils.LogUtils(strSplite[1] + " * " + strSp1[0]);
                switch (strSp1[0]) {
                    case "Polygon":
                        // Takes the value of the first query parameter: for Polygon?id=7&z=2 this
                        // yields 7.
                        String polyId = strSp1[1].split("&")[0].split("=")[1];
                        break;
                    case "Bill":
                        // Before the payment screen opens, any open pop-up windows are hidden and
                        // the stored account status is set to -1.
                        PopWindowUtils.hideAllPopWindow();
                        Utils.putPopWindowAccountStatusInSherf(-1);
                        Intent payIntent = new Intent(context, PayDetailsActivity.class);
                        // The payment screen gets the use date and guid from the bean's data. If
                        // getData() returns null, the catch logs the failure and nothing after
                        // this line runs.
                        payIntent.putExtra(Constant.INTENT_RETURN_USER_DATA, returnMsg.getData().getUseDate());
                        payIntent.putExtra(Constant.INTENT_RETURN_USER_ID, returnMsg.getData().getUseGuid());
                        payIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(payIntent);
                        MyApp.getAppPreferences().edit().putString("station_no", Constant.DEAFAULT_MSG).commit();
                        // After station_no is reset to the default message, the handler receives
                        // what 1, arg1 300, arg2 0 and the whole bean as obj.
                        Message message1 = handler.obtainMessage(1);
                        message1.arg1 = 300;
                        message1.arg2 = 0;
                        message1.obj = returnMsg;
                        handler.sendMessage(message1);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any failure in this branch, such as null extras, an unexpected schema or bad
                // JSON, is logged and the broadcast is otherwise dropped.
                Utils.LogUtils("Jpush ACTION_NOTIFICATION_RECEIVED: " + e.toString());
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            try {
                Bundle bundleOpen = intent.getExtras();
                String title = bundleOpen.getString(JPushInterface.EXTRA_TITLE);
                String message = bundleOpen.getString(JPushInterface.EXTRA_MESSAGE);
                String extras = bundleOpen.getString(JPushInterface.EXTRA_EXTRA);
                String title1 = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);

                //完整消息体
                String jp_msg = bundle.getString(JPushInterface.EXTRA_ALERT);
                if (extras.isEmpty() || "".equals(extras)) {
                    Utils.LogUtils(" extras is null ");
                    return;
                }
                Utils.LogUtils("title: " + title +
                        " message " + message +
                        " extras: " + extras +
                        " result " + jp_msg
                );
                //如果包含 \ （0x5c） 的 含义需要转义
                if (extras.contains("\\")) {
                    // Backslashes are stripped because the page name is read from the raw extras
                    // text, not from parsed JSON: an escaped x:\/\/KeFu?a=1 contains no "//" until
                    // they are removed.
                    extras = extras.replace("\\", "");
                }
                Utils.LogUtils("replace " + extras);
                String[] strSplite = (extras).split("//");
                String[] strSp1 = strSplite[1].split("\\?");
                Utils.LogUtils(strSplite[1] + " * " + strSp1[0]);

                // Only KeFu leads to an action; HuoDong is logged, and Stu and any other name are
                // ignored.
                switch (strSp1[0]) {
                    case "KeFu":
                        Utils.LogUtils(" KeFu Click");
                        openMessageActivity(context);
                        break;
                    case "HuoDong":
                        Utils.LogUtils(" HuoDong Click");
                        break;
                    case "Stu":
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Utils.LogUtils("Jpush ACTION_NOTIFICATION_OPENED: " + e.toString());
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Utils.LogUtils("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // The flag defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Utils.LogUtils("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Utils.LogUtils("[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }
}
