/*
 * Describes a request to cancel a notification, together with the statistics it is reported with.
 * The constructor wraps the task id and message id in a Statistics object inside a PushMessage.
 * Reporting code then reads them through the same getPushMessage().getStatistics() chain a push
 * message offers. The message id serves both as the sequence id there and as the notification id.
 */
package com.meizu.cloud.pushsdk.handler.action.model;

/** A request to take down a shown notification; the message id is the notification id. */
public class CancelMessage {
    private final String taskId;
    private final String packageName;
    private final String broadcastAction;
    private final String messageId;
    private final String title;
    private final PushMessage pushMessage;

    public CancelMessage(String taskId, String packageName, String broadcastAction, String messageId, String title) {
        this.taskId = taskId;
        this.packageName = packageName;
        this.broadcastAction = broadcastAction;
        this.messageId = messageId;
        this.title = title;
        // The message id is passed in the sequence-id position, so getSeqId returns it.
        this.pushMessage = new PushMessage(new Statistics(taskId, messageId));
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * A message id of "42" gives 42. Null or non-numeric text such as "abc" throws
     * NumberFormatException, which yields 0.
     */
    public int getNotificationId() {
        try {
            return Integer.parseInt(messageId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public PushMessage getPushMessage() {
        return pushMessage;
    }

    public static class PushMessage {
        private final Statistics statistics;

        PushMessage(Statistics statistics) {
            this.statistics = statistics;
        }

        public Statistics getStatistics() {
            return statistics;
        }
    }

    /** What a cancel is reported with. */
    public static class Statistics {
        private final String taskId;
        private final String seqId;

        Statistics(String taskId, String seqId) {
            this.taskId = taskId;
            this.seqId = seqId;
        }

        /**
         * A cancel carries no device id or push time, so these two always return null.
         */
        public String getDeviceId() { return null; }
        public String getTaskId() { return taskId; }
        public String getSeqId() { return seqId; }
        public String getPushTimestamp() { return null; }
    }
}
