/**
 * Runs one side of a player-to-player trade for a named requester. start accepts an incoming
 * request and arms the flags. On each tick where the player stands on the recorded map and zone,
 * it either trades with the armed requester or walks back to the saved spot and broadcasts the
 * registry description at intervals. Both trade methods poll the shared World trade stages in 200
 * ms steps. On timeout, abort or bad input they cancel the window and message the requester.
 */
public final class TradeRunner extends Task {
   /**
    * Requester's name, used as the reply target and to find the partner in World.units by matching
    * label.
    */
   private String label;
   /**
    * Chooses processOrder over executeSimple in tick.
    */
   private boolean queued;
   private boolean ready;
   /**
    * Time of the last sent description; zero lets the first idle tick send at once.
    */
   private long lastCheck;
   /**
    * When set, processOrder skips its own reachability check and trade request and only waits for
    * the window, because start has already accepted the partner's request.
    */
   private boolean settled;
   /**
    * Home position captured in onStart; tick moves back here whenever no trade is pending.
    */
   private int savedX;
   private int savedY;
   /**
    * Public and static, so any code can end the waiting loops of the running trade; each trade
    * method clears it first so an earlier abort does not end the new trade.
    */
   public static boolean aborted;

   /**
    * Buys the partner's offered items with coins: it sums the amounts per registry entry, checks
    * limits and funds, offers the price and then confirms after a fixed pause.
    */
   private void processOrder(GameState state) {
      Post[] posts = new Post[12];
      aborted = false;
      if(!this.settled) {
         if(!GameState.isReachable(state.posX, state.posY)) {
            CommandProcessor.sendLine(this.label, StringDecoder.decode(""));
            return;
         }

         Messenger.getInstance().request(state.id);
         if(!Network.isReady()) {
            if(World.tradeOpen) {
               Messenger.getInstance().cancel();
               Delay.sleep(1000L);
            }

            CommandProcessor.sendLine(this.label, StringDecoder.decode(""));
            return;
         }
      } else {
         // Waits at most 10 seconds, in 1 second steps, for the window opened by the accepted
         // request; it goes on even if the window never opens, and the stage wait below then times
         // out.
         long waitStart = System.currentTimeMillis();

         do {
            if(World.tradeOpen || System.currentTimeMillis() - waitStart >= 10000L) {
               break;
            }

            Delay.sleep(1000L);
         } while(true);
      }

      long start = System.currentTimeMillis();

      // Partner stage 1 means the partner has placed their items; the item list is read only after
      // that.
      while(World.getInstance().partnerStage != 1) {
         if(aborted || System.currentTimeMillis() - start >= 20000L) {
            if(World.tradeOpen) {
               Messenger.getInstance().cancel();
               Delay.sleep(1000L);
            }

            CommandProcessor.sendLine(this.label, StringDecoder.decode(""));
            return;
         }

         Delay.sleep(200L);
      }

      // distinct entries and their summed amounts
      SyncVector entries = new SyncVector();
      SyncVector counts = new SyncVector();

      for(int index = 0; index < World.tradeItems.length; ++index) {
         if(World.tradeItems[index] != null) {
            Entry entry = EntryRegistry.findEntry(World.tradeItems[index].context.id);
            // One unknown or invalid item rejects the whole trade, and the reply names the slot
            // index.
            if(entry == null || !entry.isValid()) {
               if(World.tradeOpen) {
                  Messenger.getInstance().cancel();
                  Delay.sleep(1000L);
               }

               CommandProcessor.sendLine(this.label, (new StringBuffer()).append(StringDecoder.decode("")).append(index).append(StringDecoder.decode("")).toString());
               return;
            }

            // Items whose context is hidden count by their stack count; any other item counts as 1
            // per slot.
            int amount = World.tradeItems[index].context.hidden?World.tradeItems[index].count:1;
            // Several slots with the same entry merge into one total, e.g. stacks of 3 and 4 give
            // 7, so the limit check below sees the full amount.
            if(entries.contains(entry)) {
               int position = entries.indexOf(entry);
               Integer total = (Integer)counts.elementAt(position);
               total = new Integer(total.intValue() + amount);
               counts.setElementAt(total, position);
            } else {
               entries.addElement(entry);
               counts.addElement(new Integer(amount));
            }
         }
      }

      if(entries.size() == 0) {
         if(World.tradeOpen) {
            Messenger.getInstance().cancel();
            Delay.sleep(1000L);
         }

         CommandProcessor.sendLine(this.label, StringDecoder.decode(""));
         return;
      }

      int price = 0;

      for(int index = 0; index < entries.size(); ++index) {
         Entry entry = (Entry)entries.elementAt(index);
         Integer count = (Integer)counts.elementAt(index);
         int worth = entry.value * count.intValue();
         // Rejects if what the player already holds plus the incoming amount passes the entry's
         // limit, e.g. 8 held plus 3 offered against a limit of 10.
         if(GameState.countByType(entry.context.id) + count.intValue() > entry.limit) {
            if(World.tradeOpen) {
               Messenger.getInstance().cancel();
               Delay.sleep(1000L);
            }

            CommandProcessor.sendLine(this.label, (new StringBuffer("")).append(entry.context.name).append(StringDecoder.decode("")).toString());
            return;
         }

         // worth is scaled by 1000 before the integer division so less is lost to truncation;
         // value 3, count 4, slot 500 gives 12*1000/500 = 24, and value 1, count 1, slot 3 gives
         // 333.
         price += worth * 1000 / entry.slot;
      }

      // Unlike the other failure paths, this one does not sleep after cancelling.
      if(price > GameState.getInstance().coins) {
         if(World.tradeOpen) {
            Messenger.getInstance().cancel();
         }

         CommandProcessor.sendLine(this.label, StringDecoder.decode(""));
         return;
      }

      // The price and the posts array are published on World before the offer, so other code can
      // read what was offered.
      World.getInstance().offerValue = price;
      World.posts = posts;
      Messenger.getInstance().offer(price, posts);
      World.getInstance().ownStage = 1;
      long offerTime = System.currentTimeMillis();

      // Holds the offer for 5 seconds before confirming; only an abort ends this pause early.
      while(System.currentTimeMillis() - offerTime < 5000L) {
         if(aborted) {
            CommandProcessor.sendLine(this.label, StringDecoder.decode(""));
            return;
         }

         Delay.sleep(200L);
      }

      Messenger.getInstance().confirm();
      World.getInstance().ownStage = 2;

      // This 20 second limit counts from offerTime, so the 5 second pause above already uses part
      // of it.
      while(World.getInstance().partnerStage < 2) {
         if(aborted || System.currentTimeMillis() - offerTime >= 20000L) {
            if(World.tradeOpen) {
               Messenger.getInstance().cancel();
               Delay.sleep(1000L);
            }

            CommandProcessor.sendLine(this.label, StringDecoder.decode(""));
            return;
         }

         Delay.sleep(200L);
      }
   }

