/*
 * Mod entry point, built by the loader with the mod bus and container; its constructor only
 * registers the config.
 */
package sos.gvop.uo;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(UniversalOptimization.MOD_ID)
public final class UniversalOptimization {
    public static final String MOD_ID = "universaloptimization";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    public UniversalOptimization(IEventBus modBus, ModContainer container) {
        // Registers the COMMON spec under universaloptimization-common.toml, and the mixins read
        // their UOConfig values from it.
        container.registerConfig(ModConfig.Type.COMMON, UOConfig.SPEC, MOD_ID + "-common.toml");
    }
}
