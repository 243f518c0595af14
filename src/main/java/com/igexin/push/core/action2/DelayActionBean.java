package com.igexin.push.core.action2;

import com.igexin.push.extension.mod.BaseActionBean;

// the parsed form of one push action (core.a.actions)
public class DelayActionBean extends BaseActionBean {
    public long delaySeconds;
}
