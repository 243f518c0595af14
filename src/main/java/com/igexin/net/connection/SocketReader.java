/*
 * Reads from the connection in a loop. The PacketCodec decodes each packet from the StreamReader,
 * and each non-null result is handed to AlarmTaskScheduler, until the task is cancelled,
 * interrupted or fails. onFinish then makes a single report to the ReaderCallback: an error
 * carrying errorMessage, or a normal finish.
 */
package com.igexin.net.connection;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.core.scheduler.AlarmTaskScheduler;
import com.igexin.base.framework.net.PacketCodec;
import com.igexin.base.framework.net.socket.connection.callback.ReaderCallback;
import com.igexin.base.framework.task.packet.PacketResult;

public final class SocketReader extends BaseTask {
   private byte[] buffer;
   /**
    * Returned by getTaskType and also passed to the BaseTask constructor.
    */
   public static final int READER_TYPE = -2035;
   private static final String emptyTag = "";
   public StreamReader input;
   public ReaderCallback callback;
   public PacketCodec listener;

   @Override
   public final int getTaskType() {
      return READER_TYPE;
   }

   public SocketReader(StreamReader input, PacketCodec listener) {
      super(READER_TYPE, listener);
      this.listener = listener;
      this.input = input;
   }

   private void setCallback(ReaderCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void onFinish() {
      super.onFinish();
      DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
      if (this.callback != null) {
         // An ERROR with an empty errorMessage reports nothing at all. Clearing callback
         // afterwards keeps any later call from reporting twice.
         if (this.state == BaseTask.State.ERROR) {
            if (!TextUtils.isEmpty(this.errorMessage)) {
               this.callback.onError(new Exception(this.errorMessage));
            }
         } else {
            this.callback.onFinished();
         }
      }

      if (this.buffer != null) {
         this.buffer = null;
      }

      this.callback = null;
   }

   @Override
   public final void process() {
      super.process();
      Thread thread = Thread.currentThread();
      DebugLog.debug((new StringBuilder()).append(XorStringDecoder._se_v1("").intern()).append(thread).append(XorStringDecoder._se_v1("").intern()).toString());

      // read and dispatch packets until cancelled, interrupted or failed
      while(this.running && !thread.isInterrupted() && !this.finished) {
         try {
            // A null result is only logged, and the loop keeps reading.
            PacketResult result = this.listener.decode(null, this.input);
            if (result != null) {
               AlarmTaskScheduler.getInstance().dispatch(result);
               AlarmTaskScheduler.getInstance().onPacketReceived();
            } else {
               DebugLog.debug(XorStringDecoder._se_v1("").intern());
            }

            this.state = BaseTask.State.NORMAL;
         } catch (Throwable throwable) {
            this.running = false;
            // A task that was cancelled keeps CANCELLED, so a read failing after closeAll is not
            // reported as an error. Otherwise the text becomes the marker that ConnectionManager's
            // onError checks, or the throwable's toString.
            if (this.state != BaseTask.State.CANCELLED) {
               this.state = BaseTask.State.ERROR;
               this.errorMessage = throwable.getMessage() == null ? throwable.toString() : (throwable.getMessage().equals(XorStringDecoder._se_v1("").intern()) ? XorStringDecoder._se_v1("").intern() : throwable.toString());
            }
         }
      }

      // ConnectionManager.allClosed reads this flag to decide whether the reader has ended.
      this.finished = true;
      DebugLog.log(XorStringDecoder._se_v1("").intern(), new Object[0]);
   }

   @Override
   public final void cancel() {
      // Only sets flags. A decode blocked on the stream keeps waiting until it returns or throws,
      // for example when the socket is closed.
      this.running = false;
      this.state = BaseTask.State.CANCELLED;
   }
}
