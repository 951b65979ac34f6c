/*
 * States are registered with selectEntity and played through setFrame. setState chooses between a
 * transition and the state's own animation, and onAnimationFinished either moves on from the
 * transition to the state or loops the state. A content layer, made the first time it is asked
 * for, carries labels and is moved back to the top after every frame change. The text area comes
 * from the layout's reference element.
 */
package com.solsalio.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.IButton;
import org.andengine.entity.sprite.IButton.OnClickListener;
import org.andengine.util.debug.Debug;

import com.solsalio.f.spriter.AlignedElement;

/**
 * Panel whose animations are named states (a button's "idle", "pressed", "disabled"). A state is
 * entered by playing its animation; when an animation named "<from>-<to>" exists, it is played
 * first as the transition. State listeners hear reset() when a state change starts and
 * applyState() when the new state's own animation starts.
 */
public class BaseSprite extends PooledSprite {

	/**
	 * Animation index of each state, by state name. Transitions are states named "<from>-<to>".
	 */
	protected final StateTable stages = new StateTable();

	/**
	 * addStateListener keeps each listener only once. Callbacks iterate over a copy, so a listener
	 * may add listeners while it is being notified.
	 */
	private final List<StateListener> stateListeners = new ArrayList<StateListener>();

	/**
	 * The state last asked for; null until the first setState.
	 */
	private String currentState;
	/**
	 * Loop flag of the current state, applied when its animation ends.
	 */
	private boolean stateLooping;
	/**
	 * True while a transition plays, so the end of that animation enters the target state instead
	 * of looping.
	 */
	private boolean inTransition;

	/**
	 * Optional hit area, tested instead of the sprite's own bounds after shifting the point by the
	 * base offset. The layouts define none, so it stays null.
	 */
	private RectangularShape collisionShape;
	private float baseX;
	private float baseY;

	private Entity contentLayer;
	private Rectangle textArea;

	public BaseSprite() {
		super();
	}

	public BaseSprite(String codename) {
		super(codename);
	}

	/**
	 * Registers animation index under the state name.
	 */
	public void selectEntity(String name, int index) {
		stages.put(name, index);
	}

	public boolean hasState(String name) {
		return stages.find(name) != null;
	}

	public boolean hasTransition(String from, String to) {
		return stages.find(from + "-" + to) != null;
	}

	/**
	 * Switches to the named state, through its transition animation when one is registered. With
	 * loop set, the state's animation starts over each time it ends; otherwise it holds its last
	 * frame. An unknown state is logged and ignored.
	 */
	public void setState(String name, boolean loop) {
		// An unknown name leaves the current state, the loop flag and the listeners untouched.
		if (stages.find(name) == null) {
			Debug.e("BaseSprite " + getSourceName() + ": no state " + name);
			return;
		}
		// The old state is kept before it is replaced because the transition is looked up by it.
		// Going from "idle" to "pressed" looks for "idle-pressed"; asking for "idle" again looks
		// for "idle-idle".
		String from = currentState;
		currentState = name;
		stateLooping = loop;
		for (StateListener listener : new ArrayList<StateListener>(stateListeners)) {
			listener.reset();
		}
		// The first setState has no previous state, so it always enters the state directly.
		Integer transition = from == null ? null : stages.find(from + "-" + name);
		if (transition != null) {
			inTransition = true;
			setFrame(transition);
		} else {
			enterState();
		}
	}

	/**
	 * Starts the current state's own animation again from its beginning, skipping any transition.
	 */
	public void refresh() {
		if (currentState != null) {
			enterState();
		}
	}

	private void enterState() {
		// Cleared first, so the end of this animation counts as the end of the state itself.
		inTransition = false;
		setFrame(stages.find(currentState));
		for (StateListener listener : new ArrayList<StateListener>(stateListeners)) {
			listener.applyState();
		}
	}

	/**
	 * A finished transition enters its target state; a finished looping state starts over.
	 */
	@Override
	protected void onAnimationFinished(com.solsalio.f.spriter.Entity animation) {
		super.onAnimationFinished(animation);
		// There is nothing to continue before any state has been set.
		if (currentState == null)
			return;
		if (inTransition) {
			enterState();
		} else if (stateLooping) {
			// A loop restarts through setFrame directly, so state listeners hear neither reset nor
			// applyState again.
			setFrame(stages.find(currentState));
		}
	}

	/**
	 * Name of the animation now shown (a state or a transition), or "" before any.
	 */
	public String getAnimationName() {
		com.solsalio.f.spriter.Entity current = getCurrentEntity();
		return current == null ? "" : current.getName();
	}

	public void addStateListener(StateListener listener) {
		if (!stateListeners.contains(listener))
			stateListeners.add(listener);
	}

	/**
	 * Reports a click; a null listener (a click inside the cooldown) reports nothing.
	 */
	public void fireClick(OnClickListener listener, IButton button, float x, float y) {
		if (listener != null)
			listener.onClick(button, x, y);
	}

	public RectangularShape getCollisionShape() {
		return collisionShape;
	}

	public float getBaseX() {
		return baseX;
	}

	public float getBaseY() {
		return baseY;
	}

	/**
	 * Child that holds the labels put on the sprite. It is kept above the animation's children.
	 */
	public IEntity getContentLayer() {
		// Made on first use and attached as a child, so sprites without labels carry no extra
		// layer.
		if (contentLayer == null) {
			contentLayer = new Entity();
			attachChild(contentLayer);
		}
		return contentLayer;
	}

	/**
	 * The text box of the layout (its "__ref_textarea" element) in the sprite's own coordinates,
	 * or null when the layout has none.
	 */
	public Rectangle getTextArea() {
		// Cached once found. When the layout has no such element, the search runs again on every
		// call.
		if (textArea == null) {
			AlignedElement area = findElement("__ref_textarea");
			// Spriter's y points up, so it is negated for the AndEngine rectangle.
			if (area != null)
				textArea = new Rectangle(area.getX(), -area.getY(), area.getWidth(), area.getHeight(), getVertexBufferObjectManager());
		}
		return textArea;
	}

	@Override
	public void setFrame(int index) {
		super.setFrame(index);
		raiseContentLayer();
	}

	@Override
	public void setFrameName(String name) {
		super.setFrameName(name);
		raiseContentLayer();
	}

	/**
	 * Re-attaches the content layer as the last child, so labels stay above the frame.
	 */
	private void raiseContentLayer() {
		// Moves the layer only when it is still attached here and is not already the last child,
		// so repeated frame changes do nothing once it is on top.
		if (contentLayer != null && contentLayer.getParent() == this && getChildByIndex(getChildCount() - 1) != contentLayer) {
			contentLayer.detachSelf();
			attachChild(contentLayer);
		}
	}

	/**
	 * State name to animation index.
	 */
	protected static class StateTable {
		/**
		 * put overwrites any index registered earlier under the same name.
		 */
		private final HashMap<String, Integer> indices = new HashMap<String, Integer>();

		void put(String name, int index) {
			indices.put(name, index);
		}

		/**
		 * The animation index of the state, or null when there is no such state.
		 */
		public Integer find(String name) {
			return indices.get(name);
		}
	}
}
