package net.minecraft.client.gui.screens;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.resources.ReloadInstance;

// Stand-in for Minecraft's LoadingOverlay: rendering counts its frames and, on the first frame after the
// reload is done, checks the reload, hands the outcome to the finish callback and starts the fade-out.
public class LoadingOverlay extends Overlay {
    private final Minecraft minecraft;
    private final ReloadInstance reload;
    private final Consumer<Optional<Throwable>> onFinish;
    private long fadeOutStart = -1L;
    public int frames;

    public LoadingOverlay(Minecraft minecraft, ReloadInstance reload, Consumer<Optional<Throwable>> onFinish) {
        this.minecraft = minecraft;
        this.reload = reload;
        this.onFinish = onFinish;
    }

    public void render(int mouseX, int mouseY, float partialTick) {
        this.frames++;
        if (this.fadeOutStart == -1L && this.reload.isDone()) {
            try {
                this.reload.checkExceptions();
                this.onFinish.accept(Optional.empty());
            } catch (Throwable t) {
                this.onFinish.accept(Optional.of(t));
            }
            this.fadeOutStart = System.currentTimeMillis();
        }
    }
}
