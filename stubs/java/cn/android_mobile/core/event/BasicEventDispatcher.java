/*
 * Stand-in for the in-house framework's event bus: listeners registered per event type are
 * called synchronously when an event of that type is dispatched.
 */
package cn.android_mobile.core.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasicEventDispatcher {

	public static interface IBasicListener {
		void handleEvent(BasicEvent event);
	}

	private static final Map<String, List<IBasicListener>> listeners = new HashMap<String, List<IBasicListener>>();

	public static synchronized void addListener(String type, IBasicListener listener) {
		List<IBasicListener> list = listeners.get(type);
		if (list == null) {
			list = new ArrayList<IBasicListener>();
			listeners.put(type, list);
		}
		list.add(listener);
	}

	public static synchronized void removeListener(String type, IBasicListener listener) {
		List<IBasicListener> list = listeners.get(type);
		if (list != null) {
			list.remove(listener);
		}
	}

	/** Calls every listener of the event's type, in the order they were added. */
	public static void dispatcher(BasicEvent event) {
		List<IBasicListener> copy;
		synchronized (BasicEventDispatcher.class) {
			List<IBasicListener> list = listeners.get(event.getType());
			if (list == null) {
				return;
			}
			copy = new ArrayList<IBasicListener>(list);
		}
		for (IBasicListener l : copy) {
			l.handleEvent(event);
		}
	}
}
