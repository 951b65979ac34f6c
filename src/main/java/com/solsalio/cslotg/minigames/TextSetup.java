/*
 * Text label settings read from mini-game specifications: a reference name, two alignment codes, a
 * font and the label's lines. The two getters turn the integer codes into AndEngine alignment
 * values for the code that places the label. The owner links the settings back to their
 * specifications.
 */
package com.solsalio.cslotg.minigames;

import java.util.List;

import org.andengine.util.HorizontalAlign;
import org.andengine.util.VerticalAlign;

public class TextSetup {
    public String _ref;
    // {LEFT = 0,CENTER = 1,RIGHT = 2,}
    public int horizontalAlign;
    // {TOP = 0,CENTER = 1,BOTTOM = 2,}
    public int verticalAlign;
    public FontSetup font;
    /**
     * Lines of the label. The first entry is the text shown and is used for placement, so it must
     * exist.
     */
    public List<String> string;
    final MiniGameSpecifications owner;
    
    public TextSetup(MiniGameSpecifications specifications) {
    	owner = specifications;
    }

    /**
     * Maps 0 to 2 to LEFT, CENTER, RIGHT. Any other value returns null, which callers pass
     * straight on.
     */
    HorizontalAlign getHorizontalAlign() {
        // Starts as null, so a code that matches no case falls through the switch and comes back
        // as null; for example, 3 returns null.
        HorizontalAlign hAlign = null;
        switch(this.horizontalAlign) {
        case 0:
            hAlign = HorizontalAlign.LEFT;
            break;
        case 1:
            hAlign = HorizontalAlign.CENTER;
            break;
        case 2:
            // This is the last case, so no break is needed before the switch ends.
            hAlign = HorizontalAlign.RIGHT;
        }
        return hAlign;
    }

    /**
     * Same mapping for the vertical codes. Values outside 0 to 2 give null.
     */
    VerticalAlign getverticalAlign() {
        // Starts as null like the horizontal mapping, so a code such as -1 or 3 matches no case
        // and null is returned.
        VerticalAlign vAlign = null;
        switch(this.verticalAlign) {
        case 0:
            vAlign = VerticalAlign.TOP;
            break;
        case 1:
            vAlign = VerticalAlign.CENTER;
            break;
        case 2:
            vAlign = VerticalAlign.BOTTOM;
        }

        return vAlign;
    }
}
