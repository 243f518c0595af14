package com.igexin.push.config;

// the SDK's tunable settings (only the members the code reads)
public class Config {
	public static int packetSizeThreshold = 1024;
	public static int taskRetryLimit = 5;
}
