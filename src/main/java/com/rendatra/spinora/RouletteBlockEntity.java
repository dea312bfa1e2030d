/*
 * Keeps the state of a roulette block: prize stacks with per-slot weights, or in text mode a list
 * of challenge strings, together with a sign-up list of players and any spin in progress.
 * startSpin, called by a player or by a rising rear redstone edge, picks the winning slot at once.
 * In text mode with participants it first runs a 60-tick phase that spins to a randomly chosen
 * online player. serverTick counts these phases down, starts the outcome spin and calls
 * finishSpin, which drops a copy of the prize or announces the challenge and sets a result signal
 * and a short pulse. Every state change is saved and pushed to clients through setChangedAndSync,
 * and clients animate from the stored start time, rotations and distance.
 */
package com.rendatra.spinora;

import com.rendatra.spinora.core.ChallengeAnnouncement;
import com.rendatra.spinora.core.ChallengeText;
import com.rendatra.spinora.core.PrizeSelector;
import com.rendatra.spinora.core.SpinoraConstants;
import com.rendatra.spinora.core.WheelLayout;
import com.rendatra.spinora.core.WheelMath;
import com.rendatra.spinora.core.WheelModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.IntUnaryOperator;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Acts as its own MenuProvider, opening a RouletteMenu bound to this wheel.
 */
public class RouletteBlockEntity extends BlockEntity implements MenuProvider {
    // Infinite render bounds so the spinning wheel and its prizes are never culled.
    public AABB getRenderBoundingBox() {
        return SPINORA_RENDER_BOUNDS;
    }

    private static final AABB SPINORA_RENDER_BOUNDS = new AABB(
            Double.NEGATIVE_INFINITY,
            Double.NEGATIVE_INFINITY,
            Double.NEGATIVE_INFINITY,
            Double.POSITIVE_INFINITY,
            Double.POSITIVE_INFINITY,
            Double.POSITIVE_INFINITY
    );

    public static final int SLOT_COUNT = SpinoraConstants.SLOT_COUNT;
    public static final int MIN_ACTIVE_SLOTS = SpinoraConstants.MIN_ACTIVE_SLOTS;
    /**
     * Prize stacks for every slot, including slots at or beyond activeSlots; those stay stored and
     * drop on removal but never take part in a spin.
     */
    private final NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    /**
     * Number of wheel segments in use, kept between MIN_ACTIVE_SLOTS and SLOT_COUNT by
     * setActiveSlots and by loading.
     */
    private int activeSlots = SLOT_COUNT;
    private boolean textMode; // false = physical prizes; true = text challenge wheel.
    private final ChallengeAnnouncement challengeAnnouncement = new ChallengeAnnouncement();
    public boolean isTextMode() { return textMode; }
    /**
     * Entries may be null until set or loaded; getChallenge reads null as an empty string.
     */
    private final String[] challenges = new String[SLOT_COUNT];
    private WheelModel wheelModel = WheelModel.CLASSIC;
    /**
     * spinTicks counts down the outcome spin, spinLength is the length in ticks of the current
     * animation phase (0 when idle), and winningSlot holds the slot chosen at spin start, or -1.
     */
    private int spinTicks, spinLength, winningSlot = -1;
    private long spinStartGameTime;
    private float spinStartRotation, spinEndRotation, spinDistance;
    /**
     * Player the spin belongs to: the starter, the player picked in the participant phase, or null
     * for a redstone start; used to aim the prize drop and passed to challenge actions.
     */
    @Nullable private UUID spinningPlayerUuid;

    public WheelModel wheelModel() {
        return wheelModel;
    }

    /**
     * Changing the model is allowed even while spinning, unlike the other setters.
     */
    public void cycleModel(int direction) {
        wheelModel = wheelModel.step(direction);
        setChangedAndSync();
    }

    public void setTextMode(boolean value) {
        // Ignored mid-spin, and a no-op when nothing changes, so no sync is sent.
        if (isSpinning() || textMode == value) return;
        textMode = value;
        setChangedAndSync();
    }

    public String getChallenge(int slot) {
        // Valid for any slot below SLOT_COUNT, active or not.
        checkSlot(slot);
        return challenges[slot] == null ? "" : challenges[slot];
    }

