package com.solsalio.cslotg.minigames;

import java.util.List;

/**
 * Gson fills this from specifications.json in MiniGame. Any field the JSON lacks stays null, or
 * 0/false for primitives.
 */
public class MiniGameSpecifications {
		public List<String> mIntrotext;
		public List<String> mIntrotext1;
		public List<String> mHeading;

		public float mRevelPause;

		public MiniGameSpecifications$BitMapFontSetup mBMFont;
		public MiniGameSpecifications$TextSetup mMainHeading;
		public MiniGameSpecifications$TextSetup mScoreHeading;
		public MiniGameSpecifications$TextSetup mScoreText;
		public MiniGameSpecifications$TextSetup mMainText;
		public MiniGameSpecifications$TextSetup mOutroHeading;
		public MiniGameSpecifications$TextSetup mOutrotext;
		public MiniGameSpecifications$TextSetup mOutrotext1;
		public MiniGameSpecifications$TextSetup mOutrotext2;
		public MiniGameSpecifications$TextSetup mOutrotext3;
		public MiniGameSpecifications$TextSetup mOutrotext4;
		public MiniGameSpecifications$BitMapFontSetup mHeadingFont;

		boolean mUsePreviousTablesBackground;
}
