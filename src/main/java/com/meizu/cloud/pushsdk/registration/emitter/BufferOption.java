package com.meizu.cloud.pushsdk.registration.emitter;

/** How many events the emitter sends at once. */
public enum BufferOption {
    DEFAULT_GROUP(10);

    private final int code;

    BufferOption(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
