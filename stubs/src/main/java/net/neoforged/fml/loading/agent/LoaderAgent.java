// Stands in for FML's mod loading: a java agent that reads each META-INF/neoforge.mods.toml on the class
// path, boots the real Mixin with LoaderMixinService, and weaves application classes as they load.
package net.neoforged.fml.loading.agent;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import net.neoforged.neoforgespi.language.IModInfo;
import org.objectweb.asm.ClassReader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.ISyntheticClassInfo;

public final class LoaderAgent {
    /** Every mod named under [[mods]], in class path order. */
    public static final List<IModInfo> MODS = new CopyOnWriteArrayList<>();
    /** Every Mixin config named under [[mixins]]. */
    public static final List<String> CONFIGS = new CopyOnWriteArrayList<>();
    /** Whatever went wrong at start or while weaving; the JVM would drop it silently. */
    public static final List<Throwable> ERRORS = new CopyOnWriteArrayList<>();

    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/", "com/google/", "net/neoforged/fml/loading/agent/"};

    private static IMixinTransformer transformer;
    private static Method defineClass;

    private record ModInfo(String modId, String version) implements IModInfo {
        public String getModId() { return modId; }

        public String getVersion() { return version; }
    }

    private LoaderAgent() {}

    public static void premain(String args, Instrumentation inst) {
        try {
            readModsTomls();
            MixinBootstrap.init();
            CONFIGS.forEach(Mixins::addConfiguration);
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            MixinEnvironment env = MixinEnvironment.getDefaultEnvironment();
            // The side is always CLIENT here, where FML sets it from the running distribution.
            env.setSide(MixinEnvironment.Side.CLIENT);
            transformer = LoaderMixinService.factory.createTransformer();
            transformer.couldTransformClass(env, "x");
            // Synthetic classes are defined through ClassLoader.defineClass, which java.lang must open to us.
            inst.redefineModule(Object.class.getModule(), Set.of(), Map.of(),
                    Map.of("java.lang", Set.of(LoaderAgent.class.getModule())), Set.of(), Map.of());
            defineClass = ClassLoader.class.getDeclaredMethod("defineClass",
                    String.class, byte[].class, int.class, int.class);
            defineClass.setAccessible(true);
            inst.addTransformer(new ClassFileTransformer() {
                @Override
                public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                                        ProtectionDomain domain, byte[] bytes) {
                    return weave(loader, name, bytes);
                }
            });
        } catch (Throwable t) {
            fail(t);
        }
    }

    private static void readModsTomls() throws Exception {
        TomlParser parser = new TomlParser();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            Config toml;
            try (InputStream in = url.openStream()) {
                toml = parser.parse(in);
            }
            // The modId is taken exactly as written, without the format check FML applies to mod
            // ids.
            for (Config mod : toml.<List<Config>>getOrElse("mods", List.of())) {
                MODS.add(new ModInfo(mod.get("modId"), String.valueOf(mod.<Object>getOrElse("version", ""))));
            }
            for (Config mixins : toml.<List<Config>>getOrElse("mixins", List.of())) {
                CONFIGS.add(mixins.get("config"));
            }
        }
    }

    private static byte[] weave(ClassLoader loader, String name, byte[] bytes) {
        if (loader == null || name == null) {
            return null;
        }
        for (String prefix : SKIP) {
            if (name.startsWith(prefix)) {
                return null;
            }
        }
        try {
            String dotted = name.replace('/', '.');
            byte[] woven = transformer.transformClassBytes(dotted, dotted, bytes);
            if (woven == bytes) {
                return null;
            }
            defineSynthetics(loader, woven);
            return woven;
        } catch (Throwable t) {
            fail(t);
            return null;
        }
    }

    /** Defines the classes Mixin generated (e.g. from a mixin's anonymous inner class) that `woven` uses. */
    private static void defineSynthetics(ClassLoader loader, byte[] woven) throws Exception {
        ClassReader reader = new ClassReader(woven);
        char[] buf = new char[reader.getMaxStringLength()];
        List<String> names = new ArrayList<>();
        for (int i = 1; i < reader.getItemCount(); i++) {
            int offset = reader.getItem(i);
            if (offset > 0 && reader.readByte(offset - 1) == 7) { // CONSTANT_Class
                names.add(reader.readUTF8(offset, buf));
            }
        }
        for (String internal : names) {
            ISyntheticClassInfo info = transformer.getExtensions().getSyntheticClassRegistry()
                    .findSyntheticClass(internal);
            if (info != null && !info.isLoaded()) {
                String dotted = internal.replace('/', '.');
                byte[] generated = transformer.transformClassBytes(dotted, dotted, null);
                defineClass.invoke(loader, dotted, generated, 0, generated.length);
            }
        }
    }

    private static void fail(Throwable t) {
        System.err.print("[LoaderAgent] ");
        t.printStackTrace();
        ERRORS.add(t);
    }
}
