package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

// Stand-in for Minecraft's NbtIo: writes a tag as gzip-compressed bytes and reads it back.
public final class NbtIo {
    private NbtIo() {}

    /**
     * Writes no root type byte or name, unlike Minecraft's NbtIo.
     */
    public static void writeCompressed(CompoundTag tag, OutputStream stream) throws IOException {
        try (var out = new DataOutputStream(new GZIPOutputStream(stream))) {
            tag.write(out);
        }
    }

    /**
     * Ignores the accounter.
     */
    public static CompoundTag readCompressed(InputStream stream, NbtAccounter accounter) throws IOException {
        try (var in = new DataInputStream(new GZIPInputStream(stream))) {
            return CompoundTag.read(in);
        }
    }
}
