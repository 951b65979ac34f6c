/*
 * Exercises SpinCalculator on the default table with fully controlled inputs: seeds filled from
 * int words, uniform odds tables and a retribution with a single range. The engine factory
 * subclasses SpinCalculator to capture the grid passed to calculateResult. Its callback counts
 * finished spins, and one Status per test records what is booked. Some tests call calculateResult
 * on hand-built grids to check the pay rules. Others drive evaluateSpin and finishSpin to check
 * bookkeeping, odds selection, the mattress and the respins that constraints force.
 */
package com.quaranix.slots.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.quaranix.cslotm.data.Betline;
import com.quaranix.cslotm.data.Constraint;
import com.quaranix.cslotm.data.Constraint.ConstraintType;
import com.quaranix.cslotm.data.FrequencyConstraintStatus;
import com.quaranix.cslotm.data.Odds;
import com.quaranix.cslotm.data.Range;
import com.quaranix.cslotm.data.Retribution;
import com.quaranix.cslotm.data.Retribution.MattressConfig;
import com.quaranix.cslotm.data.SpinResult;
import com.quaranix.cslotm.data.Status;
import com.quaranix.cslotm.data.Table;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Slot maths of the default table (5 reels x 3 rows; 11 free spin, 12 scatter, 13 wild, 14 bonus).
 * Grids are grid[reel][row]; the three paylines run straight along rows 0, 1 and 2.
 */
public class SpinCalculatorTest {
    /**
     * Symbol ids as they appear in grids; weight arrays index them one lower, as freeSpinOdds does
     * with FS - 1.
     */
    static final int FS = 11, SC = 12, W = 13, BN = 14;

    /**
     * calculateResult writes the matched symbol count into these Betline objects, so tests read
     * getSymbols right after scoring.
     */
    final Betline l0 = line(0), l1 = line(1), l2 = line(2);
    final List<Betline> lines = Arrays.asList(l0, l1, l2);
    /**
     * One Status is shared by every engine made in a test, so a second engine sees the counters
     * left by the first and tests can seed or read them directly.
     */
    final Status status = new Status();
    /**
     * Set by the overriding calculateResult: the last grid scored, null until a spin is scored.
     */
    int[][] board;
    /**
     * Bumped by the engine's callback; one evaluateSpin is expected to raise it to 1.
     */
    int ready;

    /**
     * The line number equals the row, and every reel uses that same row, which gives the straight
     * paylines.
     */
    static Betline line(int row) {
        Betline b = new Betline();
        b.setNumber(row);
        b.setValues(new int[] {row, row, row, row, row});
        return b;
    }

    /**
     * Writes the words big-endian into the seed bytes, in the same layout as MersenneTwisterTest's
     * key, so each seed gives a reproducible board.
     */
    static RandomSeed seed(int... words) {
        RandomSeed seed = new RandomSeed();
        ByteBuffer.wrap(seed.getSeed()).asIntBuffer().put(words);
        return seed;
    }

    /** Weight 1 for each of the 14 symbols on each of the 5 reels. */
    static Odds odds(float cashback) {
        int[][] weights = new int[5][14];
        for (int[] reel : weights) {
            Arrays.fill(reel, 1);
        }
        return new Odds(cashback, weights);
    }

    /**
     * A single range with cashback 0.95; checkHz is the number of spins between odds checks, and
     * the held-odds test passes 3.
     */
    static Retribution retribution(float miniGameAwards, int checkHz, Odds... odds) {
        Retribution r = new Retribution();
        r.setRanges(Arrays.asList(new Range(0, -1, 0.95f, checkHz)));
        r.setOdds(Arrays.asList(odds));
        r.setMiniGameAwards(miniGameAwards);
        return r;
    }

    /** An engine over the default table that records the board of the last spin scored. */
    SpinCalculator engine(RandomSeed seed, Retribution r) {
        // The anonymous subclass records the grid before scoring, so tests see the exact board
        // that evaluateSpin drew.
        return new SpinCalculator(seed, () -> ready++, Table.createDefault(), r, status, false) {
            @Override
            public SpinResult calculateResult(int[][] grid, List<Betline> betlines, float bet) {
                board = grid;
                return super.calculateResult(grid, betlines, bet);
            }
        };
    }

