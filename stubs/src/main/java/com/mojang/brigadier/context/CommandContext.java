package com.mojang.brigadier.context;

// Stand-in for Brigadier's CommandContext: only the source the mod reads.
public class CommandContext<S> {
    private final S source;

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return this.source;
    }
}
