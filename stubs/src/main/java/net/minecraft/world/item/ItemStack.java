// Stand-in for the host (Minecraft): a count of one item with its data components.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, new HashMap<>());
    // {"id": item id, "count": n, "components": {component id: value}}; count defaults to 1.
    public static final MapCodec<ItemStack> MAP_CODEC = new MapCodec<>() {
        public <T> DataResult<Map<String, T>> encode(ItemStack stack, DynamicOps<T> ops, Map<String, T> map) {
            if (stack.isEmpty()) return DataResult.error(() -> "Empty stack");
            Map<String, T> components = new LinkedHashMap<>();
            map.put("id", ops.createString(BuiltInRegistries.ITEM.getKey(stack.item).toString()));
            map.put("count", ops.createInt(stack.count));
            // Registry order, so equal stacks always encode alike.
            for (Identifier id : BuiltInRegistries.DATA_COMPONENT_TYPE.keySet()) {
                DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(id);
                if (stack.components.containsKey(type)) components.put(id.toString(), encodeValue(ops, type, stack.components.get(type)));
            }
            if (!components.isEmpty()) map.put("components", ops.createMap(components));
            return DataResult.success(map);
        }

        public <T> DataResult<ItemStack> decode(DynamicOps<T> ops, Map<String, T> map) {
            return Identifier.CODEC.parse(ops, map.get("id")).flatMap(id -> {
                if (!BuiltInRegistries.ITEM.containsKey(id) || BuiltInRegistries.ITEM.getValue(id) == Items.AIR) {
                    return DataResult.error(() -> "Unknown item " + id);
                }
                // Any integer is taken as the count, while the game's codec limits it to 1 through
                // 99.
                int count = map.containsKey("count") ? ops.getNumberValue(map.get("count")).map(Number::intValue).result().orElse(1) : 1;
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(id), count);
                Map<String, T> components = map.containsKey("components") ? ops.getMap(map.get("components")).result().orElse(Map.of()) : Map.of();
                for (var entry : components.entrySet()) {
                    Identifier typeId = Identifier.tryParse(entry.getKey());
                    DataComponentType<?> type = typeId == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(typeId);
                    if (type == null) return DataResult.error(() -> "Unknown component " + entry.getKey());
                    DataResult<?> value = type.codec().parse(ops, entry.getValue());
                    if (!value.isSuccess()) return value.map(v -> stack);
                    stack.components.put(type, value.getOrThrow());
                }
                return DataResult.success(stack);
            });
        }
    };
    public static final Codec<ItemStack> CODEC = MAP_CODEC.codec();

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this(item, count, new HashMap<>());
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    @SuppressWarnings("unchecked")
    private static <T, V> T encodeValue(DynamicOps<T> ops, DataComponentType<V> type, Object value) {
        return type.codec().encodeStart(ops, (V) value).getOrThrow();
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    /**
     * Fixed at 64 for every item, while the game reads the stack's max stack size component, so
     * tools stop at 1 and eggs at 16.
     */
    public int getMaxStackSize() {
        return 64;
    }

    // Players with infinite materials (creative) keep what they use.
    public void consume(int amount, Player player) {
        if (player == null || !player.hasInfiniteMaterials()) shrink(amount);
    }

    public ItemStack split(int amount) {
        ItemStack taken = copyWithCount(Math.min(amount, getCount()));
        shrink(taken.getCount());
        return taken;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        return isEmpty() ? EMPTY : new ItemStack(item, count, new HashMap<>(components));
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        // Only components set on this stack are found, while the game's stack also reports the
        // item's default components.
        return (T) components.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && (a.isEmpty() ? Map.of() : a.components).equals(b.isEmpty() ? Map.of() : b.components);
    }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : Component.translatable(getItem().getDescriptionId());
    }

    public InteractionResult useOn(UseOnContext context) {
        // The call goes straight to the item, while the game's stack first checks adventure-mode
        // build rights and records the use statistic.
        return getItem().useOn(context);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem() + (components.isEmpty() ? "" : " " + components.values());
    }
}
