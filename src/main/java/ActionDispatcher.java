/**
 * Runs a multi-stage automated routine for a player, choosing the stage from player.shotsFired on
 * each call. Stages below the threshold intConstants[3] are handed to Scene. Stages 9 to 16 each
 * send map travel requests, option selections and Messenger commands, and often block on Network
 * waits and Delay sleeps. Most stages branch on player.controller.index and, when GameMode.mapId
 * is not the map a sub-step needs, call requestMode and leave the rest of that sub-step for a
 * later call. Per-slot tables built in the static initializer supply map ids, modes and entity
 * ids, and state is shared through static fields of World, CommandProcessor, Task and GameState
 * and through the inherited zone field, which stage 11 sets and stage 14 reads.
 */
public class ActionDispatcher extends Scene {

  // Obfuscated numeric constants, filled once by initConstants().
  private static int[] intConstants;
  /**
   * Entity id for each slot that stage 9 polls for after switching mode, and then selects. It is
   * indexed by this.slot.
   */
  private static final int[] slotCodesD;
  /**
   * Entity id for each slot that stage 9 selects just before the slotCodesD entity, if it is
   * present.
   */
  private static final int[] slotCodesE;
  /**
   * Map id that stage 9 requires for each slot before its sequence starts; on any other map it
   * only calls requestMode.
   */
  private static final int[] slotKindsA;

  static
  {
    // Must run first, because every table below takes both its length and its contents from
    // intConstants, which stays null until this call fills it.
    initConstants();
    // Each table gets the same length and assignments at the same seven index expressions, so
    // entry i of every table describes the same slot. Any slot or tool kind used to index them
    // later must be below intConstants[18], or the lookup throws ArrayIndexOutOfBoundsException.
    int[] kindsA = new int[intConstants[18]];
    kindsA[intConstants[2]] = intConstants[2];
    kindsA[intConstants[1]] = intConstants[1];
    kindsA[intConstants[16]] = intConstants[1];
    kindsA[intConstants[21]] = intConstants[47];
    kindsA[intConstants[10]] = intConstants[47];
    kindsA[intConstants[7]] = intConstants[9];
    kindsA[intConstants[15]] = intConstants[9];
    slotKindsA = kindsA;
    int[] kindsB = new int[intConstants[18]];
    kindsB[intConstants[2]] = intConstants[2];
    kindsB[intConstants[1]] = intConstants[3];
    kindsB[intConstants[16]] = intConstants[3];
    kindsB[intConstants[21]] = intConstants[11];
    kindsB[intConstants[10]] = intConstants[11];
    kindsB[intConstants[7]] = intConstants[48];
    kindsB[intConstants[15]] = intConstants[48];
    slotKindsB = kindsB;
    // Third argument to World.setMode in stage 9, chosen per slot alongside slotKindsB.
    int[] flags = new int[intConstants[18]];
    flags[intConstants[2]] = intConstants[2];
    flags[intConstants[1]] = intConstants[2];
    flags[intConstants[16]] = intConstants[1];
    flags[intConstants[21]] = intConstants[2];
    flags[intConstants[10]] = intConstants[1];
    flags[intConstants[7]] = intConstants[2];
    flags[intConstants[15]] = intConstants[1];
    slotFlags = flags;
    int[] codesD = new int[intConstants[18]];
    codesD[intConstants[2]] = intConstants[2];
    codesD[intConstants[1]] = intConstants[23];
    codesD[intConstants[16]] = intConstants[24];
    codesD[intConstants[21]] = intConstants[25];
    codesD[intConstants[10]] = intConstants[26];
    codesD[intConstants[7]] = intConstants[27];
    codesD[intConstants[15]] = intConstants[28];
    slotCodesD = codesD;
    int[] codesE = new int[intConstants[18]];
    codesE[intConstants[2]] = intConstants[5];
    codesE[intConstants[1]] = intConstants[42];
    codesE[intConstants[16]] = intConstants[49];
    codesE[intConstants[21]] = intConstants[50];
    codesE[intConstants[10]] = intConstants[51];
    codesE[intConstants[7]] = intConstants[52];
    codesE[intConstants[15]] = intConstants[53];
    slotCodesE = codesE;
    // Unlike the slot tables, this one is indexed by player.activeTool.kind in stage 14 to find an
    // entity to select when the level is low.
    int[] codesF = new int[intConstants[18]];
    codesF[intConstants[2]] = intConstants[5];
    codesF[intConstants[1]] = intConstants[54];
    codesF[intConstants[16]] = intConstants[38];
    codesF[intConstants[21]] = intConstants[55];
    codesF[intConstants[10]] = intConstants[56];
    codesF[intConstants[7]] = intConstants[57];
    codesF[intConstants[15]] = intConstants[58];
    slotCodesF = codesF;
    // Indexed by player.activeTool.kind in stage 16 and used only when the level has reached the
    // intConstants[0] threshold.
    int[] codesG = new int[intConstants[18]];
    codesG[intConstants[2]] = intConstants[5];
    codesG[intConstants[1]] = intConstants[59];
    codesG[intConstants[16]] = intConstants[60];
    codesG[intConstants[21]] = intConstants[61];
    codesG[intConstants[10]] = intConstants[62];
    codesG[intConstants[7]] = intConstants[63];
    codesG[intConstants[15]] = intConstants[64];
    slotCodesG = codesG;
  }

