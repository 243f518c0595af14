/*
 * Drives incoming Heytap push intents through ParserBase.parseAll, which turns one intent into a
 * list of BaseMode objects, and then through the dispatch handlers. The value "4103" yields a
 * single DataMessage with notify id 4103 and command 0, which DataMessageHandler passes to the
 * supplied listener; "4105" yields a PushExtraMode. CommandMessageHandler treats a PushExtraMode
 * of message type 12289 as a register result. It calls onRegister on the callback held by the
 * PushService singleton with the result code and content, and keeps the content as the register
 * id.
 */
package com.heytap.mcssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.heytap.mcssdk.dispatch.CommandMessageHandler;
import com.heytap.mcssdk.dispatch.DataMessageHandler;
import com.heytap.mcssdk.model.PushExtraMode;
import com.heytap.mcssdk.parser.ParserBase;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Every intent key is a hidden (empty) string, so one extra feeds every field.
@RunWith(RobolectricTestRunner.class)
public class HeytapPushTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dataMessageIsParsedAndHandedToTheApp() throws Exception {
        List<BaseMode> modes = ParserBase.parseAll(context, new Intent().putExtra("", "4103"));
        assertEquals(1, modes.size());
        DataMessage message = (DataMessage) modes.get(0);
        assertEquals(4103, message.getNotifyID());
        assertEquals(0, message.getMsgCommand());

        BlockingQueue<DataMessage> received = new ArrayBlockingQueue<>(1);
        // The listener only puts the message into a queue, which the test waits on for five
        // seconds, so the handler may deliver on another thread; the very same object must arrive.
        new DataMessageHandler().handleMessage(context, message, (ctx, m) -> received.add(m));
        assertEquals(message, received.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void extraModeIsParsedAndRegisterResultReachesTheCallback() throws Exception {
        List<BaseMode> modes = ParserBase.parseAll(context, new Intent().putExtra("", "4105"));
        assertEquals(1, modes.size());
        assertTrue(modes.get(0) instanceof PushExtraMode);

        BlockingQueue<String> calls = new ArrayBlockingQueue<>(1);
        // The callback is installed on the PushService singleton before handleMessage runs, since
        // the command handler reports to whatever callback that singleton holds.
        PushService.getInstance().setPushCallback(new ICallBackResultService() {
            public void onRegister(int code, String id) { calls.add("register " + code + " " + id); }
            public void onUnRegister(int code) { calls.add("unregister " + code); }
            public void onSetPushTime(int code, String time) { }
            public void onGetPushStatus(int code, int status) { }
            public void onGetNotificationStatus(int code, int status) { }
            public void onError(int code, String msg) { calls.add("error " + code); }
        });
        PushExtraMode register = new PushExtraMode();
        register.setMessageType(12289);
        register.setResultCode(0);
        register.setContent("reg-1");
        // Passing a null listener works here, because the register result travels through the
        // PushService callback, not through this argument.
        new CommandMessageHandler().handleMessage(context, register, null);
        assertEquals("register 0 reg-1", calls.poll(5, TimeUnit.SECONDS));
        assertEquals("reg-1", PushService.getInstance().getRegisterID());
    }
}
