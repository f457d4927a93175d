// Stand-in for the host: the mod loader.
package net.neoforged.fml;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");

    /**
     * Loads the mod that META-INF/neoforge.mods.toml on the classpath declares.
     */
    public static void loadMods() throws Exception {
        // This stub takes only the first modId through a regular expression, whereas FML parses
        // the whole TOML file.
        Matcher modId = MOD_ID.matcher(Files.readString(metadata()));
        if (!modId.find()) {
            throw new IllegalStateException("META-INF/neoforge.mods.toml declares no modId");
        }
        loadMod(modId.group(1));
    }

    /**
     * Among the classes beside the metadata, constructs the @Mod class with this id, registers each of its
     * {@link EventBusSubscriber} classes on the game bus and loads its language entries.
     */
    public static void loadMod(String modId) throws Exception {
        Path root = metadata().getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString();
                if (name.endsWith(".class") && !name.endsWith("module-info.class")) {
                    classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, ModLoader.class.getClassLoader()));
                }
            }
        }

        Class<?> modClass = classes.stream()
                .filter(type -> type.isAnnotationPresent(Mod.class) && type.getAnnotation(Mod.class).value().equals(modId))
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class carries the mod id " + modId));
        modClass.getConstructor().newInstance();
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId)) {
                NeoForge.EVENT_BUS.register(type);
            }
        }

        // This stub loads only the en_us entries into a static map, whereas the game loads
        // language files through its resource manager.
        try (Reader lang = new InputStreamReader(ModLoader.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json"), StandardCharsets.UTF_8)) {
            Component.TRANSLATIONS.putAll(new Gson().<Map<String, String>>fromJson(lang, new TypeToken<Map<String, String>>() { }.getType()));
        }
    }

    private static Path metadata() throws Exception {
        return Path.of(ModLoader.class.getResource("/META-INF/neoforge.mods.toml").toURI());
    }
}
