/*
 * Registers a client initializer that does no work; onInitializeClient has an empty body and sets
 * up nothing at startup.
 */
package sos.gvop.uo.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class UniversalOptimizationClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {}
}
