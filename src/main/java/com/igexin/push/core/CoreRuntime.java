package com.igexin.push.core;

/** The settings store's name for the push client's run-time context: the same statics as PushConfig. */
public class CoreRuntime extends PushConfig {
}
