package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

// Stand-in for Minecraft's CompoundTag: named ints, strings, byte and int arrays and compounds,
// written to and read from bytes.
public class CompoundTag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public void putInt(String key, int value) {
        this.tags.put(key, value);
    }

    public int getInt(String key) {
        return this.tags.get(key) instanceof Integer i ? i : 0;
    }

    public void putString(String key, String value) {
        this.tags.put(key, value);
    }

    public String getString(String key) {
        return this.tags.get(key) instanceof String s ? s : "";
    }

    public void putByteArray(String key, byte[] value) {
        this.tags.put(key, value);
    }

    public byte[] getByteArray(String key) {
        return this.tags.get(key) instanceof byte[] b ? b : new byte[0];
    }

    public void putUUID(String key, UUID id) {
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        this.tags.put(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public UUID getUUID(String key) {
        int[] a = (int[]) this.tags.get(key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public boolean contains(String key) {
        return this.tags.containsKey(key);
    }

    /**
     * Shallow: a nested compound under the same key is replaced and then shared, whereas Minecraft
     * merges nested compounds recursively.
     */
    public CompoundTag merge(CompoundTag other) {
        this.tags.putAll(other.tags);
        return this;
    }

    /**
     * Returns the length write gives, such as 9 bytes for one int "a" (1+3+4+1); Minecraft's
     * sizeInBytes estimates memory instead.
     */
    public int sizeInBytes() {
        var out = new java.io.ByteArrayOutputStream();
        try {
            write(new java.io.DataOutputStream(out));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.size();
    }

    public void write(DataOutput out) throws IOException {
        for (var e : this.tags.entrySet()) {
            Object v = e.getValue();
            out.writeByte(v instanceof Integer ? 3 : v instanceof byte[] ? 7 : v instanceof String ? 8 : v instanceof CompoundTag ? 10 : 11);
            out.writeUTF(e.getKey());
            if (v instanceof Integer i) {
                out.writeInt(i);
            } else if (v instanceof byte[] b) {
                out.writeInt(b.length);
                out.write(b);
            } else if (v instanceof String s) {
                out.writeUTF(s);
            } else if (v instanceof CompoundTag c) {
                c.write(out);
            } else {
                int[] a = (int[]) v;
                out.writeInt(a.length);
                for (int i : a) out.writeInt(i);
            }
        }
        out.writeByte(0);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        var tag = new CompoundTag();
        for (int type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            switch (type) {
                case 3 -> tag.tags.put(key, in.readInt());
                case 7 -> {
                    byte[] b = new byte[in.readInt()];
                    in.readFully(b);
                    tag.tags.put(key, b);
                }
                case 8 -> tag.tags.put(key, in.readUTF());
                case 10 -> tag.tags.put(key, read(in));
                case 11 -> {
                    int[] a = new int[in.readInt()];
                    for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                    tag.tags.put(key, a);
                }
                default -> throw new IOException("Unknown tag type " + type);
            }
        }
        return tag;
    }

    /**
     * Compares rendered text, so int 1 and string "1" under one key are equal, unlike Minecraft.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.keySet().equals(this.tags.keySet()) && c.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        var sb = new StringBuilder("{");
        this.tags.forEach((k, v) -> sb.append(k).append(':').append(
                v instanceof byte[] b ? java.util.Arrays.toString(b) : v instanceof int[] a ? java.util.Arrays.toString(a) : v).append(','));
        return sb.append('}').toString();
    }
}
