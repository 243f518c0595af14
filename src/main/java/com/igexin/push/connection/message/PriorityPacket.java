package com.igexin.push.connection.message;

/** Marks a packet that the scheduler puts ahead of every other task. */
public interface PriorityPacket {
}
