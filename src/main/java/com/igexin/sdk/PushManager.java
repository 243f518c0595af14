package com.igexin.sdk;

/** The push SDK's public manager (only what GTC reads of it). */
public class PushManager {
    public static int a_4;
}
