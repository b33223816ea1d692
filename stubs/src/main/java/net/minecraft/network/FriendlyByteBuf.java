package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.nbt.CompoundTag;

// Stand-in for Minecraft's FriendlyByteBuf: writes and reads tags on a netty buffer.
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public FriendlyByteBuf writeNbt(CompoundTag tag) {
        try (var out = new ByteBufOutputStream(this.source)) {
            tag.write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public CompoundTag readNbt() {
        try (var in = new ByteBufInputStream(this.source)) {
            return CompoundTag.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public byte[] array() {
        return this.source.array();
    }

    public boolean release() {
        return this.source.release();
    }
}
