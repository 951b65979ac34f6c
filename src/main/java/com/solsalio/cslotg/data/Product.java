/*
 * Store product bean that exposes its highlight upper-cased and adds a percentage bonus to its
 * coins.
 */
package com.solsalio.cslotg.data;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@SuppressWarnings("JavadocReference")
@Getter
@Setter
@EqualsAndHashCode
public class Product
{
    private String bundle;
    private double bonus;
    private String description;
    private String name;
    private String highlight;
    private boolean preSelected;
    private long starts;
    private long expires;
    private int coins;

    /**
     * The default gives getHighlight a non-null value to upper-case, yielding NO_OFFER.
     */
    public Product()
    {
        this.highlight = "no_offer";
    }

    public String getHighlight()
    {
        return highlight.toUpperCase();
    }

    /**
     * The bonus is a percentage and the sum is truncated: 99 coins with bonus 10 gives 108.9,
     * returned as 108.
     */
    public int getTotalCoins()
    {
        return (int) (coins + (coins * (bonus / 100.0)));
    }

    public enum HighlightType
    {
        NO_OFFER, LIMITED_OFFER, BEST_VALUE, RECOMMENDED, ON_SALE, MOST_POPULAR
    }
}