   /**
    * Gives the partner nothing, with a coin offer of 0, then confirms after checking that the
    * partner's items are all known to the registry.
    */
   private void executeSimple(GameState state) {
      Post[] posts = new Post[12];
      aborted = false;
      if(!GameState.isReachable(state.posX, state.posY)) {
         CommandProcessor.sendLine(this.label, StringDecoder.decode(""));
      } else {
         Messenger.getInstance().request(state.id);
         if(!Network.isReady()) {
            if(World.tradeOpen) {
               Messenger.getInstance().cancel();
               Delay.sleep(1000L);
            }

            CommandProcessor.sendLine(this.label, StringDecoder.decode(""));
         } else {
            World.getInstance().offerValue = 0;
            World.posts = new Post[12];

            // Copies each post into World.posts and clears the player's entity at that post's
            // layer; the bounds check skips null posts and layers outside the entities array.
            for(int index = 0; index < 12; ++index) {
               World.posts[index] = posts[index];
               if(posts[index] != null && posts[index].layer >= 0 && posts[index].layer < GameState.getInstance().entities.length) {
                  int slot = posts[index].layer;
                  GameState.getInstance().entities[slot] = null;
               }
            }

            Messenger.getInstance().offer(0, posts);
            World.getInstance().ownStage = 1;
            long start = System.currentTimeMillis();

            while(World.getInstance().partnerStage != 1) {
               if(aborted || System.currentTimeMillis() - start >= 20000L) {
                  if(World.tradeOpen) {
                     Messenger.getInstance().cancel();
                     Delay.sleep(1000L);
                  }

                  CommandProcessor.sendLine(this.label, StringDecoder.decode(""));
                  return;
               }

               Delay.sleep(200L);
            }

            long confirmStart = System.currentTimeMillis();
            // A negative partnerSlots ends the trade before any item is checked.
            if(World.getInstance().partnerSlots < 0) {
               if(World.tradeOpen) {
                  Messenger.getInstance().cancel();
                  Delay.sleep(1000L);
               }

               CommandProcessor.sendLine(this.label, StringDecoder.decode(""));
            } else {
               for(int index = 0; index < World.tradeItems.length; ++index) {
                  if(World.tradeItems[index] != null) {
                     Entry entry = EntryRegistry.findEntry(World.tradeItems[index].context.id);
                     // Only a missing entry rejects here; unlike processOrder, isValid is not
                     // checked.
                     if(entry == null) {
                        if(World.tradeOpen) {
                           Messenger.getInstance().cancel();
                           Delay.sleep(1000L);
                        }

                        CommandProcessor.sendLine(this.label, StringDecoder.decode(""));
                        return;
                     }
                  }
               }

               // confirmStart is taken before the item check, so the 6 second pause and the 20
               // second stage limit below both count from that point.
               while(System.currentTimeMillis() - confirmStart < 6000L) {
                  if(aborted) {
                     CommandProcessor.sendLine(this.label, StringDecoder.decode(""));
                     return;
                  }

                  Delay.sleep(200L);
               }

               Messenger.getInstance().confirm();
               World.getInstance().ownStage = 2;

               while(World.getInstance().partnerStage < 2) {
                  if(aborted || System.currentTimeMillis() - confirmStart >= 20000L) {
                     if(World.tradeOpen) {
                        Messenger.getInstance().cancel();
                        Delay.sleep(1000L);
                     }

                     CommandProcessor.sendLine(this.label, StringDecoder.decode(""));
                     return;
                  }

                  Delay.sleep(200L);
               }
            }
         }
      }
   }

