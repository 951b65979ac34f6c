// Stand-in for AndEngine (no registry serves it): how a Text breaks lines wider than its wrap width.
package org.andengine.entity.text;

public enum AutoWrap {
	/** No breaking: only '\n' starts a new line. */
	NONE,
	/** Breaks between words; a word wider than the wrap width gets a line of its own. */
	WORDS,
	/** Breaks between any two characters. */
	LETTERS,
	/** Breaks between any two characters (as for CJK text). */
	CJK;
}
