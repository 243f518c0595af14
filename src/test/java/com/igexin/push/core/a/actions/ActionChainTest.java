/*
 * Runs push-task action chains against the dispatcher's action registry: setUp registers a
 * SimpleAction under "s" and a RemoveTaskAction under "r", and puts one task, id "t" with message
 * "m", into PushConfig.taskMap. Tests attach parsed action beans to that task and either start a
 * chain with delegateCheck or execute one action directly. Reaching the remove action takes the
 * task out of the map, which is how the tests see that a chain ran to its end. tearDown clears the
 * registry and the map and puts back the saved static settings.
 */
package com.igexin.push.core.a.actions;

import static org.junit.Assert.*;

import com.igexin.push.core.PushActionDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action2.DelayActionBean;
import com.igexin.push.core.action2.ExtensionActionBean;
import com.igexin.push.core.action2.UrlBuilder;
import com.igexin.push.core.dispatch.PushActionHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// A push's actions run through PushActionHandler.delegateCheck -> PushActionDispatcher; each names the next (doActionId).
// Action types and JSON keys are hidden (all ""): the test registers the kinds under its own type names ("s", "r")
// and builds the JSON with the "" key.
@RunWith(RobolectricTestRunner.class)
public class ActionChainTest {
    /**
     * JUnit makes a new instance for each test, so the actions one test adds to this task don't
     * carry over to another.
     */
    private final PushTaskBean task = new PushTaskBean();
    /**
     * These capture the static settings as they were before the test, so tearDown can restore them
     * after DelayAction and ResetAction change them.
     */
    private final boolean enabled = PushConfig.serviceEnabled;
    private final android.content.Context appContext = PushConfig.appContext;
    private final long quietTime = PushConfig.quietTime;

    @Before
    public void setUp() throws Exception {
        PushConfig.appContext = RuntimeEnvironment.getApplication();
        PushActionDispatcher.getInstance().actions.put("s", new SimpleAction());
        PushActionDispatcher.getInstance().actions.put("r", new RemoveTaskAction());
        task.setTaskId("t");
        task.setMessageId("m");
        // The tests later look for the key "tm", so joining "t" and "m" gives that key.
        PushConfig.taskMap.put(PushActionHandler.joinWithTag("t", "m"), task);
    }

    @After
    public void tearDown() {
        // Clearing the registry also drops the two test actions, so no later test finds "s" or
        // "r".
        PushActionDispatcher.getInstance().actions.clear();
        PushConfig.taskMap.clear();
        PushConfig.serviceEnabled = enabled;
        PushConfig.quietTime = quietTime;
        PushConfig.appContext = appContext;
    }

    // the task is dropped once the chain reaches the RemoveTaskAction named by id
    private void addRemoveAction(String actionId) throws Exception {
        // The parsed value becomes the remove action's own id, the id an earlier action must name
        // to reach it.
        BaseActionBean remove = new RemoveTaskAction().parseAction(new JSONObject().put("", actionId));
        // The type names the registry entry "r" from setUp, which is how the dispatcher picks the
        // RemoveTaskAction.
        remove.setType("r");
        task.addAction(remove);
    }

    @Test
    public void simpleActionRunsTheNextActionUntilTheTaskStops() throws Exception {
        // The parsed "a2" is the id of the next action, the remove action added below; the
        // action's own id is then set to "a1" so delegateCheck can start there.
        BaseActionBean first = new SimpleAction().parseAction(new JSONObject().put("", "a2"));
        first.setActionId("a1");
        first.setType("s");
        task.addAction(first);
        addRemoveAction("a2");

        // While the task is stopped, delegateCheck returns false and the remove action is never
        // reached.
        task.setStop(true);
        assertFalse(PushActionHandler.delegateCheck("t", "m", "a1"));
        assertTrue(PushConfig.taskMap.containsKey("tm")); // a stopped task runs no more actions

        task.setStop(false);
        // Unstopped, a1 runs and goes on to a2, and a2 removes the task, so the key is gone.
        assertTrue(PushActionHandler.delegateCheck("t", "m", "a1"));
        assertFalse(PushConfig.taskMap.containsKey("tm"));
    }

    @Test
    public void delayActionSetsTheQuietTimeAndResetActionTurnsThePushOff() throws Exception {
        // Without a value DelayAction parses nothing and returns null.
        assertNull(new DelayAction().parseAction(new JSONObject()));
        DelayActionBean delay = (DelayActionBean) new DelayAction().parseAction(new JSONObject().put("", "5"));
        // The text "5" is read as a number of seconds.
        assertEquals(5L, delay.delaySeconds);
        // quietTime must lie between the time before the call plus 5000 ms and the time after it
        // plus 5000 ms, so 5 s becomes 5000 ms added to the current time.
        long before = System.currentTimeMillis();
        new DelayAction().executeAction(task, delay);
        // The delay alone leaves the service enabled.
        assertTrue(PushConfig.serviceEnabled);
        assertTrue(PushConfig.quietTime >= before + 5000L && PushConfig.quietTime <= System.currentTimeMillis() + 5000L);

        addRemoveAction("next");
        // The parsed "next" names the follow-up, which matches the remove action added just above.
        BaseActionBean reset = new ResetAction().parseAction(new JSONObject().put("", "next"));
        new ResetAction().executeAction(task, reset);
        // Executing the reset turns serviceEnabled off; tearDown puts it back.
        assertFalse(PushConfig.serviceEnabled);
        assertFalse(PushConfig.taskMap.containsKey("tm")); // and runs the next action
    }

    @Test
    public void packageAndExtensionActionsParseTheirParamsAndGoOn() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // A plain string where a params object is expected makes PackageCheckAction parse to null.
        assertNull(new PackageCheckAction().parseAction(new JSONObject().put("", "no params object")));
        // params object and both follow-up ids stand under the same hidden key: the id is the params' JSON text
        JSONObject json = new JSONObject().put("", new JSONObject().put("", pkg));
        BaseActionBean check = new PackageCheckAction().parseAction(json);
        addRemoveAction(json.getString(""));
        // The package checked is this app's own, so the branch for an installed package is taken.
        new PackageCheckAction().executeAction(task, check);
        assertFalse(PushConfig.taskMap.containsKey("tm")); // installed: its follow-up ran

        // An empty id array parses to null: at least one extension id is needed.
        assertNull(new ExtensionRemoveAction().parseAction(new JSONObject().put("", "[]")));
        ExtensionActionBean ext = (ExtensionActionBean) new ExtensionRemoveAction().parseAction(new JSONObject().put("", "[3,4]"));
        assertArrayEquals(new int[]{3, 4}, ext.extensionIds); // executing it needs GTC, whose start fails on hidden names
    }

    @Test
    public void startActivityActionNeedsAUrl() throws Exception {
        // An empty URL parses to null.
        assertNull(new StartActivityAction().parseAction(new JSONObject().put("", "")));
        UrlBuilder url = (UrlBuilder) new StartActivityAction().parseAction(new JSONObject().put("", "http://h/x"));
        assertEquals("http://h/x", url.baseUrl);
        // Parsed from a bare URL, the builder is set to append neither the params nor the client
        // id.
        assertFalse(url.appendParams || url.appendCid);
    }
}
