/*
 * Receives callbacks from the Baidu push service and turns them into app actions. A successful
 * bind is rebroadcast with its channel and user ids. A failed bind restarts the service, counting
 * attempts on the application object. A pass-through message is parsed as JSON, filtered by type
 * and channel, packed into a Record and shown as a notification that opens StartActivity. A
 * clicked notification's custom content is packed the same way and opens StartActivity at once;
 * the tag and unbind callbacks only log, and setPushEnabled starts or stops the service.
 */
package com.dangdang.lightreading.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.dangdang.lightreading.DDLightReadingApp;
import com.dangdang.lightreading.R;
import com.dangdang.lightreading.activity.StartActivity;
import com.dangdang.lightreading.model.Payload.Detail2;
import com.dangdang.lightreading.model.Payload.Record;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.utils.TaskManager;

import java.util.List;

import org.json.JSONObject;

public class BaiduPushMsgReceiver extends FrontiaPushMessageReceiver {

    public static final String TAG = BaiduPushMsgReceiver.class.getSimpleName();

    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Logger.log(TAG, responseString);

        // errorCode 0 is the success value; the channel and user ids are not kept here, only
        // handed to whatever receiver listens for this action.
        if (errorCode == 0) {// bind success
            Logger.log(TAG, "baidu bind success");
            Intent pushIntent = new Intent("android.lightreading.broadcast.send_baidu_data");
            pushIntent.putExtra("EXTRA_BAIDU_CHANNEL_ID", channelId);
            pushIntent.putExtra("EXTRA_BAIDU_USER_ID", userId);
            context.sendBroadcast(pushIntent);
        } else {
            // The counter lives on the application object, so it persists across callbacks for as
            // long as the process lives, and this receiver never resets it.
            DDLightReadingApp app = (DDLightReadingApp) context
                    .getApplicationContext();
            app.pushBindAttempts++; // 绑定百度接口失败的时候尝试3次
            // Example: the first three failures raise the count to 1, 2 and 3, and each calls
            // startWork again; the fourth raises it to 4 and no further retry is made.
            if (app.pushBindAttempts <= 3) {
                // The retry takes its API key from TaskManager, not the key that setPushEnabled
                // passes to startWork.
                String apiKey = new TaskManager(context).getApiKey();
                PushManager.startWork(context.getApplicationContext(), 0, apiKey);
            }
        }
    }

    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        String messageString = "\u900f\u4f20\u6d88\u606f message=\"" + message
                + "\" customContentString=" + customContentString;
        Logger.log(TAG, messageString);

        // Null or empty messages are ignored; any exception while parsing or notifying is caught
        // below and only printed, so a bad payload shows nothing.
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject msgObject = new JSONObject(message);
                String title = msgObject.optString("title");
                if (title == null) {
                    title = "";
                }
                String description = msgObject.optString("description");


                Record record = new Record();

                // A missing or non-numeric type yields the -1 default and drops the message before
                // any record or notification is built.
                int type = msgObject.optInt("type", -1);
                if(type == -1){
                    return;
                }

                // Shows the message only when channelCode matches the stored CHANNEL_TYPE
                // preference, ignoring case, or when no channel is stored. A missing channelCode
                // drops the message.
                String channelCode = msgObject.optString("channelCode");
                if (TextUtils.isEmpty(channelCode) || !channelCode.equalsIgnoreCase(context
                        .getSharedPreferences("ddoriginal_config", Context.MODE_PRIVATE).getString("CHANNEL_TYPE", channelCode))) {
                    return;
                }

                // optInt gives 0 when planId is absent.
                int planId = msgObject.optInt("planId");
                // Each known type fills a Detail2 from the fields that type sends: 5 puts
                // subjectId in key, 6, 7 and 9 put their code in value, and 11 sets only key; name
                // goes into hint where sent. An unlisted type such as 10 leaves info unset but is
                // still notified.
                if(type == 5){
                    String subjectId = msgObject.optString("subjectId");
                    String channelName = msgObject.optString("name");
                    Detail2 detail = new Detail2();
                    detail.setHint(channelName);
                    detail.setKey(subjectId);
                    record.setInfo(detail);
                }else if(type == 6){
                    String listType = msgObject.optString("listType");
                    String channelName = msgObject.optString("name");
                    Detail2 detail = new Detail2();
                    detail.setHint(channelName);
                    detail.setValue(listType);
                    record.setInfo(detail);
                }else if(type == 7){
                    String tagId = msgObject.optString("category");
                    String channelName = msgObject.optString("name");
                    Detail2 detail = new Detail2();
                    detail.setHint(channelName);
                    detail.setValue(tagId);
                    record.setInfo(detail);
                }else if(type == 8){
                    // type 8 carries no extra detail
                }else if(type == 9){
                    String code = msgObject.optString("columnCode");
                    String channelName = msgObject.optString("name");
                    Detail2 detail = new Detail2();
                    detail.setHint(channelName);
                    detail.setValue(code);
                    record.setInfo(detail);
                }else if(type == 11){
                    String id = msgObject.optString("saleId");
                    Detail2 detail = new Detail2();
                    detail.setKey(id);
                    record.setInfo(detail);
                }
                // Record fields act as carriers here: pageNo holds planId and pageSize holds the
                // target the home screen opens. Message types (subject, list, category, column,
                // sale) have no screen of their own here, so the home (1) is opened.
                record.setPageNo(planId);
                // Unlike onNotificationClicked, which stores dataType here, every message from
                // this path gets 1, whatever its type.
                record.setPageSize(1);
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notif = new Notification(R.drawable.ic_launcher, title, System.currentTimeMillis());
                // The notification disappears when tapped and uses only the default sound, with no
                // default vibration or light.
                notif.flags = Notification.FLAG_AUTO_CANCEL;
                notif.defaults = Notification.DEFAULT_SOUND;
                Intent i = new Intent(context, StartActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("EXTRA_NOTIFICATION_INFO", record);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
                // message and overwrites its extras, so it always carries the latest record.
                PendingIntent intent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
                notif.setLatestEventInfo(context, title, description, intent);
                // R.string.app_name acts as a fixed notification id, so each new message replaces
                // the previous notification instead of stacking.
                nm.notify(R.string.app_name, notif);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "\u901a\u77e5\u70b9\u51fb title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Logger.log(TAG, notifyString);

        // Only clicks that carry custom content are handled; that content must be a JSON object,
        // and a parse failure is caught and printed, opening nothing.
        if (!TextUtils.isEmpty(customContentString)) {
            try {
                JSONObject detailObject = new JSONObject(customContentString);

                Record record = new Record();

                // A missing dataType yields -1 and returns without starting any activity.
                int dataType = detailObject.optInt("dataType", -1);
                if(dataType == -1){
                    return;
                }

                int planId = detailObject.optInt("planId");
                // Type 0 puts the url into the record's title; 1 clears info; 2, 3 and 6 set key
                // and hint from an id and name pair; 4 and 5 set only key. Other values leave info
                // unset and still open the activity.
                if (dataType == 0) {
                    record.setTitle(detailObject.optString("url"));
                    record.setInfo(null);
                }else if(dataType == 1){
                    record.setInfo(null);
                }else if(dataType == 2){
                    String authorId = detailObject.optString("authorId");
                    String authorName = detailObject.optString("authorName");
                    Detail2 detail = new Detail2();
                    detail.setKey(authorId);
                    detail.setHint(authorName);
                    record.setInfo(detail);
                }else if(dataType == 3){
                    String tagId = detailObject.optString("tagId");
                    String tagName = detailObject.optString("tagName");
                    Detail2 detail = new Detail2();
                    detail.setKey(tagId);
                    detail.setHint(tagName);
                    record.setInfo(detail);
                }else if(dataType == 4){
                    String tagId = detailObject.optString("moodId");
                    Detail2 detail = new Detail2();
                    detail.setKey(tagId);
                    record.setInfo(detail);
                }else if(dataType == 5){
                    String articleId = detailObject.optString("id");
                    Detail2 detail = new Detail2();
                    detail.setKey(articleId);
                    record.setInfo(detail);
                }else if(dataType == 6){
                    String logBookId = detailObject.optString("collectionId");
                    String logBookName = detailObject.optString("collectionName");
                    Detail2 detail = new Detail2();
                    detail.setKey(logBookId);
                    detail.setHint(logBookName);
                    record.setInfo(detail);
                }
                record.setPageNo(planId);
                // Here pageSize carries dataType itself; example: content
                // {"dataType":3,"planId":12,"tagId":"7","tagName":"x"} yields pageNo 12, pageSize
                // 3, key "7" and hint "x".
                record.setPageSize(dataType);

                Intent intent = new Intent(context, StartActivity.class);
                // NEW_TASK is required because a receiver's context is not an activity; CLEAR_TOP
                // reuses an existing StartActivity and closes activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXTRA_NOTIFICATION_INFO", record);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The tag and unbind callbacks only log their results; nothing is retried or stored.
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Logger.log(TAG, responseString);
    }

    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Logger.log(TAG, responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Logger.log(TAG, responseString);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Logger.log(TAG, responseString);
    }

    /**
     * Enabling runs startWork and then sets quiet hours, each in its own try, so a
     * NullPointerException from startWork still lets the quiet hours be set. Disabling calls
     * stopWork with no catch, so its exceptions reach the caller.
     */
    public static void setPushEnabled(Context context, boolean enabled) {
        if (enabled) {
            try {
                PushManager.startWork(context, 0, "YOUR_BAIDU_PUSH_API_KEY");
            } catch (NullPointerException e) {
                e.printStackTrace();
                // Only a NullPointerException is caught here; any other exception from startWork
                // propagates out and skips the quiet-hours step.
                Logger.logError( " baidu push startWork error, " + e);
            }
            try {
                // quiet hours from 22:30 to 08:00
                PushManager.setNoDisturbMode(context, 22, 30, 8, 0);
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.logError( " baidu push setNoDisturbMode error, " + e);
            }
        } else {
            PushManager.stopWork(context);
        }
    }
}
