/*
 * Checks how ProfileTask.doExecute completes a CompletionSource from a response error code. Code 0
 * completes it with no exception. Code 907 completes it with an ApiException that carries status
 * 907. The task also reports a minimum APK version of 50004300.
 */
package com.huawei.hms.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.push.task.ProfileTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CompletionSource;

@RunWith(RobolectricTestRunner.class)
public class ProfileTaskTest {
    /**
     * A single PushClient built on the Robolectric application serves both calls.
     */
    private final PushClient client = new PushClient(RuntimeEnvironment.getApplication());

    @Test
    public void successAndFailureCompleteTheTask() {
        ProfileTask task = new ProfileTask("push.profile", "{}", "t1");
        CompletionSource<Void> ok = new CompletionSource<>();
        task.doExecute(client, new ResponseErrorCode(0, ""), "", ok);
        assertTrue(ok.isComplete());
        assertNull(ok.getException());

        CompletionSource<Void> failed = new CompletionSource<>();
        task.doExecute(client, new ResponseErrorCode(907, "denied"), "", failed);
        assertEquals(907, ((ApiException) failed.getException()).getStatusCode());
        assertEquals(50004300, task.getMinApkVersion());
    }
}
