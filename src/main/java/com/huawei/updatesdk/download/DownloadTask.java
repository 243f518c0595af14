/*
 * Downloads a file over HTTPS on an AsyncTask background thread into a storage directory, verifies
 * it, and reports progress and outcome through a Handler that turns them into intents for
 * EventDispatcher. doInBackground registers the task with TaskManager, creates the directory and
 * calls saveToFile, which opens the output file and calls downloadTo for the transfer; a failed
 * transfer deletes the directory. Each status is carried as Message.what: 2 for progress, 4 for
 * verified completion, 3 for a failure after cancellation and 5 for any other failure.
 * cancelDownload may run concurrently, flagging the task and disconnecting the shared connection
 * so the blocking read ends.
 */
package com.huawei.updatesdk.download;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.updatesdk.framework.app.config.AppConfig;
import com.huawei.updatesdk.b.d.InstallLauncher;
import com.huawei.updatesdk.intent.SafeIntent;
import com.huawei.updatesdk.util.log.LogUtil;
import com.huawei.updatesdk.intern.FileUtils;
import com.huawei.updatesdk.listener.EventDispatcher;
import com.huawei.updatesdk.task.TaskManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * 下载任务
 *
 */
public class DownloadTask extends AsyncTask<Void, Void, Void> {
    /**
     * Stays null when the request's name is empty, and is passed along in every status message.
     */
    private String fileName;
    // 进度消息的Handler
    private Handler handler = new ProgressHandler();
    // 下载请求的对象
    private DownloadRequest request;
    /**
     * Set by downloadTo and read from the cancel thread through getConnection, so cancellation can
     * only disconnect once a connection has been opened.
     */
    private HttpsURLConnection connection;
    /**
     * Written by the cancel thread and read in the finally block of downloadTo to choose status 3
     * instead of 5.
     */
    private boolean cancelled = false;

    public DownloadTask(DownloadRequest request) {
        this.request = request;
        if (!TextUtils.isEmpty(request.getName())) {
            this.fileName = request.getName();
        }
    }

    /**
     * Static accessor used by the anonymous Runnable in cancelDownload.
     */
    public static HttpsURLConnection getConnection(DownloadTask downloadTask) {
        return downloadTask.connection;
    }

    /**
     * Returns the value it was given, after storing it on the task.
     */
    public static boolean setCancelled(DownloadTask downloadTask, boolean cancelled) {
        downloadTask.cancelled = cancelled;
        return cancelled;
    }

    /**
     * Lets ProgressHandler and the cancel thread resolve the same directory; each call may create
     * it again.
     */
    public static String getStorageDir() {
        return createStorageDir();
    }

    /**
     * 发送下载状态消息
     *
     * @param status 下载状态
     */
    private void sendProgress(int progress, long totalLength, String name, int status) {
        // A new DownloadRequest is built for each message, carrying only the sizes and name that
        // ProgressHandler reads back.
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.setDownloadedSize(progress);
        downloadRequest.setTotalSize(totalLength);
        downloadRequest.setName(name);
        // Handler为null,则返回
        if (this.handler == null) {
            return;
        }
        // obtainMessage puts the status in what and the request in obj, which handleMessage
        // switches on and type-checks.
        this.handler.sendMessage(this.handler.obtainMessage(status, downloadRequest));
    }

