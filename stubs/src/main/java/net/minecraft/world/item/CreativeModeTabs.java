// Stand-in for the host (Minecraft): the vanilla creative tabs the mod meets, and the search tab over all tabs.
package net.minecraft.world.item;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = register("functional_blocks", (parameters, output) -> { });
    // Lists what every other tab shows, each variant once, so it is built last.
    public static final ResourceKey<CreativeModeTab> SEARCH = register("search", (parameters, output) -> {
        var listed = new java.util.ArrayList<ItemStack>();
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            if (tab != searchTab()) for (ItemStack stack : tab.getDisplayItems()) {
                if (listed.stream().noneMatch(seen -> ItemStack.isSameItemSameComponents(seen, stack)) && listed.add(stack)) output.accept(stack);
            }
        }
    });

    private CreativeModeTabs() {
    }

    private static ResourceKey<CreativeModeTab> register(String name, CreativeModeTab.DisplayItemsGenerator generator) {
        Identifier id = Identifier.withDefaultNamespace(name);
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, id, CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0)
                .title(Component.translatable("itemGroup." + name)).displayItems(generator).build());
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, id);
    }

    public static CreativeModeTab searchTab() {
        return BuiltInRegistries.CREATIVE_MODE_TAB.getValue(SEARCH.identifier());
    }

    public static boolean tryRebuildTabContents(FeatureFlagSet features, boolean hasPermissions, HolderLookup.Provider holders) {
        var parameters = new CreativeModeTab.ItemDisplayParameters(features, hasPermissions, holders);
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            if (tab != searchTab()) tab.buildContents(parameters);
        }
        searchTab().buildContents(parameters);
        // Always rebuilds and returns true, while the game returns false without rebuilding when
        // the parameters are unchanged.
        return true;
    }
}
