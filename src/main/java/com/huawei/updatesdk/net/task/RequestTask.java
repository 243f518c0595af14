/*
 * Runs one HTTP request for a RequestBean as an AsyncTask, parses the reply into a Bean made for
 * the request type, and hands it to a RequestCallback. doInBackground registers the task with
 * TaskManager and calls runWithRetry, which repeats doRequest while shouldRetry allows it and
 * keeps the final Bean in lastResult. The callback's onResult gets that Bean on the worker thread,
 * and onPostExecute later unregisters the task and passes lastResult to onComplete. Failures are
 * not thrown: each outcome is recorded as a response code and error cause on the Bean, and retries
 * only follow codes 1 and 2.
 */
package com.huawei.updatesdk.net.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.util.log.LogUtil;
import com.huawei.updatesdk.util.net.HttpClient;
import com.huawei.updatesdk.a.a.d.CodecUtils;
import com.huawei.updatesdk.framework.common.util.network.NetworkUtil;
import com.huawei.updatesdk.framework.app.config.AppConfig;
import com.huawei.updatesdk.framework.core.net.bean.Bean;
import com.huawei.updatesdk.framework.core.net.bean.RequestBean;
import com.huawei.updatesdk.framework.core.net.bean.RequestCallback;
import com.huawei.updatesdk.task.AppInfoUtil;
import com.huawei.updatesdk.task.TaskManager;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
* 请求任务，执行请求动作。（异步任务）
*/
public class RequestTask extends AsyncTask<RequestBean, Void, Bean>
{

    /**
     * 请求参数
     */
    public RequestBean requestBean;

    /**
     * Final Bean of runWithRetry; onPostExecute reads this field, not its own argument, so it is
     * only valid after runWithRetry has finished.
     */
    private Bean lastResult = null;

    /**
     * Client of the request in progress, kept so cancelRequest can disconnect it from another
     * call.
     */
    private HttpClient httpClient = null;

    /**
     * 请求回调
     */
    private RequestCallback callback;

    /**
     * Retries made so far; it is never reset, so a second runWithRetry on the same task starts
     * with the budget already spent.
     */
    private int retryCount = 0;

    public RequestTask(RequestBean requestBean, RequestCallback callback)
    {
        this.requestBean = requestBean;
        this.callback = callback;
    }

    /**
     * 解析响应内容
     *
     * @param content
     *         响应内容
     * @param result
     *         响应结果
     * @return 解析后的结果
     */
    private Bean parseResponse(String content, Bean result)
    {
        // If fromJson or the JSON parse throws, the code-0 line is skipped and the Bean keeps
        // whatever response code it already had.
        try
        {
            result.fromJson(new JSONObject(content));
            result.setResponseCode(0);
        }
        catch (Exception e)
        {
            LogUtil.logError(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern(), e);
        }
        return result;
    }

    /**
     * Does nothing for a null result, which happens when the Bean factory in doRequest threw
     * before assigning it.
     */
    private void setErrorResult(Bean result, int retCode, Bean.ErrorCause netError, Throwable e)
    {
        if (result != null)
        {
            result.setResponseCode(retCode);
            result.setErrorCause(netError);
            result.setErrorMessage(e.toString());
        }
    }

    /**
     * 判断所有的异常类型，并记录相应的数据
     */
    private void handleError(Bean result, Throwable e, String strMethod)
    {
        // Order matters: ConnectException and InterruptedIOException are both IOException
        // subclasses, and SocketTimeoutException is an InterruptedIOException, so each must be
        // tested before the general IOException branch. Codes 1 and 2 lead to a retry; 0, 5 and 6
        // do not.
        if (e instanceof ConnectException)
        {
            setErrorResult(result, 1, Bean.ErrorCause.CONNECT_EXCEPTION, e);
        }
        else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException)
        {
            setErrorResult(result, 2, Bean.ErrorCause.CONNECT_EXCEPTION, e);
        }
        else if (e instanceof IllegalArgumentException)
        {
            setErrorResult(result, 5, Bean.ErrorCause.PARAM_ERROR, e);
        }
        else if (e instanceof IllegalAccessException)
        {
            setErrorResult(result, 1, Bean.ErrorCause.UNKNOWN_EXCEPTION, e);
        }
        else if (e instanceof ArrayIndexOutOfBoundsException)
        {
            setErrorResult(result, 6, Bean.ErrorCause.INDEX_OUT_OF_BOUNDS, e);
        }
        else if (e instanceof InterruptedException || e instanceof InterruptedIOException)
        {
            // Code 0 makes shouldRetry stop, so an interrupted request is never repeated.
            setErrorResult(result, 0, Bean.ErrorCause.INTERRUPTED, e);
            LogUtil.logError(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
        }
        else if (e instanceof IOException)
        {
            setErrorResult(result, 1, Bean.ErrorCause.IO_EXCEPTION, e);
        }
        else
        {
            // Unlisted throwables keep the Bean's current response code and cause; only the
            // message is recorded.
            if (result != null)
            {
                result.setErrorMessage(e.toString());
            }
        }

        // 输出日志
        logFailure(strMethod, e);
    }

