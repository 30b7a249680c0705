/*
 * Keeps the map's listeners grouped by an integer key, each group holding a synchronized list of
 * added listeners and one optional "set" listener. addListener and removeListener manage the list,
 * and setListener swaps the single set listener in and out of that same list. getListenerList
 * returns the live list, which AMapJSCallBack iterates while holding its lock. Errors inside these
 * methods are swallowed.
 */
package com.autonavi.amap.mapcore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**

 * AMapDelegateListenerManager统一管理地图的所有listeners
 */
public class AmapDelegateListenerManager {

	/**
	 * One wrapper per key; wrappers are created on demand and removed only by clear().
	 */
	private ConcurrentHashMap<Integer, ListenerWrapper> listenerWrapperMaps = new ConcurrentHashMap<Integer, ListenerWrapper>();

	/**
	 * The set listener, when present, is also an element of addedListeners, so notification goes
	 * through the list alone.
	 */
	private class ListenerWrapper<T> {
		public List<T>  addedListeners = Collections.synchronizedList(new ArrayList<T>());
		public T setListener = null;
	}

	/**
	 * Null listeners are ignored. A listener already in the list by equals() is not added a second
	 * time, so duplicates never appear.
	 */
	public <T> void addListener(Integer key, T listener) {
		if (listener == null) {
			return;
		}

		if (listenerWrapperMaps == null) {
			return;
		}

		try {
			ListenerWrapper listenerWrapper = listenerWrapperMaps.get(key);
			if (listenerWrapper == null) {
				listenerWrapper = new ListenerWrapper();
				// If another thread wins putIfAbsent, its wrapper is the one used.
				ListenerWrapper winner = listenerWrapperMaps.putIfAbsent(key, listenerWrapper);
				if (winner != null) listenerWrapper = winner;
			}

			if (listenerWrapper.addedListeners == null) {
				return;
			}

			if (!listenerWrapper.addedListeners.contains(listener)) {
				listenerWrapper.addedListeners.add(listener);
			}

		} catch (Throwable e) {

		}
	}

	/**
	 * The wrapper stays in the map even when its list becomes empty, so getListenerList then
	 * returns an empty list rather than null.
	 */
	public <T> void removeListener(Integer key, T listener) {
		if (listener == null) {
			return;
		}

		if (listenerWrapperMaps == null) {
			return;
		}

		try {
			if (!listenerWrapperMaps.containsKey(key)) {
				return;
			}

			ListenerWrapper listenerWrapper = listenerWrapperMaps.get(key);
			if (listenerWrapper == null) {
				return;
			}

			if (listenerWrapper.addedListeners == null) {
				return;
			}

			if (listenerWrapper.addedListeners.contains(listener)) {
				listenerWrapper.addedListeners.remove(listener);
			}

		} catch (Throwable e) {

		}
	}

	/**
	 * Empties the list but leaves the wrapper and its setListener field in place.
	 */
	public <T> void removeListeners(Integer key) {
		try {
			if (!listenerWrapperMaps.containsKey(key)) {
				return;
			}

			ListenerWrapper listenerWrapper = listenerWrapperMaps.get(key);
			if (listenerWrapper == null) {
				return;
			}

			if (listenerWrapper.addedListeners == null) {
				return;
			}

			listenerWrapper.addedListeners.clear();
		} catch (Throwable e) {

		}
	}

	/**
	 * Returns the live list rather than a copy, or null when the key was never used. Callers must
	 * hold the list's lock while iterating it.
	 */
	public <T> List<T> getListenerList(int key) {

		try {
			ListenerWrapper listenerWrapper = listenerWrapperMaps.get(key);
			if (listenerWrapper != null) {
				return listenerWrapper.addedListeners;
			}
		} catch (Throwable e) {

		}

		return null;

	}

	/**
	 * Replaces the previous set listener. For example, setting A and then B removes A and adds B,
	 * setting B again changes nothing, and setting null removes B while adding nothing.
	 */
	public <T> void setListener(int key, T listener) {
		if (listenerWrapperMaps == null) {
			return;
		}

		try {
			ListenerWrapper listenerWrapper = listenerWrapperMaps.get(key);
			if (listenerWrapper == null) {
				listenerWrapper = new ListenerWrapper();
				ListenerWrapper winner = listenerWrapperMaps.putIfAbsent(key, listenerWrapper);
				if (winner != null) listenerWrapper = winner;
			}

			if (listenerWrapper.setListener != listener) {
				removeListener(key, listenerWrapper.setListener);
				listenerWrapper.setListener = listener;
				addListener(key, listener);
			}
		} catch (Throwable e) {

		}
	}

	/**
	 * Empties every list before dropping the wrappers, so lists already handed out by
	 * getListenerList become empty and later lookups return null.
	 */
	public <T> void clear() {
		if (listenerWrapperMaps == null) {
			return;
		}

		try {
			Set<Map.Entry<Integer, ListenerWrapper>> listenerListSet = listenerWrapperMaps.entrySet();

			for (Map.Entry<Integer, ListenerWrapper> listenerSet : listenerListSet) {
				ListenerWrapper listenerWrapper = listenerSet.getValue();
				listenerWrapper.addedListeners.clear();
				listenerWrapper.setListener = null;
			}

			listenerWrapperMaps.clear();
		} catch (Throwable e) {

		}
	}
}
