/*
 * Turns a matching broadcast into a feedback report. handleIntent acts only when two string extras
 * equal this app's package name and PushConfig.feedbackAction. It then overwrites one extra with
 * PushConfig.feedbackValue and dispatches the intent. After that it builds a PushTaskBean from
 * four more extras and reports it through FeedbackImpl with the incoming action id shifted by
 * 30010.
 */
package com.igexin.push.core.feedback;

import android.content.Intent;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.push.core.PushActionDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.sdk.main.FeedbackImpl;

public class FeedbackHandler {

    private static final String EMPTY = "";
    private static FeedbackHandler instance;

    public static FeedbackHandler getInstance() {
        if (instance == null) {
            synchronized (FeedbackHandler.class) {
                if (instance == null) {
                    instance = new FeedbackHandler();
                }
            }
        }
        return instance;
    }

    /* 处理反馈逻辑：
    1.判断是否是发给自己的广播
    2.分发反馈
    3.上报 feedbackMessageAction
    * */
    public static void handleIntent(Intent intent) {
        String executeBundle = intent.getStringExtra(XorStringDecoder._se_v1("").intern());
        String airisCode = XorStringDecoder._se_v1("").intern();
        String executeBundle10 = intent.getStringExtra(airisCode);
        // Each extra is null-checked before the comparison, so an intent that lacks either one is
        // ignored with no dispatch and no report.
        if (executeBundle != null && executeBundle10 != null && executeBundle.equals(PushConfig.appContext.getPackageName()) && executeBundle10.equals(PushConfig.feedbackAction)) {
            // 1.内置反馈类型
            intent.putExtra(airisCode, PushConfig.feedbackValue);
            PushActionDispatcher.getInstance().dispatch(intent);
            // 2.通知逻辑
            PushTaskBean pushTaskBean = new PushTaskBean();
            pushTaskBean.setAppid(intent.getStringExtra(XorStringDecoder._se_v1("").intern()));
            pushTaskBean.setMessageId(intent.getStringExtra(XorStringDecoder._se_v1("").intern()));
            pushTaskBean.setTaskId(intent.getStringExtra(XorStringDecoder._se_v1("").intern()));
            pushTaskBean.setId(intent.getStringExtra(XorStringDecoder._se_v1("").intern()));
            String title = XorStringDecoder._se_v1("").intern();
            intent.getStringExtra(title);
            String content = XorStringDecoder._se_v1("").intern();
            intent.getStringExtra(content);
            try {
                String actionId = XorStringDecoder._se_v1("").intern();
                // The extra is parsed as a decimal int, so "1" becomes 30011. A missing or
                // non-numeric value makes parseInt throw, and the empty catch then skips the
                // report, although the dispatch above has already run.
                int actionInt = Integer.parseInt(intent.getStringExtra(actionId)) + 30010;
                pushTaskBean.setCurrentActionid(actionInt);
                // A boolean extra, false when absent, decides whether the title or the content
                // extra is appended to a prefix to form the report text.
                FeedbackImpl.getInstance().feedbackMessageAction(pushTaskBean, String.valueOf(actionInt), intent.getBooleanExtra(XorStringDecoder._se_v1("").intern(), false) ? XorStringDecoder._se_v1("").intern() + intent.getStringExtra(title) : XorStringDecoder._se_v1("").intern() + intent.getStringExtra(content));
            } catch (Exception ignored) {
            }
        }
    }
}