    /** Zero seed, one odds entry, range cashback 0.95, minigame awards 0.05. */
    SpinCalculator engine() {
        return engine(seed(0, 0, 0, 0), retribution(0.05f, 0, odds(0.9f)));
    }

    @Test
    public void fixedSeedSpinGivesKnownBoardAndWin() {
        SpinCalculator calc = engine(seed(0x123, 0x234, 0x345, 0x456), retribution(0.05f, 0, odds(0.9f)));
        calc.addWinnings(7); // stack 7: every draw first discards 7 % 20 + 1 = 8 values

        // NONE: this retribution has no constraints, so no rule changed the spin.
        assertEquals(ConstraintType.NONE, calc.evaluateSpin(lines, 2, 0, 1, 1, 2));

        // Rows are filled 1, 2, 0 on each reel, each symbol at most once per reel.
        assertArrayEquals(new int[][] {{SC, 1, 7}, {2, FS, 7}, {3, 5, 7}, {4, FS, 7}, {2, 3, BN}}, board);
        // Row 2 is 7 7 7 7 14: four 7s pay 120 x bet 2; one scatter pays nothing.
        assertEquals(240, calc.getTotalWin(), 0);
        assertEquals(Arrays.asList(l2), calc.getBetlines());
        assertEquals(4, l2.getSymbols());
        assertNull(calc.getLastHighlights());
        assertEquals(0, calc.getFreeSpins());
        // -1 means no minigame was triggered.
        assertEquals(-1, calc.getMinigameSpins());
        // Booked: one paid spin of 2 x 3 lines, won 7 before plus 240.
        assertEquals(1, status.getSpins());
        assertEquals(6, status.getSpentMoney(), 0);
        assertEquals(247, status.getWonMoney(), 0);
        // The callback ran once, when the spin was finished.
        assertEquals(1, ready);
    }

    @Test
    public void freeSpinIsCountedAndPaidButNotCharged() {
        SpinCalculator calc = engine();
        calc.setTotalWin(5);
        // With a first argument of 2 the spin is booked and the win of 5 paid, but nothing is
        // charged.
        calc.finishSpin(2, 3);
        assertEquals(1, status.getSpins());
        assertEquals(0, status.getSpentMoney(), 0);
        assertEquals(5, status.getWonMoney(), 0);
        // The total win of 5 is still set, so won money reaches 10, while spent money grows only
        // now, by the 3 passed.
        calc.finishSpin(0, 3);
        assertEquals(3, status.getSpentMoney(), 0);
        assertEquals(10, status.getWonMoney(), 0);
    }

    @Test
    public void linePaysRunFromReelZeroWithWilds() {
        // row 0: W 7 7 W 4 -> four 7s; row 1: 3 3 5 5 5 -> two 3s are worth 0 and the 5s do not
        // start on reel 0; row 2: 7 W 8 9 10 -> two 7s.
        SpinResult r = engine().calculateResult(new int[][] {{W, 3, 7}, {7, 3, W}, {7, 5, 8}, {W, 5, 9}, {4, 5, 10}}, lines, 2);
        assertEquals(240 + 6, r.getGains(), 0); // (120 + 3) x bet 2
        assertEquals(Arrays.asList(l0, l2), r.getWinningLines());
        assertEquals(4, l0.getSymbols());
        assertEquals(2, l2.getSymbols());
        // The total bet is the bet times the lines: 2 x 3 = 6.
        assertEquals(6, r.getTotalBet(), 0);
        assertNull(r.getScatters());
        assertFalse(r.isWinFromScatter());
        assertEquals(0, r.getFreeSpins());
        assertEquals(-1, r.getMinigame());
    }

    @Test
    public void scattersPayAnywhereTimesBetAndLines() {
        SpinCalculator calc = engine();
        // Four scatters: 3 x bet 2 x 3 lines. Row 2 starts SC SC SC, which is no line win;
        // row 1 is 8 8 6 2 SC: two 8s pay 3 x 2.
        SpinResult r = calc.calculateResult(new int[][] {{1, 8, SC}, {3, 8, SC}, {5, 6, SC}, {1, 2, 3}, {4, SC, 6}}, lines, 2);
        assertEquals(3 * 2 * 3 + 6, r.getGains(), 0);
        // For each reel, the row holding its scatter, or -1 where the reel has none: reels 0 to 2
        // at row 2, reel 3 none, reel 4 at row 1.
        assertArrayEquals(new int[] {2, 2, 2, -1, 1}, r.getScatters());
        assertTrue(r.isWinFromScatter());
        assertEquals(Arrays.asList(l1), r.getWinningLines());

        // Two scatters are worth 0: no scatter win and no highlights.
        r = calc.calculateResult(new int[][] {{1, 8, SC}, {3, 8, 4}, {5, 6, 9}, {1, 2, 3}, {4, SC, 6}}, lines, 2);
        assertEquals(6, r.getGains(), 0);
        assertNull(r.getScatters());
        assertFalse(r.isWinFromScatter());
    }

