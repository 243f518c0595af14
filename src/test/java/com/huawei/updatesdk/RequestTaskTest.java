package com.huawei.updatesdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.huawei.updatesdk.framework.app.config.AppConfig;
import com.huawei.updatesdk.framework.core.net.bean.Bean;
import com.huawei.updatesdk.framework.core.net.bean.RequestBean;
import com.huawei.updatesdk.framework.core.net.bean.RequestCallback;
import com.huawei.updatesdk.service.appmgr.bean.AppResponseBean;
import com.huawei.updatesdk.task.TaskManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The POST method name is a hidden (empty) string, so every connection attempt fails with an IOException
// before it reaches a server: the retry and error rules are what runs.
@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Bean run() throws InterruptedException {
        AppConfig.getInstance().init(context);
        RequestBean request = new RequestBean();
        request.setRequestType("");
        request.setRequestMethod("https://127.0.0.1:1/update");
        request.setRequestUrl("method=check");
        List<Bean> completed = new ArrayList<>();
        TaskManager.newTask(request, new RequestCallback() {
            public void onResult(RequestBean r, Bean result) {
            }

            public void onComplete(RequestBean r, Bean result) {
                completed.add(result);
            }
        });
        for (int i = 0; i < 200 && completed.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return completed.get(0);
    }

    @Test
    public void failedConnectionIsReportedAsIoError() throws Exception {
        Bean result = run();
        assertEquals(AppResponseBean.class, result.getClass());
        assertEquals(1, result.getResponseCode());
        assertEquals(Bean.ErrorCause.IO_EXCEPTION, result.getErrorCause());
    }

    @Test
    public void noNetworkAnswersAtOnce() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        Bean result = run();
        assertEquals(3, result.getResponseCode());
        assertEquals(Bean.ErrorCause.NO_NETWORK, result.getErrorCause());
    }
}
