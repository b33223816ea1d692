package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

// Stand-in for Minecraft's ServerGamePacketListenerImpl: keeps the packets sent.
public class ServerGamePacketListenerImpl {
    public final List<Packet<?>> sent = new ArrayList<>();

    public void send(Packet<?> packet) {
        this.sent.add(packet);
    }
}