    public boolean setChallenge(int slot, String value) {
        // Validation runs on the raw value, while the stored value is the stripped one.
        if (slot < 0 || slot >= SLOT_COUNT || isSpinning() || !ChallengeText.isValid(value)) {
            return false;
        }
        // Only a real change of text clears that slot's completed bit and its recorded challenge
        // actions; resubmitting the same text, even with surrounding spaces, keeps both.
        if (!getChallenge(slot).equals(value.strip())) {
            completedChallenges &= ~(1 << slot);
            if (level instanceof ServerLevel serverLevel) {
                ChallengeActions.clearSlot(serverLevel, worldPosition, slot);
            }
        }
        challenges[slot] = value.strip();
        setChangedAndSync();
        return true;
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet is built from getUpdateTag, so clients receive the full saved state.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * One weight per slot, all starting at 1; changeWeight and loading keep each between 1 and
     * 100.
     */
    private final int[] weights = IntStream.range(0, SLOT_COUNT).map(i -> 1).toArray();

    public RouletteBlockEntity(BlockPos pos, BlockState state) {
        super(SpinoraPlatform.rouletteBlockEntityType(), pos, state);
    }

    protected RouletteBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public ItemStack getPrizeStack(int slot) {
        checkSlot(slot);
        return items.get(slot);
    }

    public void setPrizeStack(int slot, ItemStack stack) {
        checkSlot(slot);
        // Stores a copy, so later changes to the caller's stack do not reach the wheel.
        items.set(slot, stack.copy());
        setChangedAndSync();
    }

    public ItemStack removePrizeStack(int slot, int amount) {
        checkSlot(slot);
        // Splits up to amount items off the slot; a sync happens only when something was actually
        // taken.
        ItemStack removed = ContainerHelper.removeItem(items, slot, amount);
        if (!removed.isEmpty()) {
            setChangedAndSync();
        }
        return removed;
    }

    public int weight(int slot) {
        // No range check here; an index outside the array throws from the array access itself.
        return weights[slot];
    }

    public void changeWeight(int slot, int delta) {
        // Weights are frozen in text mode and during a spin.
        if (isSpinning() || textMode) {
            return;
        }
        weights[slot] = Math.clamp(weights[slot] + delta, 1, 100);
        setChangedAndSync();
    }

    public WheelLayout itemLayout() {
        // Built from the weights of active slots only, in slot order, so an empty prize slot still
        // keeps its segment.
        return WheelLayout.forPrizes(Arrays.stream(weights, 0, activeSlots).boxed().toList());
    }

    /**
     * Selects the winning slot.
     *
     * <p>In item mode, only active slots containing an item are eligible and are
     * picked by weight; {@code -1} means that all active slots are empty. In text
     * mode, non-blank challenges are eligible, excluding completed ones when
     * challenges are unique.
     */
    public int choosePrizeSlot(IntUnaryOperator boundedRandom) {
        if (!textMode) {
            // Sums the weights of non-empty active slots only, so an empty slot never wins
            // whatever its weight.
            int total = 0;
            for (int slot = 0; slot < activeSlots; slot++) {
                if (!items.get(slot).isEmpty()) {
                    total += weights[slot];
                }
            }
            if (total == 0) {
                return -1;
            }
            // The ticket is expected in 0 to total-1; each eligible slot's weight is subtracted
            // until it goes negative. Example: weights 2, 1, 3 with slot 1 empty give total 5;
            // ticket 3 leaves 1 after slot 0, skips slot 1 and drops to -2 at slot 2, which wins.
            int ticket = boundedRandom.applyAsInt(total);
            for (int slot = 0; slot < activeSlots; slot++) {
                if (!items.get(slot).isEmpty() && (ticket -= weights[slot]) < 0) {
                    return slot;
                }
            }
            // Reached only when boundedRandom returns a value outside 0 to total-1.
            throw new IllegalStateException("Ticket outside active prizes");
        }
        // Text mode delegates to PrizeSelector with an eligibility test; with unique challenges
        // on, completed slots stay excluded until their bit is cleared by resetChallenges or by
        // changing that slot's text.
        return PrizeSelector.choose(activeSlots, slot -> {
            if (textMode) {
                return !getChallenge(slot).isBlank()
                        && (!uniqueChallenges || (completedChallenges & (1 << slot)) == 0);
            }
            return !items.get(slot).isEmpty();
        }, boundedRandom);
    }

    public boolean isSpinning() {
        // True both during the outcome spin and during the participant-selection phase; every
        // guarded setter checks this.
        return spinTicks > 0 || choosingPlayer();
    }

    public int getActiveSlots() {
        return activeSlots;
    }

    public void setActiveSlots(int value) {
        if (isSpinning()) return;
        // Out-of-range requests are clamped rather than rejected; for example 0 becomes
        // MIN_ACTIVE_SLOTS.
        int clamped = Math.max(MIN_ACTIVE_SLOTS, Math.min(SLOT_COUNT, value));
        if (activeSlots != clamped) {
            activeSlots = clamped;
            setChangedAndSync();
        }
    }

    public float getWheelRotation(float partialTick) {
        // With no animation running (spinLength is 0 after finishSpin) the wheel rests at the end
        // rotation.
        if (spinLength <= 0 || level == null) {
            return WheelMath.normalize(spinEndRotation);
        }
        // Time is measured from the absolute game time stored at spin start, so the animation
        // stays in step on every client and after a reload; partialTick smooths between ticks.
        float elapsed = Math.max(0.0F, level.getGameTime() + partialTick - spinStartGameTime);
        float progress = Math.min(1.0F, elapsed / spinLength);
        // Quadratic ease-out, fast at first and slowing to a stop: progress 0.5 gives 0.75 of the
        // distance.
        float eased = 1.0F - (1.0F - progress) * (1.0F - progress);
        return WheelMath.normalize(spinStartRotation + eased * spinDistance);
    }

    /**
     * participants is the sign-up list; candidates is the snapshot of those online when a
     * participant phase starts, in the same order, and is what the wheel shows as heads.
     */
    private final List<UUID> participants = new ArrayList<>();
    private final List<UUID> candidates = new ArrayList<>();
    /**
     * Ticks left in the participant-selection phase; above zero means a player is being picked.
     */
    private int participantTicks;
    private boolean uniqueChallenges;
    /**
     * Bit n set means slot n's challenge has been won while unique challenges were on.
     */
    private int completedChallenges;

    public boolean choosingPlayer() {
        return participantTicks > 0;
    }

    public int candidateSlots() {
        // The wheel never has fewer than MIN_ACTIVE_SLOTS segments, so with one candidate the
        // remaining segments have no head.
        return Math.max(MIN_ACTIVE_SLOTS, candidates.size());
    }

    public ItemStack candidateHead(int slot) {
        if (slot >= candidates.size()) return ItemStack.EMPTY;
        ItemStack head = new ItemStack(Items.PLAYER_HEAD);
        // The head carries only the candidate's UUID, as an unresolved profile.
        head.set(DataComponents.PROFILE, ResolvableProfile.createUnresolved(candidates.get(slot)));
        return head;
    }

    public void toggleParticipant(ServerPlayer player) {
        if (isSpinning()) return;
        // remove returns true when the player was already listed, so a listed player leaves and an
        // unlisted one joins.
        boolean joined = !participants.remove(player.getUUID());
        // A joining player was not in the list, so nothing was removed before this refusal.
        if (joined && participants.size() >= SLOT_COUNT) {
            player.sendOverlayMessage(Component.translatable("event.spinora.full"));
            return;
        }
        if (joined) participants.add(player.getUUID());
        player.sendOverlayMessage(Component.translatable(joined ? "event.spinora.joined" : "event.spinora.left"));
        setChangedAndSync();
    }

    public boolean uniqueChallenges() { return uniqueChallenges; }

    public void toggleUniqueChallenges() {
        if (isSpinning()) return;
        uniqueChallenges = !uniqueChallenges;
        // Switching the mode in either direction clears the completed mask.
        resetChallenges();
    }

    public void resetChallenges() {
        if (isSpinning()) return;
        completedChallenges = 0;
        setChangedAndSync();
    }

    public CompoundTag writeChallengeCard() {
        CompoundTag card = new CompoundTag();
        // Marker checked by readChallengeCard; only entries below activeSlots are written.
        card.putInt("SpinoraCard", 1);
        card.putInt("Slots", activeSlots);
        card.putBoolean("Unique", uniqueChallenges);
        for (int i = 0; i < activeSlots; i++) card.putString("Entry" + i, getChallenge(i));
        return card;
    }

    public boolean readChallengeCard(CompoundTag card) {
        if (isSpinning() || card.getIntOr("SpinoraCard", 0) != 1) return false;
        int size = card.getIntOr("Slots", 0);
        if (size < MIN_ACTIVE_SLOTS || size > SLOT_COUNT) return false;
        // Entries are decoded into a scratch array and each is validated before anything changes,
        // so a bad card leaves the wheel untouched; entries at or above size stay null and read
        // back as empty strings.
        String[] decoded = new String[SLOT_COUNT];
        for (int i = 0; i < size; i++) {
            decoded[i] = card.getStringOr("Entry" + i, "");
            if (!ChallengeText.isValid(decoded[i])) return false;
        }
        // Recorded challenge actions for every slot are dropped because the whole list is
        // replaced.
        if (level instanceof ServerLevel serverLevel) ChallengeActions.clear(serverLevel, worldPosition);
        System.arraycopy(decoded, 0, challenges, 0, SLOT_COUNT);
        activeSlots = size;
        // Loading a card always switches the wheel to text mode, bypassing setTextMode.
        textMode = true;
        uniqueChallenges = card.getBooleanOr("Unique", false);
        // Not spinning here, so this clears the completed mask and syncs the whole change.
        resetChallenges();
        return true;
    }

    private int resultSignal, finishPulseTicks;
    private boolean rearPowered;

    public int resultSignal() { return resultSignal; }
    public boolean hasFinishPulse() { return finishPulseTicks > 0; }

    public void receiveRearPower(boolean powered) {
        // Only edges count: a steady signal does nothing, and only the off-to-on change starts a
        // spin.
        if (rearPowered == powered) return;
        rearPowered = powered;
        // The powered flag is saved but not pushed to clients.
        setChanged();
        // A redstone start has no player, so an empty wheel fails silently and the prize drops in
        // the default direction.
        if (powered) startSpin(null);
    }

    public void startSpin(@Nullable ServerPlayer player) {
        if (level == null || isSpinning()) return;
        RandomSource random = level.getRandom();
        // The outcome is decided before any animation; a participant phase only chooses whom the
        // spin is for.
        winningSlot = choosePrizeSlot(random::nextInt);
        if (winningSlot < 0) {
            if (player != null) player.sendOverlayMessage(Component.translatable("message.spinora.roulette.empty"));
            return;
        }
        candidates.clear();
        // The participant phase runs only in text mode with at least one signed-up player.
        if (textMode && !participants.isEmpty() && level instanceof ServerLevel serverLevel) {
            for (UUID id : participants) {
                if (serverLevel.getServer().getPlayerList().getPlayer(id) != null) {
                    candidates.add(id);
                }
            }
            // If no participant is online the spin is abandoned without a message or sync.
            if (candidates.isEmpty()) {
                winningSlot = -1;
                return;
            }
            int selected = random.nextInt(candidates.size());
            spinningPlayerUuid = candidates.get(selected);
            spinLength = 60;
            participantTicks = spinLength;
            spinStartRotation = WheelMath.normalize(spinEndRotation);
            // The phase spins to the chosen candidate's segment on a wheel of candidateSlots
            // segments, plus two full turns.
            spinEndRotation = WheelMath.pointerRotation(selected, candidateSlots());
            spinDistance = 720.0F + WheelMath.positiveDelta(spinStartRotation, spinEndRotation);
            spinStartGameTime = level.getGameTime();
            // Neighbours are notified as the block starts spinning.
            level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
            setChangedAndSync();
            return;
        }
        // Without a participant phase the starter, or nobody for a redstone start, owns the spin.
        spinningPlayerUuid = player == null ? null : player.getUUID();
        startOutcomeSpin(random);
    }

    private void startOutcomeSpin(RandomSource random) {
        // Length is 100 to 144 ticks, chosen per spin.
        spinLength = 100 + random.nextInt(45);
        spinTicks = spinLength;
        spinStartRotation = WheelMath.normalize(spinEndRotation);
        // Text mode uses equal segments over activeSlots; prize mode aims at the winning segment's
        // angle from the weighted layout, measured from 90 degrees.
        spinEndRotation = textMode ? WheelMath.pointerRotation(winningSlot, activeSlots)
                : WheelMath.normalize((float) (90.0 - itemLayout().angle(winningSlot)));
        // Four to six extra full turns are added to the forward offset from the current angle to
        // the target.
        spinDistance = (4 + random.nextInt(3)) * 360.0F
                + WheelMath.positiveDelta(spinStartRotation, spinEndRotation);
        // The start time is reset even after a participant phase, so the outcome animation begins
        // from the candidate's rotation.
        spinStartGameTime = level.getGameTime();
        level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
        setChangedAndSync();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, RouletteBlockEntity roulette) {
        // Counts down the four-tick finish pulse; neighbours are told once it drops.
        if (roulette.finishPulseTicks > 0 && --roulette.finishPulseTicks == 0) {
            roulette.setChanged();
            level.updateNeighborsAt(pos, state.getBlock());
        }
        // The participant phase takes priority: the tick it ends starts the outcome spin, and the
        // else keeps that fresh spin from losing a tick at once.
        if (roulette.participantTicks > 0 && --roulette.participantTicks == 0) {
            // The chosen player is announced only if still online; the outcome spin starts either
            // way.
            ServerPlayer selected = ((ServerLevel) level).getServer().getPlayerList()
                    .getPlayer(roulette.spinningPlayerUuid);
            if (selected != null) {
                ((ServerLevel) level).getServer().getPlayerList().broadcastSystemMessage(
                        Component.translatable("event.spinora.selected", selected.getDisplayName()), false);
            }
            roulette.startOutcomeSpin(level.getRandom());
        } else if (roulette.spinTicks > 0 && --roulette.spinTicks == 0) {
            roulette.finishSpin((ServerLevel) level, pos);
        }
        // Runs every tick even when idle, so an announcement started by finishSpin is shown page
        // by page on later ticks.
        var page = roulette.challengeAnnouncement.tick();
        if (page != null) {
            ChallengeAnnouncement.broadcast(true, page, ((ServerLevel) level).getServer().getPlayerList().getPlayers(), (player, text) -> {
                // Fade in 5, stay 70, fade out 5 ticks; the title is fixed and the page text goes
                // in the subtitle.
                player.connection.send(new ClientboundSetTitlesAnimationPacket(5, 70, 5));
                player.connection.send(new ClientboundSetSubtitleTextPacket(Component.literal(text)));
                player.connection.send(new ClientboundSetTitleTextPacket(Component.translatable("message.spinora.roulette.challenge_title")));
            });
        }
    }

    private void finishSpin(ServerLevel level, BlockPos pos) {
        // Outcome, label and actor are captured first because the spin fields are cleared below,
        // before challenge actions run.
        int outcome = winningSlot;
        String label = textMode && outcome >= 0 ? getChallenge(outcome) : "";
        ServerPlayer actor = spinningPlayerUuid == null
                ? null : level.getServer().getPlayerList().getPlayer(spinningPlayerUuid);
        // A copy: the prize stays in its slot, so every win spawns a new stack.
        ItemStack result = winningSlot >= 0 ? items.get(winningSlot).copy() : ItemStack.EMPTY;
        if (textMode && winningSlot >= 0) {
            // Only unique mode marks the slot as done.
            if (uniqueChallenges) completedChallenges |= 1 << winningSlot;
            String challenge = getChallenge(winningSlot);
            challengeAnnouncement.start(challenge);
            ChallengeAnnouncement.broadcast(true, challenge, level.getServer().getPlayerList().getPlayers(),
                    (player, text) -> player.sendSystemMessage(Component.translatable("message.spinora.roulette.challenge", text)));
        }
        if (!textMode && !result.isEmpty()) {
            // dropDirection reads spinningPlayerUuid, so it must run before that field is cleared.
            Vec3 direction = dropDirection(level, pos);
            // The item appears 0.95 blocks out from the centre toward the actor, just above the
            // block, and is pushed outward and up at 0.18.
            ItemEntity entity = new ItemEntity(level,
                    pos.getX() + 0.5 + direction.x * 0.95,
                    pos.getY() + 1.05,
                    pos.getZ() + 0.5 + direction.z * 0.95, result);
            entity.setDeltaMovement(direction.x * 0.18, 0.18, direction.z * 0.18);
            level.addFreshEntity(entity);
        }
        // Spreads slots over signal 1 to 15 with integer division; with 8 active slots, slot 0
        // gives 1, slot 3 gives 1 + 42 / 7 = 7 and slot 7 gives 15. No winner gives 0.
        resultSignal = winningSlot < 0 ? 0 : 1 + winningSlot * 14 / (activeSlots - 1);
        // hasFinishPulse stays true for four server ticks.
        finishPulseTicks = 4;
        spinStartRotation = spinEndRotation;
        spinDistance = 0.0F;
        // spinLength 0 makes getWheelRotation return the resting end rotation.
        spinLength = 0;
        winningSlot = -1;
        spinningPlayerUuid = null;
        level.updateNeighbourForOutputSignal(pos, getBlockState().getBlock());
        level.updateNeighborsAt(pos, getBlockState().getBlock());
        setChangedAndSync();
        // Challenge actions run last, once the wheel is idle and synced, with the values captured
        // at the start.
        if (!label.isBlank()) {
            ChallengeActions.run(level, pos, outcome, label, actor);
        }
    }

    private Vec3 dropDirection(ServerLevel level, BlockPos pos) {
        if (spinningPlayerUuid != null) {
            ServerPlayer actor = level.getServer().getPlayerList().getPlayer(spinningPlayerUuid);
            // The actor must be online and in this level; otherwise the default direction is used.
            if (actor != null && actor.level() == level) {
                Vec3 direction = new Vec3(
                        actor.getX() - pos.getX() - 0.5,
                        0.0,
                        actor.getZ() - pos.getZ() - 0.5);
                // A player under 0.01 blocks away horizontally from the centre gives no usable
                // direction.
                if (direction.lengthSqr() > 1.0E-4) return direction.normalize();
            }
        }
        // The default drop heads toward negative Z.
        return new Vec3(0.0, 0.0, -1.0);
    }

    public void dropContents() {
        if (level == null) {
            return;
        }
        // Drops every stored stack, including those in inactive slots; the list itself is not
        // emptied here.
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) {
                Containers.dropItemStack(
                        level,
                        worldPosition.getX(),
                        worldPosition.getY(),
                        worldPosition.getZ(),
                        stack
                );
            }
        }
    }

    // The host removes the block entity before the block's removal hook runs, so the prizes drop here.
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        dropContents();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.spinora.roulette");
    }

    @Override
    public @Nullable AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new RouletteMenu(id, inventory, this);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // All slots are saved, and so is the whole spin state, so a reload resumes an unfinished
        // spin or participant phase.
        ContainerHelper.saveAllItems(output, items);
        output.putString("SpinoraModel", wheelModel.id());
        output.putInt("ActiveSlots", activeSlots);
        output.putBoolean("TextMode", textMode);
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            // Null entries are written as empty strings.
            output.putString("Challenge" + slot, getChallenge(slot));
        }
        output.putInt("ParticipantTicks", participantTicks);
        for (int slot = 0; slot < weights.length; slot++) {
            output.putInt("Weight" + slot, weights[slot]);
        }
        // Counts come before the indexed entries so loading knows how many Member and Candidate
        // keys to read.
        output.putInt("Participants", participants.size());
        output.putInt("Candidates", candidates.size());
        for (int slot = 0; slot < participants.size(); slot++) {
            output.storeNullable("Member" + slot, UUIDUtil.CODEC, participants.get(slot));
        }
        for (int slot = 0; slot < candidates.size(); slot++) {
            output.storeNullable("Candidate" + slot, UUIDUtil.CODEC, candidates.get(slot));
        }
        output.putInt("CompletedChallenges", completedChallenges);
        output.putBoolean("UniqueChallenges", uniqueChallenges);
        output.putInt("ResultSignal", resultSignal);
        output.putInt("FinishPulse", finishPulseTicks);
        output.putBoolean("RearPowered", rearPowered);
        output.putInt("SpinTicks", spinTicks);
        output.putInt("SpinLength", spinLength);
        output.putInt("WinningSlot", winningSlot);
        // Absolute game time, matching getWheelRotation's clock after a reload.
        output.putLong("SpinStartGameTime", spinStartGameTime);
        output.putFloat("SpinStartRotation", spinStartRotation);
        output.putFloat("SpinEndRotation", spinEndRotation);
        output.putFloat("SpinDistance", spinDistance);
        output.storeNullable("SpinningPlayer", UUIDUtil.CODEC, spinningPlayerUuid);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Cleared first so slots missing from the save load as empty instead of keeping old
        // stacks.
        items.clear();
        ContainerHelper.loadAllItems(input, items);
        // Older saves kept the prizes in a separate "PrizeInventory" child.
        input.child("PrizeInventory").ifPresent(this::loadLegacyInventory);
        wheelModel = WheelModel.decode(input.getStringOr("SpinoraModel", ""));
        // The stored value is clamped into range; a missing key means all slots.
        activeSlots = Math.max(MIN_ACTIVE_SLOTS, Math.min(SLOT_COUNT, input.getIntOr("ActiveSlots", SLOT_COUNT)));
        textMode = input.getBooleanOr("TextMode", false);
        for (int slot = 0; slot < SLOT_COUNT; slot++) {
            String value = input.getStringOr("Challenge" + slot, "");
            // Invalid stored text is replaced by an empty string instead of failing the load.
            challenges[slot] = ChallengeText.isValid(value) ? value : "";
        }
        for (int slot = 0; slot < weights.length; slot++) {
            // Missing weights default to 1 and every weight is clamped to 1..100.
            weights[slot] = Math.clamp(input.getIntOr("Weight" + slot, 1), 1, 100);
        }
        participants.clear(); candidates.clear();
        // At most SLOT_COUNT entries are read, whatever count was saved; unreadable UUIDs are
        // skipped.
        for (int i = 0; i < Math.min(SLOT_COUNT, input.getIntOr("Participants", 0)); i++)
            input.read("Member" + i, UUIDUtil.CODEC).ifPresent(participants::add);
        for (int i = 0; i < Math.min(SLOT_COUNT, input.getIntOr("Candidates", 0)); i++)
            input.read("Candidate" + i, UUIDUtil.CODEC).ifPresent(candidates::add);
        participantTicks = input.getIntOr("ParticipantTicks", 0);
        completedChallenges = input.getIntOr("CompletedChallenges", 0);
        uniqueChallenges = input.getBooleanOr("UniqueChallenges", false);
        // Signal and pulse are clamped to their valid ranges; the spin timers and rotations are
        // taken as saved.
        resultSignal = Math.clamp(input.getIntOr("ResultSignal", 0), 0, 15);
        finishPulseTicks = Math.clamp(input.getIntOr("FinishPulse", 0), 0, 4);
        rearPowered = input.getBooleanOr("RearPowered", false);
        spinTicks = input.getIntOr("SpinTicks", 0);
        spinLength = input.getIntOr("SpinLength", 0);
        winningSlot = input.getIntOr("WinningSlot", -1);
        spinStartGameTime = input.getLongOr("SpinStartGameTime", 0L);
        spinStartRotation = input.getFloatOr("SpinStartRotation", 0.0F);
        spinEndRotation = input.getFloatOr("SpinEndRotation", 0.0F);
        spinDistance = input.getFloatOr("SpinDistance", 0.0F);
        spinningPlayerUuid = input.read("SpinningPlayer", UUIDUtil.CODEC).orElse(null);
    }

    /** Supplies the data sent when chunk tracking first reveals this block entity. */
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The full save, prizes and spin state included, is what the client receives.
        return saveWithFullMetadata(registries);
    }

    private void setChangedAndSync() {
        setChanged();
        if (level != null && !level.isClientSide()) {
            // Flag 2 sends the block update to clients; only the server sends it, while setChanged
            // alone marks the data for saving.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 2);
        }
    }

    private static void checkSlot(int slot) {
        // Bounds are SLOT_COUNT, not activeSlots.
        if (slot < 0 || slot >= SLOT_COUNT) {
            throw new IndexOutOfBoundsException("slot " + slot);
        }
    }

    private void loadLegacyInventory(ValueInput inventory) {
        for (ValueInput item : inventory.childrenListOrEmpty("Items")) {
            // The slot byte is read unsigned, so a missing Slot (default -1) becomes 255 and is
            // rejected unless the list holds more than 255 slots.
            int slot = Byte.toUnsignedInt(item.getByteOr("Slot", (byte) -1));
            Identifier id = Identifier.tryParse(item.getStringOr("id", "minecraft:air"));
            // The int count is preferred, then the byte Count read unsigned; a missing count gives
            // 0 and the entry is skipped.
            int count = item.getInt("count").orElse(Byte.toUnsignedInt(item.getByteOr("Count", (byte) 0)));
            // Malformed ids, for which tryParse returns null, out-of-range slots and empty counts
            // are skipped silently.
            if (slot >= 0 && slot < items.size() && id != null && count > 0) {
                // Only the id and count are restored; other item data in the entry is not read.
                items.set(slot, new ItemStack(BuiltInRegistries.ITEM.getValue(id), count));
            }
        }
    }
}
