package net.minecraft.server;

// Stand-in for Minecraft's PlayerAdvancements: load and save count their runs.
public class PlayerAdvancements {
    public int loads;
    public int saves;

    public void load() {
        this.loads++;
    }

    public void save() {
        this.saves++;
    }
}
