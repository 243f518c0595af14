package com.igexin.push.network.packet;

import com.igexin.push.message.BasePacket;

/** A packet kind that may go out before the login was accepted (like the login itself). */
public abstract class RegisterPacket extends BasePacket {
}
