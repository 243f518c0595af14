/*
 * Keeps, for one push channel, the list of server addresses to probe and one ConnectThread per
 * address, choosing between a cached list and the SDK's default host list. The constructor reads a
 * cached JSON snapshot and a config JSON; a fresh cache whose hosts all appear among the defaults
 * is used, and anything else falls back to loadDefaults. notifyEntries stamps lastUpdateTime and
 * submits a ConnectTask per entry to a shared pool, refreshIfNeeded does so only once that stamp
 * is old, and persistState or scheduleSave write the entries back through SettingsStore. entries
 * is guarded by entriesLock, xfrItems by xfrItemsLock in putItem and clearItems, and the pool
 * reference by the ConnectionListener class lock.
 */
package com.igexin.push.connect;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.igexin.logging.DebugLog;
import com.igexin.base.core.util.ByteConverter;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushConfig;
import com.igexin.push.connection.ConnectionManager;
import com.igexin.push.core.storage.SettingsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses pick the channel through getChannelType and the listener handed to each ConnectThread
 * through getChannelInfo; the primary or secondary choice also selects which SettingsStore slot is
 * written.
 */
public abstract class XfrListManager {
	/**
	 * Epoch milliseconds of the last probe round or of the loaded cache snapshot; loadDefaults
	 * sets it to 0, so the next refreshIfNeeded treats the list as expired.
	 */
	public long lastUpdateTime;
	private static final String TAG = XorStringDecoder.decode("").intern() + XfrListManager.class.getName();
	private Handler handler;
	/**
	 * Host to probe thread, kept in insertion order; rebuildEntries relies on that order to drop
	 * the oldest entries first.
	 */
	public final Map<String, ConnectThread> entries = new LinkedHashMap<String, ConnectThread>();
	/**
	 * Host to address records from the cache or from putItem; a later record for the same host
	 * replaces the earlier one.
	 */
	public final Map<String, ConnectAddress> xfrItems = new HashMap<String, ConnectAddress>();
	private final Object xfrItemsLock = new Object();
	private final Object entriesLock = new Object();
	/**
	 * Holds the retry settings and the address list given through setItems; fields present in the
	 * config JSON override its initial values.
	 */
	public ServiceWorker config = new ServiceWorker();
	// Orders address entries by their weight.
	private final Comparator<Map.Entry<String, ConnectAddress>> weightComparator = new Comparator<Map.Entry<String, ConnectAddress>>() {

		@Override
		public final int compare(Map.Entry<String, ConnectAddress> first, Map.Entry<String, ConnectAddress> second) {
			// Sorts by ascending timeout. The long difference is cast to int, so differences
			// beyond the int range wrap and can flip the sign of the result.
			return (int) (first.getValue().getTimeout() - second.getValue().getTimeout());
		}
	};

