package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;

// Stand-in for Minecraft's FriendlyByteBuf: writes and reads tags on a netty buffer; a plain read takes at most 2 MiB.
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
        return this.readNbt(NbtAccounter.create(2097152L));
    }

    public CompoundTag readNbt(NbtAccounter accounter) {
        int start = this.source.readerIndex();
        try (var in = new ByteBufInputStream(this.source)) {
            CompoundTag tag = CompoundTag.read(in);
            // Checks the quota once, after the whole tag is read; Minecraft charges it while
            // reading, before allocating.
            accounter.accountBytes(this.source.readerIndex() - start);
            return tag;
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