  /**
   * Picks the column of the per-slot tables that stage 9 uses. With zero, stage 9 only shows a
   * message and resets CommandProcessor.
   */
  private int slot;
  private static final int[] slotKindsB;
  private static final int[] slotFlags;

  private static final int[] slotCodesF;
  private static final int[] slotCodesG;

  /**
   * The slot is assigned after super.onStart() returns, so anything that onStart reads from this
   * object still sees slot as zero.
   */
  public ActionDispatcher(int slot) {
    super.onStart();
    this.slot = slot;
  }

  public String toString() {
    return StringDecoder.decode("");
  }

  /**
   * Compares player.level with the threshold intConstants[0], the same one stage 16 uses, and
   * returns whether the chosen table entry is non-zero: intConstants[1] when the level reaches the
   * threshold, intConstants[2] when it does not.
   */
  public boolean hasReachedEnd(GameState player) {
    return isAtLeast(player.level, intConstants[0])?intConstants[1] != 0:intConstants[2] != 0;
  }

  /**
   * fallbackMode and destination are read only by stages 13 and 15, where they name an
   * intermediate map and the map to enter from it. A shotsFired value at or above the threshold
   * that matches no case does nothing.
   */
  public void performAction(GameState player, byte fallbackMode, byte destination) {
    if(isLess(player.shotsFired, intConstants[3])) {
      super.performAction(player, fallbackMode, destination);
    } else {
      Post post;
      GameState character;
      int index;

      // A recurring pattern below: if already on the target map, setPendingId then selectOption;
      // otherwise requestMode for that map with -1-style defaults from intConstants[5].
      switch(player.shotsFired) {
      case 9:
        // A non-zero tool kind skips the slot sequence and goes only to the map intConstants[4].
        if(isNonZero(player.activeTool.kind)) {
          if(isEqual(GameMode.mapId, intConstants[4])) {
            setPendingId(intConstants[5]);
            selectOption(intConstants[5], intConstants[1]);
          } else {
            requestMode(intConstants[4], intConstants[5], intConstants[5], intConstants[5]);
          }
        } else if(isZero(this.slot)) {
          World.showMessage(StringDecoder.decode(""));
          CommandProcessor.resetState();
        } else {
          // Slots other than zero need their own map first; the return stops the rest of the
          // sequence until that map is current.
          int requiredMode = slotKindsA[this.slot];
          if(isNotEqual(GameMode.mapId, requiredMode)) {
            requestMode(requiredMode, intConstants[6], intConstants[5], intConstants[5]);
            return;
          }

          World.setMode(intConstants[7], intConstants[1], intConstants[2]);

          // Selects every held entity whose category equals intConstants[8] or intConstants[9];
          // the negated isNotEqual reads as equality.
          for(index = intConstants[2]; isLess(index, player.entities.length); ++index) {
            if(isNotNull(post = player.entities[index]) && (!isNotEqual(post.context.category, intConstants[8]) || isEqual(post.context.category, intConstants[9]))) {
              Messenger.getInstance().sendSelect(post.layer);
            }
          }

          // The one-second pauses leave time between command batches; only the waits on Network
          // calls actually wait for replies.
          Delay.sleep(1000L);
          // Removes the equipped item in hazards slot intConstants[1], if any, and blocks until
          // the reply arrives so that the mode switch below follows it.
          if(isNotNull(post = player.hazards[intConstants[1]])) {
            Messenger.getInstance().sendRemove((short)post.context.category);
            Network.awaitReply();
          }

          // Switches to the mode and flag for this slot; the entity expected in that mode is then
          // awaited by id.
          World.setMode(slotKindsB[this.slot], intConstants[1], slotFlags[this.slot]);

          // wait until the expected entity shows up
          do {
            // The wait has no upper bound, so the call returns only once GameState holds an entity
            // with the slotCodesD id.
            Delay.sleep(1000L);
          } while(!isNotNull(GameState.findEntityById(slotCodesD[this.slot])));

          // The slotCodesE entity is selected before the slotCodesD one and is skipped when
          // absent; the slotCodesD entity is looked up again, since the poll result was not kept.
          if(isNotNull(post = GameState.findEntityById(slotCodesE[this.slot]))) {
            Messenger.getInstance().sendSelect(post.layer);
          }

          if(isNotNull(post = GameState.findEntityById(slotCodesD[this.slot]))) {
            Messenger.getInstance().sendSelect(post.layer);
          }

          Delay.sleep(1000L);
          // A second mode switch, after which eligible entities are sent for storage.
          World.setMode(intConstants[10], intConstants[2], intConstants[2]);

          for(index = intConstants[2]; isLess(index, player.entities.length); ++index) {
            if(isNotNull(post = player.entities[index])) {
              // An entity is stored when its category is below intConstants[11], equals
              // intConstants[12] or intConstants[13], or its rarity equals intConstants[14]; any
              // one condition is enough.
              boolean storable = !isAtLeast(post.context.category, intConstants[11]) || !isNotEqual(post.context.category, intConstants[12]) || !isNotEqual(post.context.category, intConstants[13]) || isEqual(post.context.rarity, intConstants[14]);
              if(storable) {
                Messenger.getInstance().sendStore(post.layer, post.layer);
              }
            }
          }

          // The finish command closes the batch, and awaitStoreReply blocks until the server
          // answers it.
          Messenger.getInstance().sendFinish();
          Network.awaitStoreReply();
        }
        break;
      // Each controller index maps to one map and one option; indexes other than the three checked
      // do nothing.
      case 10:
        if(isZero(player.controller.index)) {
          if(isEqual(GameMode.mapId, intConstants[4])) {
            setPendingId(intConstants[5]);
            selectOption(intConstants[7], intConstants[1]);
          } else {
            requestMode(intConstants[4], intConstants[5], intConstants[5], intConstants[5]);
          }
        } else if(isEqual(player.controller.index, intConstants[1])) {
          if(isEqual(GameMode.mapId, intConstants[10])) {
            setPendingId(intConstants[5]);
            selectOption(intConstants[15], intConstants[1]);
          } else {
            requestMode(intConstants[10], intConstants[5], intConstants[5], intConstants[5]);
          }
        } else if(isEqual(player.controller.index, intConstants[16])) {
          if(isEqual(GameMode.mapId, intConstants[17])) {
            setPendingId(intConstants[5]);
            selectOption(intConstants[18], intConstants[1]);
          } else {
            requestMode(intConstants[17], intConstants[5], intConstants[5], intConstants[5]);
          }
        }
        break;
      // Index zero travels and selects; index intConstants[1] selects all units and then moves to
      // another zone.
      case 11:
        if(isZero(player.controller.index)) {
          if(isEqual(GameMode.mapId, intConstants[4])) {
            setPendingId(intConstants[5]);
            selectOption(intConstants[5], intConstants[1]);
          } else {
            requestMode(intConstants[4], intConstants[5], intConstants[5], intConstants[5]);
          }
        } else if(isEqual(player.controller.index, intConstants[1])) {
          // Selects every unit currently in World.units by its label before the zone switch.
          for(index = intConstants[2]; isLess(index, World.units.size()); ++index) {
            if(isNotNull(character = (GameState)World.units.elementAt(index))) {
              Messenger.getInstance().sendSelect(character.label);
            }
          }

          // Starts the search from the inherited zone field; the result is stored back into
          // this.zone for stage 14.
          int zone = this.zone;
          World world = World.getInstance();
          // The zone switch happens only when the character with id intConstants[19] exists and
          // its state differs from intConstants[20]; otherwise the current zone is adopted.
          if(isNotNull(character = World.findCharacter(intConstants[19])) && isNotEqual(character.state, intConstants[20])) {
            // Scrolls to the character only when it is farther than intConstants[8] from the
            // player on either axis.
            if(!isAtMost(Math.abs(character.posX - GameState.getInstance().posX), intConstants[8]) || isGreater(Math.abs(character.posY - GameState.getInstance().posY), intConstants[8])) {
              GameState.scrollTo(character.posX, character.posY);
            }

            // The zone list is requested and awaited first, so zonePopulation reflects current
            // counts before it is scanned.
            Messenger.getInstance().requestZones();
            Network.awaitZoneList();
            int bestZone = intConstants[5];
            // Normalises an out-of-range start: a negative zone wraps to the last index and one
            // past the end resets to intConstants[2]. If zonePopulation is empty, the modulo in
            // the scan divides by zero and throws ArithmeticException.
            if(isNegative(zone)) {
              zone = world.zonePopulation.length - intConstants[1];
            } else if(isAtLeast(zone, world.zonePopulation.length)) {
              zone = intConstants[2];
            }

            // Only zones whose count is strictly above bestCount and below intConstants[0]
            // qualify. When none does, bestZone keeps intConstants[5], and that value is sent as
            // the zone to change to.
            int bestCount = intConstants[2];

            // walk all other zones once, picking the fullest one still below the limit
            int candidate;
            // Starts one step past the current zone and stops when it wraps back to it, so the
            // current zone itself is never a candidate. With four zones, a start of 1 and a step
            // of s, indexes (1+s)%4, (1+2s)%4 and so on are visited. A later zone wins only with a
            // strictly higher count, so ties keep the first one seen.
            for(candidate = (zone + intConstants[1]) % world.zonePopulation.length; isNotEqual(candidate, zone); candidate = (candidate + intConstants[1]) % world.zonePopulation.length) {
              if(isLess(world.zonePopulation[candidate], intConstants[0]) && isGreater(world.zonePopulation[candidate], bestCount)) {
                bestZone = candidate;
                bestCount = world.zonePopulation[candidate];
              }
            }

            this.zone = bestZone;
            // The map change is awaited and followed by a short pause before the stage returns, so
            // the next call sees the new zone.
            Messenger.getInstance().sendChangeZone(bestZone, intConstants[5]);
            Network.awaitMapChange();
            Delay.sleep(100L);
          } else {
            // Without a qualifying character, the zone is left unchanged and recorded as the
            // current one.
            this.zone = GameMode.zoneId;
          }
        }
        break;
      // Upgrades one item. The controller index picks which item, taken from a hazards slot if it
      // is equipped or found by id otherwise.
      case 12:
        if(isZero(player.controller.index)) {
          if(isEqual(GameMode.mapId, intConstants[21])) {
            setPendingId(intConstants[5]);
            selectOption(intConstants[5], intConstants[1]);
          } else {
            requestMode(intConstants[21], intConstants[5], intConstants[5], intConstants[5]);
          }
        } else {
          int fromHazards = intConstants[2];
          int itemId = intConstants[5];
          post = null;
          // fromHazards marks an item taken from an equipped slot; such an item is unequipped
          // first, further down.
          if(isEqual(player.controller.index, intConstants[1])) {
            fromHazards = intConstants[1];
            // The inline table is indexed by activeTool.kind, so a kind beyond its seven entries
            // throws ArrayIndexOutOfBoundsException.
            itemId = new int[]{intConstants[22], intConstants[23], intConstants[24], intConstants[25], intConstants[26], intConstants[27], intConstants[28]}[player.activeTool.kind];
            if(isNull(post = player.hazards[intConstants[1]])) {
              fromHazards = intConstants[2];
              post = GameState.findEntityById(itemId);
            }
          } else if(isEqual(player.controller.index, intConstants[16])) {
            fromHazards = intConstants[1];
            itemId = intConstants[29];
            if(isNull(post = player.hazards[intConstants[3]])) {
              fromHazards = intConstants[2];
              post = GameState.findEntityById(intConstants[29]);
            }
          } else if(isEqual(player.controller.index, intConstants[21])) {
            fromHazards = intConstants[1];
            int selectedId;
            // idleTicks equal to intConstants[1] picks one item id, and any other value picks the
            // other.
            if(isEqual(player.idleTicks, intConstants[1])) {
              selectedId = intConstants[30];
            } else {
              selectedId = intConstants[31];
            }

            itemId = selectedId;
            if(isNull(post = player.hazards[intConstants[32]])) {
              fromHazards = intConstants[2];
              post = GameState.findEntityById(itemId);
            }
          }

          // No item was found: go to map intConstants[10] and set itemId as pending, so that map's
          // option can supply it.
          if(isNull(post)) {
            if(isEqual(GameMode.mapId, intConstants[10])) {
              setPendingId(itemId);
              selectOption(intConstants[5], intConstants[1]);
            } else {
              requestMode(intConstants[10], intConstants[5], intConstants[5], intConstants[5]);
            }
            break;
          }

          // Amount and cost come from the per-level tables of whichever kind the item is, checked
          // as alternate, then special, then primary. An item of none of these kinds keeps both at
          // intConstants[2].
          int amount = intConstants[2];
          int cost = intConstants[2];
          if(isNonZero(post.isAlternate()?1:0)) {
            amount = World.alternateAmounts[post.slot] / intConstants[16];
            cost = World.alternateCosts[post.slot];
          } else if(isNonZero(post.isSpecial()?1:0)) {
            amount = World.specialAmounts[post.slot] / intConstants[16];
            cost = World.specialCosts[post.slot];
          } else if(isNonZero(post.isPrimary()?1:0)) {
            amount = World.primaryAmounts[post.slot] / intConstants[16];
            cost = World.primaryCosts[post.slot];
          }

          // Requires at least amount << intConstants[1] stacked items and cost << intConstants[1]
          // coins. A left shift by n multiplies by 2^n, so with n = 1 an amount of 5 needs 10
          // items. If either falls short, it heads to map intConstants[17] instead.
          if(!isAtMost(amount << intConstants[1], GameState.countStackedItems()) || isGreater(cost << intConstants[1], player.coins)) {
            if(isEqual(GameMode.mapId, intConstants[17])) {
              setPendingId(intConstants[1]);
              selectOption(intConstants[5], intConstants[1]);
            } else {
              requestMode(intConstants[17], intConstants[5], intConstants[5], intConstants[5]);
            }
            break;
          }

          // Upgrading only proceeds on map intConstants[8]; elsewhere it only calls requestMode
          // and waits for a later call.
          if(isNotEqual(GameMode.mapId, intConstants[8])) {
            requestMode(intConstants[8], intConstants[6], intConstants[5], intConstants[5]);
            break;
          }

          // limit is cleared before the unequip is sent, so a value left by an earlier reply is
          // not mistaken for this one. Afterwards, a limit inside entities whose entity has the
          // same category replaces post, because the item now sits in the inventory, and the limit
          // is then cleared again.
          if(isNonZero(fromHazards)) {
            CommandProcessor.limit = intConstants[5];
            Messenger.getInstance().sendUnequip((int)post.context.category);
            Network.awaitReply();
            if(isNonNegative(CommandProcessor.limit) && isLess(CommandProcessor.limit, GameState.getInstance().entities.length)) {
              Post moved;
              if(isNotNull(moved = GameState.getInstance().entities[CommandProcessor.limit]) && isEqual(moved.context.category, post.context.category)) {
                post = moved;
              }

              CommandProcessor.limit = intConstants[5];
            }
          }

          // The item's slot before upgrading; the retry loop ends as soon as post.slot differs
          // from it, which marks success.
          int originalSlot = post.slot;
          World.setMode(intConstants[15], intConstants[2], intConstants[2]);
          Network.awaitReply();
          World.activePost = post;

          // At most intConstants[16] attempts, each with a fresh pendingPosts array shared through
          // World with the reply handling.
          for(int attempt = intConstants[2]; isLess(attempt, intConstants[16]) && isEqual(post.slot, originalSlot); ++attempt) {
            World.pendingPosts = new Post[intConstants[33]];
            int count = intConstants[2];
            int total = intConstants[2];

            // Gathers materials of category intConstants[26]... category intConstants[34] with
            // rarity up to intConstants[10], nulling each in player.entities so it is not counted
            // again. It stops once their summed alternateAmounts by rarity reach amount.
            for(index = intConstants[2]; isLess(index, player.entities.length) && isLess(total, amount); ++index) {
              Post material;
              if(isNotNull(material = player.entities[index]) && isEqual(material.context.category, intConstants[34]) && isAtMost(material.context.rarity, intConstants[10])) {
                player.entities[index] = null;
                World.pendingPosts[count++] = material;
                total += World.alternateAmounts[material.context.rarity];
              }
            }

            // Resends every three seconds until slot intConstants[2] of pendingPosts is null.
            // Nothing in this method clears it, so the loop depends on the reply handling emptying
            // the shared array. If no material was gathered, that slot is already null and the
            // request goes out once.
            do {
              Delay.sleep(3000L);
              Messenger.getInstance().sendUpgrade(post, World.pendingPosts);
              Network.awaitReply();
            } while(!isNull(World.pendingPosts[intConstants[2]]));
          }

          // activePost is cleared after the loop so later replies are not tied to this item. An
          // increased slot means the upgrade took effect, and a map change is then awaited.
          World.activePost = null;
          Messenger.getInstance().sendSelect(post.layer);
          if(isGreater(post.slot, originalSlot)) {
            Network.awaitMapChange();
          }
        }
        break;
      // Refines the item in hazards slot intConstants[1] when its slot is below intConstants[16],
      // using the primary tables. Otherwise it falls back to the controller-index branches below.
      case 13:
        if(isNotNull(post = player.hazards[intConstants[1]]) && isLess(post.slot, intConstants[16])) {
          int amount = World.primaryAmounts[post.slot] / intConstants[16];
          int cost = World.primaryCosts[post.slot];
          // The same doubled item and coin check as the upgrade path, but a shortfall heads to map
          // intConstants[10].
          if(!isAtMost(amount << intConstants[1], GameState.countStackedItems()) || !isAtMost(cost << intConstants[1], player.coins)) {
            if(isEqual(GameMode.mapId, intConstants[10])) {
              setPendingId(intConstants[1]);
              selectOption(intConstants[5], intConstants[1]);
            } else {
              requestMode(intConstants[10], intConstants[5], intConstants[5], intConstants[5]);
            }
            break;
          }

          if(isNotEqual(GameMode.mapId, intConstants[8])) {
            requestMode(intConstants[8], intConstants[6], intConstants[5], intConstants[5]);
            break;
          }

          // The same unequip-and-relocate sequence as stage 12, always run here because the item
          // comes from a hazards slot.
          CommandProcessor.limit = intConstants[5];
          Messenger.getInstance().sendUnequip((int)post.context.category);
          Network.awaitReply();
          if(isNonNegative(CommandProcessor.limit) && isLess(CommandProcessor.limit, GameState.getInstance().entities.length)) {
            Post moved;
            if(isNotNull(moved = GameState.getInstance().entities[CommandProcessor.limit]) && isEqual(moved.context.category, post.context.category)) {
              post = moved;
            }

            CommandProcessor.limit = intConstants[5];
          }

          int originalSlot = post.slot;
          World.setMode(intConstants[15], intConstants[2], intConstants[2]);
          Network.awaitReply();
          World.activePost = post;

          // The same retry and material-gathering loop as stage 12, sending a refine command
          // instead of an upgrade.
          for(int attempt = intConstants[2]; isLess(attempt, intConstants[16]) && isEqual(post.slot, originalSlot); ++attempt) {
            World.pendingPosts = new Post[intConstants[33]];
            int count = intConstants[2];
            int total = intConstants[2];

            for(index = intConstants[2]; isLess(index, player.entities.length) && isLess(total, amount); ++index) {
              Post material;
              if(isNotNull(material = player.entities[index]) && isEqual(material.context.category, intConstants[34]) && isAtMost(material.context.rarity, intConstants[10])) {
                player.entities[index] = null;
                World.pendingPosts[count++] = material;
                total += World.alternateAmounts[material.context.rarity];
              }
            }

            do {
              Delay.sleep(3000L);
              Messenger.getInstance().sendRefine(post, World.pendingPosts, intConstants[2] != 0);
              Network.awaitReply();
            } while(!isNull(World.pendingPosts[intConstants[2]]));
          }

          World.activePost = null;
          Messenger.getInstance().sendSelect(post.layer);
        } else if(isZero(player.controller.index)) {
          if(isEqual(GameMode.mapId, intConstants[10])) {
            setPendingId(intConstants[5]);
            selectOption(intConstants[5], intConstants[1]);
          } else {
            requestMode(intConstants[10], intConstants[5], intConstants[5], intConstants[5]);
          }
        } else {
          // Index intConstants[1] targets map intConstants[35], index intConstants[16] targets
          // intConstants[2], and any other non-zero index targets intConstants[36].
          int targetMode;
          if(isEqual(player.controller.index, intConstants[1])) {
            targetMode = intConstants[35];
          } else if(isEqual(player.controller.index, intConstants[16])) {
            targetMode = intConstants[2];
          } else {
            targetMode = intConstants[36];
          }

          // Off the target map, the order is: reach fallbackMode first, then buy missing upgrade
          // levels if affordable, and otherwise enter destination from there.
          if(isNotEqual(GameMode.mapId, targetMode)) {
            if(isNotEqual(GameMode.mapId, fallbackMode)) {
              super.requestMode(fallbackMode, intConstants[6], intConstants[5], intConstants[5]);
            } else if(isLess(World.upgradeLevel, intConstants[11]) && isAtLeast(player.coins, intConstants[37] * (intConstants[11] - World.upgradeLevel))) {
              World.setMode(intConstants[21], intConstants[2], intConstants[2]);
              Messenger.getInstance().sendPurchase(intConstants[18], intConstants[1], intConstants[11] - World.upgradeLevel);
              Network.awaitPurchaseReply();
            } else {
              World.setMode(destination, intConstants[2], intConstants[2]);
              Messenger.getInstance().sendEnter(destination, intConstants[2]);
              Network.awaitMapChange();
            }
          } else {
            // Both checks apply only while hp is positive; each calls hasTarget with its own
            // constant when the stat falls below half... below its maximum divided by
            // intConstants[16].
            if(isLess(player.hp, player.maxSpeed / intConstants[16]) && isPositive(player.hp)) {
              player.hasTarget(intConstants[12]);
            }

            if(isLess(player.depth, player.maxDepth / intConstants[16]) && isPositive(player.hp)) {
              player.hasTarget(intConstants[13]);
            }

            // Attacks the first unit in World.units, scrolling to it first when it lies outside
            // the current unit's hp range on x or its mp range on y.
            if(isPositive(World.units.size()) && isNotNull(character = (GameState)World.units.elementAt(intConstants[2]))) {
              Unit unit = Task.currentUnit;
              if(!isAtMost(MathUtil.abs(player.posX - character.posX), unit.hp) || isGreater(MathUtil.abs(player.posY - character.posY), unit.mp)) {
                int targetX;
                // targetX is clamped so that it never scrolls at or past GameMode.maxX; a farther
                // character is approached at maxX - intConstants[38].
                if(isLess(character.posX, GameMode.maxX)) {
                  targetX = character.posX;
                } else {
                  targetX = GameMode.maxX - intConstants[38];
                }

                GameState.scrollTo(targetX, character.posY);
              }

              // The shared Task vectors are cleared first, so the attack names only this character
              // and no candidates left from earlier.
              Task.foundCandidates.removeAllElements();
              Task.foundStates.removeAllElements();
              Task.foundStates.addElement(character);
              Messenger.getInstance().attack(Task.foundCandidates, Task.foundStates, intConstants[1]);
              // compareLong returning non-negative means elapsed time has reached duration; then
              // the timer restarts, the unit flashes and a move is recorded.
              if(isNonNegative(compareLong(System.currentTimeMillis() - unit.spawnTime, unit.duration))) {
                unit.spawnTime = System.currentTimeMillis();
                unit.flashing = intConstants[1] != 0;
                player.recordMove(World.blockTypes[unit.typeId], intConstants[2]);
              }
            }
          }
        }
        break;
      case 14:
        // Below level intConstants[20], the tool-kind entity from slotCodesF is selected first, if
        // present.
        if(isLess(player.level, intConstants[20]) && isNotNull(post = GameState.findEntityById(slotCodesF[player.activeTool.kind]))) {
          World.showMessage(StringDecoder.decode(""));
          Messenger.getInstance().sendSelect(post.layer);
          Delay.sleep(1000L);
        }

        if(isZero(player.controller.index)) {
          if(isEqual(GameMode.mapId, intConstants[39])) {
            setPendingId(intConstants[5]);
            selectOption(intConstants[5], intConstants[1]);
          } else {
            requestMode(intConstants[39], intConstants[5], intConstants[5], intConstants[5]);
          }
        } else if(isEqual(player.controller.index, intConstants[1])) {
          // Searching happens only on map intConstants[39] and in the zone chosen earlier;
          // otherwise it requests that map with this.zone.
          if(isEqual(GameMode.mapId, intConstants[39]) && isEqual(this.zone, GameMode.zoneId)) {
            int radiusSquared;
            // A negative searchRadius yields intConstants[5] as the bound. The scan accepts any
            // distance while bestDistance is negative, after which only strictly nearer sprites
            // replace the pick.
            if(isNegative(CommandProcessor.searchRadius)) {
              radiusSquared = intConstants[5];
            } else {
              radiusSquared = CommandProcessor.searchRadius * CommandProcessor.searchRadius;
            }

            int bestDistance = radiusSquared;
            Sprite nearest = null;

            for(index = intConstants[2]; isLess(index, World.sprites.size()); ++index) {
              Sprite sprite = (Sprite)World.sprites.elementAt(index);
              int dx = Math.abs(sprite.originX - player.posX);
              int dy = Math.abs(sprite.originY - player.posY);
              // Squared distances avoid a square root: dx 3 and dy 4 give 25, which is compared
              // against the squared radius.
              int distance = dx * dx + dy * dy;
              // A sprite qualifies if it is inactive and its source id is intConstants[40], and
              // either more than intConstants[16] entities are active or a sprite of that type
              // exists.
              if(isZero(sprite.active?1:0) && isEqual(sprite.source.id, intConstants[40]) && (!isAtMost(GameState.countActiveEntities(), intConstants[16]) || isNonZero(GameState.hasSpriteOfType(intConstants[40])?1:0)) && (!isNonNegative(bestDistance) || isLess(distance, bestDistance))) {
                bestDistance = distance;
                nearest = sprite;
              }
            }

            // With nothing in range, the next zone (modulo intConstants[41]) is stored, so the
            // following call requests that zone instead.
            if(isNull(nearest)) {
              this.zone = (this.zone + intConstants[1]) % intConstants[41];
            } else {
              GameState.scrollTo(nearest.posX, nearest.posY);
              Messenger.getInstance().pickUp(nearest.typeId);

              // poll a few times for the reply
              for(index = intConstants[2]; isLess(index, intConstants[7]) && isZero(Network.isReplyReady()?1:0); ++index) {
                ;
              }

              // The polling loop has no delay and checks readiness at most intConstants[7] times.
              // The sprite is marked active whether or not the reply arrived, so later scans skip
              // it.
              nearest.active = intConstants[1] != 0;
            }
          } else {
            requestMode(intConstants[39], this.zone, intConstants[5], intConstants[5]);
          }
        } else if(isEqual(player.controller.index, intConstants[16])) {
          if(isEqual(GameMode.mapId, intConstants[42])) {
            selectOption(intConstants[20], intConstants[1]);
            setPendingId(intConstants[43]);
          } else {
            requestMode(intConstants[42], intConstants[5], intConstants[5], intConstants[5]);
          }
        }
        break;
      // Index zero travels to map intConstants[32]. Any other index goes first to fallbackMode,
      // then switches to destination, waits for the map change and resets Task.
      case 15:
        if(isZero(player.controller.index)) {
          if(isEqual(GameMode.mapId, intConstants[32])) {
            setPendingId(intConstants[5]);
            selectOption(intConstants[5], intConstants[1]);
          } else {
            requestMode(intConstants[32], intConstants[5], intConstants[5], intConstants[5]);
          }
        } else if(isNotEqual(GameMode.mapId, fallbackMode)) {
          super.requestMode(fallbackMode, intConstants[6], intConstants[5], intConstants[5]);
        } else {
          World.setMode(destination, intConstants[2], intConstants[2]);
          Network.awaitMapChange();
          Task.reset();
        }
        break;
      case 16:
        // At or above level intConstants[0], the same threshold as hasReachedEnd, the tool-kind
        // entity from slotCodesG is selected before travelling.
        if(isAtLeast(player.level, intConstants[0]) && isNotNull(post = GameState.findEntityById(slotCodesG[player.activeTool.kind]))) {
          World.showMessage(StringDecoder.decode(""));
          Messenger.getInstance().sendSelect(post.layer);
          Delay.sleep(1000L);
        }

        if(isZero(player.controller.index)) {
          if(isEqual(GameMode.mapId, intConstants[32])) {
            setPendingId(intConstants[5]);
            selectOption(intConstants[5], intConstants[1]);
          } else {
            requestMode(intConstants[32], intConstants[5], intConstants[5], intConstants[5]);
          }
        } else if(isEqual(player.controller.index, intConstants[1])) {
          if(isEqual(GameMode.mapId, intConstants[44])) {
            setPendingId(intConstants[5]);
            selectOption(intConstants[14], intConstants[1]);
          } else {
            requestMode(intConstants[44], intConstants[5], intConstants[5], intConstants[5]);
          }
        } else if(isEqual(player.controller.index, intConstants[16])) {
          if(isEqual(GameMode.mapId, intConstants[45])) {
            setPendingId(intConstants[5]);
            selectOption(intConstants[46], intConstants[1]);
          } else {
            requestMode(intConstants[45], intConstants[5], intConstants[5], intConstants[5]);
          }
        }
      }

    }
  }

