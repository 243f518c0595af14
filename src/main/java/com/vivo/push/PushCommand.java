/*
 * Base of every push command: a fixed type number plus a package name, with subclasses adding
 * their own fields. writeTo(Bundle) stores the type and package under KEY_COMMAND and KEY_PACKAGE,
 * then lets the subclass write its fields through a PacketStream over the same Bundle.
 * readFrom(Bundle) restores the package and hands the fields to the subclass the same way. The
 * Intent and PushMessage forms both go through writeTo(Bundle).
 */
package com.vivo.push;

import android.content.Intent;
import android.os.Bundle;

/** A push command: a type number and a package name, with fields that each command writes and reads. */
public abstract class PushCommand {
    public static final String KEY_COMMAND = "command";
    public static final String KEY_PACKAGE = "package";
    private final int command;
    private String packageName;

    public PushCommand(int command) {
        this.command = command;
    }

    public final int getCommand() {
        return command;
    }

    public final int getCommandType() {
        return command;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDefaultClientId() {
        return packageName;
    }

    public boolean isNewChannel() {
        return false;
    }

    public boolean isReady() {
        return true;
    }

    // writeTo/readFrom and write/read are one pair: each command overrides one of them.
    public void writeTo(PacketStream stream) {
        write(stream);
    }

    public void write(PacketStream stream) {
        writeTo(stream);
    }

    public void readFrom(PacketStream stream) {
        read(stream);
    }

    public void read(PacketStream stream) {
        readFrom(stream);
    }

    public final void writeTo(Bundle bundle) {
        // The type is written but readFrom(Bundle) does not read it back: a command's type comes
        // from its constructor, and CommandFactory reads KEY_COMMAND to choose the class.
        bundle.putInt(KEY_COMMAND, command);
        bundle.putString(KEY_PACKAGE, packageName);
        writeTo(new PacketStream(bundle));
    }

    public final void writeTo(Intent intent) {
        // A fresh Bundle is filled and then merged into the intent's extras, so extras already on
        // the intent under other keys stay.
        Bundle bundle = new Bundle();
        writeTo(bundle);
        intent.putExtras(bundle);
    }

    public final void setMessage(PushMessage message) {
        // Writes into the message's own Bundle, replacing its KEY_PACKAGE value with this
        // command's package name.
        writeTo(message.getData());
    }

    public final void readFrom(Bundle bundle) {
        // Set even when the key is absent, which leaves packageName null.
        packageName = bundle.getString(KEY_PACKAGE);
        readFrom(new PacketStream(bundle));
    }
}
