/*
 * Queues bonus and win events for the table scene and plays them one at a time. enqueueEvent
 * pushes each event type at most once onto a stack. startNextEvent reads the top of the stack and,
 * when no event flag is set, marks that event as playing, stores its delay and asks the scene to
 * show it. onEvent passes that delay to scheduleEvent, and finishEvent removes the event, clears
 * its flag and hides its banner. Because the stack is read from the top, the event queued most
 * recently plays first.
 */
package com.solsalio.cslotg.scene;

import java.util.Stack;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.DelayModifier;

/**
 * Receives the bonus events sent by the game scene and plays them one at a time. Events are stacked without
 * duplicates, and a plain win is dropped while other events are pending unless a bonus game is queued.
 *
 */
public class BonusEventManager implements BonusEventListener {
	private Stack<EventType> eventQueue;

	/**
	 * Holds the delay of the last started event, 1.8 s, or 1.5 s for WIN. It starts at -1, so an
	 * onEvent before any event has started finishes that event at once.
	 */
	private float eventDelay = -1f;

	/**
	 * Repeats every 0.0166 s, about 60 times a second, until release() unregisters it from the
	 * scene.
	 */
	TimerHandler updateTimer;

	/**
	 * Holds the top of the stack as last read by startNextEvent. Each finish helper resets it to
	 * NOEVENT only if it still names the finished event.
	 */
	private EventType currentEvent;

	private TableScene scene;

	/**
	 * Keeps one flag per kind of event. isIdle() needs all of them false before a new event may
	 * start.
	 */
	private boolean megaWinPlaying, freeSpinPlaying, levelUpPlaying, bonusGamePlaying, bonusEndPlaying;

	private boolean winPlaying, multiWinPlaying;

	private boolean scatterPlaying;

	/**
	 * Every enqueue sets this, and finishing any listed event clears it, even when more events are
	 * still stacked.
	 */
	private boolean eventActive;

	/**
	 * Manages the events of the given table scene
	 * 
	 * @param scene
	 */
	public BonusEventManager(TableScene scene) {
		currentEvent = EventType.NOEVENT;
		this.scene = scene;
		eventQueue = new Stack<EventType>();
		megaWinPlaying = freeSpinPlaying = levelUpPlaying = bonusGamePlaying = bonusEndPlaying =
				megaWinPlaying = false;
		updateTimer = new TimerHandler(0.0166f, true, new SceneTimerCallback(this));
		scene.registerUpdateHandler(updateTimer);
	}

	/* Next event to be played */
	public void enqueueEvent(EventType info) {
		eventActive = true;
		if (eventQueue.size() == 0) {
			eventQueue.push(info);
		} else if (!eventQueue.contains(info)) {
			// only stack events that are not queued yet
			eventQueue.push(info);
		}
		// once we have the event stacked, drop a plain win if other events are pending
		if (eventQueue.contains(EventType.WIN) && eventQueue.size() > 1
				&& !eventQueue.contains(EventType.BONUSGAME)) {
			// For example, with [LEVELUP] stacked, enqueueing WIN gives [LEVELUP, WIN] and then
			// WIN is removed. With [BONUSGAME] stacked, WIN stays.
			eventQueue.remove(EventType.WIN);
		}

	}

	private boolean isIdle() {
		return !megaWinPlaying
				&& !freeSpinPlaying
				&& !levelUpPlaying
				&& !bonusGamePlaying
				&& !multiWinPlaying
				&& !winPlaying
				&& !bonusEndPlaying && !scatterPlaying;
	}

	public int getQueueSize() {
		return eventQueue.size();
	}

	public void startNextEvent() {
		if (eventQueue != null) {
			if (eventQueue.size() > 0) {
				// An empty stack leaves currentEvent as it was, normally NOEVENT after a finish,
				// which falls to the default case.
				currentEvent = eventQueue.peek();
			}
			// Start the appropriate event with the proper delay for next display
			if (currentEvent != null) {
				// An event starts only when isIdle() is true; otherwise nothing happens and the
				// event waits on top for a later call. The event stays stacked until finishEvent,
				// so enqueueing the same type while it plays is ignored.
				switch (currentEvent) {
				case MEGAWIN:
					if (isIdle()) {
						eventDelay = 1.8f;
						megaWinPlaying = true;
						scene.shareBigWin();
					}
					break;
				case FREESPIN:
					if (isIdle()) {
						eventDelay = 1.8f;
						freeSpinPlaying = true;
						scene.continueFreeSpins();
					}
					break;
				case LEVELUP:
					if (isIdle()) {
						eventDelay = 1.8f;
						levelUpPlaying = true;
						scene.onLevelUp();
					}
					break;
				case BONUSGAME:
					if (isIdle()) {
						eventDelay = 1.8f;
						bonusGamePlaying = true;
						eventActive = true;
						scene.showBonusGamePopup();
					}
					break;
				case BONUSGAME_END:
					if (isIdle()) {
						eventDelay = 1.8f;
						bonusEndPlaying = true;
						scene.showBonusEndBanner();
					}
					break;
				case MULTIWIN:
					if (isIdle()) {
						eventDelay = 1.8f;
						multiWinPlaying = true;
						scene.shareMultiWin();
					}
					break;
				case WIN:
					if (isIdle()) {
						eventDelay = 1.5f;
						winPlaying = true;
						scene.showWinBanner();
					}
					break;
				case SCATTERx2:
					if (isIdle()) {
						eventDelay = 1.8f;
						scatterPlaying = true;
						scene.showScatterBanner(EventType.SCATTERx2);
					}
					break;
				case SCATTERx3:
					if (isIdle()) {
						eventDelay = 1.8f;
						scatterPlaying = true;
						scene.showScatterBanner(EventType.SCATTERx3);
					}
					break;
				case SCATTERx5:
					if (isIdle()) {
						eventDelay = 1.8f;
						scatterPlaying = true;
						scene.showScatterBanner(EventType.SCATTERx5);
					}
					break;
				default:
					break;
				}

			}
		}
	}

