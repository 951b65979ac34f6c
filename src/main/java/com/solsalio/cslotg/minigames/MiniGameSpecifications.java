/*
 * Plain data holder that Gson fills from a minigame's specifications.json, matching JSON keys to
 * field names. Keys absent from the JSON leave their fields null, 0 or false.
 */
package com.solsalio.cslotg.minigames;

import java.util.List;

public class MiniGameSpecifications {
		public List<String> mIntrotext;
		public List<String> mIntrotext1;
		public List<String> mHeading;

		public float mRevelPause;

		public BitMapFontSetup mBMFont;
		public TextSetup mMainHeading;
		public TextSetup mScoreHeading;
		public TextSetup mScoreText;
		public TextSetup mMainText;
		public TextSetup mOutroHeading;
		public TextSetup mOutrotext;
		public TextSetup mOutrotext1;
		public TextSetup mOutrotext2;
		public TextSetup mOutrotext3;
		public TextSetup mOutrotext4;
		public BitMapFontSetup mHeadingFont;

		/**
		 * Package-private, yet Gson still fills it because it reads fields regardless of
		 * visibility.
		 */
		boolean mUsePreviousTablesBackground;
}
