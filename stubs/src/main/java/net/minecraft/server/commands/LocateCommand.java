package net.minecraft.server.commands;

import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.Structure;

// Stand-in for Minecraft's LocateCommand: the structure search is the mod's; this one only answers.
public class LocateCommand {
    public static int locate(CommandContext<CommandSourceStack> context, ResourceKey<Structure> key) {
        return 1;
    }
}