    @Test
    public void freeSpinRunsFromReelZeroAddTheirSpins() {
        // row 0: three free-spin symbols (5 spins); row 1: four (10); row 2 starts with 1.
        SpinResult r = engine().calculateResult(new int[][] {{FS, FS, 1}, {FS, FS, FS}, {FS, FS, FS}, {2, FS, FS}, {3, 4, 5}}, lines, 1);
        assertEquals(15, r.getFreeSpins());
        assertEquals(0, r.getGains(), 0);
        // Free-spin runs count as winning lines, and getSymbols gives each run's length.
        assertEquals(Arrays.asList(l0, l1), r.getWinningLines());
        assertEquals(3, l0.getSymbols());
        assertEquals(4, l1.getSymbols());
    }

    @Test
    public void threeBonusSymbolsFromReelZeroStartTheMinigame() {
        // row 0: three bonus symbols; row 1: only two, which neither triggers nor pays.
        SpinResult r = engine().calculateResult(new int[][] {{BN, BN, 1}, {BN, BN, 2}, {BN, 3, 4}, {1, 2, 3}, {4, 5, 6}}, lines, 1);
        assertEquals(0, r.getMinigame()); // triggered (-1 is none), with the award pot still empty
        assertEquals(Arrays.asList(l0), r.getWinningLines());
        assertEquals(3, l0.getSymbols());
        assertEquals(0, r.getGains(), 0);
    }

    @Test
    public void awardPotIsSpentShareMinusAwardsAndConvertsWinsToAwards() {
        SpinCalculator calc = engine();
        status.setSpentMoney(190);
        // Won money starts at 20, so the conversion below can be seen taking from it.
        status.winMoney(20);
        status.setTotalAwardsWon(3);
        assertEquals(6, calc.computeMinigameSpins()); // 190 x 0.05 - 3 = 6.5, truncated

        calc.setMinigameSpins(6);
        // Six spins are converted: awards go from 3 to 9, and 6 is taken from won money (20 to 14)
        // in the plain, total and effective counters alike.
        calc.convertAwardsToSpins();
        assertEquals(9, status.getTotalAwardsWon(), 0);
        assertEquals(14, status.getWonMoney(), 0);
        assertEquals(14, status.getTotalWonMoney(), 0);
        assertEquals(14, status.getEffectiveWonMoney(), 0);
        assertEquals(0, calc.computeMinigameSpins()); // 0.5 left

        calc.setMinigameSpins(-1); // no bonus: nothing converted
        calc.convertAwardsToSpins();
        assertEquals(9, status.getTotalAwardsWon(), 0);

        // Awards added outside a conversion go to both the awards and the stack, and they can push
        // the awards past the pot.
        calc.addAwards(4);
        assertEquals(13, status.getTotalAwardsWon(), 0);
        assertEquals(4, status.getStack(), 0);
        assertEquals(0, calc.computeMinigameSpins()); // 9.5 - 13 is clamped to 0
    }

    @Test
    public void oddsStepTowardsRangeCashbackMinusMinigameShare() {
        // Target 0.95 - 0.05 = 0.90, dead band 0.85..0.95.
        SpinCalculator calc = engine(seed(0, 0, 0, 0),
                retribution(0.05f, 0, odds(0.97f), odds(0.80f), odds(0.93f), odds(0.89f)));
        float[] effectiveWon = {-1, 50, 50, 50, 200, 90}; // per 100 effective spent
        // Trace with target 0.90: spin 1 takes the nearest, 0.89; ratio 0.5 twice steps up to 0.93
        // and then 0.97; 0.97 is the highest, so it stays; ratio 2.0 steps down to 0.93; ratio 0.9
        // lies in the band, so the nearest, 0.89, is taken.
        float[] expected = {0.89f, 0.93f, 0.97f, 0.97f, 0.93f, 0.89f};
        for (int i = 0; i < expected.length; i++) {
            if (i > 0) {
                // Both counters are reset every round, so the ratio is exactly effectiveWon / 100
                // whatever the previous spin booked.
                status.setEffectiveSpentMoney(100);
                status.setEffectiveWonMoney(effectiveWon[i]);
            }
            calc.evaluateSpin(lines, 1, 0, 0, 0, 1);
            // first: nearest; 0.5: next higher (then none left); 2.0: next lower; 0.9: nearest
            assertEquals("spin " + (i + 1), expected[i], calc.getCurrentCashback(), 0);
        }
    }

