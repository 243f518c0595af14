package com.igexin.push.core.action2;

// a queued upstream task: id, payload, kind, time last sent and send count
public class TaskRecord {
	public long id;
	public String data;
	public byte type;
	public long timestamp;
	public int count;

	public TaskRecord(long id, String data, byte type, long timestamp) {
		this.id = id;
		this.data = data;
		this.type = type;
		this.timestamp = timestamp;
	}
}
