/*
 * Holds a type-9 packet with a long session id and three optional strings: content, client id and
 * device token. parse reads a layout of 8 session-id bytes followed by length-prefixed strings.
 * serialize writes the same layout, but only includes the client id and token when both are
 * non-empty. Each string field defaults to "", so sections missing from a short packet stay empty.
 */
package com.igexin.push.message;

import android.text.TextUtils;

import com.igexin.base.core.util.ByteConverter;

public final class ResponseMessage extends BasePacket {
   public static final int PACKET_TYPE = 9;
   public long sessionId;
   public String content = "";
   public String cid = "";
   public String deviceToken = "";

   public ResponseMessage() {
      cmd = PACKET_TYPE;
   }

   /**
    * Any failure, such as an offset and length that run past the array, yields "" for that field
    * instead of throwing.
    */
   private static String readString(byte[] data, int offset, int length) {
      String result;
      try {
         result = new String(data, offset, length, apkmanager.stringen.v1.XorStringDecoder.decode("").intern());
      } catch (Exception e) {
         return "";
      }

      return result;
   }

   // Layout: 8-byte session id, then up to three strings, each preceded by a one-byte length.
   @Override
   public final void parse(byte[] data) {
      this.sessionId = ByteConverter.readLong(data, 0);
      int offset = 8;
      int length = data.length;
      if(length > 8) {
         // The mask makes the length byte unsigned. For example, the byte 0xC8 reads as -56 but
         // masks to 200, so lengths run from 0 to 255.
         int contentLength = data[8];
         if((contentLength & 255) > 0) {
            this.content = readString(data, 9, (contentLength & 255));
            // For example, a content length of 3 covers bytes 9 to 11, and the cid length byte
            // then sits at offset 12.
            offset = 8 + 1 + (contentLength & 255);
         } else {
            offset = 8 + 1;
         }
      }

      if(data.length > offset) {
         // The post-increment leaves cidLengthIndex on the length byte and offset on the first
         // string byte. A zero length only skips that one byte.
         int cidLengthIndex = offset++;
         int cidLength = data[cidLengthIndex];
         if((cidLength & 255) > 0) {
            this.cid = readString(data, offset, (cidLength & 255));
            offset += (cidLength & 255);
         }
      }

      if(data.length > offset) {
         int tokenLengthIndex = offset++;
         int tokenLength = data[tokenLengthIndex];
         if((tokenLength & 255) > 0) {
            // The token is the last field, so offset is not advanced after it.
            this.deviceToken = readString(data, offset, (tokenLength & 255));
         }
      }

   }

   @Override
   public final byte[] serialize() {
      byte[] result;
      // Without both a client id and a token, only the session id and content are written, and
      // parsing that form leaves cid and deviceToken as "".
      if(!TextUtils.isEmpty(this.cid) && !TextUtils.isEmpty(this.deviceToken)) {
         byte[] contentBytes = this.content.getBytes();
         byte[] cidBytes = this.cid.getBytes();
         byte[] tokenBytes = this.deviceToken.getBytes();
         // The size is 8 id bytes, three length bytes and the string bytes. For example, lengths
         // of 2, 4 and 5 give 22 bytes.
         result = new byte[3 + (8 + contentBytes.length + cidBytes.length + tokenBytes.length)];
         ByteConverter.writeLong(this.sessionId, result, 0);
         result[8] = (byte) contentBytes.length;
         System.arraycopy(contentBytes, 0, result, 9, contentBytes.length);
         result[9 + contentBytes.length] = (byte) cidBytes.length;
         System.arraycopy(cidBytes, 0, result, 10 + contentBytes.length, cidBytes.length);
         // The token length byte sits at 10 + content + cid, directly after the cid bytes.
         result[9 + contentBytes.length + 1 + cidBytes.length] = (byte) tokenBytes.length;
         System.arraycopy(tokenBytes, 0, result, 9 + contentBytes.length + 1 + cidBytes.length + 1, tokenBytes.length);
      } else {
         byte[] contentBytes = this.content.getBytes();
         result = new byte[1 + (8 + contentBytes.length)];
         ByteConverter.writeLong(this.sessionId, result, 0);
         result[8] = (byte) contentBytes.length;
         System.arraycopy(contentBytes, 0, result, 9, contentBytes.length);
      }

      return result;
   }
}