	public void scheduleEvent(EventType event, float eventDelay) {
		// A delay of zero or less finishes the event at once. A positive delay registers a
		// DelayModifier on the scene, which notifies the listener built for this event.
		if (eventDelay > 0) {
			SceneStateModifierListener listener = new SceneStateModifierListener(this, event);
			DelayModifier delay = new DelayModifier(eventDelay, listener);
			scene.registerEntityModifier(delay);
		} else {
			finishEvent(event);// dequeue
		}
	}

	public void finishEvent(EventType event) {

		if (eventQueue.size() > 0) {
			// At most one copy exists, because enqueueEvent keeps types unique. An event that is
			// no longer stacked, for example after reset(), still runs its finish step.
			eventQueue.remove(event);
		}
		switch (event) {
		case MEGAWIN:
			finishMegaWin();
			eventActive = false;
			break;
		case FREESPIN:
			finishFreeSpin();
			eventActive = false;
			break;
		case LEVELUP:
			finishLevelUp();
			eventActive = false;
			break;
		case BONUSGAME:
			finishBonusGame();
			eventActive = false;
			break;
		case BONUSGAME_END:
			finishBonusEnd();
			eventActive = false;
			break;
		case MULTIWIN:
			finishMultiWin();
			eventActive = false;
			break;
		case WIN:
			finishWin();
			eventActive = false;
			break;
		case SCATTERx2:
			finishScatter(event);
			eventActive = false;
			break;
		case SCATTERx3:
			finishScatter(event);
			eventActive = false;
			break;
		case SCATTERx5:
			finishScatter(event);
			eventActive = false;
			break;
		default:
			break;
		}

	}

	/**
	 * Clears the stack, every flag and currentEvent, but leaves eventActive and eventDelay as they
	 * are.
	 */
	public void reset() {
		eventQueue.clear();
		megaWinPlaying = freeSpinPlaying = levelUpPlaying = bonusGamePlaying = bonusEndPlaying =
				multiWinPlaying =
						scatterPlaying = winPlaying = false;
		currentEvent = EventType.NOEVENT;
	}

	/**
	 * Buttons are re-enabled only when the finished event was the last one stacked.
	 */
	private void onQueueEmpty() {
		if (eventQueue.size() == 0) {
			scene.enableButtons();
		}
	}

	private void finishFreeSpin() {
		freeSpinPlaying = false;
		if (currentEvent == EventType.FREESPIN) {
			currentEvent = EventType.NOEVENT;
		}
		scene.shareFreeSpins();
		onQueueEmpty();
	}

	private void finishLevelUp() {
		levelUpPlaying = false;
		scene.resetLevelUpPopup();
		if (currentEvent == EventType.LEVELUP) {
			currentEvent = EventType.NOEVENT;
		}
		onQueueEmpty();
	}

	private void finishMegaWin() {
		megaWinPlaying = false;
		if (currentEvent == EventType.MEGAWIN) {
			currentEvent = EventType.NOEVENT;
		}
		scene.hideMegaWinBanner();

		onQueueEmpty();
	}

	private void finishMultiWin() {
		if (currentEvent == EventType.MULTIWIN) {
			currentEvent = EventType.NOEVENT;
		}
		multiWinPlaying = false;
		scene.hideMultiWinBanner();

		onQueueEmpty();
	}

	private void finishWin() {
		if (currentEvent == EventType.WIN) {
			currentEvent = EventType.NOEVENT;
		}
		winPlaying = false;
		scene.hideWinBanner();

		onQueueEmpty();
	}

	/**
	 * This helper and finishBonusEnd do not call onQueueEmpty, so the buttons are not re-enabled
	 * here.
	 */
	private void finishBonusGame() {
		bonusGamePlaying = false;
		if (currentEvent == EventType.BONUSGAME) {
			currentEvent = EventType.NOEVENT;
		}
		scene.shareMinigameWin();
	}

	private void finishBonusEnd() {
		bonusEndPlaying = false;
		if (currentEvent == EventType.BONUSGAME_END) {
			currentEvent = EventType.NOEVENT;
		}
		scene.hideBonusEndBanner();
	}

	/**
	 * Hides the banner of the scatter that finished, whatever event is current by then.
	 */
	private void finishScatter(EventType scatter) {
		scatterPlaying = false;
		if (currentEvent == EventType.SCATTERx2 || currentEvent == EventType.SCATTERx3
				|| currentEvent == EventType.SCATTERx5) {
			currentEvent = EventType.NOEVENT;
		}
		scene.hideScatterBanner(scatter);

		onQueueEmpty();
	}

	public EventType getCurrentEvent() {
		return currentEvent;
	}

	@Override
	public void onEvent(EventType event) {
		// Uses the delay of the most recently started event, whatever event is passed in.
		scheduleEvent(event, eventDelay);

	}

	/**
	 * Drops the queue and the scene reference
	 */
	public void release() {
		// startNextEvent checks for the null stack left here.
		eventQueue.clear();
		eventQueue = null;
		scene.unregisterUpdateHandler(updateTimer);
		scene = null;
		currentEvent = null;
	}

	public boolean isEventActive() {
		return eventActive;
	}

}
