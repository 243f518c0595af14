package com.huawei.hms.availableupdate;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

// What the bridge activity is asked to update: the client app and whether the user confirms first.
@Getter
@Setter
public class UpdateBean implements Serializable {
    private boolean needConfirm;
    private String clientAppName;
    private String clientPackageName;
    private int clientVersionCode;
}
