/*
 * Holds service intents until a broadcast arrives, then starts each queued intent after a
 * one-second delay on a background executor. The constructor registers a receiver on the
 * application context, and a matching action makes flushQueue drain the list in order. enqueue
 * first drops the earliest queued intent whose MessageV3 has the given upload package name, then
 * appends the new intent. During a flush, every intent except the last has sound, lights,
 * vibration and sound title switched off on its message.
 */
package com.meizu.cloud.pushsdk.handler.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.executor.BackgroundExecutor;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PushIntentQueue {

    private BroadcastReceiver receiver;
    /**
     * Stays null until the first enqueue creates the list.
     */
    private List<Intent> intentQueue;
    private Context context;

    public PushIntentQueue(Context context) {
        // The application context is used both for registering the receiver and for every later
        // startService call.
        this.context = context.getApplicationContext();
        registerReceiver();
    }

    private void flushQueue() {
        if(intentQueue == null || intentQueue.size() == 0) {
            return;
        }
        // Position and size let the loop find the last intent: with 3 queued, positions 0 and 1
        // are stripped and position 2 keeps its alert settings.
        int currentPosition = 0;
        int totalSize = intentQueue.size();
        Iterator iterator = intentQueue.iterator();
        while (iterator.hasNext()) {
            Intent nextIntent = (Intent) iterator.next();
            // only the last queued intent keeps sound, lights and vibration
            if(currentPosition != totalSize -1) {
                stripNotifySettings(nextIntent);
            }
            startServiceDelayed(nextIntent);
            // Removing through the iterator avoids ConcurrentModificationException and leaves the
            // list empty after the flush.
            iterator.remove();
            currentPosition++;
        }
    }

    private void startServiceDelayed(final Intent nextIntent) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String tag = XorStringDecoder._se_v1("").intern();
                try {
                    // The one-second wait runs inside the task, so it is counted from when the
                    // executor runs it; any exception from sleeping or starting the service is
                    // logged and swallowed.
                    Thread.sleep(1000L);
                    DebugLogger.d(tag, XorStringDecoder._se_v1("").intern()+String.valueOf(nextIntent));
                    context.startService(nextIntent);
                } catch (Exception e) {
                    DebugLogger.e(tag, XorStringDecoder._se_v1("").intern() + e.getMessage());
                }
            }
        });

    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(XorStringDecoder._se_v1("").intern());
        // The receiver object is built once and reused.
        if(receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // The action is compared without regard to case.
                    if (XorStringDecoder._se_v1("").intern()
                            .equalsIgnoreCase(action)) {
                        flushOnReceive(PushIntentQueue.this);
                    }
                }
            };
        }
        context.registerReceiver(receiver, intentFilter);
    }

    private void stripNotifySettings(Intent nextIntent) {
        MessageV3 messageV3 = nextIntent.getParcelableExtra(XorStringDecoder._se_v1("").intern());
        // Intents that carry no MessageV3 are started unchanged.
        if(messageV3 == null) {return;}
        AdvanceSetting advanceSetting = messageV3.getAdvanceSetting();
        AdvanceSettingEx advanceSettingEx = messageV3.getAdvanceSettingEx();
        // Settings are changed only when both setting objects are present.
        if(advanceSetting != null && advanceSettingEx != null) {
            advanceSettingEx.setSoundTitle(null);
            advanceSetting.getNotifyType().setSound(false);
            advanceSetting.getNotifyType().setLights(false);
            advanceSetting.getNotifyType().setVibrate(false);
        }
    }

    /**
     * Static entry point used by the receiver to run flushQueue.
     */
    public static void flushOnReceive(PushIntentQueue pushIntentQueue) {
        pushIntentQueue.flushQueue();
    }

    public void enqueue(Intent nextIntent, String currentUploadPackage) {
        // A null intent or an empty package name is ignored.
        if(nextIntent == null || TextUtils.isEmpty(currentUploadPackage)) return;
        if(intentQueue != null) {
            // an earlier intent for the same upload package is replaced
            for (Intent intent: intentQueue) {
                MessageV3 messageV3 = intent.getParcelableExtra(XorStringDecoder._se_v1("").intern());
                if(messageV3 != null && messageV3.getUploadDataPackageName() != null && currentUploadPackage.equalsIgnoreCase(messageV3.getUploadDataPackageName())) {
                    // The loop breaks right after removing, so the for-each never continues over
                    // the changed list; only the first match is removed.
                    intentQueue.remove(intent);
                    break;
                }
            }
        } else {
            intentQueue = new ArrayList<>();
        }
        // The new intent goes to the end, so if a flush happens now it is the one that keeps
        // sound, lights and vibration.
        intentQueue.add(nextIntent);
        DebugLogger.d(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern()+intentQueue);
    }
}
