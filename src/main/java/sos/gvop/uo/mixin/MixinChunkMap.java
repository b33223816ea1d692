/*
 * Throttles chunk packets sent from updateChunkTracking. Each send is captured into a queue held
 * by this ChunkMap instead of going out at once. At the end of every tick up to ten queued packets
 * are delivered, in the order they were queued.
 */
package sos.gvop.uo.mixin;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sos.gvop.uo.util.QueuedSend;

@Mixin(ChunkMap.class)
public abstract class MixinChunkMap {
    @Unique
    private final Deque<QueuedSend> sendQueue = new ArrayDeque<>();

    @Unique
    private static final int CHUNKS_PER_TICK = 10;

    @Inject(method = "tick", at = @At("TAIL"))
    private void flushChunkQueue(CallbackInfo ci) {
        int sent = 0;
        while (!this.sendQueue.isEmpty() && sent < CHUNKS_PER_TICK) {
            QueuedSend q = this.sendQueue.poll();
            // The connection is read from the player at flush time, not taken from the listener
            // that was passed when the send was queued.
            q.player.connection.send(q.packet);
            sent++;
        }
    }

    // Only the send is queued; the rest of the tracking update runs as it is.
    @Redirect(method = "updateChunkTracking", at = @At(value = "INVOKE", target = "Lnet/minecraft/server/network/ServerGamePacketListenerImpl;send(Lnet/minecraft/network/protocol/Packet;)V"))
    private void redirectChunkSend(ServerGamePacketListenerImpl connection, Packet<?> packet) {
        this.sendQueue.add(new QueuedSend(connection.player, packet));
    }
}
