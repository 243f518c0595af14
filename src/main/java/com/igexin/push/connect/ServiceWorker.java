package com.igexin.push.connect;

/** Lead's placeholder of the connect helper's ServiceWorker (replaced at merge). */
public class ServiceWorker extends com.igexin.push.report.timer.ScheduledTask {
    public ServiceWorker() {
        super(0L, (byte) 0);
    }

    public void start() {
    }

    public void stop() {
    }

    public void flush() {
    }

    public void reconnect() {
    }

    @Override
    public void execute() {
    }
}
