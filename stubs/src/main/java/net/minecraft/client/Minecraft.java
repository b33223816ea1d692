package net.minecraft.client;

import net.minecraft.client.gui.screens.Overlay;

// Stand-in for Minecraft's client: the overlay it shows.
public class Minecraft {
    private Overlay overlay;

    public Overlay getOverlay() {
        return this.overlay;
    }

    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }
}
