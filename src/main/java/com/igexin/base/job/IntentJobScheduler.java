/*
 * Hands an intent to the platform job scheduler on API 26 and later, running it as an immediate
 * job for the intent's component. A process-wide singleton keeps one job id per component class
 * name, so repeated requests for the same component reuse its id while different components get
 * distinct ids. The scheduler service, a helper class built from the intent and the scheduling
 * method are all looked up by name through reflection, and any failure there makes the method
 * return false.
 */
package com.igexin.base.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.base.util.RandomUtil;

import java.util.HashMap;
import java.util.Map;

public final class IntentJobScheduler {
  private static IntentJobScheduler instance;
  /**
   * Maps component class names to job ids; every read and write of it happens while holding lock.
   */
  private final Map<String, Integer> intentJobIds;
  private final Object lock;

  private IntentJobScheduler() {
    intentJobIds = new HashMap<>();
    lock = new Object();
  }

  public static synchronized IntentJobScheduler getInstance() {
    if (instance == null) {
      instance = new IntentJobScheduler();
    }
    return instance;
  }

  public final boolean scheduleIntent(Context context, Intent intent) {
    if (Build.VERSION.SDK_INT < 26) {
      return false;
    }
    if (context == null) {
      return false;
    }
    if (intent == null || intent.getComponent() == null) {
      return false;
    }
    String intentClassName;
    JobScheduler jobScheduler;
    JobInfo jobInfo;
    intentClassName = intent.getComponent().getClassName();
    int i;
    synchronized (lock) {
      if (intentJobIds.containsKey(intentClassName)) {
        i = intentJobIds.get(intentClassName).intValue();
      } else {
        // picks a job id that no other component uses yet
        while (true) {
          i = RandomUtil.getRandomInt(9);
          if (!intentJobIds.values().contains(i)){
            break;
          }
        }
        intentJobIds.put(intentClassName, i);
      }
    }
    try {
      jobScheduler = (JobScheduler) context.getSystemService(XorStringDecoder._se_v1("").intern());
      // An override deadline of zero lets the job run right away instead of waiting for other
      // constraints to be met.
      jobInfo = new JobInfo.Builder(i, intent.getComponent()).setOverrideDeadline(0L).build();
      Class<?> intentJobServiceClass = Class.forName(XorStringDecoder._se_v1("").intern());
      Object intentJobServiceObject = intentJobServiceClass.getConstructor(Intent.class).newInstance(intent);
      JobScheduler.class
          .getDeclaredMethod(XorStringDecoder._se_v1("").intern(), JobInfo.class, intentJobServiceClass)
          .invoke(jobScheduler, jobInfo, intentJobServiceObject);
      return true;
    } catch (Throwable e) {
      e.printStackTrace();
      return false;
    }
  }
}
