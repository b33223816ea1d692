/*
 * Checks that LocateCommand.locate returns 0 at once, looks the structure up on another thread,
 * and hands its single message to the source only when the shared server's queued tasks run. The
 * locate helper calls the command and then waits in answers, which pumps those tasks until a
 * message shows up.
 */
package sos.gvop.uo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.commands.LocateCommand;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class LocateCommandMixinTest {
    static ResourceKey<Structure> key(String path) {
        return ResourceKey.create(Registries.STRUCTURE, ResourceLocation.tryParse(path));
    }

    static final MinecraftServer SERVER = new MinecraftServer();

    static List<String> locate(CommandSourceStack src, String path) throws InterruptedException {
        assertEquals(0, LocateCommand.locate(new CommandContext<>(src), key(path)));
        return answers(src);
    }

    /** Runs the server's tasks, as its thread does, until the command answers. */
    static List<String> answers(CommandSourceStack src) throws InterruptedException {
        // Stops after 500 rounds of 10 ms, about five seconds, or as soon as any message has
        // arrived.
        for (int i = 0; i < 500 && src.messages.isEmpty(); i++) {
            Thread.sleep(10);
            SERVER.runAllTasks();
        }
        return src.messages;
    }

    @Test
    void locateSendsTheNearestStructureFromAnotherThread() throws Exception {
        var gen = new ChunkGenerator();
        var level = new ServerLevel(SERVER, gen);
        // The village sits at x 300, z 400, which forms a 3-4-5 triangle with the origin, so the
        // expected 500.0 holds once the source's 0.5 offsets are left out.
        gen.place(level.registryAccess().registryOrThrow(Registries.STRUCTURE).register(key("village"), new Structure()), new BlockPos(300, 64, 400));
        Thread[] ran = new Thread[1];
        var src = new CommandSourceStack(level, new Vec3(0.5, 64, 0.5)) {
            public ServerLevel getLevel() {
                ran[0] = Thread.currentThread();
                return super.getLevel();
            }
        };
        assertEquals(0, LocateCommand.locate(new CommandContext<>(src), key("village")));
        // With no tasks run for 200 ms the source must still be empty, because the reply reaches
        // it only through the server's task queue.
        Thread.sleep(200);
        assertEquals(List.of(), src.messages);
        assertEquals(List.of(String.format("§aНайдена village на [300, ~, 400] (≈%.1f блоков)", 500.0)), answers(src));
        // getLevel was called on a thread other than the test's own, so the lookup did not run
        // inside locate.
        assertNotSame(Thread.currentThread(), ran[0]);
    }

    @Test
    void unknownKeyNoStructureAndErrorsAreFailures() throws Exception {
        var level = new ServerLevel(SERVER, new ChunkGenerator());
        level.registryAccess().registryOrThrow(Registries.STRUCTURE).register(key("fort"), new Structure());
        // An unregistered path and a structure that is registered but never placed both end in the
        // same failure message.
        assertEquals(List.of("§cСтруктура не найдена"), locate(new CommandSourceStack(level, Vec3.ZERO), "nowhere"));
        assertEquals(List.of("§cСтруктура не найдена"), locate(new CommandSourceStack(level, Vec3.ZERO), "fort"));
        // A getPosition that throws checks that an error during the lookup becomes a message
        // carrying the exception's text.
        var broken = new CommandSourceStack(level, null) {
            public Vec3 getPosition() {
                throw new IllegalStateException("boom");
            }
        };
        assertEquals(List.of("§cОшибка: boom"), locate(broken, "fort"));
    }
}
