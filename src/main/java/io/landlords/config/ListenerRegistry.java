package io.landlords.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry of screens by name; a screen registering again under its name replaces
 * the earlier one.
 */
public class ListenerRegistry {
    /**
     * Created eagerly, so getInstance() needs no locking.
     */
    private static ListenerRegistry instance = new ListenerRegistry();
    private final Map<String, MessageListener> listeners = new HashMap<>();

    private ListenerRegistry() {
    }

    public static ListenerRegistry getInstance() {
        return instance;
    }

    /**
     * Every access holds the instance lock because HashMap is not thread-safe.
     */
    public synchronized void registerListener(String name, MessageListener listener) {
        listeners.put(name, listener);
    }

    /**
     * Removes the listener from the name when it is still the one registered there; a screen
     * calls this as it is destroyed, so later messages do not reach it.
     */
    public synchronized void unregisterListener(String name, MessageListener listener) {
        listeners.remove(name, listener);
    }

    /**
     * Returns null when nothing is registered under the name.
     */
    public synchronized MessageListener getListener(String name) {
        return listeners.get(name);
    }
}
