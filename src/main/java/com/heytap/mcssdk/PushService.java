/*
 * One shared holder for push client state: the registration ID, three result callbacks, and a
 * fixed list of two message parsers, a data-message parser and then an extra-mode parser. Lombok
 * generates getters for the instance fields and setters for the non-final ones.
 */
package com.heytap.mcssdk;

import com.heytap.mcssdk.parser.DataMessageParser;
import com.heytap.mcssdk.parser.ExtraModeParser;
import com.heytap.mcssdk.parser.PushParser;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;

import java.util.Arrays;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PushService {
    private static final PushService INSTANCE = new PushService();
    /**
     * Arrays.asList gives a fixed-size list: entries can be replaced, but add or remove throws.
     */
    private final List<PushParser> parsers = Arrays.asList(new DataMessageParser(), new ExtraModeParser());
    private String registerID;
    private ICallBackResultService pushCallback;
    private ISetAppNotificationCallBackService pushSetAppNotificationCallBack;
    private IGetAppNotificationCallBackService pushGetAppNotificationCallBack;

    public static PushService getInstance() {
        return INSTANCE;
    }
}
