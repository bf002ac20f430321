// Stand-in for Airship's com.urbanairship.channel.NamedUser (urbanairship-core is not served by the registry).
package com.urbanairship.channel;

/** The user id the app associates with this channel. */
public class NamedUser {
    private String id;

    public synchronized void setId(String id) { this.id = id; }

    public synchronized String getId() { return id; }
}
