// Stand-in for the host (Minecraft): the crafting recipes read from data/<namespace>/recipe/*.json on the classpath.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class RecipeManager {
    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<CraftingRecipe>> recipes = new LinkedHashMap<>();

    /**
     * Recipes are read once, when the manager is built, from every data folder on the classpath;
     * Minecraft loads them from data packs and reloads them with the resources.
     */
    public RecipeManager() {
        try {
            Enumeration<java.net.URL> roots = RecipeManager.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                Path root = root(roots.nextElement().toURI());
                try (var files = Files.walk(root)) {
                    for (Path file : files.toList()) {
                        // <namespace>/recipe/<path>.json
                        Path relative = root.relativize(file);
                        String path = relative.getNameCount() > 2 ? relative.subpath(2, relative.getNameCount()).toString().replace('\\', '/') : "";
                        if (path.endsWith(".json") && relative.getName(1).toString().equals("recipe")) {
                            load(Identifier.fromNamespaceAndPath(relative.getName(0).toString(), path.substring(0, path.length() - 5)), file);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Path root(URI uri) throws IOException {
        if (!uri.getScheme().equals("jar")) return Path.of(uri);
        try {
            return FileSystems.newFileSystem(uri, Map.of()).getPath("data");
        } catch (FileSystemAlreadyExistsException e) {
            return FileSystems.getFileSystem(uri).getPath("data");
        }
    }

    // A recipe that names an unknown item or type is left out, as the host does.
    private void load(Identifier id, Path file) throws IOException {
        try {
            JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            ItemStack result = ItemStack.CODEC.parse(JsonOps.INSTANCE, json.get("result")).getOrThrow();
            String type = json.get("type").getAsString();
            CraftingRecipe recipe;
            if (type.equals("minecraft:crafting_shapeless")) {
                recipe = new CraftingRecipe(0, 0, json.getAsJsonArray("ingredients").asList().stream().map(RecipeManager::ingredient).toList(), result);
            } else if (type.equals("minecraft:crafting_shaped")) {
                List<String> pattern = json.getAsJsonArray("pattern").asList().stream().map(JsonElement::getAsString).toList();
                List<List<Item>> cells = new ArrayList<>();
                for (String row : pattern) {
                    for (char symbol : row.toCharArray()) {
                        cells.add(symbol == ' ' ? List.of() : ingredient(json.getAsJsonObject("key").get(String.valueOf(symbol))));
                    }
                }
                // Width comes from the first row alone, and blank edge rows and columns are kept;
                // Minecraft rejects rows of unequal width and trims blank borders.
                recipe = new CraftingRecipe(pattern.get(0).length(), pattern.size(), cells, result);
            } else {
                // Only shaped and shapeless crafting recipes are read; any other type, which
                // Minecraft would load, is skipped with a message.
                throw new IllegalArgumentException("Unknown recipe type " + type);
            }
            ResourceKey<Recipe<?>> key = ResourceKey.create(Registries.RECIPE, id);
            recipes.put(key, new RecipeHolder<>(key, recipe));
        } catch (RuntimeException e) {
            System.err.println("Skipping recipe " + id + ": " + e.getMessage());
        }
    }

    // An item id, or a list of item ids any of which fits.
    private static List<Item> ingredient(JsonElement json) {
        return (json.isJsonArray() ? json.getAsJsonArray().asList() : List.of(json)).stream().map(element -> {
            Identifier id = Identifier.parse(element.getAsString());
            if (!BuiltInRegistries.ITEM.containsKey(id)) throw new IllegalArgumentException("Unknown item " + id);
            return BuiltInRegistries.ITEM.getValue(id);
        }).toList();
    }

    public Optional<RecipeHolder<?>> byKey(ResourceKey<Recipe<?>> key) {
        return Optional.ofNullable(recipes.get(key));
    }

    // Host action: what a crafting grid of 9 stacks (row by row) makes, if any recipe fits it.
    public Optional<ItemStack> craft(List<ItemStack> grid) {
        return recipes.values().stream().map(RecipeHolder::value).filter(recipe -> recipe.matches(grid)).findFirst().map(recipe -> recipe.assemble(grid));
    }
}
