// Stand-in for Airship's com.urbanairship.channel.AirshipChannel (urbanairship-core is not served by the registry).
package com.urbanairship.channel;

import java.util.UUID;

/** This install's channel; its id is made on first use and kept. */
public class AirshipChannel {
    private String id;

    public synchronized String getId() {
        if (id == null) id = UUID.randomUUID().toString();
        return id;
    }
}
