// Stands in for NeoForge FML's ModList: the mods the loader agent read from the neoforge.mods.toml files.
package net.neoforged.fml;

import java.util.List;

import net.neoforged.fml.loading.agent.LoaderAgent;
import net.neoforged.neoforgespi.language.IModInfo;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    public static ModList get() { return INSTANCE; }

    public List<IModInfo> getMods() { return LoaderAgent.MODS; }
}
