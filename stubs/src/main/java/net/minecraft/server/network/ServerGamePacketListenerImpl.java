package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

// Stand-in for Minecraft's ServerGamePacketListenerImpl: its player, and the packets sent.
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    public final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Keeps the packet; Minecraft sends it to the client.
     */
    public void send(Packet<?> packet) {
        this.sent.add(packet);
    }
}