    private void logFailure(String strMethod, Throwable e)
    {
        String logMsg = XorStringDecoder._se_v1("").intern()
            + XorStringDecoder._se_v1("").intern()
            + e.getClass().getName()
            + XorStringDecoder._se_v1("").intern()
            + strMethod
            + XorStringDecoder._se_v1("").intern()
            + requestBean.getRequestType()
            + XorStringDecoder._se_v1("").intern() + retryCount;

        String tag = XorStringDecoder._se_v1("").intern();
        LogUtil.logError(tag, logMsg, e);
        LogUtil.logError(tag, XorStringDecoder._se_v1("").intern() + logMsg);
    }

    /**
     * 响应内容为空或未通过校验时返回true
     */
    private boolean isUrlInvalid(String url)
    {
        // Takes the response body despite the parameter name: it is rejected when empty or when
        // CodecUtils.isWrapped does not accept it.
        return TextUtils.isEmpty(url) || !CodecUtils.isWrapped(url);
    }

    /**
     * Calls onComplete only when the task is not cancelled and a callback exists.
     */
    private void deliverResult(Bean result)
    {
        String errorPrefix = XorStringDecoder._se_v1("").intern();
        // 回调方法
        if (!isCancelled() && callback != null)
        {
            // A null Bean is replaced so the callback never receives null: a fresh Bean for the
            // request type gets UNKNOWN_EXCEPTION, or, if that cannot be built, a plain Bean gets
            // PARAM_ERROR; both get response code 1.
            if (result == null)
            {
                String tag = XorStringDecoder._se_v1("").intern();
                LogUtil.logWarn(tag, XorStringDecoder._se_v1("").intern());
                try
                {
                    result = ComponentFactory.create(requestBean.getRequestType());
                }
                catch (InstantiationException | IllegalAccessException e)
                {
                    LogUtil.logError(tag, errorPrefix + requestBean.getRequestType(), e);
                }
                if (result == null)
                {
                    result = new Bean();
                    result.setErrorCause(Bean.ErrorCause.PARAM_ERROR);
                }
                else
                {
                    result.setErrorCause(Bean.ErrorCause.UNKNOWN_EXCEPTION);
                }
                result.setResponseCode(1);
            }
            callback.onComplete(requestBean, result);
        }
    }

    /**
     * 日志输出
     */
    private void logMessage(String msg)
    {
        String tag = XorStringDecoder._se_v1("").intern();
        boolean isEmpty = TextUtils.isEmpty(msg);
        // Logs one of two fixed messages depending on whether the rejected body was empty; the
        // body itself is not logged.
        LogUtil.logError(tag, isEmpty ? XorStringDecoder._se_v1("").intern() : XorStringDecoder._se_v1("").intern());
    }

    /**
     * 是否需要重试
     */
    private boolean shouldRetry(Bean bean)
    {
        // A cancelled task stops retrying whatever the result was.
        if (isCancelled())
        {
            return false;
        }

        // 仅响应码为1或2时重试
        if (bean.getResponseCode() != 1 && bean.getResponseCode() != 2)
        {
            return false;
        }

        // Post-increment compares the old count: failures with old counts 0, 1 and 2 retry, and
        // the fourth failure (old count 3) stops, so doRequest runs at most four times.
        int count = retryCount++;
        String tag = XorStringDecoder._se_v1("").intern();
        String sep = XorStringDecoder._se_v1("").intern();
        if (count >= 3)
        {
            LogUtil.logInfo(tag, XorStringDecoder._se_v1("").intern() + retryCount + sep + bean.getResponseCode());
            return false;
        }
        else
        {
            LogUtil.logInfo(tag, XorStringDecoder._se_v1("").intern() + retryCount + sep + bean.getResponseCode());
            return true;
        }
    }

    /**
     * 获取UserAgent
     */
    private String getUserAgent()
    {
        String info = AppInfoUtil.getAppInfo();
        // Falls back to a fixed value when AppInfoUtil returns null or empty.
        if (TextUtils.isEmpty(info))
        {
            return XorStringDecoder._se_v1("").intern();
        }
        else
        {
            return info;
        }
    }

    private void deliverLastResult()
    {
        deliverResult(lastResult);
    }

