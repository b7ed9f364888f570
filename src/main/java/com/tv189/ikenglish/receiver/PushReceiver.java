/*
 * Receives JPush broadcasts and branches on the intent action. Every broadcast first has all its
 * extras logged through extrasToString. Only a tap on a notification does anything beyond logging:
 * it opens MainActivity and passes along the push extras. Registration ids, custom messages,
 * received notifications, rich-push callbacks and connection changes are only logged, and the
 * custom-message handler writes a debug line and nothing more.
 */
package com.tv189.ikenglish.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.tv189.ikenglish.activity.MainActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom receiver implements the {@code BroadcastReceiver}
 */
public class PushReceiver extends BroadcastReceiver {

    /**
     * Turns every extra into a "key:..., value:..." line. It reads each key with its own typed
     * getter: the notification id as an int, the connection flag as a boolean, and all other keys
     * as strings. The JSON extra is expanded into one line per inner field. For example,
     * {"a":"1","b":"2"} yields two lines: "[a - 1]" and "[b - 2]".
     */
    private static String extrasToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty or missing JSON extra adds no line. The loop moves on to the next key.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Log.i("JPush", "This message has no Extra data");
                    continue;
                }

                // Malformed JSON only logs an error, so a bad payload never stops the receiver.
                // Lines added before the parse failed are kept.
                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));

                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e("JPush", "Get message extra JSON error!");
                }

            } else {
                // Bundle.getString returns null for a value that is not a String, so such keys log
                // "null".
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Starts MainActivity with all the push extras. A receiver has no activity of its own, so
     * FLAG_ACTIVITY_NEW_TASK is required. CLEAR_TOP finishes any activities stacked above an
     * existing MainActivity.
     */
    private void openMainActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        //leave it blank
        Log.d("JPush", "processCustomMessage");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without extras is read as an empty bundle.
        Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        // Logs the action and the full set of extras before branching, so even unhandled actions
        // leave a trace.
        Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + extrasToString(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);
            Log.d("JPush",
                    "[MyReceiver] 接收到推送下来的自定义消息内容："+bundle.getString(JPushInterface.EXTRA_MESSAGE)+" 消息标题："+bundle.getString(JPushInterface.EXTRA_TITLE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
            // Reads the id with getInt, which gives 0 when the extra is absent.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId +" 消息内容："+bundle.getString(JPushInterface.EXTRA_MESSAGE)+" 消息标题："+bundle.getString(JPushInterface.EXTRA_TITLE));

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
            //打开自定义的Activity
            openMainActivity(context, bundle);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())){
            // Reads the flag from the intent, defaulting to false when the extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to "+connected);
        } else {
            Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }
}
