/*
 * Decides, per mixin, whether it gets applied. onLoad checks once whether any id in
 * CHUNK_PALETTE_MODS is loaded and stores one enable flag for each of four named mixins.
 * shouldApplyMixin then looks each mixin up by its simple class name. The remaining hooks are
 * empty or return null, so this plugin adds no mixins and does no work before or after applying.
 */
package sos.gvop.uo.mixin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.neoforged.fml.loading.LoadingModList;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/**
 * Turns off our palette-storage rewrites when FerriteCore, Lithium, Radium, or C2ME is present.
 */
public final class UOMixinPlugin implements IMixinConfigPlugin {

    private static final List<String> CHUNK_PALETTE_MODS =
            List.of("ferritecore", "lithium", "radium", "c2me");

    private final Map<String, Boolean> optionByMixin = new HashMap<>();

    @Override
    public void onLoad(String mixinPackage) {
        // One loaded id is enough: blocked becomes true, and all four listed mixins get false.
        boolean blocked = CHUNK_PALETTE_MODS.stream()
                .anyMatch(id -> LoadingModList.get().getModFileById(id) != null);

        optionByMixin.put("PalettedContainerMixin_UO", !blocked);
        optionByMixin.put("SimpleBitStorageMixin_UO",  !blocked);
        optionByMixin.put("ZeroBitStorageMixin_UO",    !blocked);
        optionByMixin.put("LinearPaletteMixin_UO",     !blocked);
    }

    @Override
    public String getRefMapperConfig() { return null; }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // Strips the package, so a.b.PalettedContainerMixin_UO becomes PalettedContainerMixin_UO
        // and map keys must be simple names; a name without dots gives lastIndexOf -1, which
        // yields the whole string.
        String simple = mixinClassName.substring(mixinClassName.lastIndexOf('.') + 1);
        // Names absent from the map default to true, and so does any lookup made before onLoad has
        // filled it.
        return optionByMixin.getOrDefault(simple, true);
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}

    @Override
    public List<String> getMixins() { return null; }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass,
        String mixinClassName, IMixinInfo mixinInfo) {}

    @Override
    public void postApply(String targetClassName, ClassNode targetClass,
        String mixinClassName, IMixinInfo mixinInfo) {}
}
