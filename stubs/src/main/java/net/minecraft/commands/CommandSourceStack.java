package net.minecraft.commands;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

// Stand-in for Minecraft's CommandSourceStack: keeps the messages sent to it.
public class CommandSourceStack {
    public final List<String> messages = new CopyOnWriteArrayList<>();
    private final ServerLevel level;
    private final Vec3 position;

    public CommandSourceStack(ServerLevel level, Vec3 position) {
        this.level = level;
        this.position = position;
    }

    public ServerLevel getLevel() {
        return this.level;
    }

    public Vec3 getPosition() {
        return this.position;
    }

    /**
     * Records the text only, ignoring allowLogging, which Minecraft uses to broadcast the message
     * to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        this.messages.add(message.get().getString());
    }

    public void sendFailure(Component message) {
        this.messages.add(message.getString());
    }
}