   /**
    * Splits the message, throwing the result away, and replies to the sender only while a trade is
    * armed but the window is not yet open.
    */
   public final void notify(String sender, String message) {
      CommandProcessor.split(message, " ");
      if(this.ready && !World.tradeOpen) {
         CommandProcessor.sendLine(sender, StringDecoder.decode(""));
      }

   }

   /**
    * Records the current map, zone and position as home for tick. A lastCheck of zero makes the
    * first idle tick broadcast at once.
    */
   public final void onStart() {
      super.onStart();
      this.map = GameMode.mapId;
      this.zone = GameMode.zoneId;
      this.savedX = GameState.getInstance().posX;
      this.savedY = GameState.getInstance().posY;
      this.lastCheck = 0L;
      this.ready = false;
      EntryRegistry.cursor = -1;
   }

   /**
    * Accepts only while the registry has something active. Otherwise it declines and tells the
    * requester, leaving all flags unchanged.
    */
   public final void start(String name, int requestId) {
      if(EntryRegistry.hasActive()) {
         Messenger.getInstance().acceptRequest(requestId);
         this.label = name;
         this.queued = true;
         this.settled = true;
         this.ready = true;
      } else {
         Messenger.getInstance().declineRequest();
         CommandProcessor.sendLine(name, StringDecoder.decode(""));
      }
   }

   public final String toString() {
      return StringDecoder.decode("");
   }

   /**
    * Does nothing but re-mark the task active while another task is active. Off the recorded map
    * or zone, it asks to return there.
    */
   public final void tick() {
      if(Task.isActive()) {
         Task.setActive(true);
      } else if(this.map == GameMode.mapId && this.zone == GameMode.zoneId) {
         if(this.ready) {
            String name = this.label;
            GameState target = null;

            // Takes the first unit whose label matches the requester's name; if none matches, the
            // requester is told where the player is and the armed trade is dropped.
            for(int index = 0; index < World.units.size(); ++index) {
               GameState candidate = (GameState)World.units.elementAt(index);
               if(candidate.label.equals(name)) {
                  target = candidate;
                  break;
               }
            }

            if(target == null) {
               if(this.label != null) {
                  CommandProcessor.sendLine(this.label, (new StringBuffer()).append(StringDecoder.decode("")).append(GameMode.mapNames[GameMode.mapId]).append(StringDecoder.decode("")).append(GameMode.zoneId).append(StringDecoder.decode("")).toString());
               }

               this.ready = false;
               return;
            }

            if(this.queued) {
               this.processOrder(target);
            } else {
               this.executeSimple(target);
            }

            // ready is cleared after every trade attempt, whatever the outcome, so each accepted
            // request is tried once.
            Delay.sleep(500L);
            this.ready = false;
         } else {
            if(GameState.getInstance().posX != this.savedX || GameState.getInstance().posY != this.savedY) {
               GameState.scrollTo(this.savedX, this.savedY);
               Delay.sleep(500L);
            }

            // lastCheck moves only when a non-empty description is sent, so an empty one is
            // retried on the next tick, not 5 seconds later.
            if(System.currentTimeMillis() - this.lastCheck >= 5000L) {
               String description = EntryRegistry.describeCurrent();
               if(!description.equals("")) {
                  Messenger.getInstance().sendText(description);
                  this.lastCheck = System.currentTimeMillis();
               }
            }

         }
      } else {
         requestMode(this.map, this.zone, -1, -1);
      }
   }
}
