/*
 * Tests the push SDK's command layer and its manifest PushReceiver. Commands are written to and
 * read back from intents and Bundles. Broadcast commands show, cancel or report notifications,
 * update aliases and stats, and enable a service. Outgoing commands must reach the configured push
 * service package. deliver broadcasts and idles the main looper. drain flushes PushExecutor and
 * the looper. sentTypes consumes the shadow's started-service queue. installService registers a
 * fake service package and names it in the push config preferences.
 */
package com.vivo.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import com.vivo.push.cache.TagCache;
import com.vivo.push.command.*;
import com.vivo.push.command2.BaseNotifyHandler;
import com.vivo.push.command2.CommandFactory;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.PushReceiver;
import com.vivo.push.security.AndroidKeyStoreManager;
import com.vivo.push.util.SignUtil;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Hidden keys are all "": each command's fields share one Bundle key, so the last field written is what is read. */
@RunWith(RobolectricTestRunner.class)
public class VivoPushTest {
    /**
     * installService installs this package and stores it as push_package, and sentTypes requires
     * every outgoing intent to target it.
     */
    private static final String SERVICE = "com.example.pushservice";
    private Application app;
    /**
     * Collects Receiver callbacks in arrival order, for example "clicked 7".
     */
    private final List<Object> heard = new ArrayList<>();

    /** The app's receiver as a test below the receiver hears it. */
    private class Receiver extends PushReceiver {
        @Override
        public void onNotificationMessageClicked(Context c, UPSNotificationMessage m) {
            heard.add("clicked " + m.getMsgId());
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Signature checking is off by default, so tests not about signatures reach the handlers;
        // failedSignatureIsReportedAsEvent1021 turns it back on.
        config().putBoolean("sign_check", false).commit();
    }

    private android.content.SharedPreferences.Editor config() {
        return app.getSharedPreferences("vivo_push_config", Context.MODE_PRIVATE).edit();
    }

    private void installService(boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = SERVICE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = SERVICE;
        // The enabled flag lets the dispatch test switch the same package between sendable and
        // disabled.
        info.applicationInfo.enabled = enabled;
        shadowOf(app.getPackageManager()).installPackage(info);
        config().putString("push_package", SERVICE).commit();
    }

