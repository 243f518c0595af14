/*
 * Creates request tasks and starts them on the shared core pool. Also keeps a static list of
 * AsyncTasks that callers register separately through addTask; newTask does not add its task to
 * that list. Each addTask call first prunes entries that are finished or cancelled, then appends
 * the new task.
 */
package com.huawei.updatesdk.task;

import android.os.AsyncTask;

import apkmanager.stringen.v1.XorStringDecoder;
import com.huawei.updatesdk.framework.core.net.bean.RequestBean;
import com.huawei.updatesdk.net.task.RequestTask;
import com.huawei.updatesdk.framework.core.net.bean.RequestCallback;
import com.huawei.updatesdk.util.log.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 任务管理器，统一添加、执行、获取请求任务。
 * 
 * @see RequestTask
 */
public class TaskManager {


    /**
     * CopyOnWriteArrayList lets addTask remove entries while looping, because the loop walks a
     * snapshot and never throws ConcurrentModificationException.
     */
    private static List<AsyncTask> tasks = new CopyOnWriteArrayList<AsyncTask>();


    /**
     * 将请求构造成任务并执行。
     * 
     * @param request 请求的POJO对象
     * @return 请求对应的请求任务
     * @see RequestTask
     */
    public static RequestTask newTask(RequestBean request, RequestCallback callback) {
        RequestTask task = new RequestTask(request,callback);
        executeTask(task, request);
        return task;
    }


    /**
     * Returns the live list itself, so callers see later additions and pruning.
     */
    public static List<AsyncTask> getTasks() {
        return tasks;
    }

    /**
     * 将任务添加到任务管理器，并移除已结束或已取消的任务。
     * 
     * @param task 网络任务
     */
    public static void addTask(AsyncTask task) {
        if (null == task) return;
        for (AsyncTask at : tasks) {
            if (at != null) {
                if ((at.getStatus() == AsyncTask.Status.FINISHED) || at.isCancelled()) {
                    tasks.remove(at);
                }
            }
        }
        tasks.add(task);
    }


    private static void executeTask(RequestTask task, RequestBean request) {
        StringBuilder sb = new StringBuilder();
        // Logs the pool's active thread count and its total scheduled task count as a snapshot
        // before the task is submitted.
        sb.append(XorStringDecoder._se_v1("").intern()).append(ThreadPools.corePool.getActiveCount())
                .append(XorStringDecoder._se_v1("").intern()).append(ThreadPools.corePool.getTaskCount());
        LogUtil.logInfo(XorStringDecoder._se_v1("").intern(), sb.toString());

        // 执行该请求
		task.executeWith(ThreadPools.corePool);
    }

}