    /**
     * 执行请求操作
     *
     * @return 请求结果
     */
    public Bean doRequest()
    {
        Bean result = null;
        String urlPrefix = XorStringDecoder._se_v1("").intern();
        String requestBody = XorStringDecoder._se_v1("").intern();
        String tag = XorStringDecoder._se_v1("").intern();
        String requestMethod = null;
        try
        {
            result = ComponentFactory.create(requestBean.getRequestType());

            // No network: code 3 is not retried, so runWithRetry returns at once.
            if (!NetworkUtil.isNetworkAvailable(AppConfig.getInstance().getContext()))
            {
                result.setResponseCode(3);
                result.setErrorCause(Bean.ErrorCause.NO_NETWORK);
                return result;
            }

            String requestUrl = requestBean.getRequestUrl();
            requestMethod = requestBean.getRequestMethod();
            LogUtil.logInfo(tag, XorStringDecoder._se_v1("").intern() + requestBean.getRequestType() + requestBody
                + requestMethod + urlPrefix + requestUrl);

            // Stored in the field before the request so cancelRequest can reach it while it is
            // still running.
            HttpClient client = httpClient = new HttpClient();
            HttpClient.Response response = client.request(requestMethod, requestUrl,
                XorStringDecoder._se_v1("").intern(), getUserAgent(), AppConfig.getInstance().getContext());
            String content = response.getContent();
            result.setHttpStatusCode(response.getStatusCode());
            LogUtil.logInfo(tag, XorStringDecoder._se_v1("").intern() + result.getHttpStatusCode());

            // Any 5xx status, e.g. 503 / 100 == 5, gives code 1 so the request is retried; the
            // body is not parsed.
            if (response.getStatusCode() / 100 == 5)
            {
                result.setResponseCode(1);
                return result;
            }

            // 校验响应内容
            if (isUrlInvalid(content))
            {
                // Code 1 here also triggers a retry of an empty or rejected body.
                result.setResponseCode(1);
                result.setErrorCause(Bean.ErrorCause.INVALID_RESPONSE);
                logMessage(content);
                return result;
            }

            // 解析服务器响应
            result = parseResponse(content, result);
            LogUtil.logInfo(tag,
                XorStringDecoder._se_v1("").intern() + requestBean.getRequestType() + requestBody + requestMethod
                    + urlPrefix + requestUrl
                    + XorStringDecoder._se_v1("").intern() + result.toJson());
        }
        catch (Throwable e)
        {
            // 处理异常并输出日志
            handleError(result, e, requestMethod);
        }

        // Only reached as null when creating the Bean threw, e.g. an unknown request type;
        // handleError could not record anything on it, so code 5 with PARAM_ERROR is set here.
        if (result == null)
        {
            result = new Bean();
            result.setResponseCode(5);
            result.setErrorCause(Bean.ErrorCause.PARAM_ERROR);
        }
        return result;
    }

    /**
     * 开始请求链接
     */
    @Override
    public Bean doInBackground(RequestBean... params)
    {
        // Uses the requestBean field; the params passed by executeOnExecutor are ignored.
        String logMsg = XorStringDecoder._se_v1("").intern() + requestBean.getRequestType();
        String tag = XorStringDecoder._se_v1("").intern();
        LogUtil.logInfo(tag, logMsg);
        TaskManager.addTask(this);
        Bean result = runWithRetry();
        RequestCallback requestCallback = callback;
        if (requestCallback != null)
        {
            // onResult runs on the background thread, before onPostExecute triggers onComplete on
            // the main thread.
            requestCallback.onResult(requestBean, result);
        }
        return result;
    }

    /**
     * 请求完成后清除任务
     */
    @Override
    public void onPostExecute(Bean result)
    {
        String logMsg = XorStringDecoder._se_v1("").intern() + requestBean.getRequestType();
        String tag = XorStringDecoder._se_v1("").intern();
        LogUtil.logInfo(tag, logMsg);
        // Undoes the addTask made in doInBackground; AsyncTask skips onPostExecute for a cancelled
        // task, so that path does not remove it here.
        TaskManager.getTasks().remove(this);
        deliverLastResult();
    }

    public final void executeWith(Executor executor)
    {
        // The same requestBean is passed as the parameter, though doInBackground reads the field
        // instead.
        this.executeOnExecutor(executor, requestBean);
    }

    /**
     * 取消请求
     */
    public void cancelRequest()
    {
        // Only closes the connection; the AsyncTask itself is not cancelled, so the failure that
        // follows may still be retried.
        HttpClient client = httpClient;
        if (client != null)
        {
            // 断开连接
            client.disconnect();
            httpClient = null;
        }
    }

    /**
     * 请求操作(支持重试机制)
     */
    public final Bean runWithRetry()
    {
        Bean bean = null;
        do
        {
            // 输出重试日志
            if (retryCount > 0 && bean != null)
            {
                String logContent =
                    XorStringDecoder._se_v1("").intern() + bean.getResponseCode()
                        + XorStringDecoder._se_v1("").intern() + retryCount;
                LogUtil.logInfo(XorStringDecoder._se_v1("").intern(), logContent);
            }
            bean = doRequest();
        } while (shouldRetry(bean));

        lastResult = bean;
        return bean;
    }
}
