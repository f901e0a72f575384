/*
 * Handles push-library broadcasts by branching on the intent action. Registration, custom-message,
 * rich-push and connection broadcasts are only logged. A received notification has its type read
 * from the "data" object of the extras JSON, and that type is posted as an EventBus MessageEvent.
 * An opened notification has its type and obj_id parsed into fields, and the type picks a screen.
 * That screen is finished if it is already on top and then started, or login opens when no user is
 * logged in. Parsed values live in instance fields, so a key absent from one payload keeps the
 * field's earlier value.
 */
package com.pelromex.app.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pelromex.app.ui.Fg04.BillListA;
import com.pelromex.app.ui.Fg04.msg.DeviceErrorListA;
import com.pelromex.app.ui.Fg04.order.OrderHomeA;
import com.pelromex.app.ui.login.LoginA;
import com.pelromex.app.utils.LUtils;
import com.pelromex.app.utils.LgU;
import com.pelromex.thelifeorder.share.MessageEvent;
import com.tamsiree.rxkit.RxActivityTool;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Set from each received notification's id, 0 when that extra is absent, and used only in
     * logging.
     */
    int notifactionId = 0;

    private int Flag ;
    /**
     * Starts as "system", which no case in the opened-notification switch matches, so until a
     * payload supplies a type an opened notification starts no screen; a received notification
     * posts this value as is.
     */
    private String message_type = "system";
    private String message_status = "";
    private String message_id = "";

    String reason ="";
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LgU.d("bundle\n" + bundle.toString());
        // printBundle walks every extra and emits its own debug lines while building this text.
        Log.d(TAG, "----------1------------------[MyReceiver] onReceive-----" + intent.getAction() + ", extras: " + printBundle(bundle));

        // Actions are compared as literal strings; any action not listed falls through to the
        // final branch, which only logs it.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "---------2-------------------[MyReceiver] 接收Registration Id : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "======================3========  [MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "======================4 =========  [MyReceiver] 接收到推送下来的通知");
            // Bundle.getInt yields 0 when the notification id is missing.
            notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "----------5------------------[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            // Sends the type read from the extras' "data" object; if it is missing or unreadable,
            // the field's current type is sent.
            try {
                JSONObject receivedData = new JSONObject(bundle.getString("cn.jpush.android.EXTRA")).getJSONObject("data");
                if (receivedData.has("type")) {
                    message_type = receivedData.getString("type");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Subscribers match on the "EB_ReceiveJPush" name; the event is posted before
            // processCustomMessage runs, so a failure there cannot stop it.
            EventBus.getDefault().post(new MessageEvent("EB_ReceiveJPush","" + message_type));
            // Exceptions are printed and swallowed so onReceive still returns normally.
            try {
                processCustomMessage(context, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "-----------6-----------------[MyReceiver] 用户点击打开了通知");
            LgU.d(TAG, "bundle\n" + bundle.toString());
            Intent mainIntent = new Intent();
            //打开自定义的Activity
            try {
                String Extras = bundle.getString("cn.jpush.android.EXTRA");
                // Only keys inside the nested "data" object are read; a missing extra, bad JSON or
                // no "data" object lands in the catch below.
                JSONObject extras = new JSONObject(Extras).getJSONObject("data");
                LgU.d(TAG,"--------------0 openNotification--------------  ||" + extras.toString());
                if (extras.has("type")) {
                    message_type = extras.getString("type");//系统#>1>代表是系统消息；  2#代表充值成功 3 #代表是设备故障；
                }
                // 作为 strInfo 传给 OrderHomeA
                if (extras.has("obj_id")) {
                    // When obj_id is absent the previous message_id is kept, so an earlier id can
                    // be passed on.
                    message_id = extras.getString("obj_id");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // extra没有消息
                message_type = "0";
                message_status = "0";
                message_id = "0";
            }

            // Stays null for any type other than "1", "2" or "3", which skips the launch below.
            Intent IntentJum =null ;
            switch ( message_type ){
                case "1": //系统#>1>代表是系统消息；  2#代表充值成功 3 #代表是设备故障；
                    IntentJum = new Intent(context,OrderHomeA.class) ;
                    IntentJum.putExtra("strInfo",message_id);
                    IntentJum.putExtra("Type",2);
                    // If the target screen is already on top it is finished first, so the copy
                    // started from this intent, with its extras, takes its place.
                    if ( RxActivityTool.currentActivity() != null && RxActivityTool.currentActivity().getClass().equals(OrderHomeA.class)) {
                        RxActivityTool.currentActivity().finish();
                    }
                    break ;
                case "2":
                    IntentJum = new Intent(context,BillListA.class) ;
                    if ( RxActivityTool.currentActivity() != null && RxActivityTool.currentActivity().getClass().equals(BillListA.class)) {
                        RxActivityTool.currentActivity().finish();
                    }
                    break ;
                case "3":
                    IntentJum = new Intent(context,DeviceErrorListA.class) ;
                    if ( RxActivityTool.currentActivity() != null && RxActivityTool.currentActivity().getClass().equals(DeviceErrorListA.class)) {
                        RxActivityTool.currentActivity().finish();
                    }
                    break ;
            }
            if(IntentJum != null ){
                // A receiver's Context is not an Activity, so startActivity needs
                // FLAG_ACTIVITY_NEW_TASK here.
                IntentJum.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With no logged-in user the login screen opens instead and the built target
                // intent is dropped, so the user lands on login, not the notified screen.
                if (LUtils.INSTANCE.JudgeUserLogin()) {
                    //已经登录过了；直接跳；
                    context.startActivity(IntentJum);
                } else {
                    LoginA.Companion.EnterThis(context, "", 1);
                }
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "------------7----------------[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "-------------8---------------[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "--------------9--------------[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "key:..., value:..." line per extra; the notification id and the connection
        // flag use typed getters because this code reads them as int and boolean.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                LgU.d( TAG,"--------------10--------------  ||" + sb.toString());
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
                LgU.d( TAG,"--------------11--------------  ||" + sb.toString());
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra string adds nothing to the output.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level key of the extra JSON becomes its own line under the extra's
                    // key; optString renders nested values such as the "data" object as JSON text.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    LgU.d( TAG,"--------------12--------------  ||" + json.toString());
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                        LgU.d( TAG,"--------------13--------------  ||" + json.toString());
                    }
                } catch (JSONException e) {
                    // A parse failure leaves only this log, and the loop goes on with the
                    // remaining keys.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Other extras are read as strings; Bundle.getString gives null for a non-string
                // value, which is printed as "null".
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                LgU.d( TAG,"--------------14--------------  ||" + sb.toString());
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) throws JSONException {
    }

 
}
