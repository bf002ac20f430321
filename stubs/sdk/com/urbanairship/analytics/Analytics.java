// Stand-in for Airship's com.urbanairship.analytics.Analytics (urbanairship-core is not served by the registry).
package com.urbanairship.analytics;

import java.util.ArrayList;
import java.util.List;

/** Keeps every tracked event, in order. */
public class Analytics {
    private final List<CustomEvent> events = new ArrayList<>();

    public synchronized void addEvent(CustomEvent event) { events.add(event); }

    public synchronized List<CustomEvent> getEvents() { return new ArrayList<>(events); }
}
