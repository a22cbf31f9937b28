public final class TradeRunner extends Task {
   private String label;
   private boolean queued;
   private boolean ready;
   private long lastCheck;
   private boolean settled;
   private int savedX;
   private int savedY;
   public static boolean aborted;

   private void processOrder(GameState state) {
      Post[] posts = new Post[12];
      aborted = false;
      if(!this.settled) {
         if(!GameState.isReachable(state.posX, state.posY)) {
            CommandProcessor.sendLine(this.label, Strings.decode(""));
            return;
         }

         TradeClient.getInstance().sendRequest(state.level);
         if(!Network.isReady()) {
            if(World.tradeOpen) {
               TradeClient.getInstance().cancel();
               Threads.sleep(1000L);
            }

            CommandProcessor.sendLine(this.label, Strings.decode(""));
            return;
         }
      } else {
         long waitStart = System.currentTimeMillis();

         do {
            if(World.tradeOpen && System.currentTimeMillis() - waitStart < 10000L) {
               break;
            }

            Threads.sleep(1000L);
         } while(true);
      }

      long start = System.currentTimeMillis();

      while(World.getInstance().partnerStage != 1) {
         if(aborted || System.currentTimeMillis() - start >= 20000L) {
            if(World.tradeOpen) {
               TradeClient.getInstance().cancel();
               Threads.sleep(1000L);
            }

            CommandProcessor.sendLine(this.label, Strings.decode(""));
            return;
         }

         Threads.sleep(200L);
      }

      // distinct entries and their summed amounts
      ItemList entries = new ItemList();
      ItemList counts = new ItemList();

      for(int index = 0; index < World.tradeItems.length; ++index) {
         if(World.tradeItems[index] != null) {
            Entry entry = EntryRegistry.findEntry(World.tradeItems[index].label.id);
            if(entry == null || !entry.isValid()) {
               if(World.tradeOpen) {
                  TradeClient.getInstance().cancel();
                  Threads.sleep(1000L);
               }

               CommandProcessor.sendLine(this.label, (new StringBuffer()).append(Strings.decode("")).append(index).append(Strings.decode("")).toString());
               return;
            }

            int amount = World.tradeItems[index].label.stackable?World.tradeItems[index].amount:1;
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
            TradeClient.getInstance().cancel();
            Threads.sleep(1000L);
         }

         CommandProcessor.sendLine(this.label, Strings.decode(""));
         return;
      }

      int price = 0;

      for(int index = 0; index < entries.size(); ++index) {
         Entry entry = (Entry)entries.elementAt(index);
         Integer count = (Integer)counts.elementAt(index);
         int worth = entry.value * count.intValue();
         if(GameState.countByType(entry.context.id) + count.intValue() > entry.limit) {
            if(World.tradeOpen) {
               TradeClient.getInstance().cancel();
               Threads.sleep(1000L);
            }

            CommandProcessor.sendLine(this.label, (new StringBuffer("")).append(entry.context.name).append(Strings.decode("")).toString());
            return;
         }

         price += worth * 1000 / entry.slot;
      }

      if(price > GameState.getInstance().money) {
         if(World.tradeOpen) {
            TradeClient.getInstance().cancel();
         }

         CommandProcessor.sendLine(this.label, Strings.decode(""));
         return;
      }

      World.getInstance().offerValue = price;
      World.posts = posts;
      TradeClient.getInstance().offer(price, posts);
      World.getInstance().ownStage = 1;
      long offerTime = System.currentTimeMillis();

      while(System.currentTimeMillis() - offerTime < 5000L) {
         if(aborted) {
            CommandProcessor.sendLine(this.label, Strings.decode(""));
            return;
         }

         Threads.sleep(200L);
      }

      TradeClient.getInstance().confirm();
      World.getInstance().ownStage = 2;

      while(World.getInstance().offerValue < 2) {
         if(aborted || System.currentTimeMillis() - offerTime >= 20000L) {
            if(World.tradeOpen) {
               TradeClient.getInstance().cancel();
               Threads.sleep(1000L);
            }

            CommandProcessor.sendLine(this.label, Strings.decode(""));
            return;
         }

         Threads.sleep(200L);
      }
   }

   private void executeSimple(GameState state) {
      Post[] posts = new Post[12];
      aborted = false;
      if(!GameState.isReachable(state.posX, state.posY)) {
         CommandProcessor.sendLine(this.label, Strings.decode(""));
      } else {
         TradeClient.getInstance().sendRequest(state.level);
         if(!Network.isReady()) {
            if(World.tradeOpen) {
               TradeClient.getInstance().cancel();
               Threads.sleep(1000L);
            }

            CommandProcessor.sendLine(this.label, Strings.decode(""));
         } else {
            World.getInstance().offerValue = 0;
            World.posts = new Post[12];

            for(int index = 0; index < 12; ++index) {
               World.posts[index] = posts[index];
               if(posts[index] != null && posts[index].amount >= 0 && posts[index].amount < GameState.getInstance().entities.length) {
                  int slot = posts[index].amount;
                  GameState.getInstance().entities[slot] = null;
               }
            }

            TradeClient.getInstance().offer(0, posts);
            World.getInstance().ownStage = 1;
            long start = System.currentTimeMillis();

            while(World.getInstance().partnerStage != 1) {
               if(aborted || System.currentTimeMillis() - start >= 20000L) {
                  if(World.tradeOpen) {
                     TradeClient.getInstance().cancel();
                     Threads.sleep(1000L);
                  }

                  CommandProcessor.sendLine(this.label, Strings.decode(""));
                  return;
               }

               Threads.sleep(200L);
            }

            long confirmStart = System.currentTimeMillis();
            if(World.getInstance().partnerSlots < 0) {
               if(World.tradeOpen) {
                  TradeClient.getInstance().cancel();
                  Threads.sleep(1000L);
               }

               CommandProcessor.sendLine(this.label, Strings.decode(""));
            } else {
               for(int index = 0; index < World.tradeItems.length; ++index) {
                  if(World.tradeItems[index] != null) {
                     Entry entry = EntryRegistry.findEntry(World.tradeItems[index].label.id);
                     if(entry == null) {
                        if(World.tradeOpen) {
                           TradeClient.getInstance().cancel();
                           Threads.sleep(1000L);
                        }

                        CommandProcessor.sendLine(this.label, Strings.decode(""));
                        return;
                     }
                  }
               }

               while(System.currentTimeMillis() - confirmStart < 6000L) {
                  if(aborted) {
                     CommandProcessor.sendLine(this.label, Strings.decode(""));
                     return;
                  }

                  Threads.sleep(200L);
               }

               TradeClient.getInstance().confirm();
               World.getInstance().ownStage = 2;

               while(World.getInstance().partnerStage < 2) {
                  if(aborted || System.currentTimeMillis() - confirmStart >= 20000L) {
                     if(World.tradeOpen) {
                        TradeClient.getInstance().cancel();
                        Threads.sleep(1000L);
                     }

                     CommandProcessor.sendLine(this.label, Strings.decode(""));
                     return;
                  }

                  Threads.sleep(200L);
               }
            }
         }
      }
   }

   public final void notify(String sender, String message) {
      CommandProcessor.split(message, " ");
      if(this.ready && !World.tradeOpen) {
         CommandProcessor.sendLine(sender, Strings.decode(""));
      }

   }

   public final void reset() {
      super.reset();
      this.targetMap = GameMode.mapId;
      this.targetZone = GameMode.zoneId;
      this.savedX = GameState.getInstance().posX;
      this.savedY = GameState.getInstance().posY;
      this.lastCheck = 0L;
      this.ready = false;
      EntryRegistry.cursor = -1;
   }

   public final void start(String name, int requestId) {
      if(EntryRegistry.hasActive()) {
         TradeClient.getInstance().acceptRequest(requestId);
         this.label = name;
         this.queued = true;
         this.settled = true;
         this.ready = true;
      } else {
         TradeClient.getInstance().declineRequest();
         CommandProcessor.sendLine(name, Strings.decode(""));
      }
   }

   public final String toString() {
      return Strings.decode("");
   }

   public final void tick() {
      if(Task.shouldPause()) {
         Task.pause(true);
      } else if(this.targetMap == GameMode.mapId && this.targetZone == GameMode.zoneId) {
         if(this.ready) {
            String name = this.label;
            GameState target = null;

            for(int index = 0; index < World.states.size(); ++index) {
               GameState candidate = (GameState)World.states.elementAt(index);
               if(candidate.label.equals(name)) {
                  target = candidate;
                  break;
               }
            }

            if(target == null) {
               if(this.label != null) {
                  CommandProcessor.sendLine(this.label, (new StringBuffer()).append(Strings.decode("")).append(GameMode.mapNames[GameMode.mapId]).append(Strings.decode("")).append(GameMode.zoneId).append(Strings.decode("")).toString());
               }

               this.ready = false;
               return;
            }

            if(this.queued) {
               this.processOrder(target);
            } else {
               this.executeSimple(target);
            }

            Threads.sleep(500L);
            this.ready = false;
         } else {
            if(GameState.getInstance().posX != this.savedX || GameState.getInstance().posY != this.savedY) {
               GameState.scrollTo(this.savedX, this.savedY);
               Threads.sleep(500L);
            }

            if(System.currentTimeMillis() - this.lastCheck >= 5000L) {
               String description = EntryRegistry.describeCurrent();
               if(!description.equals("")) {
                  TradeClient.getInstance().say(description);
                  this.lastCheck = System.currentTimeMillis();
               }
            }

         }
      } else {
         travelTo(this.targetMap, this.targetZone, -1, -1);
      }
   }
}
