// Stand-in for Airship's com.urbanairship.analytics.CustomEvent (urbanairship-core is not served by the registry).
package com.urbanairship.analytics;

import com.urbanairship.UAirship;

import java.util.LinkedHashMap;
import java.util.Map;

/** A named event with properties; track() hands it to Airship's analytics. */
public class CustomEvent {
    private final String eventName;
    private final Map<String, Object> properties;

    private CustomEvent(Builder builder) {
        eventName = builder.eventName;
        properties = new LinkedHashMap<>(builder.properties);
    }

    public static Builder newBuilder(String eventName) { return new Builder(eventName); }

    public String getEventName() { return eventName; }

    public Map<String, Object> getProperties() { return properties; }

    public CustomEvent track() {
        UAirship.shared().getAnalytics().addEvent(this);
        return this;
    }

    public static class Builder {
        private final String eventName;
        private final Map<String, Object> properties = new LinkedHashMap<>();

        public Builder(String eventName) { this.eventName = eventName; }

        public Builder addProperty(String name, String value) { properties.put(name, value); return this; }

        public Builder addProperty(String name, int value) { properties.put(name, value); return this; }

        public Builder addProperty(String name, long value) { properties.put(name, value); return this; }

        public Builder addProperty(String name, double value) { properties.put(name, value); return this; }

        public Builder addProperty(String name, boolean value) { properties.put(name, value); return this; }

        public CustomEvent build() { return new CustomEvent(this); }
    }
}
