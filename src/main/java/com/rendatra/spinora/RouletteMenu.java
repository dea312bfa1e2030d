/*
 * Connects a roulette block entity to a container screen. The constructors locate the block
 * entity, show its prizes as an 8 by 4 grid of 32 slots through RouletteContainer, and sync the
 * active slot count and text mode through two data slots. The 36 player inventory slots are
 * appended after the prize grid. Button clicks, catalog adds and challenge and action edits each
 * check that the menu is still valid, then change the block entity directly, so all edits land in
 * the prize, weight and challenge state it holds. Prize slots lock while the wheel spins or text
 * mode is on.
 */
package com.rendatra.spinora;

import com.rendatra.spinora.core.WheelModel;
import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class RouletteMenu extends AbstractContainerMenu {
  /**
   * Positions are screen pixels with an 18 pixel slot pitch; e.g. prize column 2, row 1 sits at x
   * 16+36=52, y 50+18=68.
   */
  public static final int PRIZE_COLUMNS = 8, PRIZE_ROWS = 4, PRIZE_START_X = 16, PRIZE_START_Y = 50;
  public static final int PLAYER_INV_X = 8, PLAYER_INV_Y = 163, HOTBAR_Y = 218;
  private final RouletteBlockEntity roulette;
  /**
   * Bound to the block's level and position so stillValid can check that the same block is still
   * there and the player is within reach.
   */
  private final ContainerLevelAccess access;
  private final Container prizes;

  /**
   * Used when the menu is built from a network buffer: reads a BlockPos and looks the block entity
   * up in the player's level, throwing if it is missing or of another type.
   */
  public RouletteMenu(int id, Inventory inventory, FriendlyByteBuf data) { this(id, inventory, find(inventory, data)); }
  public RouletteMenu(int id, Inventory inventory, BlockPos pos) { this(id, inventory, find(inventory, pos)); }
  public RouletteMenu(int id, Inventory inventory, RouletteBlockEntity roulette) {
    super(SpinoraPlatform.rouletteMenuType(), id);
    this.roulette = roulette;
    this.access = ContainerLevelAccess.create(roulette.getLevel(), roulette.getBlockPos());
    this.prizes = new RouletteContainer(roulette);
    // Slot index is column + row*8, so menu slots 0 to 31 map one to one onto prize indices; they
    // hide in text mode and refuse placing or taking while spinning or in text mode.
    for (int row = 0; row < PRIZE_ROWS; row++) for (int column = 0; column < PRIZE_COLUMNS; column++)
      addSlot(new Slot(prizes, column + row * PRIZE_COLUMNS, PRIZE_START_X + column * 18, PRIZE_START_Y + row * 18) {
        @Override public boolean isActive() { return !roulette.isTextMode(); }
        @Override public boolean mayPlace(ItemStack stack) { return !roulette.isSpinning() && !roulette.isTextMode(); }
        @Override public boolean mayPickup(Player player) { return !roulette.isSpinning() && !roulette.isTextMode(); }
      });
    // Data slot values travel from server to client, so set updates the client's block entity with
    // the active slot count and with text mode as 1 or 0.
    addDataSlot(new DataSlot() {
      @Override public int get() { return roulette.getActiveSlots(); }
      @Override public void set(int value) { roulette.setActiveSlots(value); }
    });
    addDataSlot(new DataSlot() {
      @Override public int get() { return roulette.isTextMode() ? 1 : 0; }
      @Override public void set(int value) { roulette.setTextMode(value != 0); }
    });
    // Added last so player slots take menu indices 32 to 67, the ranges quickMoveStack uses.
    addPlayerInventory(inventory);
  }
  private static RouletteBlockEntity find(Inventory inventory, FriendlyByteBuf data) { return find(inventory, data.readBlockPos()); }
  private static RouletteBlockEntity find(Inventory inventory, BlockPos pos) {
    BlockEntity blockEntity = inventory.player.level().getBlockEntity(pos);
    if (blockEntity instanceof RouletteBlockEntity roulette) return roulette;
    throw new IllegalStateException("Expected spinora:roulette block entity");
  }
  /**
   * Prize slots 0 to 31 move into player slots 32 to 67, filled from the hotbar end backwards;
   * player slots move into the prize grid from slot 0. Returns a copy of the stack before the
   * move, or EMPTY when nothing moved, the index is out of range or the wheel is locked.
   */
  @Override public ItemStack quickMoveStack(Player player, int index) {
    if (roulette.isSpinning() || roulette.isTextMode() || index < 0 || index >= slots.size()) return ItemStack.EMPTY;
    Slot slot = slots.get(index); if (slot == null || !slot.hasItem()) return ItemStack.EMPTY;
    ItemStack original = slot.getItem(), result = original.copy();
    if (index < 32) { if (!moveItemStackTo(original, 32, 68, true)) return ItemStack.EMPTY; }
    else if (!moveItemStackTo(original, 0, 32, false)) return ItemStack.EMPTY;
    // An emptied source slot is set to EMPTY; a partial move only marks it changed.
    if (original.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
    return result;
  }
  @Override public boolean stillValid(Player player) { return stillValid(access, player, roulette.getBlockState().getBlock()); }
  // Button ids: 0/1 active slots -/+, 2 text mode, 3 unique challenges, 4 reset, 5 participant,
  // 6/7 previous/next wheel model, 32..63 weight +1 and 64..95 weight -1 for a slot.
  @Override public boolean clickMenuButton(Player player, int id) {
    // Every button is refused while the wheel spins or once the menu is no longer valid for the
    // player.
    if (!stillValid(player) || roulette.isSpinning()) return false;
    if (id == 6 || id == 7) {
      if (player.isSpectator()) return false;
      roulette.cycleModel(id == 6 ? -1 : 1);
      return true;
    }
    // Weight buttons carry the slot in the offset: id 38 gives slot 6 with +1, id 70 gives
    // (70-32)%32 = 6 with -1. Text mode or a slot at or past the active count refuses the click.
    if (id >= 32 && id < 96) {
      int slot = (id - 32) % 32;
      if (roulette.isTextMode() || slot >= roulette.getActiveSlots()) return false;
      roulette.changeWeight(slot, id < 64 ? 1 : -1); return true;
    } else if (id == 5 && player instanceof ServerPlayer participant) { roulette.toggleParticipant(participant); return true; }
    else if (id == 3) { roulette.toggleUniqueChallenges(); return true; }
    else if (id == 4) { roulette.resetChallenges(); return true; }
    else if (id == 2) { roulette.setTextMode(!roulette.isTextMode()); return true; }
    else if (id == 0) roulette.setActiveSlots(roulette.getActiveSlots() - 1);
    else if (id == 1) roulette.setActiveSlots(roulette.getActiveSlots() + 1);
    else return false;
    // Reached only by the active slot buttons 0 and 1.
    return true;
  }
  public boolean configureAction(ServerPlayer player, int slot, String command) {
    return stillValid(player) && ChallengeActions.configure(player, roulette, slot, command);
  }
  public int weight(int slot) { return roulette.weight(slot); }
  /**
   * Returns an empty string unless this is the player's open menu and still valid, which the
   * inspect command treats as nothing to suggest.
   */
  String editorState(ServerPlayer player, int slot) {
    return player.containerMenu == this && stillValid(player) ? ChallengeActions.editorState(player, roulette, slot) : "";
  }
  public boolean uniqueChallenges() { return roulette.uniqueChallenges(); }
  public WheelModel wheelModel() { return roulette.wheelModel(); }
  public boolean isTextMode() { return roulette.isTextMode(); }
  public String getChallenge(int slot) { return roulette.getChallenge(slot); }
  public boolean editChallenge(Player player, int slot, String text) {
    return stillValid(player) && roulette.isTextMode() && roulette.setChallenge(slot, text);
  }
  String addCatalogItem(ServerPlayer player, Item item) { return addCatalogVariant(player, item, ""); }
  // Empty for a default stack, otherwise a space and the SHA-256 of the encoded stack.
  public static String catalogSuffix(ItemStack stack, Player player) {
    if (ItemStack.isSameItemSameComponents(stack, stack.getItem().getDefaultInstance())) return "";
    // Registry-aware ops let the codec encode components that refer to registries. Encoding at
    // count 1 gives stacks that differ only in count the same suffix, and a failed encode yields "
    // unavailable".
    RegistryOps<Tag> ops = player.level().registryAccess().createSerializationContext(NbtOps.INSTANCE);
    return ItemStack.CODEC.encodeStart(ops, stack.copyWithCount(1)).result()
        .map(tag -> " " + Hashing.sha256().hashString(tag.toString(), StandardCharsets.UTF_8)).orElse(" unavailable");
  }
  String addCatalogVariant(ServerPlayer player, Item item, String key) {
    // Refuses unless this is the player's open menu, the player is no spectator, the block entity
    // is still the one at its position in the player's level, the wheel is idle and not in text
    // mode, and the item is enabled.
    if (player.containerMenu != this || player.isSpectator() || !stillValid(player)
        || player.level() != roulette.getLevel()
        || player.level().getBlockEntity(roulette.getBlockPos()) != roulette
        || roulette.isSpinning() || roulette.isTextMode() || !item.isEnabled(player.level().enabledFeatures()))
      return "catalog.spinora.unavailable";
    // Target is the first empty prize slot below the active count; e.g. with 4 active slots and
    // slots 0 and 1 filled, target is 2, and with all 4 filled the result is full.
    int target = 0;
    while (target < roulette.getActiveSlots() && !roulette.getPrizeStack(target).isEmpty()) target++;
    if (target == roulette.getActiveSlots()) return "catalog.spinora.full";
    ItemStack choice = item.getDefaultInstance();
    // A variant key must be 64 lowercase hex digits. It is resolved by rebuilding the creative
    // search tab and taking the first stack of this item whose catalogSuffix equals a space plus
    // the key.
    if (!key.isEmpty()) {
      if (!key.matches("[0-9a-f]{64}")) return "catalog.spinora.unavailable";
      ItemStack exact = ItemStack.EMPTY;
      CreativeModeTabs.tryRebuildTabContents(player.level().enabledFeatures(),
          player.canUseGameMasterBlocks(), player.level().registryAccess());
      String suffix = " " + key;
      for (ItemStack candidate : CreativeModeTabs.searchTab().getDisplayItems())
        if (candidate.is(item) && suffix.equals(catalogSuffix(candidate, player))) { exact = candidate; break; }
      if (exact.isEmpty()) return "catalog.spinora.unavailable";
      choice = exact;
    }
    // Outside creative, one item is taken from the first inventory slot 0 to 35 that holds the
    // same item with the same components. Creative players get a single copy at no cost.
    if (!player.isCreative()) {
      Inventory inventory = player.getInventory();
      int source = 0;
      while (source < 36 && (inventory.getItem(source).isEmpty()
          || !ItemStack.isSameItemSameComponents(inventory.getItem(source), choice))) source++;
      if (source == 36) return "catalog.spinora.missing";
      roulette.setPrizeStack(target, inventory.removeItem(source, 1));
      inventory.setChanged();
    } else roulette.setPrizeStack(target, choice.copyWithCount(1));
    // Sends the changed prize slot to the client at once.
    broadcastChanges();
    return "catalog.spinora.added";
  }
  public int getActiveSlots() { return roulette.getActiveSlots(); }
  /**
   * Adapts the block entity's prize storage to the Container interface the slots need; each read
   * and write goes straight to the block entity, and validity is left to the menu's own
   * stillValid.
   */
  private static final class RouletteContainer implements Container {
    private final RouletteBlockEntity roulette; private RouletteContainer(RouletteBlockEntity roulette) { this.roulette = roulette; }
    @Override public int getContainerSize() { return RouletteBlockEntity.SLOT_COUNT; }
    @Override public boolean isEmpty() { for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false; return true; }
    @Override public ItemStack getItem(int slot) { return roulette.getPrizeStack(slot); }
    @Override public ItemStack removeItem(int slot, int count) { return roulette.removePrizeStack(slot, count); }
    @Override public ItemStack removeItemNoUpdate(int slot) { ItemStack stack = getItem(slot); roulette.setPrizeStack(slot, ItemStack.EMPTY); return stack; }
    @Override public void setItem(int slot, ItemStack stack) { roulette.setPrizeStack(slot, stack); }
    @Override public void setChanged() { roulette.setChanged(); }
    @Override public boolean stillValid(Player player) { return true; }
    @Override public void clearContent() { for (int i = 0; i < getContainerSize(); i++) roulette.setPrizeStack(i, ItemStack.EMPTY); }
  }
  /**
   * When false, every player inventory slot reports inactive, hiding it while slot indices stay
   * the same.
   */
  private boolean inventoryVisible = true;
  public void setInventoryVisible(boolean visible) { inventoryVisible = visible; }
  private Slot playerSlot(Inventory inventory, int index, int x, int y) {
    return new Slot(inventory, index, x, y) { @Override public boolean isActive() { return inventoryVisible; } };
  }
  /**
   * Main inventory indices 9 to 35 come first, then hotbar 0 to 8, so menu index 59 is hotbar slot
   * 0.
   */
  private void addPlayerInventory(Inventory inventory) {
    for (int row = 0; row < 3; row++) for (int column = 0; column < 9; column++)
      addSlot(playerSlot(inventory, column + row * 9 + 9, PLAYER_INV_X + column * 18, PLAYER_INV_Y + row * 18));
    for (int column = 0; column < 9; column++)
      addSlot(playerSlot(inventory, column, PLAYER_INV_X + column * 18, HOTBAR_Y));
  }
}