    @Test
    public void oddsAreHeldBetweenCheckSpinsUnlessTheLastSpinWasFree() {
        SpinCalculator calc = engine(seed(0, 0, 0, 0), retribution(0.05f, 3, odds(0.89f), odds(0.97f)));
        // Spin 2 is of type 1, the free spin after which spin 3 rechecks even though its count is
        // not a multiple of 3.
        int[] spinType = {0, 1, 0, 0, 0};
        float[] effectiveWon = {-1, 50, 50, 200, 50};
        // 1: nearest; 2: held (1 % 3 != 0); 3: after a free spin, up; 4: 3 % 3 == 0, down; 5: held
        float[] expected = {0.89f, 0.89f, 0.97f, 0.89f, 0.89f};
        for (int i = 0; i < expected.length; i++) {
            if (i > 0) {
                status.setEffectiveSpentMoney(100);
                status.setEffectiveWonMoney(effectiveWon[i]);
            }
            calc.evaluateSpin(lines, 1, spinType[i], 0, 0, 1);
            assertEquals("spin " + (i + 1), expected[i], calc.getCurrentCashback(), 0);
        }
    }

    @Test
    public void mattressShrinksEffectiveValuesToRangeCashbackAndLeaks() {
        Retribution r = retribution(0, 0, odds(0.95f));
        MattressConfig m = r.getMattress();
        // resetSpins 2 means the mattress acts only once the effective spin count passes 2; size
        // 0.5 halves spent money, and won money becomes that half times 0.95; maxLeakage 0.02 of
        // 1000 spent caps the leak at 20.
        m.setActive(true);
        m.setResetSpins(2);
        m.setSize(0.5f);
        m.setMaxLeakage(0.02f);
        SpinCalculator calc = engine(seed(0, 0, 0, 0), r);

        // Spin count reaches 2, not above resetSpins: untouched.
        status.setEffectiveSpins(1);
        status.setEffectiveSpentMoney(997);
        status.setEffectiveWonMoney(977);
        // The spin adds the 3 charged to spent money and 1 to the spin count; won money does not
        // move because the total win is 0.
        calc.finishSpin(0, 3);
        assertEquals(2, status.getEffectiveSpins());
        assertEquals(1000, status.getEffectiveSpentMoney(), 0);

        // Overpaid 977 / 1000 against 0.95: deviation 0.027, 0.02 leaks and 0.007 is trashed.
        // Mattress 500 spent, 475 won; the leak of 20 is taken from won money.
        status.setEffectiveSpentMoney(997);
        calc.finishSpin(0, 3);
        // Applying the mattress restarts the effective spin count at 1.
        assertEquals(1, status.getEffectiveSpins());
        assertEquals(500, status.getEffectiveSpentMoney(), 1e-3);
        assertEquals(455, status.getEffectiveWonMoney(), 1e-3);
        // The trash takes the deviation beyond the leak times spent: 0.007 x 1000 = 7.
        assertEquals(7, status.getTrashBalance(), 1e-3);
        assertEquals(0, status.getTotalAwardsWon(), 0);

        // Underpaid 897 / 1000: deviation -0.053, the leak of 20 goes to awards, 33 off the trash.
        m.setLeakTo("awards");
        // The count is raised again so that this spin also passes resetSpins.
        status.setEffectiveSpins(5);
        status.setEffectiveSpentMoney(997);
        status.setEffectiveWonMoney(897);
        calc.finishSpin(0, 3);
        assertEquals(500, status.getEffectiveSpentMoney(), 1e-3);
        assertEquals(475, status.getEffectiveWonMoney(), 1e-3);
        assertEquals(20, status.getTotalAwardsWon(), 1e-3);
        // Underpaid, the trash falls by (0.053 - 0.02) x 1000 = 33, and won money is left at the
        // 475 mattress value.
        assertEquals(7 - 33, status.getTrashBalance(), 1e-3);
    }

