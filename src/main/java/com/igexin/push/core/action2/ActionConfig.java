/*
 * Holds the settings of one push action as public mutable fields with defaults, on top of
 * BaseActionBean. Callers can read and write the fields directly, and the private accessors only
 * wrap them. The public setLevel is the one place where a value is checked before it is stored. A
 * new instance starts cacheable, retryable, sendable, enabled and reportable, at level 3, with
 * count, delay, sequence and errorCode at zero.
 */
package com.igexin.push.core.action2;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;

public final class ActionConfig extends BaseActionBean {

    /**
     * The three flags start true, so an action is cached, retried and sent unless a caller turns
     * that off.
     */
    public boolean cacheable = true;

    public boolean retryable = true;

    public boolean sendable = true;

    public String title = null;

    public String content = null;

    public int priority = 0;

    /**
     * taskId, taskGroup and pushTime have no initializer, so they stay null until set; maxRetry
     * likewise starts at 0.
     */
    public String taskId;

    public String taskGroup;

    public String pushTime;

    public int maxRetry;

    /**
     * actionKey is built when the object is constructed and interned, so equal keys share one
     * String instance.
     */
    public String actionKey = XorStringDecoder._se_v1("").intern();

    /**
     * Field initializers run in declaration order, so doActionKey starts as the same String as
     * actionKey. A later setActionKey call does not carry over to doActionKey.
     */
    public String doActionKey = actionKey;

    /**
     * The default of 3 is the same value that setLevel falls back to on input outside the allowed
     * range.
     */
    public int level = 0x03;

    public int count = 0;

    /**
     * payload starts as an empty string, while title, content, url, errorMsg, token, extraData and
     * requestId start null, so only payload can be read without a null check on a fresh instance.
     */
    public String payload = "";

    public int mode = 1;

    public String url = null;

    public boolean connected = false;

    /**
     * finished starts false by Java default. markFinished only ever sets it to true, and nothing
     * in this class sets it back.
     */
    public boolean finished;

    public String errorMsg = null;

    public String token = null;

    public int errorCode = 0;

    public String extraData = null;

    public String requestId = null;

    public boolean enabled = true;

    public boolean reportable = true;

    public int delay = 0;

    public int sequence = 0;

    private void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    private void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    private void setSendable(boolean sendable) {
        this.sendable = sendable;
    }

    private String getTaskId() {
        return taskId;
    }

    private void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    private String getTaskGroup() {
        return taskGroup;
    }

    private void setTaskGroup(String taskGroup) {
        this.taskGroup = taskGroup;
    }

    private String getTitle() {
        return title;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private String getContent() {
        return content;
    }

    private void setContent(String content) {
        this.content = content;
    }

    private int getMaxRetry() {
        return maxRetry;
    }

    private void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    private String getPushTime() {
        return pushTime;
    }

    private void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    /**
     * A level inside 0..4 inclusive is stored as given, so 4 stays 4. Anything outside, such as 7
     * or -1, is replaced by 3. The range holds only for writes through this method, because the
     * public field can also be assigned directly.
     */
    public final void setLevel(int level) {
        // level 取值必须是 0 ～ 4 之间
        if (!(level > 4 || level < 0)) {
            this.level = level;
        } else {
            this.level = 3;
        }
    }

    private int getLevel() {
        return level;
    }

    private int getCount() {
        return count;
    }

    private void setCount(int count) {
        this.count = count;
    }

    private int getMode() {
        return mode;
    }

    private void setMode(int mode) {
        this.mode = mode;
    }

    private boolean isCacheable() {
        return cacheable;
    }

    private boolean isRetryable() {
        return retryable;
    }

    private boolean isSendable() {
        return sendable;
    }

    private void setPriority(int priority) {
        this.priority = priority;
    }

    private int getPriority() {
        return priority;
    }

    private String getPayload() {
        return payload;
    }

    private void setPayload(String payload) {
        this.payload = payload;
    }

    private void setActionKey(String actionKey) {
        this.actionKey = actionKey;
    }

    private String getActionKey() {
        return actionKey;
    }

    private String getDoActionKey() {
        return doActionKey;
    }

    private void setDoActionKey(String doActionKey) {
        this.doActionKey = doActionKey;
    }

    private String getUrl() {
        return url;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private boolean isConnected() {
        return connected;
    }

    /**
     * connected records the outcome passed in. It can be set back to false, unlike finished.
     */
    private void setConnected(boolean result) {
        connected = result;
    }

    private boolean isFinished() {
        return finished;
    }

    private void markFinished() {
        this.finished = true;
    }

    private String getErrorMsg() {
        return errorMsg;
    }

    private void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    private String getToken() {
        return token;
    }

    private void setToken(String token) {
        this.token = token;
    }

    private int getErrorCode() {
        return errorCode;
    }

    private void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    private String getExtraData() {
        return extraData;
    }

    private void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    private String getRequestId() {
        return requestId;
    }

    private void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    private boolean isEnabled() {
        return enabled;
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean isReportable() {
        return reportable;
    }

    private void setReportable(boolean reportable) {
        this.reportable = reportable;
    }

    private int getDelay() {
        return delay;
    }

    private void setDelay(int delay) {
        this.delay = delay;
    }

    private int getSequence() {
        return sequence;
    }

    private void setSequence(int sequence) {
        this.sequence = sequence;
    }

}
