/*
 * Runs queued EventListener tasks on one dispatch thread, wakes the device with AlarmManager
 * alarms, and routes events to registered EventHandlers. Callers submit tasks through enqueueTask
 * or runOrEnqueue. The dispatch thread pulls them from eventBus, runs synchronous ones itself and
 * hands async ones to a WorkerPool it creates on first need, whose workers keep tasks of one group
 * on one thread. Failed tasks and incoming packets go into eventQueue, and drainQueue offers each
 * one to the handlers map under the shared lock. getInstance must have found an app context before
 * alarms or the dispatch thread work, because registerReceivers sets up the alarm service, pending
 * intents and receivers and starts the thread.
 */
package com.igexin.base.core.scheduler;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.core.net.PacketTask;
import com.igexin.net.connection.ChannelEvent;
import com.igexin.net.connection.ConnectionManager;
import com.igexin.base.core.scheduler.event.Event;
import com.igexin.base.core.scheduler.event.EventHandler;
import com.igexin.base.core.scheduler.event.TaskCallback;
import com.igexin.base.core.scheduler.event.TaskObserver;
import com.igexin.push.message.LoginResultPacket;
import com.igexin.push.message.ExtendedPacket;
import com.igexin.push.connection.message.PriorityPacket;
import com.igexin.push.network.mode.PrimaryMode;
import com.igexin.push.connection.request.ConnectRequest;
import com.igexin.push.connection.request.DisconnectRequest;
import com.igexin.push.util.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class AlarmTaskScheduler extends BroadcastReceiver implements Comparator {

    public static final String TAG;

    /**
     * Two seconds in milliseconds; both alarm methods replace a negative trigger time with the
     * current time plus this value.
     */
    public static final long FALLBACK_DELAY = TimeUnit.SECONDS.toMillis(2L);
    public static final long ALARM_DELAY_MILLIS = FALLBACK_DELAY;
    private static AlarmTaskScheduler instance;

    public AlarmManager alarmManager;
    public PowerManager powerManager;
    public Intent triggerIntent;
    public PendingIntent triggerPendingIntent;

    /**
     * Holds the pending EventListener tasks that the dispatch thread pulls with next(); its
     * priorityCounter feeds enqueueTask and its nextWakeTime is used to re-arm the alarm in
     * onReceive.
     */
    public final EventBus<EventListener> eventBus;
    public final DispatchThread dispatchThread;

    /**
     * Gates scheduleAlarm only. It is set by registerReceivers, setRunMode and two broadcast
     * actions in onReceive, and is read from several threads, hence volatile.
     */
    public volatile boolean alarmEnabled;
    public String checkAction;
    public Intent checkIntent;
    public PendingIntent checkPendingIntent;
    /**
     * Failed tasks and dispatched events wait here until drainQueue hands them to the handlers;
     * handleFailedTask can pause it and drainQueue resumes it.
     */
    public final EventQueue eventQueue;
    public volatile long alarmTime;

    /**
     * Guards handlers and is shared by registerTask and drainQueue, so a handler is never added
     * while an event is being matched.
     */
    public final ReentrantLock lock;
    public boolean initialized;
    /**
     * Maps a handler id to its EventHandler; an event whose handler id is 0 is offered to the
     * entries in iteration order.
     */
    public final HashMap<Long, EventHandler> handlers;

    static {
        TAG = AlarmTaskScheduler.class.getName();
    }

    public AlarmTaskScheduler() {
        lock = new ReentrantLock();
        initialized = false;
        handlers = new HashMap<Long, EventHandler>(7);
        // The scheduler is given to the bus in both argument slots; it is a Comparator through
        // compare below.
        eventBus = new EventBus<EventListener>(this, this);
        eventQueue = new EventQueue();
        dispatchThread = new DispatchThread();

        // Static back-reference for all EventListeners; each new scheduler overwrites it, and
        // getInstance keeps construction to a single instance.
        EventListener.scheduler = this;
    }

    /**
     * Orders by smaller delay first, then higher priority, then lower sequence, with hash codes as
     * the last tie-break. For example, equal delays of 500 with priorities 3 and 0 give -1, so the
     * priority-3 task comes first; the Integer.MAX_VALUE priority from enqueueTask therefore beats
     * any counter value at equal delay.
     */
    @Override
    public int compare(Object obj, Object obj2) {
        EventListener first = (EventListener) obj;
        EventListener second = (EventListener) obj2;
        if (first.delay < second.delay) {
            return -1;
        }
        if (first.delay > second.delay) {
            return 1;
        }
        if (first.priority > second.priority) {
            return -1;
        }
        if (first.priority < second.priority) {
            return 1;
        }
        if (first.sequence < second.sequence) {
            return -1;
        }
        return first.sequence > second.sequence?1:first.hashCode() - second.hashCode();
    }

    /**
     * Same ordering as compare, usable without going through the Comparator interface.
     */
    private static int compareTasks(EventListener first, EventListener second) {
        if (first.delay < second.delay) {
            return -1;
        }
        if (first.delay > second.delay) {
            return 1;
        }
        if (first.priority > second.priority) {
            return -1;
        }
        if (first.priority < second.priority) {
            return 1;
        }
        if (first.sequence < second.sequence) {
            return -1;
        }
        return first.sequence > second.sequence?1:first.hashCode() - second.hashCode();
    }

    /**
     * Returns false instead of throwing when the bus is absent; otherwise it returns the bus's own
     * enqueue result.
     */
    private boolean addToQueue(EventListener task) {
        if (eventBus != null) {
            return eventBus.enqueue(task);
        }
        return false;
    }

    private boolean containsTaskClass(Class<?> taskClass) {
        if (eventBus != null) {
            return eventBus.containsType(taskClass);
        }
        return false;
    }

    /**
     * Converts to milliseconds for the dispatch thread; for example, 3 SECONDS becomes 3000.
     */
    private void setDelay(int delay, TimeUnit timeUnit) {
        dispatchThread.sleepTime = TimeUnit.MILLISECONDS.convert(delay, timeUnit);
    }

    /**
     * Fills in the task's type, status, parameter, callback, delay in milliseconds and observer
     * before queueing, so the bus receives a complete task; a null task fails at once with
     * NullPointerException.
     */
    private boolean scheduleTask(EventListener task, boolean priority, int type, long delay, byte status, Object param,
            TaskCallback callback, int observerId, TaskObserver observer) {
        Objects.requireNonNull(task);
        task.type = type;
        task.setStatus(status);
        task.param = param;
        task.callback = callback;
        task.setDelay(delay, TimeUnit.MILLISECONDS);
        task.setObserver(observerId, observer);
        return enqueueTask(task, priority);
    }

    /**
     * Adds a handler only if its id is new and then returns true. A repeated id keeps the earlier
     * handler and returns false, and any throwable is logged and also yields false.
     */
    public final boolean registerTask(final EventHandler handler) {
        ReentrantLock lock = this.lock;
        lock.lock(); // waits while the dispatch thread hands events out
        try {
            if(!handlers.containsKey(handler.getId())) {
                handlers.put(handler.getId(), handler);
                return true;
            }
            return false;
        }catch(Throwable e) {
            DebugLog.logMessage(new StringBuilder(XorStringDecoder.decode("").intern()).append(e.toString()).toString());
        }finally {
            lock.unlock();
        }
		return false;
}

    /**
     * Routes by priority group. A negative group other than Integer.MIN_VALUE means the event is
     * an EventListener: it is handled only when it has not failed, and it is finished when the
     * handler accepts it. Groups 0 up to Integer.MAX_VALUE - 1 go straight to the handler. The two
     * extreme values are never handled and return false.
     */
    private static boolean dispatchTask(final Event e, final EventHandler handler) {
        EventListener listener = null;
        boolean result = false;

        int priorityGroup = e.getPriorityGroup();
        if(priorityGroup > Integer.MIN_VALUE && priorityGroup < 0) {
            listener = (EventListener) e;
            if(!listener.failed) {
                result = handler.handle(e);
            }
            if(result) {
                listener.finish();
            }
        } else if(priorityGroup >= 0 && priorityGroup < Integer.MAX_VALUE) {
            result = handler.handle(e);
        }

        return result;
    }

    /**
     * Arms the trigger alarm with setExact in wall-clock wakeup mode (type 0), falling back to the
     * inexact set if setExact throws, such as below API 19. Nothing happens while alarmEnabled is
     * false or before the trigger pending intent exists.
     */
    @TargetApi(19)
    public final void scheduleAlarm(long triggerTime) {
        if(this.alarmEnabled) {
            DebugLog.logMessage(new StringBuilder(XorStringDecoder.decode("").intern()).append(new SimpleDateFormat(XorStringDecoder.decode("").intern(), Locale.getDefault()).format(new Date(triggerTime))).toString());
            // For example, -1 becomes the current time plus 2000 ms, so the alarm still fires
            // soon.
            if(triggerTime < 0) {
                triggerTime = System.currentTimeMillis() + FALLBACK_DELAY;
            }

            try {
                PendingIntent pendingIntent = this.triggerPendingIntent;
                if(pendingIntent != null) {
                    try {
                        alarmManager.setExact(0, triggerTime, pendingIntent);
                    } catch(Throwable e) {
                        alarmManager.set(0, triggerTime, this.triggerPendingIntent);
                    }
                }
            } catch(Throwable e) {
                DebugLog.logMessage(new StringBuilder(XorStringDecoder.decode("").intern()).append(e.toString()).toString());
            }
        }
    }

    /**
     * Arms the check alarm on checkPendingIntent in the same way, but it is gated by
     * DeviceInfo.isLimited instead of alarmEnabled, so it is set even when alarms are switched
     * off. The outer catch swallows every failure.
     */
    @TargetApi(19)
    public final void scheduleExactAlarm(long triggerTime) {
        if(!DeviceInfo.isLimited()) {
        	StringBuilder builder = new StringBuilder(XorStringDecoder.decode("").intern());
        	String formatted = new SimpleDateFormat(XorStringDecoder.decode("").intern(), Locale.getDefault()).format(new Date(triggerTime));
        	DebugLog.logMessage(builder.append(formatted).toString());
        	if(triggerTime < 0) {
        		triggerTime = FALLBACK_DELAY + System.currentTimeMillis();
        	}

            try {
                try {
                    alarmManager.setExact(0, triggerTime, this.checkPendingIntent);
                }catch(Exception e) {
                    alarmManager.set(0, triggerTime, this.checkPendingIntent);
                }
            }catch (Throwable e) {
			}
    	}
    }

    /**
     * The two flags decide the path. With passTrue false the task is queued without priority, with
     * passTrue and retryTask both true it is queued with priority, and only passTrue true with
     * retryTask false runs the task on the calling thread. A suspended task is refused with false.
     */
    public final boolean runOrEnqueue(EventListener task, boolean passTrue, boolean retryTask) {
        Objects.requireNonNull(task);
        boolean result = false;
        if(task.suspended) {
            return false;
        }

        if(!passTrue || retryTask) {
            // The ternary always yields passTrue here: (false, false) gives false, (false, true)
            // gives false and (true, true) gives true.
            result = this.enqueueTask(task, (!retryTask || !passTrue ? passTrue : true));
        } else {
        	// The synchronous path mirrors the dispatch thread: prepare, execute and afterExecute,
        	// then finish from the finally block if nothing failed.
        	task.prepare();
            try {
            	task.execute();
            	task.afterExecute();
            	return true;
            }catch(Exception e) {
            	// A failure is recorded on the task and routed to eventQueue through
            	// handleFailedTask, and the dispatch thread is woken to drain it.
            	task.failed = true;
            	task.exception = e;
            	task.onException();
            	task.onFailed();
            	handleFailedTask(task);
            	interruptDispatch();
            	return false;
            }finally {
            	if(!task.failed) {
            		task.finish();
            	}
            }
        }

        return result;
    }

    /**
     * Refuses tasks that are done or cancelled. A PacketTask carrying a PriorityPacket gets
     * Integer.MAX_VALUE when prioritized, other prioritized tasks get the next bus counter value,
     * and all others get 0; with compare this puts later prioritized tasks ahead of earlier ones
     * at equal delay.
     */
    public final boolean enqueueTask(EventListener task, boolean priority) {
        Objects.requireNonNull(task);
        if(task.done || task.cancelled) {
        	return false;
        }else {
        	EventBus<EventListener> eventBus = this.eventBus;
        	int pri = 0;
        	if(task instanceof PacketTask && ((PacketTask)task).payload instanceof PriorityPacket) {
        		if(priority) {
        			pri = Integer.MAX_VALUE;
        		}
        	}else if(priority) {
        		pri = eventBus.priorityCounter.incrementAndGet();
        	}

    		task.priority = pri;
    		return eventBus.offer(task);
        }
    }

    /**
     * Puts any Event onto eventQueue; dispatch uses it for incoming packets as well as for
     * failures. It returns false for null or for an event marked discarded, throws
     * ClassCastException for a non-Event, and otherwise clears the handled flag, queues the event
     * and returns true.
     */
    public final boolean handleFailedTask(Object obj) {
        boolean result = true;

        if(obj == null) {
            return false;
        }

        obj.hashCode();
        try {
            if(obj instanceof ExtendedPacket) {
                obj.hashCode();
            }
        }catch(Exception e) {
        }
        obj.hashCode();
        DebugLog.logMessage(new StringBuilder(XorStringDecoder.decode("").intern()).append(obj.getClass().getName()).append(XorStringDecoder.decode("").intern()).append(obj.hashCode()).toString());
        if(obj instanceof Event) {
            Event event = (Event) obj;
            if(event.isDiscarded()) {
                result = false;
            }else {
            	event.setHandled(false);
                // A connect or disconnect request pauses eventQueue; drainQueue resumes it when a
                // LoginResultPacket passes through.
                if(obj instanceof DisconnectRequest || obj instanceof ConnectRequest) {
                	eventQueue.pause();
                	DebugLog.log(XorStringDecoder.decode("").intern(), new Object[0]);
                }
                eventQueue.add(event);
            }
        }else {
            throw new ClassCastException(XorStringDecoder.decode("").intern());
        }

        return result;
    }

    /**
     * Empties the bus's task list directly, so queued tasks are dropped without finish being
     * called.
     */
    private boolean clearQueue() {
        boolean result = false;
        if(eventBus == null) {
        	return result;
        }

        eventBus.tasks.clear();
        result = true;

        return result;
    }

    /**
     * Cancels the check alarm; on a limited device the pending intent is never created, so this
     * does nothing.
     */
    public final void cancelCheck() {
        try {
            PendingIntent pendingIntent = this.checkPendingIntent;
            if(pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
            }
        }catch(Throwable e) {

        }
    }

    /**
     * Cancels the trigger alarm in the same way and ignores any failure.
     */
    private void cancelTrigger() {
        try {
            PendingIntent pendingIntent = this.triggerPendingIntent;
            if(pendingIntent != null) {
            	alarmManager.cancel(pendingIntent);
            }
        }catch(Throwable e){

        }
    }

    /**
     * Interrupting the dispatch thread is how the rest of the class wakes it: failures, onReceive,
     * flush and restart all come through here. The call is skipped when the interrupt flag is
     * already set.
     */
    public final void interruptDispatch() {
        Thread thread = this.dispatchThread;
        if(thread != null && !thread.isInterrupted()) {
            this.dispatchThread.interrupt();
        }
    }

    /**
     * Runs on the thread that calls it, normally the dispatch thread, until eventQueue reports
     * empty or yields null.
     */
    public final void drainQueue() {
        while(!eventQueue.isEmpty()) {
            Event event = eventQueue.poll();
            if(event == null) {
                return;
            }

            // Each event is marked handled before matching, whatever the outcome.
            event.setHandled(true);
            boolean isDispatched = false;
            ReentrantLock lock = this.lock;
            lock.lock();
            try {
                // With no handlers registered nothing is dispatched, and the finally block below
                // still finishes a listener event.
                if(handlers.isEmpty()) {
                    isDispatched = false;
                }else {
                	long registryId = event.getHandlerId();
                	if(registryId == 0) {
                		//遍历所有组件处理事件
                		isDispatched = false;
                		// The first handler that returns true wins; the order is HashMap iteration
                		// order, not registration order.
                		for(EventHandler handler : handlers.values()) {
                			isDispatched = dispatchTask(event, handler);
                			if(isDispatched) {
                				break;
                			}
                		}
                	}else {
                		//通过组件id处理事件
                		EventHandler handler = handlers.get(registryId);
                        if(handler != null) {
                            isDispatched = dispatchTask(event, handler);
                        }else {
                        	isDispatched = false;
                        }
                	}
                }
            }catch(Throwable e) {
            	DebugLog.logMessage(new StringBuilder(XorStringDecoder.decode("").intern()).append(e.toString()).toString());
            }finally {
            	// An EventListener event that no handler accepted is finished here, so it is
            	// closed out either way; dispatchTask finishes the accepted ones.
            	if(!isDispatched) {
            		int priorityGroup = event.getPriorityGroup();
            		if(priorityGroup > Integer.MIN_VALUE && priorityGroup < 0) {
            			EventListener listener = (EventListener)event;
            			listener.finish();
            		}
            	}
            	// The lock is released before the resume step, so registerTask on other threads is
            	// held up only during matching.
            	lock.unlock();
            }
            // A login result ends the pause that handleFailedTask starts for connect or disconnect
            // requests.
            if(event instanceof LoginResultPacket) {
            	eventQueue.resume();
            	DebugLog.log(XorStringDecoder.decode("").intern(), new Object[0]);
            }
        }
    }

    /**
     * Compares the action against a fixed sequence of names. One action enables alarms and re-arms
     * for the bus's next wake time when that time is positive, and another disables alarms.
     * Actions beginning with either of two prefixes wake the dispatch thread. checkAction asks
     * ConnectionManager to dispatch and swallows any exception.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        Calendar calendar;
        String action = intent.getAction();
        if(XorStringDecoder.decode("").intern().equals(action)) {
            this.alarmEnabled = true;
            DebugLog.log(XorStringDecoder.decode("").intern(), new Object[0]);
            if(eventBus.nextWakeTime.get() > 0) {
                this.scheduleAlarm(eventBus.nextWakeTime.get());
            }
        }else {
        	action = intent.getAction();
        	if(XorStringDecoder.decode("").intern().equals(action)) {
        		this.alarmEnabled = false;
        		DebugLog.log(XorStringDecoder.decode("").intern(), new Object[0]);
        	}else if(intent.getAction().startsWith(XorStringDecoder.decode("").intern()) || intent.getAction().startsWith(XorStringDecoder.decode("").intern())) {
        		calendar = Calendar.getInstance();
                calendar.getTime().toLocaleString();
                DebugLog.logMessage(new StringBuilder(XorStringDecoder.decode("").intern()).append(alarmEnabled).toString());
                interruptDispatch();
        	}else if(checkAction.equals(intent.getAction())){
        		calendar = Calendar.getInstance();
                Log.i(AlarmTaskScheduler.TAG, new StringBuilder(XorStringDecoder.decode("").intern()).append(calendar.getTime().toLocaleString()).toString());
                DebugLog.log(XorStringDecoder.decode("").intern(), new Object[0]);
                try {
                    DebugLog.logMessage(XorStringDecoder.decode("").intern());
                    ConnectionManager.getInstance().requestDispatch();
                }
                catch(Exception e) {
                }
        	}
        }
    }

    /** The one scheduler (its callers know it as ConnectionPool); started on the app context the first time. */
    public static synchronized AlarmTaskScheduler getInstance() {
        // Every call tries to register with a context, but registerReceivers does its work only
        // once. If no context is found yet, the dispatch thread stays unstarted until a later call
        // finds one.
        if (instance == null) {
            instance = new AlarmTaskScheduler();
        }
        Context context = com.igexin.push.core.PushConfig.appContext;
        if (context == null) {
            context = com.igexin.base.util.InvokeUtil.findAppContext();
        }
        if (context != null) {
            instance.registerReceivers(context);
        }
        return instance;
    }

    /**
     * The three-argument submit and schedule are the same as runOrEnqueue; see there for the flag
     * rules.
     */
    public final boolean submit(EventListener task, boolean runNow, boolean retry) {
        return runOrEnqueue(task, runNow, retry);
    }

    /**
     * The two-argument submit and add are plain enqueueTask calls, and execute queues without
     * priority.
     */
    public final boolean submit(EventListener task, boolean priority) {
        return enqueueTask(task, priority);
    }

    public final boolean add(EventListener task, boolean priority) {
        return enqueueTask(task, priority);
    }

    public final boolean execute(EventListener task) {
        return enqueueTask(task, false);
    }

    public final boolean schedule(EventListener task, boolean runNow, boolean retry) {
        return runOrEnqueue(task, runNow, retry);
    }

    /**
     * setAlarm and cancelAlarm drive only the check alarm, never the trigger alarm.
     */
    public final void setAlarm(long triggerTime) {
        scheduleExactAlarm(triggerTime);
    }

    public final void cancelAlarm() {
        cancelCheck();
    }

    /** Hands a read packet or result to the registered EventHandlers. */
    public final void dispatch(Object event) {
        handleFailedTask(event);
    }

    /** Wakes the dispatch thread so that it hands queued events to their handlers. */
    public final void flush() {
        interruptDispatch();
    }

    /**
     * Only wakes the dispatch thread, like flush and restart.
     */
    public final void onPacketReceived() {
        interruptDispatch();
    }

    /** Queues a packet for the long connection at the address; null when there is no address to send to. */
    public final ChannelEvent send(String address, Object target, Object packet) {
        return send(address, target, packet, 0, null);
    }

    /** The same with an answer timeout (s): when no answer came in time, the options' trigger fires. */
    public final ChannelEvent send(String address, Object target, Object packet, int timeout, ChannelEvent.Trigger options) {
        // For example, null or "" gives null and nothing is queued.
        if (address == null || address.isEmpty()) {
            return null;
        }
        ChannelEvent event = new ChannelEvent(packet, target);
        // armed before it is queued: the writer may take it at once
        event.interval = timeout;
        event.trigger = options;
        ConnectionManager.getInstance().offerTask(event);
        return event;
    }

    /** Sets the run mode (PrimaryMode: due tasks wake the device with alarms; SecondaryMode: they do not). */
    public final void setRunMode(PrimaryMode mode) {
        // Only scheduleAlarm reads this flag; scheduleExactAlarm ignores it.
        alarmEnabled = mode.usesAlarms();
    }

    /** Wakes the dispatch thread so that it plans the queue again in the current mode. */
    public final void restart() {
        interruptDispatch();
    }

    /**
     * Runs once per scheduler. On a limited device the alarm services, receivers and pending
     * intents are skipped, yet the dispatch thread is still started.
     */
    private void registerReceivers(Context context) {
        if(!initialized) {
            if(!DeviceInfo.isLimited()) {
            	powerManager = ((PowerManager)context.getSystemService(XorStringDecoder.decode("").intern()));
                alarmEnabled = true;
                alarmManager = ((AlarmManager)context.getSystemService(XorStringDecoder.decode("").intern()));
                String triggerPrefix = XorStringDecoder.decode("").intern();
                // This one receiver is registered for five filters; the trigger and check actions
                // include the package name, so each app gets its own action.
                context.registerReceiver(this, new IntentFilter(new StringBuilder(triggerPrefix).append(context.getPackageName()).toString()));
                context.registerReceiver(this, new IntentFilter(new StringBuilder(XorStringDecoder.decode("").intern()).append(context.getPackageName()).toString()));
                context.registerReceiver(this, new IntentFilter(XorStringDecoder.decode("").intern()));
                context.registerReceiver(this, new IntentFilter(XorStringDecoder.decode("").intern()));
                checkAction = new StringBuilder(XorStringDecoder.decode("").intern()).append(context.getPackageName()).toString();
                context.registerReceiver(this, new IntentFilter(checkAction));
                triggerIntent = new Intent(new StringBuilder(triggerPrefix).append(context.getPackageName()).toString());
                // Request codes hashCode and hashCode + 2 keep the trigger and check pending
                // intents distinct. 0x8000000 is PendingIntent.FLAG_UPDATE_CURRENT, so a later
                // call reuses the existing pending intent.
                triggerPendingIntent = PendingIntent.getBroadcast(context, this.hashCode(), triggerIntent, 0x8000000);
                this.hashCode();
                checkIntent = new Intent(checkAction);
                checkPendingIntent = PendingIntent.getBroadcast(context, 2 + this.hashCode(), checkIntent, 0x8000000);
                this.hashCode();
            }
            // Thread.start may run only once, which the initialized flag ensures by making later
            // calls skip this block.
            dispatchThread.start();
            try {
                Thread.yield();
            }
            catch(Throwable e) {
            }
            initialized = true;
        }
    }

	public static final String KEY_ONE = "";
	public static final String KEY_TWO = "";
	public static final String KEY_THREE = "";
	public static final String KEY_FOUR = "";
	/**
	 * In DispatchThread.run, STATE_READY means fetch the next task and STATE_NONE means run the
	 * task just fetched.
	 */
	public static final byte STATE_NONE = -1;
	public static final byte STATE_IDLE = 0;
	public static final byte STATE_READY = 1;
	public static final byte STATE_RUNNING = 2;
	public static final byte STATE_MIN = -128;
	public static final byte STATE_DONE = 7;

	/**
	 * Thread pool for async tasks, created on first need by the dispatch thread. With core size 0
	 * and a SynchronousQueue, a task is handed to an existing worker only if one is waiting in
	 * takeTask; otherwise offerTask starts a new thread, up to maxPoolSize. A task with a nonzero
	 * groupId goes to the worker registered for that group, so tasks of one group run one after
	 * another.
	 */
	public final class WorkerPool {

		/**
		 * Runs its first task, then tasks from its own group queue, then shared tasks, and leaves
		 * the inner loop when both run dry.
		 */
		public final class Worker implements Runnable{

            public EventListener firstTask;
            public final BlockingQueue<EventListener> localQueue;
			public volatile boolean running;
			/**
			 * The group this worker is bound to; 0 means none, and the first task it runs sets it
			 * from task.groupId.
			 */
			public volatile int workerId;
			public EventListener currentTask;

			public Worker(EventListener firstTask) {
				super();
				this.firstTask = firstTask;
				this.localQueue = new LinkedBlockingQueue<EventListener>();
			}

			/**
			 * Runs one task with the same failure handling as run; the loop body executes exactly
			 * once.
			 */
			private void runTask(EventListener task) {
				if(workerId == 0) {
					workerId = task.groupId;
				}
				boolean whileTrue = true;
				while(whileTrue){
					try {
						task.execute();
						task.afterExecute();
					}catch (Exception e) {
						DebugLog.logMessage(new StringBuilder(XorStringDecoder.decode("").intern()).append(e.toString()).toString());
						task.failed = true;
						task.exception = e;
						task.onFailed();
						task.onException();
						handleFailedTask(task);
						interruptDispatch();
					}finally {
						if(!task.failed) {
							task.finish();
						}
						// a repeating task with a delay goes back to the queue for its due time
						if(!task.cancelled && task.repeat && task.delay != 0) {
							enqueueTask(task, false);
						}
					}
					whileTrue=false;
				}
			}

			@Override
			public final void run() {
				boolean keepRunning = true;
				while (keepRunning) {
					try {
						try {
							// The first task is consumed once, so another pass of the outer loop
							// does not rerun it.
							EventListener task = firstTask;
							firstTask = null;
							while (true) {
								if(task == null) {
									//本地任务
									task = pollTask();
									if(task == null) {
										//共享任务
										task = takeTask();
										// If no shared task arrives within the keep-alive time,
										// the worker stops.
										if(task == null) {
											break;
										}
									}
								}
								currentTask = null;
								if(workerId == 0) {
									workerId = task.groupId;
								}
								EventListener currentListener = task;
								boolean whileTrue = true;
								while(whileTrue){
									try {
										currentListener.execute();
										currentListener.afterExecute();
									}catch (Exception e) {
										DebugLog.logMessage(new StringBuilder(XorStringDecoder.decode("").intern()).append(e.toString()).toString());
										currentListener.failed = true;
										currentListener.exception = e;
										currentListener.onFailed();
										currentListener.onException();
										handleFailedTask(currentListener);
										interruptDispatch();
									}finally {
										if(!currentListener.failed) {
											currentListener.finish();
										}
										// a repeating task with a delay goes back to the queue for its due time
										if(!currentListener.cancelled && currentListener.repeat && currentListener.delay != 0) {
											enqueueTask(currentListener, false);
										}
									}
									whileTrue=false;
								}
								// The task is kept after running and replaced when the next one
								// starts.
								currentTask = task;
								task = null;
							}
						}catch (Exception e) {
							DebugLog.logMessage(new StringBuilder(XorStringDecoder.decode("").intern()).append(e.toString()).toString());
						}
					}catch (Throwable e) {
						// On an unexpected throwable the worker leaves the pool and clears its
						// queue, then the throwable propagates and the thread ends.
						if(!workerFinished(this)) {
							reset();
						}
						throw e;
					}
					// workerFinished decrements activeCount and returns true only while this
					// worker's local queue still holds tasks, in which case the loop goes round
					// again.
					keepRunning = workerFinished(this);
					if(!keepRunning) {
						reset();
					}
				}
			}
            
            /**
             * Waits up to keepAliveNanos for a group task. After a timeout it rechecks emptiness
             * under the pool lock, the same lock enqueueInternal holds when it offers, so no task
             * can slip in between the check and removing the group mapping. Once the mapping is
             * removed, later tasks of that group start a new worker; interrupts are ignored and
             * the wait restarts.
             */
            private EventListener pollTask() {
            	EventListener task = null;
            	while(workerId != 0) {
            		try {
            			task = localQueue.poll(keepAliveNanos, TimeUnit.NANOSECONDS);
            			if(task != null) {
            				return task;
            			}
            			if(localQueue.isEmpty()) {
            				ReentrantLock lock = WorkerPool.this.lock;
            				lock.lock();
            				try {
            					if(localQueue.isEmpty()) {
            						workers.remove(Integer.valueOf(workerId));
            						workerId = 0;
            						break;
            					}
            				}finally {
            					lock.unlock();
            				}
            			}
            		}catch (InterruptedException e) {
					}
            	}
            	return null;
            }

            /**
             * Drops any tasks still queued for this group, so they never run.
             */
            private void reset() {
                localQueue.clear();
                currentTask = null;
            }
		}
		
		public final class NamedThreadFactory implements ThreadFactory{
			
			/**
			 * Thread names end in 1, 2, 3 and so on, counting every thread ever made by this
			 * factory.
			 */
			public final AtomicInteger threadNumber = new AtomicInteger(0);

			@Override
			public final Thread newThread(Runnable r) {
				return new Thread(r, new StringBuilder(XorStringDecoder.decode("").intern()).append(threadNumber.incrementAndGet()).toString());
			}
		}

        public final ReentrantLock lock = new ReentrantLock();
        /**
         * A SynchronousQueue holds nothing: offer succeeds only while a worker is blocked in
         * takeTask.
         */
        public final BlockingQueue<EventListener> taskQueue = new SynchronousQueue<EventListener>();
        public final HashMap<Integer, Worker> workers = new HashMap<Integer, Worker>();
        
        /**
         * Idle time before a worker above core size or a group worker gives up: 60 s in
         * nanoseconds.
         */
        public volatile long keepAliveNanos;
        public volatile int corePoolSize;
 		public volatile int maxPoolSize;
 		public volatile int activeCount;
 		public ThreadFactory threadFactory;
 		
		public WorkerPool() {
			super();
			keepAliveNanos = TimeUnit.SECONDS.toNanos(60);
			corePoolSize = 0;
			threadFactory = new NamedThreadFactory();
			maxPoolSize = Integer.MAX_VALUE;
		}

		/**
		 * Starts an empty worker when fewer than max(corePoolSize, 1) workers are active and the
		 * shared queue is not empty.
		 */
		public final void startIdleWorker() {
			Thread thread = null;
			ReentrantLock lock = this.lock;
			lock.lock();
			try {
				if((activeCount < Math.max(corePoolSize, 1)) && !taskQueue.isEmpty()) {
					thread = createWorkerThread(null);
				}
			}finally {
				lock.unlock();
			}
			if(thread != null) {
				thread.start();
			}
		}

		/**
		 * Same routing as the second half of enqueueInternal, without the group check.
		 */
		private void enqueueFallback(EventListener task) {
			if((activeCount >= corePoolSize) || !tryStartWorker(task)) {
				if(taskQueue.offer(task)) {
					if(activeCount == 0) {
						startIdleWorker();
					}
				}else {
					offerTask(task);
				}
			}
		}

		/**
		 * Routing order: the group's existing worker first, then a new core worker (never, while
		 * corePoolSize is 0), then a waiting worker through the SynchronousQueue, and last a new
		 * thread carrying the task.
		 */
		private void enqueueInternal(EventListener task) {
			Objects.requireNonNull(task);
			if(task.groupId != 0) {
				ReentrantLock lock = this.lock;
				lock.lock();
				try {
					Worker worker = workers.get(task.groupId);
					if(worker != null) {
						worker.localQueue.offer(task);
						return;
					}
				}finally {
					lock.unlock();
				}
			}
			if(!(activeCount >= corePoolSize) && tryStartWorker(task)) {
				return;
			}else {
				if(taskQueue.offer(task)) {
					if(activeCount == 0) {
						startIdleWorker();
					}
				}else {
					offerTask(task);
				}
			}
		}

		/**
		 * Called when a worker's loop ends. It returns true, keeping the worker alive, when the
		 * worker's own queue still has tasks; otherwise it drops the group mapping and returns
		 * false. If this was the last active worker and shared tasks remain, a new worker is
		 * started.
		 */
		public final boolean workerFinished(Worker worker) {
			ReentrantLock lock = this.lock;
			lock.lock();
			try {
				--activeCount;
				if(activeCount == 0 && !taskQueue.isEmpty()) {
					Thread thread = createWorkerThread(null);
					if(thread != null) {
						thread.start();
					}
				}else if(!worker.localQueue.isEmpty()){
					//当前工作线程的办任务
					return true;
				}
				workers.remove(Integer.valueOf(worker.workerId));
				return false;
			}finally {
				lock.unlock();
			}
		}
		
		/**
		 * Workers above corePoolSize wait at most keepAliveNanos, so with corePoolSize 0 every
		 * worker times out after 60 s idle; at or below core size they block in take. Interrupts
		 * are swallowed and the wait repeats.
		 */
		public final EventListener takeTask() {
			while(true) {
				try {
					EventListener task = null;
					if(activeCount > corePoolSize) {
						task = taskQueue.poll(keepAliveNanos, TimeUnit.NANOSECONDS);
					}else {
						task = taskQueue.take();
					}
					if(task != null) {
						return task;
					}
					if(taskQueue.isEmpty()) {
						return null;
					}
				}catch (InterruptedException e) {
				}
			}
		}

		/**
		 * Starts a new thread carrying the task while below maxPoolSize. The thread is created
		 * under the lock but started after the lock is released; false means the task was not
		 * taken.
		 */
		public final boolean offerTask(EventListener task) {
			Thread thread = null;
			ReentrantLock lock = this.lock;
			lock.lock();
			try {
				if(activeCount < maxPoolSize) {
					thread = createWorkerThread(task);
				}
			}finally {
				lock.unlock();
			}
			if(thread == null) {
				return false;
			}else {
				thread.start();
				return true;
			}
		}

		/**
		 * Same as offerTask, but bounded by corePoolSize.
		 */
		public final boolean tryStartWorker(EventListener task) {
			Thread thread = null;
			ReentrantLock lock = this.lock;
			lock.lock();
			try {
				if(activeCount < corePoolSize) {
					thread = createWorkerThread(task);
				}
			}finally {
				lock.unlock();
			}
			if(thread == null) {
				return false;
			}else {
				thread.start();
				return true;
			}
		}

		/**
		 * Must be called with the pool lock held. The worker is mapped under its task's group
		 * before its thread starts, so tasks of that group arriving meanwhile queue behind it;
		 * activeCount counts only threads the factory actually made.
		 */
		private Thread createWorkerThread(EventListener task) {
			Worker worker = new Worker(task);
			if(task != null && task.groupId != 0) {
				workers.put(task.groupId, worker);
			}
			Thread thread = threadFactory.newThread(worker);
			if(thread != null) {
				++activeCount;
			}
			return thread;
		}
	}

    /**
     * The single loop that pulls tasks from eventBus, runs them or passes them on, and drains
     * eventQueue when the bus yields nothing.
     */
    public final class DispatchThread extends Thread{
    	
    	/**
    	 * In milliseconds, written by setDelay.
    	 */
    	public long sleepTime;
    	public long lastWakeTime;
        
        /**
         * Clearing it ends the loop, after which the bus's tasks are cleared.
         */
        public volatile boolean running;
        public WorkerPool workerPool;

        public DispatchThread() {
        	this.running = true;
        	this.setName(XorStringDecoder.decode("").intern());
        }

        private static void noop(){

        }

        @Override
        public final void run() {
            // -2 is Process.THREAD_PRIORITY_FOREGROUND, which raises this thread above the default
            // priority.
            android.os.Process.setThreadPriority(-2);
        	EventBus<EventListener> eventBus = AlarmTaskScheduler.this.eventBus;
        	EventListener task = null;
        	int state = STATE_READY;
            while(running) {
            	// In STATE_NONE, task holds a fetched task that is neither cancelled nor
            	// suspended.
            	if(state == STATE_NONE) {
					try {
						task.prepare();
						task.hashCode();
						// Async tasks run on the worker pool; the dispatch thread neither waits
						// for them nor drains eventQueue on their behalf.
						if(task.isAsync()) {
							//开启线程池
							if(workerPool == null) {
								workerPool = new WorkerPool();
							}
							workerPool.enqueueInternal(task);
							task = null;
							state = STATE_READY;
							continue;
						}
						// A repeating task with delay 0 is logged and dropped without being run or
						// requeued.
						if(task.repeat && task.delay == 0) {
							DebugLog.logMessage(new StringBuilder(XorStringDecoder.decode("").intern()).append(task).append(XorStringDecoder.decode("").intern()).toString());
							state = STATE_READY;
							continue;
						}
					}catch (Exception e2) {
						DebugLog.logMessage(new StringBuilder(XorStringDecoder.decode("").intern()).append(e2.toString()).toString());
						state = STATE_READY;
						continue;
					}
					//任务执行
					try {
						task.execute();
						task.afterExecute();
					}catch (Exception e) {
						DebugLog.logMessage(new StringBuilder(XorStringDecoder.decode("").intern()).append(e.toString()).toString());
						task.failed = true;
						task.exception = e;
						task.onFailed();
						task.onException();
						// The failed task goes straight into eventQueue rather than through
						// handleFailedTask.
						eventQueue.add(task);
					}finally {
						// Draining right after each run lets handlers see this task's failure
						// before the next task starts.
						drainQueue();
						if(!task.failed) {
							task.finish();
						}
						// Anything that is neither done nor cancelled is requeued with priority 0,
						// so a task meant to run once must mark itself done, and a requeued task
						// loses any priority it had.
						if(!task.cancelled && !task.done) {
							//再次入队
							task.priority = 0;
							eventBus.offer(task);
						}
					}
					task = null;
					state = STATE_READY;
            	}
            	// fetch the next task; right after a run this happens without checking running
				try {
					task = eventBus.next();
					// On a null result this throws, and the empty catch leaves task null, which
					// sends the loop to drainQueue.
					task.getClass();
				}catch (Exception e2) {
					
				}
				if(task != null) {
					// Cancelled or suspended tasks taken from the bus are dropped here, not
					// requeued.
					if(!task.cancelled && !task.suspended) {
						state = STATE_NONE;
						continue;
					}
					task = null;
					continue;
				}
				// With nothing runnable, pending events are drained before the bus is asked again.
				drainQueue();
            }
            // On stop, tasks still in the bus are discarded.
            eventBus.tasks.clear();
        }
        
    }
}