  private static boolean isNotNull(Object value) {
    return value != null;
  }

  private static boolean isPositive(int value) {
    return value > 0;
  }

  private static boolean isNonZero(int value) {
    return value != 0;
  }

  private static boolean isEqual(int left, int right) {
    return left == right;
  }

  private static boolean isNotEqual(int left, int right) {
    return left != right;
  }

  private static boolean isZero(int value) {
    return value == 0;
  }

  private static boolean isLess(int left, int right) {
    return left < right;
  }

  private static boolean isNull(Object value) {
    return value == null;
  }

  private static boolean isAtMost(int left, int right) {
    return left <= right;
  }

  private static boolean isNegative(int value) {
    return value < 0;
  }

  private static boolean isNonNegative(int value) {
    return value >= 0;
  }

  /**
   * Returns -1, 0 or 1 as left is less than, equal to or greater than right; stage 13 tests it for
   * a non-negative result to mean left >= right.
   */
  private static int compareLong(long left, long right) {
    return left < right?-1:(left == right?0:1);
  }

  private static boolean isAtLeast(int left, int right) {
    return left >= right;
  }

  private static boolean isGreater(int left, int right) {
    return left > right;
  }

  /**
   * Allocates all 65 entries and assigns each exactly once. Every static table and most branches
   * read from this array, so it must run before anything else in the class.
   */
  private static void initConstants() {
    intConstants = new int[65];
    intConstants[0] = 0xc ^ 0x18;
    intConstants[1] = " ".length();
    intConstants[2] = (0x42 ^ 0x18 ^ (0x4c ^ 0xa)) & (0x71 ^ 0x40 ^ (0xb8 ^ 0x95) ^ -" ".length());
    intConstants[3] = 0x55 ^ 0x5c;
    intConstants[4] = 0xbb ^ 0xa7;
    intConstants[5] = -" ".length();
    intConstants[6] = -"  ".length();
    intConstants[7] = 0x2a ^ 0x2f;
    intConstants[8] = 0xee ^ 0x82 ^ (0x7d ^ 7);
    intConstants[9] = 0x80 ^ 0x9b;
    intConstants[10] = 6 ^ 0x6e ^ (0xa ^ 0x66);
    intConstants[11] = 0x40 ^ 0x4a;
    intConstants[12] = 0xa6 ^ 0xb2 ^ (0xab ^ 0xaf);
    intConstants[13] = 0xa5 ^ 0xb4;
    intConstants[14] = 79 + 27 - -16 + 16 ^ 76 + 134 - 111 + 58;
    intConstants[15] = 0xb7 ^ 0xb1;
    intConstants[16] = "  ".length();
    intConstants[17] = " ".length() ^ (0x8c ^ 0xa3);
    intConstants[18] = 0xc1 ^ 0xc6;
    intConstants[19] = 0x1d ^ 0x10;
    intConstants[20] = 0xf0 ^ 0x81 ^ (0xb9 ^ 0xc7);
    intConstants[21] = "   ".length();
    intConstants[22] = (0x75 ^ 0x28) + (106 + 23 - 80 + 142) - (156 + 64 - 212 + 244) + (10 + 93 - 14 + 73);
    intConstants[23] = 0x3e ^ 0x60;
    intConstants[24] = 0xa ^ 0x78;
    intConstants[25] = 0xae ^ 0xb7 ^ (0xd1 ^ 0xab);
    intConstants[26] = 0xd3 ^ 0xbe;
    intConstants[27] = 112 + 17 - 82 + 175 ^ 73 + 152 - 140 + 98;
    intConstants[28] = 0x24 ^ 0x53;
    intConstants[29] = 118 + 85 - 144 + 115;
    intConstants[30] = 0x23 ^ 0x51 ^ (0x59 ^ 0x57);
    intConstants[31] = 0x36 ^ 0x19 ^ (0xf6 ^ 0xa4);
    intConstants[32] = 47 + 109 - -16 + 14 ^ 127 + 54 - 10 + 7;
    intConstants[33] = 0x3d ^ 0x2f;
    intConstants[34] = 0xa1 ^ 0xc5 ^ (0x51 ^ 0x2f);
    intConstants[35] = 0x9c ^ 0xa4;
    intConstants[36] = 0xa7 ^ 0xba ^ (0xff ^ 0xab);
    intConstants[37] = -(~0x20 & 0x52f3) & (~0x2000 & 0x73fe);
    intConstants[38] = 0x22 ^ 0x10;
    intConstants[39] = 0x33 ^ 0x2e;
    intConstants[40] = 19 + 161 - 121 + 153;
    intConstants[41] = 0x3b ^ 0x25;
    intConstants[42] = 0xa6 ^ 0x8e;
    intConstants[43] = 137 + 58 - -14 + 4;
    intConstants[44] = 0 + 16 - -118 + 11 ^ 68 + 153 - 160 + 113;
    intConstants[45] = 0xe9 ^ 0x9c ^ (0x4c ^ 0x16);
    intConstants[46] = 0x63 ^ 1 ^ (0x71 ^ 0xb);
    intConstants[47] = 7 ^ 0x26 ^ (0x44 ^ 0x2d);
    intConstants[48] = 0x89 ^ 0xb6 ^ (0xa8 ^ 0x9c);
    intConstants[49] = 0x9a ^ 0xab;
    intConstants[50] = 4 ^ 0x3e;
    intConstants[51] = 0xb4 ^ 0xbc ^ (0xe0 ^ 0xab);
    intConstants[52] = 0 ^ 0x4a ^ (0x7e ^ 0x78);
    intConstants[53] = 0xdf ^ 0xaa ^ (0x87 ^ 0xa7);
    intConstants[54] = 0x81 ^ 0x9e ^ (1 ^ 0x37);
    intConstants[55] = 0xbe ^ 0x85;
    intConstants[56] = 0x31 ^ 0x75;
    intConstants[57] = 0x18 ^ 0x55;
    intConstants[58] = 0x79 ^ 0x2f;
    intConstants[59] = 72 + 66 - -41 + 55 ^ 154 + 114 - 153 + 77;
    intConstants[60] = 31 + 203 - 72 + 83 ^ 149 + 46 - 116 + 119;
    intConstants[61] = 0xc7 ^ 0xa1 ^ (0xc6 ^ 0x9c);
    intConstants[62] = 0x80 ^ 0xc5;
    intConstants[63] = 76 + 143 - 183 + 161 ^ 34 + 18 - 15 + 102;
    intConstants[64] = 0xcb ^ 0xbc ^ (0xa5 ^ 0x85);
  }
}
