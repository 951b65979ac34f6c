/*
 * Decides slot spin outcomes: each spin picks an odds set whose cashback steers the player's
 * effective return toward the active range's target, lets a SpinGenerator build the grid, then
 * lets configured constraints apply at once or queue for later spins. A caller runs evaluateSpin,
 * then applyResult copies a SpinResult into this object and calls finishSpin. finishSpin updates
 * the shared Status, may switch ranges, rebalances through the mattress and notifies the
 * DataReadyListener. calculateResult scores a grid on its own, paying scatters by count and lines
 * by leading runs with wilds. Status, Retribution and both constraint queues persist across spins.
 */
package com.quaranix.slots.engine;

import com.quaranix.cslotm.data.Betline;
import com.quaranix.cslotm.data.Combination;
import com.quaranix.cslotm.data.Constraint;
import com.quaranix.cslotm.data.Constraint.ApplyResult;
import com.quaranix.cslotm.data.Constraint.ConstraintType;
import com.quaranix.cslotm.data.ConstraintStatus;
import com.quaranix.cslotm.data.Odds;
import com.quaranix.cslotm.data.Range;
import com.quaranix.cslotm.data.Retribution;
import com.quaranix.cslotm.data.Retribution.MattressConfig;
import com.quaranix.cslotm.data.SpinResult;
import com.quaranix.cslotm.data.Status;
import com.quaranix.cslotm.data.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SpinCalculator {
   private static final String TAG = (SpinCalculator.class.getSimpleName());
   
   /**
    * Half-width of the band around the target cashback inside which selectOdds snaps to the
    * nearest odds instead of stepping; a target of 0.85 gives a band of 0.80 to 0.90.
    */
   private final float tolerance = 0.05f;
   
   private int[] lastHighlights;
   private List<Betline> betlines;
   /**
    * Indexed [reel][row]; pickReelSymbols reads rows 0 to 2 of it.
    */
   private int[][] reelGrid;
   private float totalWin;
   private int freeSpins;
   private int minigameSpins;
   private DataReadyListener listener;
   private MersenneTwister random;
   
   private Odds currentOdds;
   
   /**
    * Spin type of the previous evaluateSpin; a nonzero value stops selectOdds from holding the
    * current odds between cashback checks.
    */
   private int lastOutcome;
   private Table table;

   private Odds cachedOdds;

   private Retribution retribution;
   private MattressConfig mattress;
   private Status status;
   private boolean autoplay;

   /**
    * Kept sorted by ascending priority with at most one entry per priority; only its head is ever
    * applied.
    */
   private ArrayList<Constraint> priorityQueue;
   /**
    * Kept in arrival order with at most one entry per priority; consulted only while the priority
    * queue is empty.
    */
   private ArrayList<Constraint> pendingQueue;

   /**
    * Range whose from..to span holds the spin count; a to of -1 marks an open-ended range.
    */
   private Range activeRange;
   
   /**
    * Seeds the random generator, initialises status from the retribution and binds each constraint
    * to its saved status by name.
    */
   public SpinCalculator(RandomSeed seed, DataReadyListener listener, Table table, Retribution retribution, Status status, boolean autoplay) {
      this.listener = listener;
      this.random = new MersenneTwister(seed.getSeed());
      currentOdds = null;
      this.cachedOdds = null;
      this.lastOutcome = 0;
      this.table = table;
      this.retribution = retribution; 
      this.mattress = this.retribution.getMattress();
      this.status = status;
      this.autoplay = autoplay;
      // Must run before the range lookup below, which reads status.getSpins().
      this.status.init(retribution);
      
      //init queues
      priorityQueue = new ArrayList<Constraint>();
      pendingQueue = new ArrayList<Constraint>();
      // Falls back to the first range when none matches, so the range list must not be empty;
      // ranges 0..99 and 100..-1 with 150 spins select the second.
      activeRange = retribution.getRanges().get(0);
      for (int i = 0; i < retribution.getRanges().size(); ++i){
         if((retribution.getRanges().get(i).getFrom() <= this.status.getSpins()) && ((retribution.getRanges().get(i).getTo() >= this.status.getSpins()) || (retribution.getRanges().get(i).getTo() == -1))){
            activeRange = retribution.getRanges().get(i);
            break;
         }
      }
      // sync bonuses with status
      Map<String, ConstraintStatus> indexedBonuses = status.getIndexedConstraintStatuses();
      // A "none" entry is read as null: there is no constraint to run.
      retribution.getConstraints().removeAll(Collections.singleton(null));
      
      for (Constraint constraint : retribution.getConstraints()) {
         ConstraintStatus savedStatus = indexedBonuses.get(constraint.getName());
         // A constraint with no saved status under its name is given null, and whatever status it
         // then reports is appended to the status list so it is tracked with the others.
         if (savedStatus == null) {
            constraint.setStatus(null);
            this.status.getConstraintStatuses().add(constraint.getStatus());
         }
         else {
            constraint.setStatus(savedStatus);
         }
      }
   }
   

   /**
    * Queued constraints otherwise carry over from spin to spin.
    */
   public void clearQueues() {
      priorityQueue.clear();
      pendingQueue.clear();
   }
   
   /**
    * Returns the type of the constraint that shaped this spin, or NONE. A queued constraint takes
    * precedence; the configured constraints are tested only when the queues yield nothing.
    */
   public ConstraintType evaluateSpin(List<Betline> betlines, final float bet, final int spinType, final int tableSpins, final int totalSpins, final float defaultBet) {
      currentOdds = selectOdds();

      // Built after selectOdds so that it uses this spin's odds; it also calls back into this
      // object.
      SpinGenerator generator = new SpinGenerator(betlines, bet, this, currentOdds.getOdds(), spinType, table, tableSpins, totalSpins, defaultBet);
      generator.spin(); //create reel grid & winnings
      
      ConstraintType appliedSomething = ConstraintType.NONE;
      
      appliedSomething = applyQueued(generator, spinType);
   
      if (appliedSomething == ConstraintType.NONE) {
         // Tested in list order: the first returning PROCESS_NOW_INGNORE_REST applies and ends the
         // loop, while ADD_TO_LIST ones are queued and the loop goes on.
         for (Constraint constraint : retribution.getConstraints()) {
            ApplyResult r = constraint.test(generator);
            if (r == ApplyResult.PROCESS_NOW_INGNORE_REST) { //strategy for priority and first:
               constraint.apply(generator, spinType);
               appliedSomething = constraint.getType();
               // As for a queued constraint, the others of another type are told about this spin.
               tellOthersOfSpin(generator, appliedSomething);
               break;
            } else if (r == ApplyResult.ADD_TO_LIST) {
               if (constraint.isAddToPriorityList()) {
                  int newPriority = constraint.getPriority();
                  boolean madeSlot = false;
                  // Insertion keeps ascending priority: with queued priorities [2, 5], a new 3
                  // goes to index 1 giving [2, 3, 5], a new 5 is dropped because that priority is
                  // already queued, and a new 7 falls through and is appended.
                  for (int i = 0; i < priorityQueue.size(); ++i) {
                     int oldPriority = priorityQueue.get(i).getPriority();
                     if (oldPriority == newPriority) {
                        madeSlot = true;
                        break;
                     } else {
                        if (newPriority < oldPriority) {
                           priorityQueue.add(i, constraint);
                           madeSlot = true;
                           break;
                        }
                     }
                  }
                  if (!madeSlot) {
                     priorityQueue.add(constraint);
                  }
               } else { //add to pending list
                  int newPriority = constraint.getPriority();                  
                  boolean found = false;
                  // Unlike the priority queue, order here is arrival order; only a repeated
                  // priority is rejected.
                  for (int i = 0; i < pendingQueue.size(); ++i) {
                     int oldPrio = pendingQueue.get(i).getPriority();
                     if (oldPrio == newPriority) {
                        found = true;
                        break;
                     }
                  }
                  if (!found) {
                     pendingQueue.add(constraint);
                  }
               }
            }
         }
         // Runs again so that a constraint queued just now can apply on this same spin, unless
         // one was processed at once.
         if (appliedSomething == ConstraintType.NONE) {
            appliedSomething = applyQueued(generator, spinType);
         }
      }
      
      // Recorded after the constraints run; selectOdds reads it on the next spin.
      lastOutcome = spinType;      
      //recalculate the award value based on status (in case it changed, in the bonuses)
      generator.award();
      
      return appliedSomething;
   }

   /**
    * Applies only the head of one queue per call, the priority queue first. The head stays queued,
    * and so applies again next spin, unless apply returns REMOVE_FOR_LIST; its type is reported
    * whatever apply returned.
    */
   ConstraintType applyQueued(SpinGenerator generator, int spinType) {
      ConstraintType appliedSomething = ConstraintType.NONE;
      if (priorityQueue.size() > 0) {
         Constraint constraint = priorityQueue.get(0);
         ApplyResult r = constraint.apply(generator, spinType);
         if(r == ApplyResult.REMOVE_FOR_LIST) {
            priorityQueue.remove(0);
         }
         appliedSomething = constraint.getType();
      } 
      else if (pendingQueue.size() > 0) {
         Constraint constraint = pendingQueue.get(0);
         ApplyResult r = constraint.apply(generator, spinType);
         if(r == ApplyResult.REMOVE_FOR_LIST) {
            pendingQueue.remove(0);
         }
         appliedSomething = constraint.getType();
      }
      // Only a constraint that actually ran triggers the notification.
      if (appliedSomething != ConstraintType.NONE) {
         tellOthersOfSpin(generator, appliedSomething);
      }
      
      return appliedSomething;
   }

   /**
    * Calls lastSpin on every constraint whose type differs from the applied one, so constraints of
    * that type, including the one that ran, are not told.
    */
   private void tellOthersOfSpin(SpinGenerator generator, ConstraintType applied) {
      for (Constraint constraint : retribution.getConstraints()) {
         if(constraint.getType() != applied) {
            constraint.lastSpin(generator);            
         }
      }
   }
   
   /**
    * The target is the range cashback minus the share kept for minigame awards, 0.95 - 0.10 =
    * 0.85. The first spin takes the nearest odds; later spins keep the current odds while checkHz
    * is set, the spin count is not a multiple of it and the last spin type was 0.
    */
   private Odds selectOdds() {
      Odds selectedOdds = null;      
      float targetOdds = activeRange.getCashback() - retribution.getMiniGameAwards();
      if (currentOdds == null) {
         selectedOdds = nearestOdds(targetOdds);
      }
      else if ((activeRange.getCheckHz() != 0) && (status.getSpins() % activeRange.getCheckHz() != 0) && (lastOutcome == 0)) {
         //do not recalculate cash back
         selectedOdds = currentOdds;
      }
      else {
         // Cashback is reconsidered here because checkHz is 0, the spin count hit a multiple of
         // it, or the last spin type was nonzero.
         if ((lastOutcome > 0) && (cachedOdds != null)) {
            selectedOdds = cachedOdds;
         }
         else if (status.getSpentMoney() == 0) {
            // With nothing spent yet, the odds nearest the target are taken instead of comparing
            // effective cashback.
            selectedOdds = nearestOdds(targetOdds);
         }
         else {
            float ourCashback = status.getEffectiveSpinCashback();
            if (ourCashback < (targetOdds - tolerance)) { //too low, try to go UP
               // Picks the lowest cashback strictly above the current one, one step up: odds 0.80,
               // 0.85, 0.90 with current 0.85 and effective 0.78 against a target of 0.85 select
               // 0.90. The current odds stay if none is higher.
               for (int i = 0; i < retribution.getOdds().size(); ++i) {
                  if ((retribution.getOdds().get(i).getCashback() > currentOdds.getCashback()) && (selectedOdds == null)) {
                     selectedOdds = retribution.getOdds().get(i);
                  }
                  else if ((retribution.getOdds().get(i).getCashback() > currentOdds.getCashback()) && (retribution.getOdds().get(i).getCashback() < selectedOdds.getCashback())) {
                     selectedOdds = retribution.getOdds().get(i);
                  }
               }
               if (selectedOdds == null) {
                  selectedOdds = currentOdds;
               }
            }
            else if (ourCashback > (targetOdds + tolerance)) { //too high, try to go DOWN
               // Mirror of the upward case: the highest cashback strictly below the current one,
               // or the current odds when none is lower.
               for (int i = 0; i < retribution.getOdds().size(); ++i) {
                  if ((retribution.getOdds().get(i).getCashback() < currentOdds.getCashback()) && (selectedOdds == null)) {
                     selectedOdds = retribution.getOdds().get(i);
                  }
                  else if ((retribution.getOdds().get(i).getCashback() < currentOdds.getCashback()) && (retribution.getOdds().get(i).getCashback() > selectedOdds.getCashback())) {
                     selectedOdds = retribution.getOdds().get(i);
                  }
               }
               if (selectedOdds == null) {
                  selectedOdds = currentOdds;
               }
            }
            else {
               // Inside the tolerance band the odds nearest the target are taken rather than a
               // single step.
               selectedOdds = nearestOdds(targetOdds);
            }
         }
      }

      
      return selectedOdds;
   }

   /**
    * Linear scan for the smallest absolute gap to the target; on a tie the earlier entry wins
    * because only a strictly smaller gap replaces it. Needs at least one odds entry.
    */
   private Odds nearestOdds(float targetOdds) {
      Odds selectedOdds;
      selectedOdds = retribution.getOdds().get(0);
      float dist = Math.abs(targetOdds - selectedOdds.getCashback());
      for (int i = 1; i < retribution.getOdds().size(); ++i) {
         float newDiff = Math.abs(targetOdds - retribution.getOdds().get(i).getCashback());
         if (newDiff < dist) {
            dist = newDiff;
            selectedOdds = retribution.getOdds().get(i);
         }
      }
      return selectedOdds;
   }   
   
   /**
    * Builds a five-symbol strip for one reel: rows 0..2 reversed in the middle, with a random
    * symbol at each end drawn from the possible symbols minus those on rows 0 and 2. A column [7,
    * 3, 9] gives [r, 9, 3, 7, r']; the two draws are independent and may be equal.
    */
   public int[] pickReelSymbols(int reel) {
      int[] result = new int[5];
      List<Integer> list = table.getPossibleSymbols();
      // remove(Object) takes out the first match by value; passing a bare int would remove by
      // index instead.
      list.remove(new Integer(reelGrid[reel][0]));
      list.remove(new Integer(reelGrid[reel][2]));
      
      result[0] = list.get(random.nextInt(list.size()));
      result[4] = list.get(random.nextInt(list.size()));
      result[1] = reelGrid[reel][2];
      result[2] = reelGrid[reel][1];
      result[3] = reelGrid[reel][0];
      
      return result;
   }   

   public void setReelGrid(int[][] reelGridPos) {
      reelGrid = reelGridPos;
   }

   public List<Betline> getBetlines() {
      return betlines;
   }

   public void setBetlines(List<Betline> betlines) {
      this.betlines = betlines;
   }

   public float getTotalWin() {
      return totalWin;
   }

   public void setTotalWin(float totalWin) {
      this.totalWin = totalWin;
   }

   /**
    * Credits the amount both as money won and to the status stack.
    */
   public void addWinnings(float winnings) {
      status.winMoney(winnings);
      status.addStack(winnings);
   }

   public int[] getLastHighlights() {
      return lastHighlights;
   }

   public void setLastHighlights(int[] lastHighlights) {
      this.lastHighlights = lastHighlights;
   }

   public int getFreeSpins() {
      return freeSpins;
   }
   
   public void setFreeSpins(int freeSpins) {
      this.freeSpins = freeSpins;
   }

   public MersenneTwister getRandom() {
      return random;
   }

   public void onStart() {
   }

   public void onStop() {
   }

   /**
    * Scores a grid without touching this object's fields: a scatter win from the total scatter
    * count, then a win for each betline's leading run. Gains hold both; the total bet is lines
    * times bet.
    */
   public SpinResult calculateResult(int[][] reelGrid, List<Betline> betlines, float bet) {
      SpinResult retval = new SpinResult();
      int totalScatters = 0;
      int scatter = table.getScatterSymbol();
      int freespin = table.getFreespinSymbol();
      int wild = table.getWildSymbol();
      int bonus = table.getMiniGameSymbol();
      float win = 0;
      boolean anyScatters = false;
      // One slot per reel holding the row of a scatter on it, -1 if none; a later row on the same
      // reel overwrites an earlier one.
      int[] scatters = new int[] {-1, -1, -1, -1, -1}; 
      List<Betline>winningLines = new ArrayList<Betline>();
      int reels = table.getReels();
      int lines = table.getLines();
      
      //-----------------------
      //SCATTERS
      //-----------------------
      for (int i = 0; i < reels; ++i) {
         for (int j = 0; j < lines; ++j) {
            if (reelGrid[i][j] == scatter) {
               scatters[i] = j;
               ++totalScatters;
            }
         }
      }
      // Pays only a combination whose amount equals the exact count, scaled by the line count: 3
      // scatters valued 5 at bet 0.10 over 20 lines win 10.0.
      if(totalScatters > 0) {
         List<Combination> combos = table.getCombinationsPerSymbol(scatter);
         for (int a = 0; a < combos.size(); ++a) {
            if (combos.get(a).getAmount() == totalScatters) {
               win = combos.get(a).getValue() * bet * betlines.size();
               break;
            }
         }
      }
      

      // Scatter positions are kept only when the scatter count actually paid; otherwise null is
      // returned for them.
      if(win > 0) {
         anyScatters = true;
      }
      else {
         scatters = null;
         anyScatters = false;
      }
      
      //-----------------------
      //LINES
      //-----------------------
      int baseReels = table.getReels();
      int fs = 0;
      int bns = SpinResult.NO_MINIGAME;
      for (int i = 0; i < betlines.size(); ++i) {
         boolean wildOnly = true;
         Betline betline = betlines.get(i);
         // Each betline gives the row to read on every reel, turning the grid into a single line
         // of symbols.
         int[] rArray = betline.getValues();
         
         //create line based on values from configuration
         int[] mLine = new int[table.getReels()];
         for (int t = 0; t < baseReels; ++t) {
            mLine[t] = reelGrid[t][rArray[t]];
         }

            
         // Freespin and bonus symbols count only as a run starting on the first reel; wilds do not
         // extend them.
         if ((mLine[0] == freespin) || (mLine[0] == bonus)) {
            int runSymbol = mLine[0];
            int runLength = 0;
            // runLength ends as the length of the leading run of one symbol: F,F,F,A,F gives 3,
            // and a full line gives baseReels.
            for (int a = 0; a < baseReels; ++a) {
               if (mLine[a] != runSymbol) {
                  runLength = a;
                  break;
               }
               runLength = a+1;
            }
            // Adds the combination value for the exact run length; runs on several lines add up.
            if (runSymbol == freespin) {
               List<Combination> combos = table.getCombinationsPerSymbol(freespin);
               int comboIndex = -1;
               for (int a = 0; a < combos.size(); ++a) {
                  if ((combos.get(a).getAmount() == runLength) && (combos.get(a).getValue() > 0)) {
                     comboIndex = a;
                     break;
                  }
               }
               if (comboIndex > -1) {
                  betline.setSymbols(runLength);
                  winningLines.add(betline);
                  fs += combos.get(comboIndex).getValue();
               }
            }
            else if ((runSymbol == bonus) && (runLength > 2)) {
               // A bonus run of three or more sets the minigame spins from the current award pot;
               // a run on another line recomputes the same value.
               betline.setSymbols(runLength);
               winningLines.add(betline);
               bns = computeMinigameSpins();
            }
         }
         else {
            //pre finding non-wild symbol
            int c = 0;
            // c stops at the first non-wild reel; if every reel is wild there is no paying symbol
            // and the line pays nothing.
            for (c=0; c < baseReels; ++c) {
               if (mLine[c] != wild) {
                  wildOnly = false;
                  break;
               }
            }
            
            //checking for symbol satisfying rules
            if (!wildOnly && (c != baseReels) && (mLine[c] != scatter) && (mLine[c] != freespin) && (mLine[c] != bonus)) {
               // The first non-wild symbol decides the line unless it is scatter, freespin or
               // bonus; leading wilds count toward it.
               int s = c;
               c = c + 1;                 
               int symbol = mLine[s];
               // Extends the run while each reel shows the symbol or a wild; c ends as the run
               // length, so W,A,A,K,A gives 3.
               for (; c < baseReels; ++c) {
                  if ((mLine[c] != symbol) && (mLine[c] != wild)) { 
                     break;
                  }
               }
               //checking for win with available number
               if (c > 1) {
                  // Recounts the same leading run, so symbolMatched equals c; a run of one never
                  // gets here.
                  int symbolMatched = 0;
                  for (int a = 0; a < baseReels; ++a) {
                     if (mLine[a] == symbol) {
                        ++symbolMatched;
                     }
                     else if (mLine[a] == wild) {
                        symbolMatched++;
                     }
                     else {
                        break;
                     }
                  }
                  // Line wins use the bet alone, unlike scatters, which are multiplied by the line
                  // count; three A valued 10 at bet 0.20 add 2.0.
                  List<Combination> combos = table.getCombinationsPerSymbol(symbol);
                  for (int a = 0; a < combos.size(); ++a) {
                     if ((combos.get(a).getAmount() == symbolMatched) && (combos.get(a).getValue() > 0)) {
                        betline.setSymbols(symbolMatched);
                        winningLines.add(betline);               

                        win += combos.get(a).getValue() * bet;
                        break;
                     }
                  }
               }
            }
         }
      }

      //------------------------------
      // calculating Gains
      //------------------------------
      retval.setGains(win);
      retval.setBoard(reelGrid);
      retval.setFreeSpins(fs);
      retval.setScatters(scatters);
      retval.setWinningLines(winningLines);
      retval.setMinigame(bns);
      retval.setWinFromScatter(anyScatters);
      retval.setTotalBet(betlines.size() * bet);
      return retval;
   }

   public Table getTable() {
      return table;
   }

   /**
    * Books the spin into Status, may then move to the next range and rebalance through the
    * mattress, and ends by notifying the listener. It books totalWin as applyResult set it.
    */
   public void finishSpin(final int spinType, final float bet) {
      
      //regardless of the spin type, keep the spins crediting
      status.addSpin();
      
      if (spinType == 0) { //default spin involves spending
         status.spendMoney(bet);
      }
      
      status.winMoney(totalWin);

      //adjusting parameters
      //update the statuses
      
      if ((activeRange.getTo() != -1) && (status.getSpins()+1 > activeRange.getTo())) { //switch range on next spin
         // Entered once the next spin would pass the range's end; it takes the first range holding
         // the total spin count and keeps the current one if none does.
         for (int i = 0; i < retribution.getRanges().size(); ++i) {
            if((retribution.getRanges().get(i).getFrom() <= status.getTotalSpins()) && ((retribution.getRanges().get(i).getTo() >= status.getTotalSpins()) || (retribution.getRanges().get(i).getTo() == -1))) {
               activeRange = retribution.getRanges().get(i);
               break;
            }
         }
      }
      
      //apply the mattress once enough effective spins have passed
      if (mattress.isActive() && (status.getEffectiveSpins() > mattress.getResetSpins())) {
         retribution.getMattress();

         //what is going to happen
         boolean directionToAwards = mattress.getLeakTo().equalsIgnoreCase("awards");
         float targetCB = activeRange.getCashback();
         float effectiveCashback = status.getEffectiveSpinCashback();
         // level of both incorrect sums and deviation influence expected leakage
         float deviation = effectiveCashback - targetCB;
         // A deviation of exactly zero counts as overpay, with zero leakage and zero trash.
         boolean overpay = deviation >= 0;
         float leakageRate = Math.min(Math.abs(deviation), mattress.getMaxLeakage());
         float garbage = Math.abs(deviation) - leakageRate;
         float leakage = leakageRate * status.getEffectiveSpentMoney();
         garbage *= status.getEffectiveSpentMoney();
         float expectedSpend = mattress.getSize() * status.getEffectiveSpentMoney();
         float expectedWon = expectedSpend * targetCB;
         
         // Every effective figure has been read before this reset; the new totals start the
         // mattress at exactly the target cashback.
         status.resetEffectiveValues();
         status.setEffectiveSpentMoney(expectedSpend);
         status.setEffectiveWonMoney(expectedWon);
         System.out.println("MATRESS:  Spin " + status.getTotalSpins() + ">  Mattress will be " + expectedSpend + " [s]  /  " + expectedWon + " [w] matching the intended CB of " + (targetCB * 100) + "%");
         System.out.println("MATRESS:  Spin " + status.getTotalSpins() + ">  Leakage to " + (directionToAwards ? "awards" : "spins") + " will be " + (overpay ? "-" : "+") + leakage + " that is " + (leakageRate * 100) + "% of the " + (Math.abs(100 * deviation)) + "% deviation from CB");
         
         // determine direction
         if (overpay) { //cb too high
            System.out.println("Overpaying user by " + deviation);
            // Overpay takes the leakage from the chosen pot and underpay adds it; trash gets the
            // excess with the matching sign.
            if (directionToAwards) {
               status.setTotalAwardsWon(status.getTotalAwardsWon() - leakage);
            }
            else {
               status.setEffectiveWonMoney(status.getEffectiveWonMoney() - leakage);
            }
            status.updateTrash(garbage);
         }
         else { //cb too low
            System.out.println("Underpaying user by " + -deviation);
            if (directionToAwards) {
               status.setTotalAwardsWon(status.getTotalAwardsWon() + leakage);
            }
            else {
               status.setEffectiveWonMoney(status.getEffectiveWonMoney() + leakage);
            }
            status.updateTrash(-garbage);
         }
         
      }
      
      // Called on every finishSpin, whether or not the range or mattress changed.
      listener.dataReady();
   }

   public Status getStatus() {
      return status;
   }

   /**
    * Reports -1 until the first evaluateSpin selects odds.
    */
   public float getCurrentCashback() {
      return (currentOdds == null) ? -1 : currentOdds.getCashback();
   }

   public float getRangeCashback() {
      return activeRange.getCashback();
   }
   
   /**
    * Positive when the overall cashback is above the range target.
    */
   public float getCashbackDeviation() {
      return (status.getCashback() - activeRange.getCashback());
   }

   public int getMinigameSpins() {
      return minigameSpins;
   }

   /**
    * Does nothing when the last result had no minigame.
    */
   public void convertAwardsToSpins() {
      int spins = getMinigameSpins();
      if (spins != SpinResult.NO_MINIGAME) {
         status.flockAwardsToSpins(spins);
      }
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      // Locale.US keeps the decimal point the same whatever the device locale.
      Formatter fmt = new Formatter(sb, Locale.US);
      sb.append(status);
      fmt.format(" %6.2f%% Odds, awpot:%8.2f", getCurrentCashback() * 100, getAwardPot());
      return sb.toString();
   }

   /**
    * Money set aside for minigames so far minus awards already paid: 500 spent at 0.10 with 30 won
    * leaves 20. It can go negative.
    */
   private float getAwardPot() {
      return (status.getSpentMoney() * retribution.getMiniGameAwards()) - status.getTotalAwardsWon();
   }

   public void setMinigameSpins(int spins) {
      minigameSpins = spins;
   }

   public void addAwards(float advertValue) {
      status.addTotalAwardsWon(advertValue);
      status.addStack(advertValue);
   }

   /**
    * Truncates the pot toward zero and clamps at zero, so 20.7 gives 20 and -5 gives 0.
    */
   public int computeMinigameSpins() {
      return Math.max(0, (int) getAwardPot());
   }

   /**
    * The copy must come first because finishSpin books the totalWin it sets.
    */
   void applyResult(SpinResult spinResult, final int spinType, final float bet) {
      applyResult(spinResult);
      finishSpin(spinType, bet);
   }

   /**
    * Mirrors a SpinResult into this object's fields; highlights are the scatter rows, null when
    * scatters did not pay, and betlines are only the winning ones.
    */
   void applyResult(SpinResult spinResult) {
      setTotalWin(spinResult.getGains());
      setReelGrid(spinResult.getBoard());
      setFreeSpins(spinResult.getFreeSpins());         
      setLastHighlights(spinResult.getScatters());
      setBetlines(spinResult.getWinningLines());

      setMinigameSpins(spinResult.getMinigame());
         
   }
}
