/*
 * A worker task that drains the shared ConnectionManager task queue and writes each event's
 * encoded payload to the output stream. runLoop waits on the queue condition under the manager's
 * lock, reports each event to the listener, then encodes, writes and flushes the payload. Any
 * Throwable ends the loop and records an error unless the task was stopped. stop clears running,
 * marks the task STOPPED and signals the condition, so a blocked runLoop wakes and exits.
 * disableLog then reports the outcome to the listener once.
 */
package com.igexin.net.connection;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.framework.net.PacketCodec;
import com.igexin.base.framework.net.socket.connection.callback.PacketQueueEntry;

public final class PacketSender extends BaseTask {
    private static final String EMPTY_STRING = "";
    /**
     * Passed to the base task and returned by init().
     */
    public static final int PROTOCOL_TYPE = -2036;
    public PacketQueueEntry listener;
    public PacketCodec codec;
    public PacketOutput output;

    public PacketSender(PacketOutput output, PacketCodec codec) {
        super(PROTOCOL_TYPE, codec);
        this.codec = codec;
        this.output = output;
    }

    private void setListener(PacketQueueEntry listener) {
        this.listener = listener;
    }

    @Override
    public final void disableLog() {
        super.disableLog();
        DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
        if (listener != null) {
            // An ERROR state with an empty message results in no callback at all.
            if (state == WorkerState.ERROR) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    listener.onError(new Exception(errorMessage));
                }
            } else {
                listener.onComplete();
            }
        }
        // Cleared so a later call cannot report the outcome a second time.
        listener = null;
        return;
    }

    @Override
    public final void runLoop() {
        super.runLoop();
        Thread thread = Thread.currentThread();
        String logPrefix = XorStringDecoder._se_v1("").intern();
        StringBuilder builder = new StringBuilder(logPrefix);
        String logMessage = builder.append(thread).append(XorStringDecoder._se_v1("").intern()).toString();
        DebugLog.log(logMessage);
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        // Takes events from the shared queue and writes their encoded payload until stopped.
        while (running && !thread.isInterrupted() && !finished) {
            try {
                // The lock is taken on every pass and released in the finally block, even after a
                // failure.
                connectionManager.lock.lock();
                // await releases the lock while waiting. A signal from stop() or from a producer
                // wakes it, and the queue may still be empty afterwards, so poll can return null.
                if (connectionManager.taskQueue.isEmpty() && running) {
                    connectionManager.queueCondition.await();
                }
                ChannelEvent event = connectionManager.taskQueue.poll();
                // running is checked again because stop() may have run during the wait.
                if (event != null && running && output != null && running) {
                    state = WorkerState.BUSY;
                    if (listener != null && running) {
                        listener.onEvent(event);
                    }
                    Object eventPayload = event.payload;
                    if (eventPayload != null) {
                        PacketOutput output = this.output;
                        // The codec is called with a null first argument, and its result is cast
                        // to byte[].
                        byte[] encodedBytes = (byte[]) codec.encode(null, eventPayload);
                        output.stream.write(encodedBytes, 0, encodedBytes.length);
                        // Flushing sends each packet at once instead of leaving it in a stream
                        // buffer.
                        output.stream.flush();
                    }
                    if (event.payload != null) {
                        builder = new StringBuilder(logPrefix);
                        logMessage = builder.append(event.payload.getClass().getName())
                                .append(XorStringDecoder._se_v1("").intern()).toString();
                        DebugLog.log(logMessage);
                    }
                }
            } catch (Throwable e) {
                // Any failure, including a write error, ends the loop. A STOPPED state is kept so
                // that a deliberate stop is not reported as an error.
                running = false;
                if (state != WorkerState.STOPPED) {
                    state = WorkerState.ERROR;
                    errorMessage = e.toString();
                }
            } finally {
                try {
                    connectionManager.lock.unlock();
                } catch (Exception ignored) {
                }
            }
        }
        // Marks the loop as done, so a later stop() does not try to signal the condition.
        finished = true;
        String finishedMessage = XorStringDecoder._se_v1("").intern();
        Object[] finishArgs = new Object[0];
        DebugLog.log(finishedMessage, finishArgs);
    }

    @Override
    public final int init() {
        return PROTOCOL_TYPE;
    }

    @Override
    public final void stop() {
        running = false;
        state = WorkerState.STOPPED;
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        try {
            // Signals only while the loop may still be waiting on the condition.
            if (!finished) {
                connectionManager.lock.lock();
                connectionManager.queueCondition.signalAll();
            }
        } catch (Exception ignored) {
        } finally {
            try {
                connectionManager.lock.unlock();
            } catch (Exception ignored) {
            }
        }
    }
}
