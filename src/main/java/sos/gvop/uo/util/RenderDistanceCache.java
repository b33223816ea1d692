package sos.gvop.uo.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

/**
 * Кэш view-distance игроков: значение server.getPlayerList().getViewDistance() запоминается
 * per-player до вызова invalidate.
 */
public final class RenderDistanceCache {

    private static final Map<ServerPlayer, Integer> CACHE = new ConcurrentHashMap<>();

    public static int get(ServerPlayer player) {
        return CACHE.computeIfAbsent(player, p -> p.server.getPlayerList().getViewDistance());
    }

    /** Сбрасывает запомненное значение игрока. */
    public static void invalidate(ServerPlayer player) {
        CACHE.remove(player);
    }

    private RenderDistanceCache() {}
}
