package net.minecraft.client.renderer;

// Stand-in for Minecraft's GameRenderer: the field of view, set from the option and scaled.
public class GameRenderer {
    public double fovOption = 70.0;
    public float fovModifier = 1.0F;

    public double getFov(net.minecraft.client.Camera camera, float partialTicks, boolean useFovSetting) {
        double fov = 70.0;
        fov = (useFovSetting ? this.fovOption : fov) * this.fovModifier;
        return fov;
    }
}
