/*
 * A scheduler task with a fixed lifecycle. execute sets running, then calls connect, process and
 * runLoop in that order. Whatever happens, it then clears running, sets finished and calls
 * onFinish and then disableLog, so a subclass overrides only the steps it needs. stop and cancel
 * only clear running, which a long step can poll. The type given to the constructor is what
 * getType, getTaskType and init return.
 */
package com.igexin.net.connection;

import com.igexin.base.core.scheduler.EventListener;
import com.igexin.base.framework.net.PacketCodec;

/**
 * A socket worker run by the scheduler: execute() runs the subclass's step (connect, process or runLoop) and then
 * its completion hook (onFinish or disableLog).
 */
public abstract class BaseTask extends EventListener {
    /**
     * The states carry no data and are compared by identity, as isCancelled does.
     */
    public static class State {
        public static final State NORMAL = new State();
        public static final State BUSY = new State();
        public static final State SUCCESS = new State();
        public static final State FAILURE = new State();
        public static final State ERROR = new State();
        public static final State CANCELLED = new State();
        public static final State STOPPED = new State();
    }

    /** The writer's name for the same states. */
    public static final class WorkerState extends State {
    }

    /**
     * These are volatile so that a change made on one thread, such as stop called through cancel,
     * is seen by the thread running execute.
     */
    public volatile State state = State.NORMAL;
    public volatile boolean running;
    public volatile boolean finished;
    public String errorMessage;
    private final int taskType;

    public BaseTask(int taskType, PacketCodec codec) {
        this.taskType = taskType;
    }

    public boolean isCancelled() {
        return state == State.CANCELLED;
    }

    @Override
    public int getType() {
        return taskType;
    }

    public int getTaskType() {
        return getType();
    }

    public int init() {
        return getType();
    }

    public void connect() {
    }

    public void process() {
    }

    public void runLoop() {
    }

    public void onFinish() {
    }

    public void disableLog() {
    }

    public void stop() {
        running = false;
    }

    @Override
    public void cancel() {
        stop();
    }

    @Override
    public void execute() throws Exception {
        running = true;
        try {
            connect();
            process();
            runLoop();
        } finally {
            running = false;
            finished = true;
            // This runs after finished is set, so the hook already sees running false and finished
            // true.
            onFinish();
            disableLog();
        }
    }
}
