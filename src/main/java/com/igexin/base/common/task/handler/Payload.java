package com.igexin.base.common.task.handler;

// what a decoded packet hands on to the task handlers
public interface Payload {
}
