package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

// Stand-in for Minecraft's ServerPlayer.
public class ServerPlayer extends Player {
    public final MinecraftServer server;
    /**
     * Set here; Minecraft assigns it on login.
     */
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        this.server = server;
    }
}
