/*
 * Runs one socket connection as a singleton. A connector task opens the socket, and then a reader
 * task and a writer task are built on its streams and submitted to AlarmTaskScheduler. The task
 * callbacks never tear anything down themselves: they post messages to the shared core Handler,
 * where each message code is a RunModes value minus one, and the handler side drives reconnect,
 * check and cleanup. Sent tasks that have a positive interval and a trigger are kept in
 * pendingTasks under LOCK, sorted by due time, and an alarm brings them back through
 * dispatchTasks.
 */
package com.igexin.net.connection;

import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.framework.net.PacketCodec;
import com.igexin.base.core.io.net.connection.listener.ConnectListener;
import com.igexin.base.framework.net.socket.connection.callback.PacketQueueEntry;
import com.igexin.base.framework.net.socket.connection.callback.ReaderCallback;
import com.igexin.base.core.scheduler.AlarmTaskScheduler;
import com.igexin.base.util.IOUtils;
import com.igexin.net.connection.ChannelEvent;
import com.igexin.push.connect.ConnectStateManager;
import com.igexin.push.core.PushCore;
import com.igexin.push.dispatch.PushComponents;
import com.igexin.push.util.DeviceInfo;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class ConnectionManager {
   private static final String TAG = "";
   // Orders tasks by their next due time; null entries go last.
   public final Comparator<ChannelEvent> taskComparator = new Comparator<ChannelEvent>() {
      @Override
      public final int compare(ChannelEvent task1, ChannelEvent task2) {
         // Due time is interval seconds in milliseconds plus scheduleTime. For example, a task
         // with interval 30 scheduled at 1000 is due at 31000, and one with interval 10 scheduled
         // at 5000 is due at 15000, so the second sorts first.
         return task1 == null ? 1 : (task2 == null ? -1 : Long.compare(TimeUnit.SECONDS.toMillis(task1.interval) + task1.scheduleTime, TimeUnit.SECONDS.toMillis(task2.interval) + task2.scheduleTime));
      }
   };
   /**
    * Filled by offerTask while holding lock, which then signals queueCondition; cancelPendingTasks
    * resets each entry before clearing the queue.
    */
   public ConcurrentLinkedQueue<ChannelEvent> taskQueue = new ConcurrentLinkedQueue<>();
   public Condition queueCondition;
   /**
    * Milliseconds until the next alarm. scheduleTask sets it to the head task's interval, and
    * dispatchTasks lowers it to the shortest remaining delay it finds.
    */
   public long delayMillis;
   public SocketReader reader;
   /**
    * Guarded by LOCK and kept in due-time order by scheduleTask, so index 0 is always the earliest
    * task.
    */
   public final List<ChannelEvent> pendingTasks = new ArrayList<>();
   public Lock lock;
   public Socket socket;
   private PacketCodec listener;
   private final Handler handler = PushCore.CoreHolder.getInstance().handler;
   /**
    * Gate for sendDispatchMessage: it is true while a RECONNECT message is outstanding, and only
    * clearScheduled sets it back to false.
    */
   private final AtomicBoolean scheduled = new AtomicBoolean(false);
   /**
    * Set by resetIfIdle and cleared by resumeDispatch, so the idle reset runs once per resume
    * cycle.
    */
   public boolean reconnecting;
   public SocketConnector connector;
   /**
    * Static monitor for pendingTasks and delayMillis in scheduleTask, cancelPendingTasks and
    * dispatchTasks.
    */
   public static final Object LOCK = new Object();
   public PacketSender writer;

   public static ConnectionManager getInstance() {
      return InstanceHolder.getInstance();
   }

   private ConnectionManager() {
      // queueCondition belongs to this lock, so signalling it in offerTask requires holding lock
      // first.
      this.queueCondition = (this.lock = new ReentrantLock()).newCondition();
   }

   private static void postServiceMessage() {
      PushCore.CoreHolder.getInstance();
      PushComponents.switchMode(RunModes.RECONNECT);
   }

   public static Handler getHandler(ConnectionManager connectionManager) {
      return connectionManager.handler;
   }

   /**
    * Requires connector to be set. If it is null, or a stream cannot be obtained, the exception is
    * caught and turns into a single reconnect request. The reader is started before the writer,
    * and both run on streams of this same socket.
    */
   public final void attachSocket(Socket socket) {
      try {
         if (this.connector.isCancelled()) {
            IOUtils.close(socket); // connected, but cancelled before it was taken: not kept, so closed
            return;
         }

         this.socket = socket;
         this.reader = new SocketReader(new StreamReader(socket.getInputStream()), this.listener);
         this.reader.callback = new ReaderCallback() {
            @Override
            public final void onFinished() {
               // A normal finish only reports TASK_DONE, so the handler can check whether every
               // task has now ended.
               ConnectionManager.getHandler(ConnectionManager.this).sendEmptyMessage(RunModes.TASK_DONE - 1);
            }

            @Override
            public final void onError(Exception exception) {
               DebugLog.debug(XorStringDecoder._se_v1("").intern() + exception.toString());
               // If the error message equals a fixed marker string, ConnectStateManager handles it
               // instead of a reconnect; SocketReader.process replaces a throwable's text with
               // that marker when its message matches.
               if (exception.getMessage() != null && exception.getMessage().equals(XorStringDecoder._se_v1("").intern())) {
                  ConnectStateManager.Holder.getInstance().onReadError();
               } else {
                  ConnectionManager.this.postCheckMessage(); // the server dropped the connection: close it
                  ConnectionManager.dispatchFromCallback(ConnectionManager.this);
               }

            }

            @Override
            public final void onIdle() {
            }
         };
         AlarmTaskScheduler.getInstance().submit(this.reader, true);
         this.writer = new PacketSender(new PacketOutput(socket.getOutputStream()), this.listener);
         this.writer.listener = new PacketQueueEntry() {
            @Override
            public final void onFinished() {
               ConnectionManager.getHandler(ConnectionManager.this).sendEmptyMessage(RunModes.TASK_DONE - 1);
            }

            @Override
            public final void onSent(ChannelEvent task) {
               // On a restricted device a sent task is neither rescheduled nor reset here.
               if (!DeviceInfo.isRestricted()) {
                  ConnectionManager.this.scheduleTask(task);
               }

            }

            @Override
            public final void onError(Exception exception) {
               DebugLog.debug(XorStringDecoder._se_v1("").intern() + exception.toString());
               ConnectionManager.dispatchFromCallback(ConnectionManager.this);
            }
         };
         AlarmTaskScheduler.getInstance().submit(this.writer, true);
      } catch (Exception exception) {
         DebugLog.debug(XorStringDecoder._se_v1("").intern() + exception.toString());
         // Goes through the scheduled gate, so a failure here cannot stack a second RECONNECT on
         // top of one already posted.
         this.sendDispatchMessage();
      }

   }

   /**
    * Reopens the reconnect gate and switches the mode to DISCONNECTED; disconnect and resetIfIdle
    * call it once nothing is left running.
    */
   public final void clearScheduled() {
      this.scheduled.set(false);
      PushCore.CoreHolder.getInstance();
      PushComponents.switchMode(RunModes.DISCONNECTED);
   }

   /**
    * Only tasks with a positive interval and a trigger are kept; any other task is reset at once.
    * Example: adding a task with interval 30 to an empty list sets delayMillis to 30000 and arms
    * the alarm at scheduleTime plus 30000 plus ALARM_DELAY_MILLIS.
    */
   private void scheduleTask(ChannelEvent task) {
      if (task.interval > 0 && task.trigger != null) {
         task.scheduleTime = System.currentTimeMillis();
         long nextDeliverTime;
         synchronized (LOCK) {
            this.pendingTasks.add(task);
            Collections.sort(this.pendingTasks, this.taskComparator);
            // the earliest pending task decides the alarm delay
            nextDeliverTime = TimeUnit.SECONDS.toMillis(this.pendingTasks.get(0).interval);
            this.delayMillis = nextDeliverTime;
            // The alarm is armed only when the list has just gone from empty to one entry. Later
            // additions update delayMillis but rely on dispatchTasks to re-arm the alarm.
            if (nextDeliverTime > 0L && this.pendingTasks.size() == 1) {
               long alarmDelay = AlarmTaskScheduler.ALARM_DELAY_MILLIS;
               DebugLog.debug((new StringBuilder()).append(XorStringDecoder._se_v1("").intern()).append(task.toString()).append(XorStringDecoder._se_v1("").intern()).append(task.target.getClass().getName()).append("").append(nextDeliverTime + alarmDelay).toString());
               AlarmTaskScheduler.getInstance().setAlarm(task.scheduleTime + nextDeliverTime + alarmDelay);
            }

            this.pendingTasks.size();
         }

      } else {
         task.reset();
      }
   }

   /**
    * Cancels the connector, writer and reader, then closes the socket, ignoring any close failure.
    * The tasks finish asynchronously and post TASK_DONE, after which allClosed can drop the
    * references.
    */
   public final void closeAll() {
      DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
      if (this.connector != null) {
         this.connector.cancel();
      }

      if (this.writer != null) {
         this.writer.cancel();
      }

      if (this.reader != null) {
         this.reader.cancel();
      }

      if (this.socket != null) {
         try {
            if (!this.socket.isClosed()) {
               this.socket.close();
            }
         } catch (Exception ignored) {
         }
      }

   }

   /**
    * A task that is null or finished counts as closed. A true result also clears every reference,
    * so calling this again still returns true.
    */
   public final boolean allClosed() {
      if ((this.connector == null || this.connector.finished) && (this.reader == null || this.reader.finished) && (this.writer == null || this.writer.finished)) {
         this.clearConnections();
         return true;
      } else {
         return false;
      }
   }

   /**
    * On a restricted device the alarm and pendingTasks are left untouched, but taskQueue is still
    * reset and emptied.
    */
   public final void cancelPendingTasks() {
      if (!DeviceInfo.isRestricted()) {
         AlarmTaskScheduler.getInstance().cancelAlarm();
         DebugLog.debug(XorStringDecoder._se_v1("").intern());
         synchronized (LOCK) {
            if (!this.pendingTasks.isEmpty()) {
               Iterator<ChannelEvent> pendingIterator = this.pendingTasks.iterator();

               while (pendingIterator.hasNext()) {
                  ChannelEvent event = pendingIterator.next();
                  event.reset();
               }

               this.pendingTasks.clear();
            }
         }
      }

      if (!this.taskQueue.isEmpty()) {
         Iterator<ChannelEvent> queueIterator = this.taskQueue.iterator();

         while (queueIterator.hasNext()) {
            ChannelEvent event = queueIterator.next();
            event.reset();
         }

         this.taskQueue.clear();
      }

   }

   // Handler message codes are the RunModes value minus one.
   private void sendDispatchMessage() {
      // getAndSet lets only the first caller post RECONNECT. If the reader and the writer both
      // fail, one message goes out and the second call is dropped until clearScheduled.
      if (!this.scheduled.getAndSet(true)) {
         this.handler.sendEmptyMessage(RunModes.RECONNECT - 1);
      }

   }

   /**
    * If nothing was ever started, or everything has already finished, the gate is cleared right
    * away. Otherwise the tasks are closed, and cleanup waits for their TASK_DONE messages.
    */
   private void disconnect() {
      this.cancelPendingTasks();
      // && binds tighter than ||, so the condition reads as "all three are null, or allClosed".
      if (this.connector == null && this.writer == null && this.reader == null || this.allClosed()) {
         this.clearScheduled();
         return;
      }

      this.closeAll();
   }

   /**
    * With connector and socket both null, the next startConnector creates a fresh connector.
    */
   private void clearConnections() {
      if (this.writer != null) {
         this.writer.output = null;
         this.writer = null;
      }

      if (this.reader != null) {
         this.reader.input = null;
         this.reader = null;
      }

      this.connector = null;
      this.socket = null;
   }

   /**
    * Unlike the reader set up in attachSocket, a non-marker error here only requests a reconnect
    * and posts no CHECK message.
    */
   private void startReader(Socket socket) throws IOException {
      this.reader = new SocketReader(new StreamReader(socket.getInputStream()), this.listener);
      ReaderCallback callback = new ReaderCallback() {
         @Override
         public final void onFinished() {
            ConnectionManager.getHandler(ConnectionManager.this).sendEmptyMessage(RunModes.TASK_DONE - 1);
         }

         @Override
         public final void onError(Exception exception) {
            DebugLog.debug(XorStringDecoder._se_v1("").intern() + exception.toString());
            if (exception.getMessage() != null && exception.getMessage().equals(XorStringDecoder._se_v1("").intern())) {
               ConnectStateManager.Holder.getInstance().onReadError();
            } else {
               ConnectionManager.dispatchFromCallback(ConnectionManager.this);
            }

         }

         @Override
         public final void onIdle() {
         }
      };
      this.reader.callback = callback;
      AlarmTaskScheduler.getInstance().submit(this.reader, true);
   }

   /**
    * The callbacks match the writer set up in attachSocket: sent tasks are rescheduled, and errors
    * request a reconnect.
    */
   private void startWriter(Socket socket) throws IOException {
      this.writer = new PacketSender(new PacketOutput(socket.getOutputStream()), this.listener);
      PacketQueueEntry queueEntry = new PacketQueueEntry() {
         @Override
         public final void onFinished() {
            ConnectionManager.getHandler(ConnectionManager.this).sendEmptyMessage(RunModes.TASK_DONE - 1);
         }

         @Override
         public final void onSent(ChannelEvent task) {
            if (!DeviceInfo.isRestricted()) {
               ConnectionManager.this.scheduleTask(task);
            }

         }

         @Override
         public final void onError(Exception exception) {
            DebugLog.debug(XorStringDecoder._se_v1("").intern() + exception.toString());
            ConnectionManager.dispatchFromCallback(ConnectionManager.this);
         }
      };
      this.writer.listener = queueEntry;
      AlarmTaskScheduler.getInstance().submit(this.writer, true);
   }

   private void resetIfIdle() {
      // The reconnecting flag stops a repeated idle reset from clearing the gate again before
      // resumeDispatch.
      if (this.allClosed() && !this.reconnecting) {
         this.clearScheduled();
         this.reconnecting = true;
      }

   }

   /**
    * Any failure is swallowed. The unlock has its own try, so if lock() had failed, the
    * IllegalMonitorStateException from unlock is ignored.
    */
   public final void offerTask(ChannelEvent task) {
      try {
         this.lock.lock();
         this.taskQueue.offer(task);
         this.queueCondition.signalAll();
      } catch (Exception e) {
         return;
      } finally {
         try {
            this.lock.unlock();
         } catch (Exception ignored) {
         }

      }

   }

   /**
    * Fires at most one due task per call. It is reset, triggered and removed, the alarm is
    * cancelled, and another dispatch is requested. When no task is due, the head task is executed
    * anyway, and the alarm is re-armed from the shortest remaining delay.
    */
   public final void dispatchTasks(String reason) {
      if (!DeviceInfo.isRestricted()) {
         long now = System.currentTimeMillis();
         synchronized (LOCK) {
            DebugLog.debug(XorStringDecoder._se_v1("").intern() + reason + XorStringDecoder._se_v1("").intern());
            Iterator<ChannelEvent> iterator = this.pendingTasks.iterator();
            int fired;

            // fire the first due task, otherwise track the shortest remaining delay
            while (true) {
               if (!iterator.hasNext()) {
                  fired = 0;
                  break;
               }

               ChannelEvent task = iterator.next();
               if (!task.trigger.isDue(now, task)) {
                  long remaining = task.trigger.getRemainingDelay(now, task);
                  // A non-negative delayMillis that is already shorter is kept. For example, a
                  // delay of 3000 against a remaining time of 5000 stays at 3000, while a negative
                  // delay is always replaced.
                  if (this.delayMillis >= 0L && this.delayMillis <= remaining) {
                     continue;
                  }

                  this.delayMillis = remaining;
                  continue;
               }

               task.reset();
               task.trigger.onTriggered();
               fired = 1;
               iterator.remove();
               break;
            }

            // The alarm is cancelled in both outcomes, so only the re-arm below can leave one
            // active.
            AlarmTaskScheduler.getInstance().cancelAlarm();
            if (fired != 0) {
               DebugLog.debug(XorStringDecoder._se_v1("").intern());
               this.requestDispatch();
               return;
            }

            ChannelEvent first;
            String targetName;
            // Runs only when no task was due: the earliest task is executed early and leaves the
            // list.
            if (this.pendingTasks.size() > 0) {
               first = this.pendingTasks.get(0);
               first.reset();
               AlarmTaskScheduler.getInstance().execute(first);
               this.pendingTasks.remove(first);
               targetName = first.target.getClass().getSimpleName();
               DebugLog.debug((new StringBuilder()).append(XorStringDecoder._se_v1("").intern()).append(first.toString()).append(XorStringDecoder._se_v1("").intern()).append(targetName).toString());
            }

            int size = this.pendingTasks.size();
            DebugLog.debug((new StringBuilder()).append(XorStringDecoder._se_v1("").intern()).append(size).toString());
            // Example: with now at 100000, one task left and delayMillis at 5000, the alarm fires
            // at 105000 plus ALARM_DELAY_MILLIS.
            if (size > 0 && this.delayMillis > 0L) {
               DebugLog.debug((new StringBuilder()).append(XorStringDecoder._se_v1("").intern()).append(this.delayMillis).toString());
               long alarmDelay = AlarmTaskScheduler.ALARM_DELAY_MILLIS;
               AlarmTaskScheduler.getInstance().setAlarm(now + this.delayMillis + alarmDelay);
            }

            return;
         }
      }
   }

   /**
    * Subject to the scheduled gate, so it does nothing while a RECONNECT is still outstanding.
    */
   public final synchronized void requestDispatch() {
      DebugLog.debug(XorStringDecoder._se_v1("").intern());
      this.sendDispatchMessage();
   }

   /**
    * Behaves the same as requestDispatch; only the log line differs.
    */
   public final synchronized void requestDispatchRetry() {
      DebugLog.debug(XorStringDecoder._se_v1("").intern());
      this.sendDispatchMessage();
   }

   /**
    * A connector is created only when there is no open socket and no existing connector; otherwise
    * the current state is just logged.
    */
   private void startConnector() {
      boolean socketOpen;
      if (this.socket != null && !this.socket.isClosed()) {
         socketOpen = true;
      } else {
         socketOpen = false;
      }

      if (!socketOpen && this.connector == null) {
         DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
         this.connector = new SocketConnector(new ConnectListener() {
            @Override
            public final void onFinished() {
               ConnectionManager.getHandler(ConnectionManager.this).sendEmptyMessage(RunModes.TASK_DONE - 1);
            }

            @Override
            public final void onError(Exception exception) {
               DebugLog.debug(XorStringDecoder._se_v1("").intern() + exception.toString());
               ConnectionManager.dispatchFromCallback(ConnectionManager.this);
            }

            @Override
            public final void onConnected(Socket connectedSocket) {
               Message message = Message.obtain();
               message.obj = connectedSocket;
               // The connected socket travels to the handler in message.obj.
               message.what = RunModes.CONNECTED - 1;
               ConnectionManager.getHandler(ConnectionManager.this).sendMessage(message);
            }

            @Override
            public final void onCancelled() {
               ConnectionManager.getHandler(ConnectionManager.this).sendEmptyMessage(RunModes.CONNECT_CANCELLED - 1);
            }
         });
         AlarmTaskScheduler.getInstance().submit(this.connector, true);
         return;
      }

      DebugLog.debug((new StringBuilder()).append(XorStringDecoder._se_v1("").intern()).append(socketOpen).append(XorStringDecoder._se_v1("").intern()).append(this.connector).toString());
   }

   /**
    * Pushes the codec to the running reader and writer; tasks created later receive it when they
    * are constructed.
    */
   public final void setListener(PacketCodec codec) {
      this.listener = codec;
      if (this.reader != null) {
         this.reader.listener = this.listener;
      }

      if (this.writer != null) {
         this.writer.codec = this.listener;
      }

   }

   /**
    * Posts CHECK to the core handler; the reader's disconnect branch calls it.
    */
   public final synchronized void postCheckMessage() {
      this.handler.sendEmptyMessage(RunModes.CHECK - 1);
   }

   /**
    * Posts RESUME and reopens resetIfIdle for another run.
    */
   public final synchronized void resumeDispatch() {
      this.handler.sendEmptyMessage(RunModes.RESUME - 1);
      this.reconnecting = false;
   }

   /**
    * Uses the same open-socket test that startConnector applies inline.
    */
   private boolean isSocketOpen() {
      return this.socket != null && !this.socket.isClosed();
   }

   /**
    * Static bridge that lets the anonymous callbacks reach the private sendDispatchMessage.
    */
   public static void dispatchFromCallback(ConnectionManager connectionManager) {
      connectionManager.sendDispatchMessage();
   }

   /**
    * The singleton is created on first getInstance through class initialisation of this holder.
    */
   public static final class InstanceHolder {
      private static final ConnectionManager INSTANCE = new ConnectionManager();

      private InstanceHolder() {
      }

      public static ConnectionManager getInstance() {
         return INSTANCE;
      }
   }
}
