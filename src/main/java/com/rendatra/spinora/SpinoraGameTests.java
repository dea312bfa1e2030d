/*
 * Game tests for the roulette block. They check its registrations and how it faces when placed.
 * They check that prize slots, challenge text and item components survive save and load, and that
 * weighted slot selection works when driven by a fixed ticket function. They check challenge
 * actions kept in server command storage and operator-only command suggestions, the
 * redstone-triggered participant and challenge draws, and legacy inventory migration. Most tests
 * place a wheel at relative position (1,1,1) and finish with helper.succeed. Failures surface
 * through assertTrue, which wraps helper.assertTrue, or through checkOrientation and a direct
 * AssertionError, which throw plain exceptions instead.
 */
package com.rendatra.spinora;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.util.List;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.permissions.LevelBasedPermissionSet;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class SpinoraGameTests {
    /**
     * One identifier that the block, item, block entity, menu, creative tab and recipe must all be
     * registered under.
     */
    private static final Identifier ROULETTE_ID = Identifier.fromNamespaceAndPath(
            "spinora", "roulette"
    );

    public static void canonicalRegistrationsUseTheSpinoraNamespace(GameTestHelper helper) {
        // The orientation checks run first and throw IllegalStateException on failure, so a bad
        // facing aborts this test before any registry check.
        orientationFacesPlacingPlayer(helper);
        var name = new ItemStack(SpinoraPlatform.rouletteItem()).getHoverName();
        // The hover name must be translatable with exactly this key; a literal name or any other
        // key throws AssertionError directly instead of going through the helper.
        if (!(name.getContents() instanceof TranslatableContents translated)
                || !"block.spinora.roulette".equals(translated.getKey())) {
            throw new AssertionError("Roulette item must use its translated block name, got " + name);
        }
        assertTrue(helper, BuiltInRegistries.CREATIVE_MODE_TAB.getValue(ROULETTE_ID) != null,
                "Creative roulette tab must be registered");
        // Reference equality is used, so the platform accessor must return the very instance the
        // registry holds, not just an equal one.
        assertTrue(helper, SpinoraPlatform.rouletteBlock() == BuiltInRegistries.BLOCK.getValue(ROULETTE_ID),
                "Block must use spinora:roulette");
        assertTrue(helper, SpinoraPlatform.rouletteItem() == BuiltInRegistries.ITEM.getValue(ROULETTE_ID),
                "Item must use spinora:roulette");
        assertTrue(helper, SpinoraPlatform.rouletteBlockEntityType()
                        == BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(ROULETTE_ID),
                "Block entity must use spinora:roulette");
        assertTrue(helper, SpinoraPlatform.rouletteMenuType() == BuiltInRegistries.MENU.getValue(ROULETTE_ID),
                "Menu must use spinora:roulette");
        // The recipe registry key reuses ROULETTE_ID, so the recipe must load under the same
        // namespace and path as the block.
        var recipeKey = ResourceKey.<Recipe<?>>create(Registries.RECIPE, ROULETTE_ID);
        assertTrue(helper, helper.getLevel().getServer().getRecipeManager().byKey(recipeKey).isPresent(),
                "Recipe spinora:roulette must load from the 1.21 singular recipe directory");
        helper.succeed();
    }

    public static void preservesEdgeSlotsAcrossSaveAndLoad(GameTestHelper helper) {
        var pos = new BlockPos(1, 1, 1);
        helper.setBlock(pos, SpinoraPlatform.rouletteBlock());
        var original = helper.getBlockEntity(pos, RouletteBlockEntity.class);
        assertTrue(helper, original instanceof RouletteBlockEntity, "Roulette block entity must exist");

        var namedDiamond = new ItemStack(Items.DIAMOND, 3);
        namedDiamond.set(DataComponents.CUSTOM_NAME, Component.literal("Premio Spinora"));
        // Slots 0 and 31 are the edge slots; slot 0 also gets a custom name, so data components
        // are checked along with item and count.
        original.setPrizeStack(0, namedDiamond);
        original.setPrizeStack(31, new ItemStack(Items.EMERALD, 2));
        original.setTextMode(true);
        original.setChallenge(0, "Faça uma construção!");
        original.setChallenge(31, "¡Encuentra diamantes!");

        var saved = original.saveWithFullMetadata(helper.getLevel().registryAccess());
        // The restored entity is built at BlockPos.ZERO outside the level and filled only from the
        // saved tag, so every checked value must come from serialization.
        var restored = SpinoraPlatform.rouletteBlockEntityType().create(
                BlockPos.ZERO,
                SpinoraPlatform.rouletteBlock().defaultBlockState()
        );
        assertTrue(helper, restored != null, "Restored roulette must exist");
        restored.loadAdditional(TagValueInput.create(
                ProblemReporter.DISCARDING,
                helper.getLevel().registryAccess(),
                saved
        ));
        assertTrue(helper, restored.isTextMode(), "Text mode must survive save/load");
        assertTrue(helper, "Faça uma construção!".equals(restored.getChallenge(0)),
                "Portuguese text must survive save/load");
        assertTrue(helper, "¡Encuentra diamantes!".equals(restored.getChallenge(31)),
                "Spanish text must survive save/load");
        // The chooser maps a ticket bound to a ticket index; returning 1 picks the second
        // candidate. In text mode the candidates are slots with filled challenges (0 and 31), so
        // index 1 gives 31.
        assertTrue(helper, restored.choosePrizeSlot(bound -> 1) == 31,
                "Text selection must use filled challenges");
        restored.setChallenge(0, "");
        restored.setChallenge(31, "");
        // With both challenges blank, text mode has no candidates and returns -1, even though item
        // stacks still sit in slots 0 and 31.
        assertTrue(helper, restored.choosePrizeSlot(bound -> 0) == -1,
                "Cleared challenges must not select saved items");
        restored.setTextMode(false);
        // Back in item mode the stacks in slots 0 and 31 are candidates again, so index 1 again
        // gives slot 31.
        assertTrue(helper, restored.choosePrizeSlot(bound -> 1) == 31,
                "Switching modes must preserve item prizes");
        assertTrue(helper, restored.getPrizeStack(0).getCount() == 3
                && restored.getPrizeStack(0).is(Items.DIAMOND), "Slot 0 must survive save/load");
        assertTrue(helper, "Premio Spinora".equals(restored.getPrizeStack(0).getHoverName().getString()),
                "1.21.5 data components must survive save/load");
        assertTrue(helper, restored.getPrizeStack(31).getCount() == 2
                && restored.getPrizeStack(31).is(Items.EMERALD), "Slot 31 must survive save/load");
        helper.succeed();
    }

    public static void emptyWheelRefusesToChooseAPrize(GameTestHelper helper) {
        var roulette = placeRoulette(helper);
        assertTrue(helper, roulette.choosePrizeSlot(bound -> 0) == -1,
                "Empty wheel must refuse selection");
        helper.succeed();
    }

    public static void deterministicChoiceSelectsTheRequestedFilledCandidate(GameTestHelper helper) {
        var roulette = placeRoulette(helper);
        roulette.setPrizeStack(0, new ItemStack(Items.DIAMOND));
        roulette.setPrizeStack(31, new ItemStack(Items.EMERALD));

        // Both prizes start with one ticket each (tickets 0 and 1), so ticket 1 belongs to slot
        // 31.
        assertTrue(helper, roulette.choosePrizeSlot(bound -> 1) == 31,
                "Second candidate must be slot 31");
        // After this call, slot 0 owns tickets 0 to 9 and slot 31 owns ticket 10, as the next two
        // assertions check; for example, ticket 9 gives 0 and ticket 10 gives 31.
        roulette.changeWeight(0, 9);
        assertTrue(helper, roulette.choosePrizeSlot(bound -> 9) == 0,
                "Ten tickets must belong to first prize");
        assertTrue(helper, roulette.choosePrizeSlot(bound -> 10) == 31,
                "Next ticket must belong to last occupied prize");

        for (String name : List.of("card_build", "card_nether", "card_treasure")) {
            var recipe = ResourceKey.<Recipe<?>>create(Registries.RECIPE,
                    Identifier.fromNamespaceAndPath("spinora", name));
            assertTrue(helper, helper.getLevel().getServer().getRecipeManager().byKey(recipe).isPresent(),
                    "Missing recipe " + name);
        }

        roulette.setTextMode(true);
        roulette.setChallenge(0, "Lentidão");
        // The challenge card written here must read back into the same wheel and report success.
        var savedCard = roulette.writeChallengeCard();
        assertTrue(helper, roulette.readChallengeCard(savedCard), "Challenge card must load");
        var world = helper.getLevel();
        var target = helper.makeMockServerPlayerInLevel();
        var dimension = world.dimension().identifier();
        // Actions are stored under spinora:actions/<dimension namespace>/<dimension path>/<packed
        // block position>, so each wheel in each dimension has its own entry.
        var storeKey = Identifier.fromNamespaceAndPath("spinora",
                "actions/" + dimension.getNamespace() + "/" + dimension.getPath()
                        + "/" + roulette.getBlockPos().asLong());
        // Each action is keyed by slot index as a string and holds the label and the command to
        // run.
        var action = new CompoundTag();
        action.putString("label", "Lentidão");
        action.putString("command", "effect give @s minecraft:slowness 30 1");
        var actions = new CompoundTag();
        actions.put("0", action);
        world.getServer().getCommandStorage().set(storeKey, actions);
        // The label passed here differs from the stored label, so the slowness command must not
        // run; this is asserted after the operator block.
        ChallengeActions.run(world, roulette.getBlockPos(), 0, "Outro", target);
        // The current menu is kept so the finally block can put it back after the fake roulette
        // menu is installed.
        var savedMenu = target.containerMenu;
        var players = world.getServer().getPlayerList();
        var dispatcher = world.getServer().getCommands().getDispatcher();
        var wheelPos = roulette.getBlockPos();
        // Moves the player onto the wheel; the failure message below reports the menu's stillValid
        // result next to the suggestions.
        target.setPos(wheelPos.getX() + 0.5, wheelPos.getY() + 1, wheelPos.getZ() + 0.5);
        // Container id 17 is the id the inspect command must name; the later call with 18 checks
        // that another id gets nothing.
        target.containerMenu = new RouletteMenu(17, target.getInventory(), roulette);
        try {
            // Before the player is made an operator, editorState must expose no saved commands.
            assertTrue(helper, ChallengeActions.editorState(target, roulette, 0).isEmpty(),
                    "Non-operator must not read saved commands");
            players.op(target.nameAndId(), Optional.of(LevelBasedPermissionSet.GAMEMASTER),
                    Optional.empty());
            CommandSourceStack source = target.createCommandSourceStack();
            // The trailing space asks for suggestions for the next argument; one suggestion must
            // be exactly "1:" followed by the stored command.
            var available = dispatcher.getCompletionSuggestions(dispatcher.parse(
                    "spinora inspect 17 0 ", source)).join().getList();
            assertTrue(helper, available.stream().anyMatch(suggestion ->
                            suggestion.getText().equals("1:effect give @s minecraft:slowness 30 1")),
                    "Private editor must receive saved command and world setting: "
                            + available + " valid=" + target.containerMenu.stillValid(target)
                            + " authorized=" + Commands.hasPermission(Commands.LEVEL_GAMEMASTERS).test(source));
            var wrongMenu = dispatcher.getCompletionSuggestions(dispatcher.parse(
                    "spinora inspect 18 0 ", source)).join().getList();
            assertTrue(helper, wrongMenu.isEmpty(), "Wrong menu must not receive saved command");
            // The vanilla give completion must replace only the partial item argument, so applying
            // it to the input gives the full diamond command.
            var equipment = dispatcher.getCompletionSuggestions(
                    dispatcher.parse("give @s minecraft:diam", source)).join().getList();
            assertTrue(helper, equipment.stream().anyMatch(suggestion ->
                            suggestion.apply("give @s minecraft:diam").equals("give @s minecraft:diamond")),
                    "Completion must replace the argument only");
        } finally {
            players.deop(target.nameAndId());
            target.containerMenu = savedMenu;
        }
        assertTrue(helper, !target.hasEffect(MobEffects.SLOWNESS), "Different label must not trigger");
        // Registers the mock player as a participant, so the first draw on a rising signal chooses
        // a player.
        roulette.toggleParticipant(target);
        var pos = roulette.getBlockPos();
        var state = roulette.getBlockState();
        var rear = state.getValue(RouletteBlock.FACING).getOpposite();
        // The redstone block goes on the side opposite the wheel's facing, and that rising rear
        // power starts the draw.
        world.setBlockAndUpdate(pos.relative(rear), Blocks.REDSTONE_BLOCK.defaultBlockState());
        assertTrue(helper, roulette.choosingPlayer(), "Rising rear power must start participant draw");
        assertTrue(helper, roulette.candidateHead(0).is(Items.PLAYER_HEAD),
                "First draw must use player head");
        // Sixty server ticks take the participant draw to its end; afterwards the wheel must be
        // spinning for the challenge.
        for (int tick = 0; tick < 60; tick++) {
            RouletteBlockEntity.serverTick(world, pos, state, roulette);
        }
        assertTrue(helper, !roulette.choosingPlayer() && roulette.isSpinning(),
                "Second spin must draw the challenge");
        // At most 150 ticks, stopping early once the spin ends, so a spin that never stops fails
        // below instead of looping forever.
        for (int tick = 0; tick < 150 && roulette.isSpinning(); tick++) {
            RouletteBlockEntity.serverTick(world, pos, state, roulette);
        }
        // The redstone block is still in place, yet the wheel must stop and pulse once rather than
        // start again.
        assertTrue(helper, !roulette.isSpinning() && roulette.hasFinishPulse(),
                "Result must pulse once without retrigger from held power");
        // The result came from slot 0, and slot 0 maps to comparator strength 1.
        assertTrue(helper, roulette.resultSignal() == 1, "First slot must give comparator strength 1");

        var slow = target.getEffect(MobEffects.SLOWNESS);
        // The stored command "30 1" becomes 600 ticks (30 seconds at 20 ticks each) and amplifier
        // 1, which is Slowness II.
        assertTrue(helper, slow != null && slow.getDuration() == 600 && slow.getAmplifier() == 1,
                "Winner must receive Slowness II for 30 seconds");
        // allowed must reject server-administration commands and give commands that name an
        // unknown item.
        assertTrue(helper, !ChallengeActions.allowed(target, "stop")
                        && !ChallengeActions.allowed(target, "op Example"), "No admin commands");
        assertTrue(helper, !ChallengeActions.allowed(target, "give @s invalid:missing"),
                "Invalid item must not validate");
        // The same action tag is changed and stored again, so slot 0 now gives two diamonds when
        // its label matches.
        action.putString("command", "give @s minecraft:diamond 2");
        world.getServer().getCommandStorage().set(storeKey, actions);
        ChallengeActions.run(world, pos, 0, "Lentidão", target);
        assertTrue(helper, target.getInventory().countItem(Items.DIAMOND) == 2,
                "Winner must receive two diamonds");
        // Text padded with spaces must still match the stored label, so the action runs again and
        // the count goes from 2 to 4.
        roulette.setChallenge(0, " Lentidão ");
        ChallengeActions.run(world, pos, 0, roulette.getChallenge(0), target);
        assertTrue(helper, target.getInventory().countItem(Items.DIAMOND) == 4,
                "Saving unchanged text must preserve its action");
        // Clearing the challenge deletes its action, so writing the same text again does not bring
        // it back and the count stays at 4.
        roulette.setChallenge(0, "");
        roulette.setChallenge(0, "Lentidão");
        ChallengeActions.run(world, pos, 0, roulette.getChallenge(0), target);
        assertTrue(helper, target.getInventory().countItem(Items.DIAMOND) == 4,
                "Recreated challenge must not revive a deleted action");
        // Removes this wheel's stored actions, then returns it to item mode before checking the
        // menu provider.
        ChallengeActions.clear(world, roulette.getBlockPos());
        roulette.setTextMode(false);
        var player = helper.makeMockPlayer(GameType.SURVIVAL);
        assertTrue(helper, roulette.createMenu(1, player.getInventory(), player) instanceof RouletteMenu,
                "Server menu provider must create the roulette menu");
        helper.succeed();
    }

    public static void migratesLegacyInventory(GameTestHelper helper) throws Exception {
        var roulette = placeRoulette(helper);
        // Legacy layout: a PrizeInventory compound with Size 32 and an Items list using byte Slot
        // and Count fields.
        var legacy = TagParser.parseCompoundFully(
                "{PrizeInventory:{Size:32,Items:[{Slot:0b,id:\"minecraft:diamond\",Count:3b},{Slot:31b,id:\"minecraft:emerald\",Count:2b}]}}");
        roulette.loadAdditional(TagValueInput.create(
                ProblemReporter.DISCARDING,
                helper.getLevel().registryAccess(),
                legacy
        ));
        assertTrue(helper, roulette.getPrizeStack(0).is(Items.DIAMOND)
                && roulette.getPrizeStack(0).getCount() == 3, "Legacy slot 0 must migrate");
        assertTrue(helper, roulette.getPrizeStack(31).is(Items.EMERALD)
                && roulette.getPrizeStack(31).getCount() == 2, "Legacy slot 31 must migrate");
        var rewritten = roulette.saveWithFullMetadata(helper.getLevel().registryAccess());
        // After migration, saving must write the Items layout and drop the PrizeInventory key, so
        // the old format is not kept alongside the new one.
        assertTrue(helper, rewritten.contains("Items") && !rewritten.contains("PrizeInventory"),
                "Migrated data must be written only in the Spinora format");
        helper.succeed();
    }

    /**
     * Places a fresh wheel at relative (1,1,1) and returns its block entity, failing the test if
     * the entity is missing or of another type.
     */
    private static RouletteBlockEntity placeRoulette(GameTestHelper helper) {
        var pos = new BlockPos(1, 1, 1);
        helper.setBlock(pos, SpinoraPlatform.rouletteBlock());
        var raw = helper.getBlockEntity(pos, RouletteBlockEntity.class);
        assertTrue(helper, raw instanceof RouletteBlockEntity, "Roulette block entity must exist");
        return raw;
    }

    private static void assertTrue(GameTestHelper helper, boolean condition, String message) {
        // Wraps the message in a literal component, as the helper's assertion requires.
        helper.assertTrue(condition, Component.literal(message));
    }

    /**
     * Checks placement facing, render angle, codec round trip, rotation and mirroring for the four
     * cardinal yaws.
     */
    private static void orientationFacesPlacingPlayer(GameTestHelper helper) {
        var block = SpinoraPlatform.rouletteBlock();
        var facing = BlockStateProperties.HORIZONTAL_FACING;
        checkOrientation(block.defaultBlockState().hasProperty(facing),
                "Roulette needs a saved horizontal facing");
        // The default state must face south, which is also what an old save with no facing
        // property decodes to.
        checkOrientation(block.defaultBlockState().getValue(facing) == Direction.SOUTH,
                "Existing wheels must keep their original south-facing front");

        var player = helper.makeMockPlayer(GameType.SURVIVAL);
        var pos = helper.absolutePos(new BlockPos(1, 1, 1));
        // Yaw 0 means the player looks south, so a front that faces the placer points north; 90,
        // 180 and 270 likewise give east, south and west.
        float[] yaws = {0, 90, 180, 270};
        Direction[] expected = {
                Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST
        };
        for (int i = 0; i < yaws.length; i++) {
            player.setYRot(yaws[i]);
            player.setXRot(0);
            var context = new BlockPlaceContext(
                    helper.getLevel(),
                    player,
                    InteractionHand.MAIN_HAND,
                    new ItemStack(SpinoraPlatform.rouletteItem()),
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)
            );
            var state = block.getStateForPlacement(context);
            checkOrientation(state != null && state.getValue(facing) == expected[i],
                    "Front must point towards placer for yaw " + yaws[i]);
            // renderYaw is in degrees; its sine and cosine must equal the facing's X and Z steps.
            // For example, east needs 90 degrees (sin 1, cos 0) and north needs 180 degrees (sin
            // 0, cos -1).
            double renderAngle = Math.toRadians(RouletteBlock.renderYaw(state));
            checkOrientation(Math.abs(Math.sin(renderAngle) - expected[i].getStepX()) < 1.0E-6
                            && Math.abs(Math.cos(renderAngle) - expected[i].getStepZ()) < 1.0E-6,
                    "Rendered +Z front must agree with the saved facing");
            // Encodes to JSON and decodes back through the block state codec, failing if either
            // step gives no result.
            var saved = BlockState.CODEC.encodeStart(JsonOps.INSTANCE, state).result().orElseThrow();
            var restored = BlockState.CODEC.parse(JsonOps.INSTANCE, saved).result().orElseThrow();
            checkOrientation(restored.getValue(facing) == expected[i],
                    "Direction must survive serialization");
            // Turning the player after placement must leave the placed state unchanged.
            player.setYRot(yaws[i] + 180.0F);
            checkOrientation(state.getValue(facing) == expected[i],
                    "Placed wheel must not track player movement");
            // A clockwise quarter turn must map the facing to its clockwise neighbour, for example
            // north to east.
            checkOrientation(state.rotate(Rotation.CLOCKWISE_90).getValue(facing) == expected[i].getClockWise(),
                    "Structure rotation must rotate wheel facing");
            // Every mirror value, including NONE, must change the facing the same way
            // Mirror.mirror changes a bare direction.
            for (var mirror : Mirror.values()) {
                checkOrientation(state.mirror(mirror).getValue(facing) == mirror.mirror(expected[i]),
                        "Structure mirror must transform facing");
            }
        }
        // JSON holding only the block name has no facing property, so it decodes with the default
        // facing.
        var oldJson = JsonParser.parseString("{\"Name\":\"spinora:roulette\"}");
        var old = BlockState.CODEC.parse(JsonOps.INSTANCE, oldJson).result().orElseThrow();
        checkOrientation(old.getValue(facing) == Direction.SOUTH,
                "Old saved blocks must keep their appearance");
    }

    /**
     * Throws IllegalStateException instead of using the helper, so orientation failures stop the
     * calling test at once.
     */
    private static void checkOrientation(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
