/*
 * Broadcasts Event objects to listeners registered under string tags in one process-wide
 * ConcurrentHashMap. Registering an existing tag replaces its listener.
 */
package com.selviro.ai.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventManager {

  private final Map<String, EventListener> listeners = new ConcurrentHashMap<>();

  private EventManager() {

  }

  public static EventManager getInstance() {
    return SingleTon.instance;
  }

  public void registerListener(String tag, EventListener listener) {
    listeners.put(tag, listener);
  }

  public void unregisterListener(String tag) {
    listeners.remove(tag);
  }

  /**
   * Listeners run synchronously on the caller's thread. The map's weakly consistent iteration lets
   * them register or unregister during dispatch.
   */
  public void pushEvent(Event event) {
    for (EventListener listener : listeners.values()) {
      listener.onEvent(event);
    }
  }

  private static final class SingleTon {
    public static final EventManager instance = new EventManager();
  }

  public interface Event {

    int getType();

    int getEventCode();

    String getMsg();
  }

  public interface EventListener extends java.util.EventListener {
    void onEvent(Event event);
  }

}
