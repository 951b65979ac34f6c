/*
 * Holds a slot-style table configuration: reel and line counts, betlines, a list of combinations
 * and the ids of four special symbols, with Lombok supplying the accessors. createDefault builds a
 * ready-made table in code. getPossibleSymbols lists the symbol ids 1 to 10 plus the special ones.
 * getCombinationsPerSymbol filters the combinations for one symbol. Both lists depend on the
 * special ids set on the instance, so changing those ids through setters changes what later calls
 * return.
 */
package com.quaranix.cslotm.data;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field, and the
 * generated getters return the list fields themselves rather than copies.
 */
@Data
public class Table{
    private int id;
    private String folder;
    private String name;
    private int reels;
    private int lines;
    private List<Betline> betlines;
    private List<Combination> combinations;
    private int wildSymbol;
    private int scatterSymbol;
    private int freespinSymbol;
    private int miniGameSymbol;
    private String miniGameFolder;

    /**
     * Builds a fresh instance on each call, so callers may mutate the result without affecting
     * other defaults; betlines is never assigned here and stays null.
     */
    public static Table createDefault() {
        Table table = new Table();

        table.id = -1;
        table.folder = "";
        table.name = "default";
        table.reels = 5;
        table.lines = 3;
        table.miniGameSymbol = 14;
        table.wildSymbol = 13;
        table.scatterSymbol = 12;
        table.freespinSymbol = 11;
        table.miniGameFolder = "minigame_01";

        // Entries come in groups of four per symbol, with the third argument running 2, 3, 4 and
        // 5. Symbols 1 to 10 get groups, then the free-spin and scatter ids do; wild (13) and
        // mini-game (14) get none.
        table.combinations = new ArrayList<>();
        table.combinations.add(new Combination(1, 0, 2));
        table.combinations.add(new Combination(1, 5, 3));
        table.combinations.add(new Combination(1, 28, 4));
        table.combinations.add(new Combination(1, 80, 5));
        table.combinations.add(new Combination(2, 0, 2));
        table.combinations.add(new Combination(2, 5, 3));
        table.combinations.add(new Combination(2, 18, 4));
        table.combinations.add(new Combination(2, 80, 5));
        table.combinations.add(new Combination(3, 0, 2));
        table.combinations.add(new Combination(3, 5, 3));
        table.combinations.add(new Combination(3, 25, 4));
        table.combinations.add(new Combination(3, 80, 5));
        table.combinations.add(new Combination(4, 0, 2));
        table.combinations.add(new Combination(4, 6, 3));
        table.combinations.add(new Combination(4, 20, 4));
        table.combinations.add(new Combination(4, 120, 5));
        table.combinations.add(new Combination(5, 0, 2));
        table.combinations.add(new Combination(5, 15, 3));
        table.combinations.add(new Combination(5, 60, 4));
        table.combinations.add(new Combination(5, 250, 5));
        table.combinations.add(new Combination(6, 0, 2));
        table.combinations.add(new Combination(6, 15, 3));
        table.combinations.add(new Combination(6, 60, 4));
        table.combinations.add(new Combination(6, 250, 5));
        table.combinations.add(new Combination(7, 3, 2));
        table.combinations.add(new Combination(7, 20, 3));
        table.combinations.add(new Combination(7, 120, 4));
        table.combinations.add(new Combination(7, 400, 5));
        table.combinations.add(new Combination(8, 3, 2));
        table.combinations.add(new Combination(8, 20, 3));
        table.combinations.add(new Combination(8, 120, 4));
        table.combinations.add(new Combination(8, 400, 5));
        table.combinations.add(new Combination(9, 3, 2));
        table.combinations.add(new Combination(9, 20, 3));
        table.combinations.add(new Combination(9, 120, 4));
        table.combinations.add(new Combination(9, 400, 5));
        table.combinations.add(new Combination(10, 4, 2));
        table.combinations.add(new Combination(10, 40, 3));
        table.combinations.add(new Combination(10, 180, 4));
        table.combinations.add(new Combination(10, 800, 5));
        // These rows read freespinSymbol and scatterSymbol from the table, so the id assignments
        // above must run first; if moved earlier, they would read the int default 0.
        table.combinations.add(new Combination(table.freespinSymbol, 0, 2));
        table.combinations.add(new Combination(table.freespinSymbol, 5, 3));
        table.combinations.add(new Combination(table.freespinSymbol, 10, 4));
        table.combinations.add(new Combination(table.freespinSymbol, 20, 5));
        table.combinations.add(new Combination(table.scatterSymbol, 0, 2));
        table.combinations.add(new Combination(table.scatterSymbol, 2, 3));
        table.combinations.add(new Combination(table.scatterSymbol, 3, 4));
        table.combinations.add(new Combination(table.scatterSymbol, 5, 5));

        return table;
    }

    /**
     * Returns a new list of 14 ids: 1 to 10 in order, then scatter, free-spin, wild and mini-game.
     * Nothing removes duplicates, so a special id set inside 1 to 10 appears twice; for example,
     * scatterSymbol = 5 puts 5 at index 4 and again at index 10.
     */
    public ArrayList<Integer> getPossibleSymbols(){
        ArrayList<Integer> symbolsList = new ArrayList<>();

        for(int i = 1; i < 11; i++){
            symbolsList.add(i);
        }

        symbolsList.add(this.scatterSymbol);
        symbolsList.add(this.freespinSymbol);
        symbolsList.add(this.wildSymbol);
        symbolsList.add(this.miniGameSymbol);

        return symbolsList;
    }

    /**
     * Wild and mini-game ids return an empty list at once, even if combinations exist for them.
     * Any other id is matched by a linear scan that keeps list order; for example, symbol 11 in
     * the default table yields its four free-spin rows. An id with no matches also yields an empty
     * list.
     */
    public ArrayList<Combination> getCombinationsPerSymbol(int symbol){
        ArrayList<Combination> combs = new ArrayList<>();
        if(symbol == this.wildSymbol || symbol == this.miniGameSymbol)
            return combs;
        
        for(int i = 0; i < combinations.size(); i++){
            if(combinations.get(i).getSymbol() == symbol)
                combs.add(combinations.get(i));
        }

        return combs;
    }
}
