package net.neoforged.neoforge.client;

import net.minecraft.world.level.block.state.BlockState;

// Stand-in for NeoForge's ClientHooks: the solid-layer check counts its runs.
public final class ClientHooks {
    public static int solidLayerChecks;

    private ClientHooks() {}

    public static boolean isBlockInSolidLayer(BlockState state) {
        solidLayerChecks++;
        return true;
    }
}
