/*
 * Transparent container that slides a countdown label in from a negative X and ticks it down each
 * frame. Show, start, hide and visibility changes are scheduled as self-unregistering
 * DelayModifiers. Their listeners set the package-visible running flag and timeLabel.
 * onManagedUpdate feeds the elapsed milliseconds into the countdown, which relabels when the
 * seconds value changes and restarts the timer once two seconds or less remain. Touching it plays
 * a sound, gives haptic feedback and switches to the store scene.
 */
package com.solsalio.cslotg.sprites;

import android.view.HapticFeedbackConstants;

import com.solsalio.slotgame.GameActivity;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.StaticInfo.SceneType;
import com.solsalio.ui.PooledSprite;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A sliding timer which counts down the remaining milliseconds and shows
 * them (formatted as "m:ss") in its text label.
 */
public class TimerSprite extends Rectangle {
	
	private int secondsLeft;
	/**
	 * Starts at 0, so if the first computed seconds value is also 0, the label keeps its old text
	 * until the seconds change.
	 */
	private int lastSeconds;
	private int minutesLeft;
	private String timeText;
	private PooledSprite content;
	private GameActivity activity;
	/**
	 * The X positions for the slid-in and slid-out states are fixed at construction and scaled by
	 * the screen width ratio.
	 */
	private final float shownX;
	private final float hiddenX;
	/**
	 * Package-visible so the listeners can start and stop counting; the countdown advances only
	 * while this is true.
	 */
	boolean running;
	private long remainingMillis;
	/**
	 * Chooses the restart path taken when the countdown runs low.
	 */
	private boolean repeating;
	/**
	 * Package-visible because every listener changes the label's visibility.
	 */
	final Text timeLabel;
	
	public TimerSprite(float pX, float pY, float pWidth, float pHeight,
			VertexBufferObjectManager pVertexBufferObjectManager, boolean repeating, Text timeLabel, GameActivity activity) {
		super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
		this.setAlpha(0f);
		this.activity = activity;
		this.shownX = StaticInfo.RATIO_WIDTH*170f;
		this.hiddenX = StaticInfo.RATIO_WIDTH*-100f; 
		this.running = false;
		this.remainingMillis = 0;
		this.repeating = repeating;
		
		this.timeLabel = timeLabel;
		timeLabel.setVisible(false);
		this.setPosition(hiddenX, StaticInfo.RATIO_HEIGHT*65f);
		this.attachChild(timeLabel);		
		// Scaling around the top-left corner keeps the timer anchored at its position while its
		// contents grow by the screen ratios.
		this.setScaleCenter(0, 0);
		this.setScale(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);
	}

	public void showAfterDelay(float pDelay, long millis) 
	{
		TimerShowListener listener = new TimerShowListener(this, millis);
		
		// The DelayModifier duration is in seconds; the listener then starts the timer with the
		// given milliseconds.
		final IEntityModifier modifier = new DelayModifier(pDelay, listener);
		modifier.setAutoUnregisterWhenFinished(true);
		this.registerEntityModifier(modifier);
	}
	
	private void startAfterDelay(float pDelay, long millis) 
	{
		TimerStartListener listener = new TimerStartListener(this, millis);
		
		final IEntityModifier modifier = new DelayModifier(pDelay, listener);
		modifier.setAutoUnregisterWhenFinished(true);
		this.registerEntityModifier(modifier);
	}

	public void hideAfterDelay(float pDelay) 
	{		
		IEntityModifierListener listener = new SlideOutListener(this);
		
		final IEntityModifier modifier = new DelayModifier(pDelay, listener);
		modifier.setAutoUnregisterWhenFinished(true);
		this.registerEntityModifier(modifier);
		
		// The hide fires one second after the slide-out starts, which matches the one-second move.
		// VisibilityListener also clears running, so the countdown stops.
		setVisibleAfterDelay(false, pDelay+1f);		
	}
	
	public void setVisibleAfterDelay(boolean visible, float delay) 
	{		
		VisibilityListener listener = new VisibilityListener(this, visible);
		
		final IEntityModifier modifier = new DelayModifier(delay, listener);
		modifier.setAutoUnregisterWhenFinished(true);
		this.registerEntityModifier(modifier);	
	}

	void setRemainingMillis(long pRemainingMillis)
	{
		remainingMillis = pRemainingMillis;
	}
	
	final void slideIn() {
		// Always starts from hiddenX, wherever the timer currently is, and takes one second.
		MoveXModifier modifier = new MoveXModifier(1, hiddenX, shownX);
		modifier.setAutoUnregisterWhenFinished(true);
		this.registerEntityModifier(modifier);
	}
	
	final void slideOut() {
		// Starts from the current X, so a slide-out that begins mid-slide does not jump.
		MoveXModifier modifier = new MoveXModifier(1, getX(), hiddenX);
		modifier.setAutoUnregisterWhenFinished(true);
		this.registerEntityModifier(modifier);
		
	}
	
	/**
	 * Counts down by elapsedMillis. For example, 125000 ms left gives "2:05", with minutes taken
	 * modulo 60.
	 */
	private void updateCountdown(float elapsedMillis) {
		if(running) {
			// The compound assignment goes through float and truncates back to long: 125000 minus
			// 16.7 leaves 124983.
			remainingMillis -= elapsedMillis;
			secondsLeft = (int) (remainingMillis / 1000L) % 60;
			minutesLeft = (int) ((remainingMillis / 60000L) % 60);
			// The label text is rebuilt only when the seconds value changes, not on every frame.
			if(lastSeconds != secondsLeft) {
				timeText = minutesLeft + ":" + twoDigits(secondsLeft);
				timeLabel.setText(timeText);
				lastSeconds = secondsLeft;
			}			
			// A repeating timer gets a zero-delay visibility modifier that clears running, so
			// counting pauses, plus a start modifier that resets it to 3600000 ms (one hour) after
			// 300 seconds. A non-repeating timer is reset to one hour with no delay.
			if(remainingMillis <= 2000) {
				if(repeating) {
					setVisibleAfterDelay(true, 0);
					startAfterDelay(300, 3600000L);
				} else {
					startAfterDelay(0, 3600000L);
				}
			}
		}
	}
	
	private String twoDigits(int i) {
		String result = String.valueOf(i);
		// Pads single digits: 5 becomes "05" and 12 stays "12".
		return result.length() <= 1 ? "0"+i : result;
	}
	
	public boolean isRunning() {
		return running;
	}
	
	public void stop() {
		this.running = false;
	}

	public void setContent(final PooledSprite pContent) {
		// Detaching the old content and the label first lets both be re-attached in order, with
		// the label last so it draws over the content.
		if(content != null) {
			content.detachSelf();
			content = null;
		}
		
		if(timeLabel != null) {
			timeLabel.detachSelf();
		}
		
		this.content = pContent;
		this.attachChild(content);
		this.attachChild(timeLabel);
	}
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// Converts the frame time to milliseconds and counts down before the superclass runs this
		// frame's modifiers.
		updateCountdown(1000*pSecondsElapsed);
		super.onManagedUpdate(pSecondsElapsed);
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// Reacts only to touch-down but returns true for every touch phase, so all touches on this
		// area are consumed.
		if(pSceneTouchEvent.isActionDown()) {
			activity.playSound(645789460);
			activity.findViewById(android.R.id.content).performHapticFeedback(
					HapticFeedbackConstants.VIRTUAL_KEY);		
            activity.sceneManager.switchScene(SceneType.STORE); 
		}
		return true;
	}

	public long getRemainingMillis() {
		return remainingMillis;
	}

}