    /**
     * 接收下载url的字节流保存到本地文件中
     */
    private void saveToFile(DownloadRequest downloadRequest, String dirPath) {
        String closeError = apkmanager.stringen.v1.XorStringDecoder._se_v1("").intern();
        String tag = apkmanager.stringen.v1.XorStringDecoder._se_v1("").intern();
        // 如果下载地址为空,直接返回
        if (downloadRequest == null || TextUtils.isEmpty(downloadRequest.getUrl())) {
            return;
        }
        // 下载文件路径
        String filePath = dirPath + apkmanager.stringen.v1.XorStringDecoder._se_v1("").intern();
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(new File(filePath));
            // On failure the whole storage directory is removed, not just this file.
            if (!downloadTo(downloadRequest, fileOutputStream, filePath)) {
                // 删除下载目录
                FileUtils.deleteRecursively(new File(createStorageDir()));
            }
        } catch (FileNotFoundException e) {
            // When the file cannot be opened, downloadTo never runs, so no status message is sent
            // for this attempt.
            LogUtil.logError(tag, apkmanager.stringen.v1.XorStringDecoder._se_v1("").intern() + e.toString());
        } catch (Exception e2) {
            LogUtil.logError(tag, apkmanager.stringen.v1.XorStringDecoder._se_v1("").intern() + e2.toString());
        } finally {
            // 如果输出流不为空则关闭
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e3) {
                    LogUtil.logError(tag, closeError);
                }
            }
        }
    }

    /**
     * 关闭流
     */
    private void closeStreams(InputStream inputStream, OutputStream outputStream) {
        String tag = apkmanager.stringen.v1.XorStringDecoder._se_v1("").intern();
        String messagePrefix = apkmanager.stringen.v1.XorStringDecoder._se_v1("").intern();

        // 关闭InputStream
        if (inputStream != null) {
            // Each stream is closed on its own so a failure closing the input still lets the
            // output close; null streams are skipped, which lets downloadTo call this again from
            // its finally block.
            try {
                inputStream.close();
            } catch (IOException e) {
                LogUtil.logError(tag, messagePrefix + e.toString());
            }
        }
        // 关闭OutputStream
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                LogUtil.logError(tag, messagePrefix + e.toString());
            }
        }
    }

    /**
     * Returns true only if the byte count equals the request's expected total and the file's
     * digest matches the request's digest. Example: an expected total of 20000 with 20000 bytes
     * received and a matching digest gives status 4 and true; 19999 bytes, a total of 0 or -1, an
     * empty digest, or a response code other than 200 or 206 gives false and status 5, or 3 when
     * cancelled. The finally block removes the task from TaskManager and disconnects on every
     * path.
     */
    private boolean downloadTo(DownloadRequest downloadRequest, OutputStream outputStream, String filePath) {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        int downloaded = 0;
        long totalLength = -1;
        boolean success = false;
        try {
            // Kept in the field rather than a local so a disconnect from cancelDownload on another
            // thread can end the blocking read below.
            this.connection = HttpsConnector.getInstance().openConnection(downloadRequest.getUrl());
            if (this.connection != null) {
                this.connection.connect();
                int responseCode = this.connection.getResponseCode();
                // Any other response code skips the transfer, leaving downloaded at 0 so the
                // completion check below fails.
                if (HttpURLConnection.HTTP_OK == responseCode || HttpURLConnection.HTTP_PARTIAL == responseCode) {
                    // 请求中的文件大小
                    totalLength = downloadRequest.getTotalSize();
                    // 获取输入流
                    bufferedInputStream = new BufferedInputStream(this.connection.getInputStream(), 8192);
                    // 获取输出流
                    bufferedOutputStream = new BufferedOutputStream(outputStream, 8192);
                    // 下载缓存字节
                    byte[] buffer = new byte[8192];
                    // Starting at 0 makes the first chunk pass the one-second check, so the first
                    // progress message goes out at once unless that chunk already completes the
                    // file.
                    long lastNotifyTime = 0;
                    while (true) {
                        // 读取的字节数
                        int read = bufferedInputStream.read(buffer);
                        // 当读取的字节数为-1,代表读取完毕
                        if (-1 == read) {
                            break;
                        }
                        bufferedOutputStream.write(buffer, 0, read);
                        // 已下载的字节数
                        downloaded += read;
                        // Limits progress to about one message per second; Math.abs also lets a
                        // backwards clock jump of over a second trigger a message.
                        if (Math.abs(System.currentTimeMillis() - lastNotifyTime) > 1000) {
                            long currentTimeMillis = System.currentTimeMillis();
                            // No progress message is sent when the count reaches exactly the
                            // expected total, since completion is reported as status 4; the timer
                            // still resets.
                            if (((long) downloaded) != totalLength) {
                                // 发送下载中的消息
                                sendProgress(downloaded, totalLength, this.fileName, 2);
                                lastNotifyTime = currentTimeMillis;
                            } else {
                                lastNotifyTime = currentTimeMillis;
                            }
                        }
                    }
                    // 校验前先关闭流,把缓存写入文件
                    closeStreams(bufferedInputStream, bufferedOutputStream);
                    // Nulling the locals stops the finally block from closing the already closed
                    // streams a second time.
                    bufferedInputStream = null;
                    bufferedOutputStream = null;
                }
            }
            try {
                // 文件长度大于零,并且已下载大小和文件大小相等
                if (downloaded == totalLength && totalLength > 0) {
                    // 校验文件摘要
                    if (!TextUtils.isEmpty(downloadRequest.getDigest()) && downloadRequest.getDigest().equalsIgnoreCase(FileUtils.computeFileDigest(filePath, apkmanager.stringen.v1.XorStringDecoder._se_v1("").intern()))) {
                        // Reached only with a non-empty request digest that matches the computed
                        // file digest ignoring case; an empty request digest falls to the failure
                        // branch.
                        success = true;
                    } else {
                        success = false;
                    }
                } else {
                    success = false;
                }
                if (success) {
                    // 发送下载完成消息
                    sendProgress(downloaded, totalLength, this.fileName, 4);
                }
            } catch (Exception e) {
                LogUtil.logError(apkmanager.stringen.v1.XorStringDecoder._se_v1("").intern(), apkmanager.stringen.v1.XorStringDecoder._se_v1("").intern() + e.toString());
                // If the digest computation throws, success is still false, so the outer finally
                // sends the failure status before this value is returned.
                return false;
            }
        } catch (Exception e2) {
            // Connection, read and write failures are only logged here; the outcome reaches
            // listeners through the finally block.
            LogUtil.logError(apkmanager.stringen.v1.XorStringDecoder._se_v1("").intern(), apkmanager.stringen.v1.XorStringDecoder._se_v1("").intern() + e2.toString());
        } finally {
            if (!success) {
                // Status 3 when cancelDownload set the flag, otherwise 5; downloaded and
                // totalLength carry whatever progress was reached.
                sendProgress(downloaded, totalLength, this.fileName, (this.cancelled ? 3 : 5));
            }
            closeStreams(bufferedInputStream, bufferedOutputStream);
            // Pairs with TaskManager.addTask in doInBackground.
            TaskManager.getTasks().remove(this);
            disconnect2();
        }
        return success;
    }

    /**
     * 关闭连接
     */
    private void disconnect2() {
        if (this.connection != null) {
            this.connection.disconnect();
        }
    }

    /**
     * 创建下载目录
     */
    private static String createStorageDir() {
        // Returns the configured storage path plus a fixed suffix, creating missing directories;
        // an empty configured path or a failed mkdirs gives an empty string instead of throwing.
        String emptyPath = "";
        String basePath = AppConfig.getInstance().getStoragePath();
        // 如果目录为空,则返回空字符串
        if (TextUtils.isEmpty(basePath)) {
            return emptyPath;
        }
        String dirPath = basePath + apkmanager.stringen.v1.XorStringDecoder._se_v1("").intern();
        File file = new File(dirPath);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return emptyPath;
            }
        }
        return dirPath;
    }

    /**
     * 执行下载任务
     */
    @Override
    public Void doInBackground(Void... params) {
        // 将下载任务添加到TaskManager中
        TaskManager.addTask(this);

        // 创建下载目录
        String dirPath = createStorageDir();
        // 将下载文件保存到本地
        saveToFile(this.request, dirPath);
        // The result is unused; outcomes reach listeners only through ProgressHandler messages.
        return null;
    }

    /**
     * Runs on a new thread so the disconnect and recursive delete do not block the caller, which
     * for onCancelled is the main thread. The flag is set only if a connection exists, so
     * cancelling before one opens leads to status 5 rather than 3.
     */
    public void cancelDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 取消操作的时候关闭连接
                if (DownloadTask.getConnection(DownloadTask.this) != null) {
                    DownloadTask.setCancelled(DownloadTask.this, true);
                    DownloadTask.getConnection(DownloadTask.this).disconnect();
                }
                // 取消下载的时候,删除下载目录
                FileUtils.deleteRecursively(new File(DownloadTask.getStorageDir()));
            }
        }).start();
    }

    /**
     * 将Handler置为null,不再发送进度消息
     */
    public void detachHandler() {
        // sendProgress checks for null, so after this call every status message, including
        // completion and with it installation, is dropped.
        this.handler = null;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // AsyncTask calls this after cancel(); closing the connection here stops the background
        // read instead of letting it run to the end.
        cancelDownload();
    }

    /**
     * 进度消息Handler
     */
    public static class ProgressHandler extends Handler {
        /**
         * The no-argument Handler constructor binds to the Looper of the thread that creates the
         * DownloadTask, so construction needs a thread with a Looper, and messages are handled on
         * that thread.
         */
        private ProgressHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            Intent intent;
            super.handleMessage(message);
            Object obj = message.obj;
            // 如果消息类型不匹配,直接返回
            if (!(obj instanceof DownloadRequest)) {
                return;
            }
            DownloadRequest downloadRequest = (DownloadRequest) message.obj;
            intent = new Intent();
            // 将Intent转换为SafeIntent
            SafeIntent safeIntent = SafeIntent.wrap(intent);
            int what = message.what;
            // Status 2 reports sizes through notifyStart; status 4 installs and then falls through
            // to report completion like 3 and 5, with message.what put in the bundle so listeners
            // can tell the outcomes apart.
            switch (what) {
                case 2:
                    // 获取文件大小
                    long totalSize = downloadRequest.getTotalSize();
                    intent.putExtra(apkmanager.stringen.v1.XorStringDecoder._se_v1("").intern(), totalSize);
                    // 获取已下载的字节数
                    long downloadedSize = downloadRequest.getDownloadedSize();
                    intent.putExtra(apkmanager.stringen.v1.XorStringDecoder._se_v1("").intern(), downloadedSize);
                    // 事件分发
                    EventDispatcher.getInstance().notifyStart(safeIntent);
                    break;
                case 4:
                    AppConfig appConfig = AppConfig.getInstance();
                    // 将下载的文件进行安装,之后同样发送结束状态
                    InstallLauncher.install(appConfig.getContext(), DownloadTask.getStorageDir() + apkmanager.stringen.v1.XorStringDecoder._se_v1("").intern(), downloadRequest.getName());
                case 3:
                case 5:
                    Bundle bundle = new Bundle();
                    bundle.putInt(apkmanager.stringen.v1.XorStringDecoder._se_v1("").intern(), message.what);
                    intent.putExtras(bundle);
                    EventDispatcher.getInstance().notifyDone(safeIntent);
                    break;
                default:
                    break;
            }
        }
    }

}