    @Test
    public void boardRowsStayEmptyWhenReelWeightsRunOut() {
        int[][] weights = new int[5][14];
        for (int[] reel : weights) {
            reel[6] = 1; // only symbol 7, drawn into the middle row
        }
        SpinCalculator calc = engine(seed(0, 0, 0, 0), retribution(0.05f, 0, new Odds(0.9f, weights)));
        calc.evaluateSpin(lines, 2, 0, 0, 0, 1);
        // Each reel has one symbol of weight 1: the middle row takes it, and rows 0 and 2 find no
        // weight left, so they stay -1.
        assertArrayEquals(new int[][] {{-1, 7, -1}, {-1, 7, -1}, {-1, 7, -1}, {-1, 7, -1}, {-1, 7, -1}}, board);
        assertEquals(800, calc.getTotalWin(), 0); // five 7s: 400 x bet 2
    }

    /** The retribution's constraints as the game reads them from retribution.json. */
    static Retribution constrained(Retribution r, String constraints) {
        // Each entry becomes its typed subclass through the deserializer; Gson's fromJson reads
        // leniently, which lets the test JSON use unquoted keys and values.
        r.setConstraints(new GsonBuilder().registerTypeAdapter(Constraint.class, new Constraint.ConstraintDeserializer())
                .create().<List<Constraint>>fromJson(constraints, new TypeToken<List<Constraint>>() {}.getType()));
        return r;
    }

    /** Uniform odds except the free-spin symbol, weighted 30 on every reel. */
    static Odds freeSpinOdds() {
        Odds odds = odds(0.9f);
        for (int[] reel : odds.getOdds()) {
            // FS - 1 turns the symbol id into its weight index.
            reel[FS - 1] = 30;
        }
        return odds;
    }

    /** A spin of bet 1 on the three lines by a player of 6 spins, 5 of them on this table. */
    ConstraintType spin(SpinCalculator calc) {
        return calc.evaluateSpin(lines, 1, 0, 5, 6, 1);
    }

    FrequencyConstraintStatus status(String constraint) {
        // Looks up a constraint's status by its name; this works only after an engine has been
        // built on that retribution, because the engine creates the statuses.
        return (FrequencyConstraintStatus) status.getIndexedConstraintStatuses().get(constraint);
    }

    /**
     * Seed (1, 0, 0, 0) draws a first board that pays nothing. The new-player range (total spins
     * 0 to 3) respins it until it pays more than the total bet of 3.
     */
    @Test
    public void newPlayersSpinsAreRespunUntilTheyPayMoreThanTheBet() {
        String json = "[{type: range_newplayer, name: newplayer, spinRangeStart: 0, spinRangeEnd: 3}]";
        SpinCalculator calc = engine(seed(1, 0, 0, 0), constrained(retribution(0.05f, 0, odds(0.9f)), json));
        calc.evaluateSpin(lines, 1, 0, 5, 4, 1); // the fifth spin
        // With 4 spins before this one the player is past spinRangeEnd 3, so the seed's losing
        // board stands.
        assertEquals(0, calc.getTotalWin(), 0);

        calc = engine(seed(1, 0, 0, 0), constrained(retribution(0.05f, 0, odds(0.9f)), json));
        // With 3 spins before this one the player is inside 0 to 3, so the same board is redrawn
        // until it pays more than 1 x 3 lines.
        calc.evaluateSpin(lines, 1, 0, 5, 3, 1); // the fourth
        assertTrue(calc.getTotalWin() > 3);
    }

    /** A "none" entry among the rules is no rule: the new player's rule after it still respins. */
    @Test
    public void noneEntryAmongTheRulesIsSkipped() {
        // The none entry comes first, so it must not stop the rules after it from applying.
        String json = "[{type: none, name: nothing}, {type: range_newplayer, name: newplayer, spinRangeStart: 0, spinRangeEnd: 3}]";
        SpinCalculator calc = engine(seed(1, 0, 0, 0), constrained(retribution(0.05f, 0, odds(0.9f)), json));
        calc.evaluateSpin(lines, 1, 0, 5, 3, 1);
        assertTrue(calc.getTotalWin() > 3);
    }