	/**
	 * With fewer than two default hosts only the defaults are loaded and configJson is ignored.
	 * Otherwise the cache is used when its stamp is younger than TIMEOUT_MS and its host list fits
	 * the defaults, then each config field present in configJson is applied; unreadable JSON or a
	 * missing field is skipped silently.
	 */
	public XfrListManager(String cacheJson, String configJson) {
		if (!SDKUrlConfig.hasMultipleXfr()) {
			loadDefaults();
			return;
		}
		String listKey = XorStringDecoder.decode("").intern();
		String matchedLog = XorStringDecoder.decode("").intern();
		String mismatchLog = XorStringDecoder.decode("").intern();
		String timeKey = XorStringDecoder.decode("").intern();
		if (!TextUtils.isEmpty(cacheJson)) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(cacheJson);
			} catch (JSONException jsonException) {
			}
			if (jsonObject != null && jsonObject.length() != 0) {
				if (jsonObject.has(timeKey)) {
					try {
						this.lastUpdateTime = jsonObject.getLong(timeKey);
					} catch (JSONException jsonException) {
					}
				}
				// Math.abs ages a stamp lying in the future the same way as one in the past, so a
				// clock moved backwards still lets the cache expire.
				if (Math.abs(System.currentTimeMillis() - this.lastUpdateTime) < ConnectDefaults.TIMEOUT_MS) {
					JSONArray jsonArray = null;
					if (jsonObject.has(listKey)) {
						try {
							jsonArray = jsonObject.getJSONArray(listKey);
						} catch (JSONException jsonException) {
						}
					}
					if (jsonArray != null && jsonArray.length() != 0) {
						List<String> hosts = XfrListManager.parseHostList(jsonArray);
						// hosts can be empty even for a non-empty array, when the first element
						// has no readable host.
						if (hosts.isEmpty()) {
							this.loadDefaults();
						} else {
							List<String> list = SDKUrlConfig.getDefaultXfrList();
							List<String> matched = new ArrayList<String>(list);
							// matched keeps the default hosts that also occur in the cache, so
							// equal sizes mean, for lists without repeats, that every cached host
							// is a default. Example: defaults [a,b,c] and cache [a,c] give matched
							// [a,c], so the cache is applied; cache [a,d] gives [a], size 1
							// against 2, so defaults load.
							matched.retainAll(hosts);
							if (matched.size() == hosts.size()) {
								DebugLog.logMessage(XfrListManager.TAG + matchedLog);
								this.applyXfrArray(jsonArray);
							} else {
								DebugLog.logMessage(XfrListManager.TAG + mismatchLog);
								matched.clear();
								list.clear();
								hosts.clear();
								this.loadDefaults();
							}
						}
					} else {
						this.loadDefaults();
					}
				} else {
					this.loadDefaults();
				}
			} else {
				this.loadDefaults();
			}
		} else {
			this.loadDefaults();
		}
		if (!TextUtils.isEmpty(configJson)) {
			JSONObject configObject = null;
			try {
				configObject = new JSONObject(configJson);
			} catch (JSONException jsonException) {
			}
			if (configObject == null || configObject.length() == 0) {
				return;
			}
			String key = XorStringDecoder.decode("").intern();
			if (configObject.has(key)) {
				try {
					this.config.retryLimit = configObject.getInt(key);
				} catch (JSONException jsonException) {
				}
			}
			key = XorStringDecoder.decode("").intern();
			if (configObject.has(key)) {
				try {
					this.config.lastFailTime = configObject.getLong(key);
				} catch (JSONException jsonException) {
				}
			}
			key = XorStringDecoder.decode("").intern();
			if (configObject.has(key)) {
				try {
					this.config.lastRetryTime = configObject.getLong(key);
				} catch (JSONException jsonException) {
				}
			}
			key = XorStringDecoder.decode("").intern();
			if (configObject.has(key)) {
				try {
					this.config.state = ServiceWorker.State.from(configObject.getInt(key));
					// Only a restored ACTIVE state also sets the dirty flag; any other state
					// leaves the flag as it was.
					if (this.config.state == ServiceWorker.State.ACTIVE) {
						this.config.dirty.set(true);
					}
				} catch (JSONException jsonException) {
				}
			}
		}
	}

	/**
	 * Builds an address from one cached object: null when the host key is absent, otherwise each
	 * optional field is copied only when present. A present field of the wrong type throws
	 * JSONException to the caller.
	 */
	private static ConnectAddress parseXfrItem(JSONObject jsonObject) throws JSONException {
		String key = XorStringDecoder.decode("").intern();
		if (!jsonObject.has(key)) {
			return null;
		}
		ConnectAddress item = new ConnectAddress();
		item.setHost(jsonObject.getString(key));
		key = XorStringDecoder.decode("").intern();
		if (jsonObject.has(key)) {
			item.port = jsonObject.getInt(key);
		}
		key = XorStringDecoder.decode("").intern();
		if (jsonObject.has(key)) {
			item.address = jsonObject.getString(key);
		}
		key = XorStringDecoder.decode("").intern();
		if (jsonObject.has(key)) {
			item.timeout = jsonObject.getLong(key);
		}
		key = XorStringDecoder.decode("").intern();
		if (jsonObject.has(key)) {
			item.timestamp = jsonObject.getLong(key);
		}
		key = XorStringDecoder.decode("").intern();
		if (jsonObject.has(key)) {
			item.valid = jsonObject.getBoolean(key);
		}
		return item;
	}

	/**
	 * Collects the host field of each element in order. Any failure, such as a non-object element
	 * or a missing host, ends the scan and returns the hosts read so far; a missing host in the
	 * third element yields the first two.
	 */
	private static List<String> parseHostList(JSONArray jsonArray) {
		ArrayList<String> arrayList = new ArrayList<String>();
		int index = 0;
		try {
			while (index < jsonArray.length()) {
				arrayList.add(jsonArray.getJSONObject(index).getString(XorStringDecoder.decode("").intern()));
				++index;
			}
			return arrayList;
		} catch (Exception exception) {
			return arrayList;
		}
	}

	/**
	 * Falls back to the default hosts: zeroes the stamp so the list counts as stale, writes a
	 * fixed value into this channel's cache slot when that channel's PushConfig is set, and builds
	 * one address per host with the port taken from the third field of ByteConverter.split.
	 */
	private void loadDefaults() {
		this.lastUpdateTime = 0L;
		boolean secondary = this.isSecondaryChannel();
		String cacheValue = XorStringDecoder.decode("").intern();
		if (secondary) {
			if (PushConfig.secondaryConfig != null) {
				SettingsStore.getInstance().setStatusTextAlt(cacheValue, true);
			}
		} else if (PushConfig.primaryConfig != null) {
			SettingsStore.getInstance().setStatusTextAlt(cacheValue, false);
		}
		List<String> defaultList = SDKUrlConfig.getDefaultXfrList();
		List<ConnectAddress> items = new ArrayList<ConnectAddress>();
		for (String host : defaultList) {
			ConnectAddress item = new ConnectAddress(host, Integer.parseInt(ByteConverter.split(host)[2]));
			// Probe threads are created only when there is more than one default host; with a
			// single host the worker still receives that address through setItems.
			if (defaultList.size() > 1) {
				this.addEntry(item);
			}
			items.add(item);
		}
		this.config.setItems(items);
		defaultList.clear();
	}

	private static List<String> getDefaultList() {
		return SDKUrlConfig.getDefaultXfrList();
	}

	/**
	 * Creates a probe thread for the address, with connecting set only for the primary channel
	 * type, and stores it under entriesLock; a thread already mapped to the same host is replaced
	 * in the map.
	 */
	private void addEntry(ConnectAddress item) {
		ConnectThread thread = new ConnectThread();
		thread.connecting = this.getChannelType() == ConnectDefaults.ChannelMode.PRIMARY;
		thread.setListener(this.getChannelInfo());
		thread.info = item;
		Object object = this.entriesLock;
		synchronized (object) {
			this.entries.put(item.getHost(), thread);
			return;
		}
	}

	/**
	 * Same cache checks as the constructor, written with early returns: an empty, unreadable or
	 * stale snapshot, an empty host list, or any cached host outside the defaults loads the
	 * defaults; configuration is not read here.
	 */
	private void loadFromCache(String cacheJson) {
		if (TextUtils.isEmpty(cacheJson)) {
			this.loadDefaults();
			return;
		}
		JSONArray jsonArray = null;
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(cacheJson);
		} catch (JSONException jsonException) {
		}
		if (jsonObject != null && jsonObject.length() != 0) {
			String timeKey = XorStringDecoder.decode("").intern();
			if (jsonObject.has(timeKey)) {
				try {
					this.lastUpdateTime = jsonObject.getLong(timeKey);
				} catch (JSONException jsonException) {
				}
			}
			if (Math.abs(System.currentTimeMillis() - this.lastUpdateTime) >= ConnectDefaults.TIMEOUT_MS) {
				this.loadDefaults();
				return;
			}
			String listKey = XorStringDecoder.decode("").intern();
			if (jsonObject.has(listKey)) {
				try {
					jsonArray = jsonObject.getJSONArray(listKey);
				} catch (JSONException jsonException) {
				}
			}
			if (jsonArray != null && jsonArray.length() != 0) {
				List<String> hosts = XfrListManager.parseHostList(jsonArray);
				if (hosts.isEmpty()) {
					this.loadDefaults();
					return;
				}
				List<String> list = SDKUrlConfig.getDefaultXfrList();
				List<String> matched = new ArrayList<String>(list);
				matched.retainAll(hosts);
				if (matched.size() != hosts.size()) {
					DebugLog.logMessage(XfrListManager.TAG + XorStringDecoder.decode("").intern());
					matched.clear();
					list.clear();
					hosts.clear();
					this.loadDefaults();
					return;
				}
				DebugLog.logMessage(XfrListManager.TAG + XorStringDecoder.decode("").intern());
				this.applyXfrArray(jsonArray);
				return;
			}
			this.loadDefaults();
			return;
		}
		this.loadDefaults();
	}

	/**
	 * Turns each cached object into an address, records it in xfrItems, creates its probe thread,
	 * and after the loop hands the whole list to the worker.
	 */
	private void applyXfrArray(JSONArray jsonArray) {
		String validKey = XorStringDecoder.decode("").intern();
		String timestampKey = XorStringDecoder.decode("").intern();
		String timeoutKey = XorStringDecoder.decode("").intern();
		String addressKey = XorStringDecoder.decode("").intern();
		String portKey = XorStringDecoder.decode("").intern();
		String errorLog = XorStringDecoder.decode("").intern();
		String hostKey = XorStringDecoder.decode("").intern();
		ArrayList<ConnectAddress> arrayList = new ArrayList<ConnectAddress>();
		try {
			for (int index = 0; index < jsonArray.length(); ++index) {
				JSONObject itemObject = jsonArray.getJSONObject(index);
				ConnectAddress item;
				if (!itemObject.has(hostKey)) {
					item = null;
				} else {
					item = new ConnectAddress();
					item.setHost(itemObject.getString(hostKey));
					if (itemObject.has(portKey)) {
						item.port = itemObject.getInt(portKey);
					}
					if (itemObject.has(addressKey)) {
						item.address = itemObject.getString(addressKey);
					}
					if (itemObject.has(timeoutKey)) {
						item.timeout = itemObject.getLong(timeoutKey);
					}
					if (itemObject.has(timestampKey)) {
						item.timestamp = itemObject.getLong(timestampKey);
					}
					if (itemObject.has(validKey)) {
						item.valid = itemObject.getBoolean(validKey);
					}
				}
				if (item != null) {
					this.xfrItems.put(item.getHost(), item);
				} else {
					try {
						// Reached only when the host key is missing, so getString throws
						// JSONException here and the catch empties xfrItems and loads the
						// defaults; one host-less element replaces the whole cached list.
						item = XfrListManager.createXfrItem(itemObject.getString(hostKey));
					} catch (Exception exception) {
						DebugLog.logMessage(XfrListManager.TAG + errorLog + exception.toString());
						this.xfrItems.clear();
						this.loadDefaults();
						return;
					}
				}
				if (item != null) {
					this.addEntry(item);
					arrayList.add(item);
				}
			}
			this.config.setItems(arrayList);
			return;
		} catch (Exception exception) {
			DebugLog.logMessage(XfrListManager.TAG + errorLog + exception.toString());
			return;
		}
	}

	/**
	 * Same config parsing as the end of the constructor: each of the four fields is applied only
	 * when present and readable, and unreadable JSON leaves the worker unchanged.
	 */
	private void loadConfig(String configJson) {
		if (TextUtils.isEmpty(configJson)) {
			return;
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(configJson);
		} catch (JSONException jsonException) {
		}
		if (jsonObject == null || jsonObject.length() == 0) {
			return;
		}
		String key = XorStringDecoder.decode("").intern();
		if (jsonObject.has(key)) {
			try {
				this.config.retryLimit = jsonObject.getInt(key);
			} catch (JSONException jsonException) {
			}
		}
		key = XorStringDecoder.decode("").intern();
		if (jsonObject.has(key)) {
			try {
				this.config.lastFailTime = jsonObject.getLong(key);
			} catch (JSONException jsonException) {
			}
		}
		key = XorStringDecoder.decode("").intern();
		if (jsonObject.has(key)) {
			try {
				this.config.lastRetryTime = jsonObject.getLong(key);
			} catch (JSONException jsonException) {
			}
		}
		key = XorStringDecoder.decode("").intern();
		if (jsonObject.has(key)) {
			try {
				this.config.state = ServiceWorker.State.from(jsonObject.getInt(key));
				if (this.config.state == ServiceWorker.State.ACTIVE) {
					this.config.dirty.set(true);
				}
			} catch (JSONException jsonException) {
			}
		}
	}

	/**
	 * Builds an address from a host string alone; the port is the third field from
	 * ByteConverter.split, so fewer than three fields or a non-numeric third field throws.
	 */
	private static ConnectAddress createXfrItem(String host) {
		ConnectAddress item = new ConnectAddress();
		String[] parts = ByteConverter.split(host);
		item.setHost(host);
		item.port = Integer.parseInt(parts[2]);
		return item;
	}

	/**
	 * Writes the same fixed value into both channel cache slots, the secondary one (true) and the
	 * primary one (false).
	 */
	public static void clearCacheFlags() {
		SettingsStore store = SettingsStore.getInstance();
		String cacheValue = XorStringDecoder.decode("").intern();
		store.setStatusTextAlt(cacheValue, true);
		SettingsStore.getInstance().setStatusTextAlt(cacheValue, false);
	}

	public static String getTag() {
		return TAG;
	}

	private void clearItems() {
		Object object = this.xfrItemsLock;
		synchronized (object) {
			this.xfrItems.clear();
			return;
		}
	}

	/**
	 * Expired once elapsed reaches 2 × TIMEOUT_MS − 3600; otherwise the heartbeat is scheduled
	 * after |TIMEOUT_MS − elapsed| ms. Example with a timeout of 10,000: elapsed 4,000 gives delay
	 * 6,000; elapsed 12,000 is under 16,400 and gives delay 2,000; elapsed 17,000 counts as
	 * expired.
	 */
	private boolean isExpired() {
		long timeout = ConnectDefaults.TIMEOUT_MS;
		long elapsed = Math.abs(System.currentTimeMillis() - this.lastUpdateTime);
		if (elapsed >= 2L * timeout - 3600L) {
			DebugLog.logMessage(XfrListManager.TAG + XorStringDecoder.decode("").intern() + timeout / 1000L + XorStringDecoder.decode("").intern());
			HeartbeatThread.started.set(true);
			return true;
		}
		// getAndSet lets only the caller that finds the flag false schedule the delay; the expired
		// branch sets the flag as well, which suppresses that scheduling afterwards.
		if (HeartbeatThread.started.getAndSet(true) == false) {
			long delay = Math.abs(timeout - elapsed);
			HeartbeatThread.getInstance().delay(delay, TimeUnit.MILLISECONDS);
			DebugLog.logMessage(XfrListManager.TAG + XorStringDecoder.decode("").intern() + delay);
		}
		return false;
	}

	private boolean isSecondaryChannel() {
		return this.getChannelType() == ConnectDefaults.ChannelMode.SECONDARY;
	}

	public abstract int getChannelType();

	/**
	 * Linear scan under entriesLock for an exact host match; returns null when no entry matches.
	 */
	public final ConnectThread getEntry(String host) {
		Object object = this.entriesLock;
		synchronized (object) {
			Iterator<Map.Entry<String, ConnectThread>> iterator = this.entries.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, ConnectThread> entry = iterator.next();
				if (!entry.getKey().equals(host)) continue;
				return entry.getValue();
			}
			return null;
		}
	}

	/**
	 * Records the address under xfrItemsLock, then under the worker's itemsLock re-sorts the
	 * worker's items with its comparator and restarts its index at 0; the address itself is not
	 * added to that list here.
	 */
	public final void putItem(ConnectAddress item) {
		Object object = this.xfrItemsLock;
		synchronized (object) {
			this.xfrItems.put(item.getHost(), item);
		}
		ServiceWorker worker = this.config;
		synchronized (worker.itemsLock) {
			worker.index = 0;
			Collections.sort(worker.items, worker.itemComparator);
			return;
		}
	}

	public abstract ConnectionListener getChannelInfo();

	/**
	 * Repeats the isExpired check, including its one-time heartbeat scheduling, and starts a probe
	 * round through notifyEntries only when the stamp has expired; notifyEntries then renews the
	 * stamp.
	 */
	public final void refreshIfNeeded() {
		boolean expired;
		long timeout = ConnectDefaults.TIMEOUT_MS;
		long elapsed = Math.abs(System.currentTimeMillis() - this.lastUpdateTime);
		if (elapsed >= 2L * timeout - 3600L) {
			DebugLog.logMessage(XfrListManager.TAG + XorStringDecoder.decode("").intern() + timeout / 1000L + XorStringDecoder.decode("").intern());
			HeartbeatThread.started.set(true);
			expired = true;
		} else {
			if (HeartbeatThread.started.getAndSet(true) == false) {
				long delay = Math.abs(timeout - elapsed);
				HeartbeatThread.getInstance().delay(delay, TimeUnit.MILLISECONDS);
				DebugLog.logMessage(XfrListManager.TAG + XorStringDecoder.decode("").intern() + delay);
			}
			expired = false;
		}
		if (!expired) {
			DebugLog.logMessage(XfrListManager.TAG + XorStringDecoder.decode("").intern());
			return;
		}
		DebugLog.logMessage(XfrListManager.TAG + XorStringDecoder.decode("").intern());
		this.notifyEntries();
	}

	/**
	 * Detaches the listener before cancelling each thread; the threads stay in entries so
	 * rebuildEntries can reuse them.
	 */
	public final void resetEntries() {
		Object object = this.entriesLock;
		synchronized (object) {
			Iterator<Map.Entry<String, ConnectThread>> iterator = this.entries.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, ConnectThread> entry = iterator.next();
				entry.getValue().setListener(null);
				entry.getValue().cancel();
			}
			return;
		}
	}

	/**
	 * Cancels every probe, empties xfrItems and rebinds the entries to the current default hosts,
	 * reusing existing threads in insertion order and creating threads only for extra hosts.
	 */
	public final void rebuildEntries() {
		this.resetEntries();
		this.clearItems();
		List<String> list = SDKUrlConfig.getDefaultXfrList();
		Object object = this.entriesLock;
		synchronized (object) {
			int entryCount = this.entries.size();
			int listSize = list.size();
			// Surplus threads are stopped and removed from the front of the insertion order.
			// Example: 3 entries and 2 defaults give surplus 1, so the oldest entry goes and the
			// other two are reused.
			if (listSize < entryCount) {
				int surplus = entryCount - list.size();
				int removed = 0;
				Iterator<Map.Entry<String, ConnectThread>> iterator = this.entries.entrySet().iterator();
				while (iterator.hasNext() && removed < surplus) {
					Map.Entry<String, ConnectThread> entry = iterator.next();
					entry.getValue().stop();
					iterator.remove();
					++removed;
				}
			}
			List<ConnectThread> threads = new ArrayList<ConnectThread>(this.entries.values());
			this.entries.clear();
			ArrayList<ConnectAddress> arrayList = new ArrayList<ConnectAddress>();
			int index = 0;
			while (index < list.size()) {
				ConnectAddress item = new ConnectAddress();
				String[] parts = ByteConverter.split(list.get(index));
				item.setHost(list.get(index));
				item.port = Integer.parseInt(parts[2]);
				// entryCount is the count before trimming, but threads then holds min(entryCount,
				// listSize) threads, so this branch never indexes past it.
				if (index < entryCount) {
					ConnectThread thread = threads.get(index);
					// Reused threads keep the listener cleared by resetEntries until notifyEntries
					// sets it again.
					thread.info = item;
					this.entries.put(item.getHost(), thread);
				} else {
					this.addEntry(item);
				}
				arrayList.add(item);
				++index;
			}
			this.config.setItems(arrayList);
			return;
		}
	}

	/**
	 * Stops and drops every thread and leaves the worker with only the first default host; an
	 * empty default list makes list.get(0) throw IndexOutOfBoundsException.
	 */
	public final void resetToSingle() {
		this.resetEntries();
		this.clearItems();
		List<String> list = SDKUrlConfig.getDefaultXfrList();
		Object object = this.entriesLock;
		synchronized (object) {
			Iterator<Map.Entry<String, ConnectThread>> iterator = this.entries.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, ConnectThread> entry = iterator.next();
				entry.getValue().stop();
			}
			this.entries.clear();
			List<ConnectAddress> items = new ArrayList<ConnectAddress>();
			ConnectAddress item = new ConnectAddress();
			String[] parts = ByteConverter.split(list.get(0));
			item.setHost(list.get(0));
			item.port = Integer.parseInt(parts[2]);
			items.add(item);
			this.config.setItems(items);
			items.clear();
			return;
		}
	}

	/**
	 * Starts a probe round: stamps lastUpdateTime, reattaches the channel listener and resets the
	 * counters of each entry, then submits one ConnectTask per thread whose listener is non-null.
	 */
	public final void notifyEntries() {
		this.lastUpdateTime = System.currentTimeMillis();
		Object object = this.entriesLock;
		synchronized (object) {
			Iterator<Map.Entry<String, ConnectThread>> iterator = this.entries.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, ConnectThread> entry = iterator.next();
				entry.getValue().setListener(this.getChannelInfo());
				if (entry.getValue().info != null) {
					entry.getValue().info.resetCounters();
				}
				ConnectThread thread = entry.getValue();
				synchronized (ConnectionListener.class) {
					if (thread.listener != null) {
						// The shared pool is created lazily on first use.
						if (ConnectThread.executor == null) {
							// No core threads, at most 12, and a SynchronousQueue with no
							// capacity: a submit while all 12 threads are busy is rejected with
							// RejectedExecutionException under the default policy.
							ConnectThread.executor = new ThreadPoolExecutor(0, 12, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
						}
						// The Future is kept on the thread, replacing any earlier one.
						thread.future = ConnectThread.executor.submit(new ConnectTask(thread));
					}
				}
			}
			return;
		}
	}

	/**
	 * Snapshots the entries as a JSON object holding the current time and an array of each entry's
	 * info.toJson(), skipping null results, and stores it in this channel's cache slot through
	 * setStatusTextAlt.
	 */
	public final synchronized void persistState() {
		this.lastUpdateTime = System.currentTimeMillis();
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		Object lock = this.entriesLock;
		synchronized (lock) {
			try {
				jsonObject.put(XorStringDecoder.decode("").intern(), this.lastUpdateTime);
				jsonObject.put(XorStringDecoder.decode("").intern(), jsonArray);
				Iterator<Map.Entry<String, ConnectThread>> iterator = this.entries.entrySet().iterator();
				while (iterator.hasNext()) {
					ConnectThread thread = iterator.next().getValue();
					JSONObject itemJson = thread.info.toJson();
					if (itemJson != null) {
						jsonArray.put(itemJson);
					}
				}
			} catch (Exception exception) {
			}
		}
		if (jsonObject.length() <= 0) return;
		if (this.isSecondaryChannel()) {
			SettingsStore.getInstance().setStatusTextAlt(jsonObject.toString(), true);
		} else {
			SettingsStore.getInstance().setStatusTextAlt(jsonObject.toString(), false);
		}
	}

	/**
	 * Only an ACTIVE worker moves to DONE, after which the core is refreshed and a reconnect
	 * requested; any other state is just logged.
	 */
	public final synchronized void finishSetup() {
		ServiceWorker worker = this.config;
		DebugLog.logMessage(ServiceWorker.logPrefix + XorStringDecoder.decode("").intern() + worker.state);
		if (worker.state == ServiceWorker.State.ACTIVE) {
			worker.setState(ServiceWorker.State.DONE);
			PushCore.CoreHolder.refresh();
			ConnectionManager.reconnect(true);
		}
	}

	// Persists the entry list once, five seconds after the last request.
	public final void scheduleSave() {
		// The handler thread is created once, under the class lock, and kept for the object's
		// lifetime.
		synchronized (XfrListManager.class) {
			if (this.handler == null) {
				HandlerThread handlerThread = new HandlerThread(XorStringDecoder.decode("").intern());
				handlerThread.start();
				this.handler = new Handler(handlerThread.getLooper());
			}
		}
		// The pending save is removed and reposted with the same token; intern() makes the two
		// token strings one instance, which matters because Handler matches tokens by identity.
		// Example: calls at 0 s and 3 s leave a single save due at 8 s.
		this.handler.removeCallbacksAndMessages(XorStringDecoder.decode("").intern());
		this.handler.postAtTime(new Runnable() {

			@Override
			public final void run() {
				XfrListManager.getTag();
				try {
					// Errors from persistState are swallowed so they do not escape into the
					// handler thread's looper.
					XfrListManager.this.persistState();
				} catch (Throwable throwable) {
				}
			}
		}, XorStringDecoder.decode("").intern(), SystemClock.uptimeMillis() + 5000L);
	}

	/**
	 * Writes the worker's retry limit, its two time stamps and its state code as JSON to this
	 * channel's slot through setStatusText; an empty object is not stored.
	 */
	public final synchronized void saveConfig() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(XorStringDecoder.decode("").intern(), this.config.retryLimit);
			jsonObject.put(XorStringDecoder.decode("").intern(), this.config.lastFailTime);
			jsonObject.put(XorStringDecoder.decode("").intern(), this.config.lastRetryTime);
			jsonObject.put(XorStringDecoder.decode("").intern(), this.config.state.code);
		} catch (Exception exception) {
		}
		if (jsonObject.length() <= 0) return;
		if (this.isSecondaryChannel()) {
			SettingsStore.getInstance().setStatusText(jsonObject.toString(), true);
		} else {
			SettingsStore.getInstance().setStatusText(jsonObject.toString(), false);
		}
	}

	// Stops the running probes of both channels; the next probe round starts a new pool.
	public static void cancelTasks() {
		ThreadPoolExecutor executor;
		synchronized (ConnectionListener.class) { // the lock notifyEntries holds while it checks and uses the pool
			executor = ConnectThread.executor;
			ConnectThread.executor = null;
		}
		// shutdownNow runs outside the lock and interrupts the old pool's tasks, while a
		// concurrent notifyEntries may already be creating a fresh pool.
		if (executor != null) {
			executor.shutdownNow();
		}
	}

}
