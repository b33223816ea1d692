package net.minecraft.client.renderer.texture;

// Stand-in for Minecraft's TextureManager: registering the built-in textures is recorded.
public class TextureManager {
    public boolean builtInRegistered;

    public void registerBuiltInTextures() {
        this.builtInRegistered = true;
    }
}
