// Stands in for NeoForge SPI's IModInfo: a loaded mod's id and version (a String here).
package net.neoforged.neoforgespi.language;

public interface IModInfo {
    String getModId();

    String getVersion();
}
