/*
 * Wraps a MessageV3 with a tag, an integer status and a retry count so that the bundle can be
 * passed as a Parcelable. The message is fixed at construction. Tag, status and retry count are
 * set afterwards and start as null, 0 and 0. Reading from a Parcel mirrors writeToParcel field for
 * field.
 */
package com.meizu.cloud.pushsdk.handler.model;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.handler.MessageV3;

public class MessageState implements Parcelable {
    private MessageV3 message;
    private String tag;
    private int status;
    private int retryCount;

    public static final Creator<MessageState> CREATOR = new Creator<MessageState>() {
        @Override
        public MessageState[] newArray(int size) {
            return new MessageState[size];
        }

        @Override
        public MessageState createFromParcel(Parcel in) {
            return new MessageState(in);
        }
    };

    /**
     * MessageV3's class loader is needed to rebuild the nested Parcelable. The read order of
     * message, tag, status and retryCount must match writeToParcel.
     */
    public MessageState(Parcel in) {
        message = in.readParcelable(MessageV3.class.getClassLoader());
        tag = in.readString();
        status = in.readInt();
        retryCount = in.readInt();
    }

    public MessageState(MessageV3 message) {
        this.message = message;
    }

    public MessageV3 getMessage() {
        return message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getStatus() {
        return status;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return XorStringDecoder.decode("").intern() + message +
            XorStringDecoder.decode("").intern() + tag + "" +
            XorStringDecoder.decode("").intern() + status + "" +
            XorStringDecoder.decode("").intern() + retryCount + "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passing flags through applies the same write flags to the nested message.
        dest.writeParcelable(message, flags);
        dest.writeString(tag);
        dest.writeInt(status);
        dest.writeInt(retryCount);
    }
}