    /** The new player's respin is reported, and the losing streak is told that the spin won. */
    @Test
    public void newPlayersRespinIsReportedAndCountedByTheOtherRules() {
        String json = "[{type: range_newplayer, name: newplayer, spinRangeStart: 0, spinRangeEnd: 3},"
                + " {type: frequency_losingstreak, name: losestreak, maximumEventsInARow: 9}]";
        SpinCalculator calc = engine(seed(1, 0, 0, 0), constrained(retribution(0.05f, 0, odds(0.9f)), json));
        // The streak starts at 3 to show that the forced win resets it to 0.
        status("losestreak").spinsSinceEvent = 3;
        // The returned type names the rule that changed the spin.
        assertEquals(ConstraintType.RANGE_NEWPLAYER, calc.evaluateSpin(lines, 1, 0, 5, 3, 1));
        assertEquals(0, status("losestreak").spinsSinceEvent);
    }

    /**
     * The free-spin rule of retribution.json. Seed 6 draws a first board with free spins
     * (free-spin symbol weighted 30).
     */
    @Test
    public void freeSpinsAreRespunInsideTheMinimumGap() {
        String json = "[{type: frequency_freespin, name: freespins, add_to_priority_List: true, spinPeriod: 200,"
                + " minOccurrencesInSpinPeriod: 1, minimumSpinsBetweenEvent: 15, maximumSpinsBetweenEvent: 150}]";
        SpinCalculator calc = engine(seed(6, 0, 0, 0), constrained(retribution(0.05f, 0, freeSpinOdds()), json));
        status("freespins").spinsSinceEvent = 14; // this spin is the 15th: allowed
        assertEquals(ConstraintType.NONE, spin(calc));
        // Once the gap is reached, the seed's board with 20 free spins is kept.
        assertEquals(20, calc.getFreeSpins());

        calc = engine(seed(6, 0, 0, 0), constrained(retribution(0.05f, 0, freeSpinOdds()), json));
        status("freespins").spinsSinceEvent = 13;
        // One spin short of minimumSpinsBetweenEvent, the board is redrawn without free spins, yet
        // NONE is still returned and the gap counter moves on to 14.
        assertEquals(ConstraintType.NONE, spin(calc));
        assertEquals(0, calc.getFreeSpins());
        assertEquals(14, status("freespins").spinsSinceEvent);
    }

    /** Losses in a row past the maximum: the next losing board (seed 1's first) is respun until it wins. */
    @Test
    public void losingStreakPastItsMaximumEndsInAWin() {
        String json = "[{type: frequency_losingstreak, name: losestreak, maximumEventsInARow: 2}]";
        SpinCalculator calc = engine(seed(1, 0, 0, 0), constrained(retribution(0.05f, 0, odds(0.9f)), json));
        status("losestreak").spinsSinceEvent = 1;
        // One loss is already counted, so this loss makes 2, the maximum, and is allowed to stand.
        assertEquals(ConstraintType.NONE, spin(calc));
        assertEquals(0, calc.getTotalWin(), 0);
        assertEquals(2, status("losestreak").spinsSinceEvent);

        // The new engine uses the same Status, whose streak stands at 2, so the same losing board
        // would exceed the maximum and is redrawn.
        calc = engine(seed(1, 0, 0, 0), constrained(retribution(0.05f, 0, odds(0.9f)), json));
        assertEquals(ConstraintType.FREQUENCY_LOSINGSTREAK, spin(calc));
        assertTrue(calc.getTotalWin() > 0);
        assertEquals(0, status("losestreak").spinsSinceEvent);
    }

    /** Seed 27's first board loses and draws a roll of 0, which a chance of 0 must not accept. */
    @Test
    public void losingStreakWithChanceZeroIsNotRespun() {
        String json = "[{type: frequency_losingstreak, name: losestreak, minimumEventsInARow: 1, chanceOutOf100: 0}]";
        SpinCalculator calc = engine(seed(27, 0, 0, 0), constrained(retribution(0.05f, 0, odds(0.9f)), json));
        // minimumEventsInARow 1 makes this first loss eligible, so only the chance decides, and a
        // chance of 0 keeps the board.
        assertEquals(ConstraintType.NONE, spin(calc));
        assertEquals(0, calc.getTotalWin(), 0);
    }
}
