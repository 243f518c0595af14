/*
 * Holds a timestamp, a status byte, a count, a list of typed items and a trailing message, and
 * converts them to and from bytes. parse reads the fixed fields from set offsets, then a one-byte
 * length for the item section, the items, and an optional length-prefixed message. serialize
 * builds the item section by concatenating each ListItem.serialize result. It packs status and
 * count into one int and ends with the message.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.XorStringDecoder;
import com.igexin.base.core.util.ByteConverter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ItemListPacket extends BasePacket {
	public static final int TYPE = 4;

	public String message;
	public List<ListItem> items;
	public long timestamp;
	public byte status;
	public int count;

	public ItemListPacket() {
		cmd = ItemListPacket.TYPE;
		flags = 20;
	}

	private static String decodeString(byte[] buffer, int offset, int length) {
		try {
			return new String(buffer, offset, length, XorStringDecoder._se_v1("").intern());
		} catch (Exception EncodingException) {
		}

		return "";
	}

	@Override
	public final void parse(byte[] buffer) {
		timestamp = ByteConverter.readLong(buffer, 0);
		status = buffer[8];

		count = ByteConverter.readInt(buffer, 9);
		int offset = 13;

		if (buffer.length > offset) {
			int itemCount = buffer[offset++] & 0xff;

			if (itemCount > 0) {
				items = new ArrayList<ListItem>();

				// itemCount is the byte length of the item section
				while (offset < 13 + 1 + itemCount) {
					// Each pass takes a type byte, a length byte and that many content bytes. For
					// example, a section length of 6 holding type 1, length 4 and four text bytes
					// yields one item, since the bound is 20 and offset goes from 14 to 20.
					ListItem item = new ListItem();
					items.add(item);

					int contentType = buffer[offset++] & 0xff;

					int contentLength = buffer[offset++] & 0xff;

					item.type = (byte) contentType;

					// Only types 1 and 4 decode into value. Other types still advance offset past
					// their content, so the next item stays aligned.
					if (contentType == 1 || contentType == 4) {
						if (contentLength > 0) {
							try {
								String val = new String(buffer, offset, contentLength, XorStringDecoder._se_v1("").intern());
								item.value = val;
							} catch (Exception EncodingException) {
							}
						}
					}

					offset += contentLength;
				}
			}
		}

		// The message is read only if bytes remain, and decodeString returns an empty string on a
		// decoding error.
		if (buffer.length > offset) {
			int extraLen = buffer[offset++] & 0xff;
			message = decodeString(buffer, offset, extraLen);
		}
	}

	@Override
	public final byte[] serialize() {
		byte[] itemsBytes = null;

		if (items != null) {
			if (items.size() > 0) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				for (ListItem item : items) {
					byte[] itemBytes = item.serialize();

					try {
						baos.write(itemBytes);
						// Taking toByteArray after every write keeps itemsBytes equal to all items
						// written so far.
						itemsBytes = baos.toByteArray();
					} catch (IOException EncodingException) {
					}
				}

				try {
					baos.close();
				} catch (IOException EncodingException) {
				}
			}
		}

		int totalLength = 13;
		int itemsLength = 0;

		if (itemsBytes != null) {
			itemsLength = itemsBytes.length;
			totalLength = 13 + itemsBytes.length;
		}

		// Uses the platform default charset, whereas parse decodes with a fixed charset name.
		byte[] extraBytes = message == null ? new byte[0] : message.getBytes();
		totalLength = totalLength + 1 + extraBytes.length;

		byte[] data = new byte[totalLength];

		ByteConverter.writeLong(timestamp, data, 0);

		// status fills bits 24 to 31 and count is ORed below it, e.g. status 1 and count 5 give
		// 0x01000005.
		int statusCount = (status & 0xff) << 24 | count;
		ByteConverter.writeInt(statusCount, data, 8);

		// Written as a single byte; parse uses it as the bound of its item loop.
		data[12] = (byte) itemsLength;

		int offset = 12 + 1;

		if (itemsLength > 0) {
			offset += ByteConverter.copyBytes(itemsBytes, 0, data, offset, itemsLength);
		}

		data[offset++] = (byte) extraBytes.length;
		System.arraycopy(extraBytes, 0, data, offset, extraBytes.length);

		return data;
	}
}
