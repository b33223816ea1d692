package com.mojang.realmsclient.client;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's RealmsClient: each call records the request it would send.
public class RealmsClient {
    public final List<String> requests = new ArrayList<>();

    public List<String> getNotifications() {
        this.requests.add("notifications");
        return List.of();
    }

    public void authorize() {
        this.requests.add("authorize");
    }

    public void ping() {
        this.requests.add("ping");
    }
}
