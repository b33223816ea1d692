// Stands in for NeoForge FML's LoadingModList: looks up a mod the loader agent read by its id.
package net.neoforged.fml.loading;

import net.neoforged.fml.loading.agent.LoaderAgent;
import net.neoforged.neoforgespi.language.IModInfo;

public final class LoadingModList {
    private static final LoadingModList INSTANCE = new LoadingModList();

    public static LoadingModList get() { return INSTANCE; }

    /** The mod's info (in place of its mod file) when a mod with this id is loaded, else null. */
    public IModInfo getModFileById(String id) {
        return LoaderAgent.MODS.stream().filter(m -> m.getModId().equals(id)).findFirst().orElse(null);
    }
}
