/*
 * Pairs a player with a packet meant for that player, held in two final fields.
 */
package sos.gvop.uo.util;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public final class QueuedSend {
    public final ServerPlayer player;
    public final Packet<?> packet;
    public QueuedSend(ServerPlayer player, Packet<?> packet) {
        this.player = player; this.packet = packet;
    }
}
