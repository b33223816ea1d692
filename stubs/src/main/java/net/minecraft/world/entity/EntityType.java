package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

// Stand-in for Minecraft's EntityType: a registered id.
public final class EntityType<T extends Entity> {
    private static final Map<ResourceLocation, EntityType<?>> BY_ID = new HashMap<>();
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = register("player");
    public static final EntityType<Mob> ZOMBIE = register("zombie");
    public static final EntityType<Mob> COW = register("cow");
    public static final EntityType<Mob> BEE = register("bee");
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM = register("item");
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb");

    private final ResourceLocation id;

    private EntityType(ResourceLocation id) {
        this.id = id;
    }

    private static <T extends Entity> EntityType<T> register(String path) {
        var type = new EntityType<T>(ResourceLocation.tryParse("minecraft:" + path));
        BY_ID.put(type.id, type);
        return type;
    }

    /**
     * Only six types are registered in this stub, so byString gives an empty Optional for every
     * other id, such as minecraft:pig, which the game knows.
     */
    public static Optional<EntityType<?>> byString(String id) {
        var location = ResourceLocation.tryParse(id);
        return Optional.ofNullable(location == null ? null : BY_ID.get(location));
    }

    public static ResourceLocation getKey(EntityType<?> type) {
        return type.id;
    }
}