    private static void drain() throws InterruptedException {
        // Each of the two rounds queues a latch task on PushExecutor, waits up to 5 seconds for
        // it, then idles the main looper, so work the first round posts is given a second pass.
        for (int i = 0; i < 2; i++) {
            CountDownLatch latch = new CountDownLatch(1);
            PushExecutor.execute(latch::countDown);
            assertTrue(latch.await(5, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Sends the intent to the manifest's receiver, as the push service does, and lets Android deliver it. */
    private void deliver(Intent intent) {
        // Idling right after the broadcast makes the receiver's onReceive run before deliver
        // returns.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> receiverLog() {
        List<String> lines = new ArrayList<>();
        // Tests assert on what the receiver logs under the PushReceiver tag, for example a line
        // starting "message ".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PushReceiver")) {
            lines.add(item.msg);
        }
        return lines;
    }

    private Intent intentOf(PushCommand command) {
        Intent intent = new Intent(app, PushReceiver.class);
        // An explicit intent to PushReceiver, so the broadcast reaches only the manifest's
        // receiver.
        command.writeTo(intent);
        return intent;
    }

    private List<Integer> sentTypes() {
        List<Integer> types = new ArrayList<>();
        // Polling removes each intent from the shadow's queue, so a later call sees only services
        // started since the previous call.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && app.getPackageName().equals(i.getComponent().getPackageName())) {
                continue; // the app's own push service, started with the app
            }
            assertEquals(SERVICE, i.getPackage());
            if (i.hasExtra(PushCommand.KEY_COMMAND)) { // not the channel's bind intent
                types.add(i.getIntExtra(PushCommand.KEY_COMMAND, -1));
            }
        }
        return types;
    }

    @Test
    public void commandsWriteAndReadTheirFieldsThroughAnIntent() {
        NotifyCommand notify = new NotifyCommand("42");
        notify.setPackageName("p");
        // NotifyCommand survives a round trip with its package name; SingleAliasCommand reads back
        // as type 2008, and an AliasCommand built with true reports type 2002.
        PushCommand read = CommandFactory.readCommand(intentOf(notify));
        assertTrue(read instanceof NotifyCommand);
        assertEquals("p", read.getPackageName());
        assertEquals(2008, CommandFactory.readCommand(intentOf(new SingleAliasCommand("a"))).getCommand());
        assertEquals(2002, new AliasCommand(true, "id", new ArrayList<>()).getCommand());
        Bundle bundle = new Bundle();
        new NotifyCommand("42").writeTo(bundle);
        assertEquals("42", bundle.getString(""));
        IntValueCommand value = new IntValueCommand();
        bundle.putInt("", 1);
        value.readFrom(bundle);
        assertEquals(1, value.getValue());
        // An intent without a command yields null rather than a command object.
        assertNull(CommandFactory.readCommand(new Intent()));
    }

    @Test
    public void notificationIsShownWhenSignatureCheckIsOff() throws Exception {
        NotificationItemCommand command = new NotificationItemCommand();
        command.item = new InsideNotificationItem();
        command.item.setTitle("hello");
        deliver(intentOf(command));
        drain();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The notification is posted off the broadcast call, so the test polls for up to 10
        // seconds, idling the main looper on every 10 ms step.
        for (long end = System.currentTimeMillis() + 10_000; manager.getActiveNotifications().length == 0
                && System.currentTimeMillis() < end; shadowOf(Looper.getMainLooper()).idle()) {
            Thread.sleep(10);
        }
        // the manifest's receiver leaves the display to the client
        assertEquals("hello", manager.getActiveNotifications()[0].getNotification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void failedSignatureIsReportedAsEvent1021() throws Exception {
        // With the service installed and signature checking on, the unsigned command ends with two
        // sends in order: type 2013, then 2012.
        installService(true);
        config().putBoolean("sign_check", true).commit();
        NotificationItemCommand command = new NotificationItemCommand();
        command.item = new InsideNotificationItem();
        deliver(intentOf(command));
        drain();
        assertEquals(Arrays.asList(2013, 2012), sentTypes());
    }

    @Test
    public void passThroughMessageReachesTheAppCallback() throws Exception {
        PassThroughCommand command = new PassThroughCommand();
        command.message = new UnvarnishedMessage("{}");
        command.message.setMessage("data");
        deliver(intentOf(command));
        drain();
        // Exactly one log line is expected, so the pass-through message reaches the callback once.
        assertEquals(1, receiverLog().size());
        assertTrue(receiverLog().get(0).startsWith("message "));
    }

    @Test
    public void clickOfThisAppsNotificationIsReportedAndHeard() throws Exception {
        // skipType 3 and message id 7 define the click; the expected callback entry reads "clicked
        // 7".
        InsideNotificationItem item = new InsideNotificationItem();
        item.setSkipType(3);
        item.setMsgId(7L);
        // The wire drops the content (hidden keys), so the handler is run below the receiver.
        BasePushTask task = CommandFactory.createTask(
                new com.vivo.push.command.NotificationCommand(app.getPackageName(), 7L, item));
        ((BaseNotifyHandler) task).setCallback(new Receiver());
        // The task runs on the test thread, and drain then flushes whatever it queued before heard
        // is checked.
        task.run();
        drain();
        assertEquals(Arrays.asList("clicked 7"), heard);
    }

    @Test
    public void repealCancelsTheShownNotification() throws Exception {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Command type 20 carrying 77L removes notification 77 during delivery, so no drain is
        // needed.
        manager.notify(77, new Notification());
        Intent intent = new Intent(app, PushReceiver.class).putExtra(PushCommand.KEY_COMMAND, 20).putExtra("", 77L);
        deliver(intent);
        assertEquals(0, manager.getActiveNotifications().length);
    }

    @Test
    public void aliasAndTagChangesUpdateTheClientAndReachTheCallback() throws Exception {
        // Alias a is added first, so its absence afterward shows command type 10 removed it.
        PushManager.getInstance().addAliases(Arrays.asList("a"));
        Intent intent = new Intent(app, PushReceiver.class).putExtra(PushCommand.KEY_COMMAND, 10)
                .putStringArrayListExtra("", new ArrayList<>(Arrays.asList("a", "b")));
        deliver(intent);
        drain();
        assertFalse(PushManager.getInstance().getAliases().contains("a"));
        // The list appears twice in the logged line: removed [a, b] [a, b].
        assertTrue(receiverLog().get(0).startsWith("removed [a, b] [a, b]"));
    }

    @Test
    public void statsReportStoresTheSwitchValues() {
        // Command type 2016 stores the int 5 in the stats preferences, where the test reads it
        // back.
        Intent intent = new Intent(app, PushReceiver.class).putExtra(PushCommand.KEY_COMMAND, 2016).putExtra("", 5);
        deliver(intent);
        assertEquals(5, app.getSharedPreferences("vivo_push_stats", Context.MODE_PRIVATE).getInt("", 0));
    }

    @Test
    public void packageReportSendsAnEvent() throws Exception {
        installService(true);
        // With the service installed, command type 6 causes a single send of type 2012.
        deliver(new Intent(app, PushReceiver.class).putExtra(PushCommand.KEY_COMMAND, 6));
        drain();
        assertEquals(Arrays.asList(2012), sentTypes());
    }

    @Test
    public void counterCommandEnablesThePushService() {
        // The service is registered with an intent filter so command type 12 carrying 1 can find
        // it and set it to enabled.
        ComponentName service = new ComponentName(app, "com.example.PushService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(""));
        Intent intent = new Intent(app, PushReceiver.class).putExtra(PushCommand.KEY_COMMAND, 12).putExtra("", 1);
        deliver(intent);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(service));
    }

    @Test
    public void dispatchSendsToThePushServiceOrAHeartbeatWhenItIsDisabled() throws Exception {
        // While the service package is enabled, NotifyCommand goes out as type 2013; once it is
        // disabled, type 2001 is sent instead.
        installService(true);
        PushManager.getInstance().sendCommand(new NotifyCommand("1"));
        drain();
        assertEquals(Arrays.asList(2013), sentTypes());
        installService(false);
        PushManager.getInstance().sendCommand(new NotifyCommand("1"));
        drain();
        assertEquals(Arrays.asList(2001), sentTypes());
    }

    @Test
    public void signaturesFailWhileTheAlgorithmNamesAreHidden() throws Exception {
        // A genuine SHA256withRSA signature still fails to verify, and sign and getPublicKey
        // return null; constructing AndroidKeyStoreManager must not throw.
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(new byte[] {1});
        assertFalse(SignUtil.verify(new byte[] {1}, pair.getPublic(), signer.sign()));
        assertNull(SignUtil.sign("abc"));
        assertNull(SignUtil.getPublicKey());
        new AndroidKeyStoreManager();
    }

    @Test
    public void tagCacheHandsOutCopies() {
        TagCache cache = TagCache.getInstance();
        // Adding to the returned set leaves hasTags false, so changing getTags' result does not
        // change the cache.
        cache.getTags().add("x");
        assertFalse(cache.hasTags());
    }
}
