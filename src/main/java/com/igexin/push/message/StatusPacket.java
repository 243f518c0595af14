package com.igexin.push.message;

/** A push packet that carries a status report of the client (sent like any PushPacket). */
public class StatusPacket extends PushPacket {
}
