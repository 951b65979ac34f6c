/*
 * Scrolls a horizontal row of TableContainer symbols inside a scissor-clipped rectangle, driven by
 * touch events in onAreaTouched. A drag moves every symbol through scrollBy; a release either
 * selects the tapped symbol or passes the last drag delta back to scrollBy, which flings, snaps or
 * does nothing. The limits are the owner's first and third button positions. moveModifier is
 * shared state that works as a busy gate: new moves start only while it is null, and StripListener
 * clears it when a move finishes, then updates hiddenCount and the owner's arrows. Fling modifiers
 * are kept in modifiers so the next touch can cancel them.
 */
package com.solsalio.cslotg.sprites;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.scene.LobbyScene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseBackOut;
import org.andengine.util.modifier.ease.EaseLinear;

public class ReelStrip extends Rectangle {
	
	/**
	 * Supplies the button positions that bound scrolling and receives table selections and arrow
	 * updates.
	 */
	LobbyScene owner;
	
	/**
	 * Number of symbols whose x is below zero, recomputed by updateHiddenCount each time a move
	 * modifier finishes.
	 */
	public int hiddenCount;
	
	/**
	 * Set when a fling starts and cleared by StripListener when a move modifier finishes.
	 */
	boolean animating;
	
	private final EaseBackOut easeBackOut = EaseBackOut.getInstance();
	private final EaseLinear easeLinear = EaseLinear.getInstance();
	
	private List<TableContainer> symbols;
	
	private float touchLastX = 0;
	
	/**
	 * Last horizontal delta given to scrollBy or clampScroll; on release it is reused as the fling
	 * delta.
	 */
	private float scrollOffset = 0;
	
	/**
	 * Holds only fling modifiers, one per symbol and in symbol order, so a new touch can
	 * unregister them by index.
	 */
	public List<MoveXModifier> modifiers = new ArrayList<MoveXModifier>();
	
	/**
	 * While non-null, animateSymbols and flingSymbols do nothing; StripListener nulls it on
	 * finish. After a move it holds the last symbol's modifier.
	 */
	MoveXModifier moveModifier;
	
	IEntityModifierListener modifierListener = new StripListener(this);
	
	/**
	 * Movement within plus or minus this many pixels, scaled by the width ratio, still counts as a
	 * tap.
	 */
	private final int dragThreshold = (int) (5 * StaticInfo.RATIO_WIDTH);
	
	/**
	 * Scissor rectangle in GL window coordinates, computed once in the constructor, so it reflects
	 * the strip's position at construction.
	 */
	private int clipX, clipY, clipWidth, clipHeight;
	
	private float dragDistance = 0;
	
	/**
	 * -1 while no gesture is tracked; otherwise the last touch action seen.
	 */
	private int touchAction = -1;
	
	private TouchMode touchMode;

	
	public ReelStrip(final LobbyScene owner, float pX, float pY, float pWidth,
			float pHeight, VertexBufferObjectManager pVBOM, List<TableContainer> symbols) {
		super(pX, pY, pWidth, pHeight, pVBOM);
		
		this.owner = owner;
		
		captureClipBounds();
		
		this.symbols = symbols;
		
		hiddenCount = 0;
		
		animating = false;
		
		touchMode = TouchMode.click;
	}
	
	/**
	 * GL's scissor origin is bottom-left, so y is flipped: with camera height 480, y 100 and
	 * height 200, clipY is 480 - 300 = 180.
	 */
	private void captureClipBounds() {
	    clipX      = (int)  getX();
	    clipY      = (int) (StaticInfo.CAMERA_HEIGHT - (getY() + getHeight()));
	    clipWidth  = (int)  getWidth();
	    clipHeight = (int)  getHeight();
	}
	
	@Override
	protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
	    // The scissor test clips whatever super draws to the strip's rectangle, so symbols
	    // scrolled past its edges are cut off.
	    pGLState.pushProjectionGLMatrix();
	    pGLState.enableScissorTest();
	    GLES20.glScissor(clipX, clipY, clipWidth, clipHeight);
	    super.onManagedDraw(pGLState, pCamera);
	    pGLState.disableScissorTest();
	    pGLState.popProjectionGLMatrix();
	}
	
	public void scrollBy(final boolean isDrag, float pX) {
		
		// Positions 0 and 2 serve as the left and right limits, so fewer than three means no
		// scrolling.
		if(owner.getButtonPositions().size() < 3)
			return;
		
		scrollOffset = pX;
		
		PointF viewLeft = owner.getButtonPositions().get(0);
		PointF viewRight = owner.getButtonPositions().get(2);
		
		float xLeft;
		float xRight;
		
		// Projects where the first symbol would land: a drag applies the delta once, a release
		// applies it twice. Both sign branches give x plus the offset.
		if (pX > 0) {
			if (isDrag)
				xLeft = symbols.get(0).getX() + scrollOffset * 1;
			else
				xLeft = symbols.get(0).getX() + scrollOffset * 2;
		} else {
			if (isDrag)
				xLeft = symbols.get(0).getX() - -scrollOffset * 1;
			else
				xLeft = symbols.get(0).getX() - -scrollOffset * 2;
		}

		int lastIndex = symbols.size();

		if (pX > 0) {
			if (isDrag)
				xRight = symbols.get(lastIndex - 1).getX() + scrollOffset * 1;
			else
				xRight = symbols.get(lastIndex - 1).getX() + scrollOffset * 2;
		} else {
			if (isDrag)
				xRight = symbols.get(lastIndex - 1).getX()
						- -scrollOffset * 1;
			else
				xRight = symbols.get(lastIndex - 1).getX()
						- -scrollOffset * 2;
		}

		// If both ends would still reach past the limits, a drag moves by the delta, and a release
		// flings only when both ends clear the limits by a further 300 times RATIO_WIDTH.
		if ((xLeft < viewLeft.x)
				&& (xRight > viewRight.x)) {

			if (isDrag)
				animateSymbols(scrollOffset, false);
			else {
				final float outside = 300 * StaticInfo.RATIO_WIDTH;

				// Do They Exceed The Fling Threshold?
				if ((xLeft + outside < viewLeft.x) && (xRight - outside > viewRight.x)) {
					flingSymbols(scrollOffset);
				}
			}
		} else {
			// Otherwise the move would pull an end inside a limit, so the row snaps instead, for a
			// drag as well as a release. For example, with viewLeft.x 100, a first symbol at 80
			// and a drag of +30, xLeft is 110, so snapToSymbol(2) runs.
			if (xLeft > viewLeft.x)
				snapToSymbol(2);
			else if (xRight < viewRight.x)
				snapToSymbol(symbols.size() - 1);
		}
	}
	
	/**
	 * Counts symbols with x below zero in their own coordinate space; called from StripListener
	 * after each finished move.
	 */
	final void updateHiddenCount() {
		int count = 0;
		int size = symbols.size();
		
		for(int i=0; i<size; i++) {
			TableContainer symbol = symbols.get(i);
			if(symbol.getX() < 0)
				count++;
		}
		
		hiddenCount = count;
	}
	
	/**
	 * Moves every symbol by the gap between the chosen symbol and the third button position, over
	 * 0.30 s. For example, a symbol at 500 with the button at 420 gives delta 80, so the whole row
	 * shifts by -80.
	 */
	public void snapToSymbol(int index) {
		// Displacement That Aligns The Symbol With The Third Button Position
		float delta = symbols.get(index).getX()
				- ((owner.getButtonPositions().get(2).x));

		animateSymbols(-delta, true);
	}
	
	/**
	 * Checks like scrollBy's drag case, but with inclusive limits and the 0.30 s centering
	 * animation. When an end would cross a limit, the offset is cut so the first symbol lands on
	 * the left limit or the last one on the right. With viewLeft.x 100, a first symbol at 90 and
	 * pX 20, xLeft is 110, so the offset becomes 10.
	 */
	public void clampScroll(float pX) {
		scrollOffset = pX;

		PointF viewLeft = owner.getButtonPositions().get(0);
		PointF viewRight = owner.getButtonPositions().get(2);
		
		float xLeft;
		float xRight;
		
		if (pX > 0) {
			xLeft = symbols.get(0).getX() + scrollOffset * 1;
		} else {
			xLeft = symbols.get(0).getX() - -scrollOffset * 1;
		}

		int lastIndex = symbols.size();

		if (pX > 0) {
			xRight = symbols.get(lastIndex - 1).getX() + scrollOffset * 1;
		} else {
			xRight = symbols.get(lastIndex - 1).getX() - -scrollOffset * 1;
		}

		if ((xLeft <= viewLeft.x)
				&& (xRight >= viewRight.x)) {
			animateSymbols(scrollOffset, true);
		} else {
			if (xLeft > viewLeft.x) {
				scrollOffset = viewLeft.x
						- symbols.get(0).getX();
				animateSymbols(scrollOffset, true);
			} else if (xRight < viewRight.x) {
				scrollOffset = viewRight.x
						- symbols.get(lastIndex - 1).getX();
				animateSymbols(scrollOffset, true);
			}
		}
	}
	
	/**
	 * Shifts every symbol by pX, each with its own MoveXModifier, but only when no move is in
	 * progress. Drags use 0.01 s and centering uses 0.30 s; these modifiers are not added to
	 * modifiers.
	 */
	private void animateSymbols(final float pX, boolean centering) {
		
		if (moveModifier == null) {

			for (final TableContainer symbol : symbols) {
				 
				if(symbol.getOverlay() != null) {

					// Determine Rotation Angle
					float maxSpin = 30;

					float delta = pX;

					// Clamps the overlay tilt to plus or minus 30: a delta of 45 gives 30, and -50
					// gives -30.
					if (delta > 0)
						delta = (delta > maxSpin) ? maxSpin : delta;
					else
						delta = (delta < -maxSpin) ? -maxSpin : delta;

					// Rotate The Symbol
					if (!centering) {
						// Only drag moves tilt the overlays; centering leaves their state as it
						// is.
						symbol.getOverlay().setMoveAngle(delta);
						symbol.getOverlay().setState(SpriteState.MOVE);
					}

				}

				// Get Target Movement
				float xFrom = symbol.getX();
				float xTo;

				// Calculate Target Position
				if (pX > 0) {
					// Both branches give xFrom plus pX.
					xTo = xFrom + 1 * pX;
				} else {
					xTo = xFrom - -pX * 1;
				}
				
				// Create New Modifier
				if(!centering)
					moveModifier = new MoveXModifier(0.01f,
							xFrom,
							xTo,
							modifierListener,
							easeLinear);
				else
					moveModifier = new MoveXModifier(0.30f,
							xFrom,
							xTo,
							modifierListener,
							easeLinear);
					

				// Register Modifier With Entity
				symbol.registerEntityModifier(moveModifier);

				// Position Prior To Animating
				symbol.setX(xTo);
	        }
		}
	}
	
	/**
	 * Moves every symbol a fixed 300 times RATIO_WIDTH in the direction of pX's sign, whatever its
	 * size, over 0.60 s with a back-out ease. Overlays are set to END.
	 */
	private void flingSymbols(final float pX) {
		if (moveModifier == null) {
			
			
			animating = true;

	        for (final TableContainer symbol : symbols) {
	        	 
	        	if(symbol.getOverlay() != null) {

					// Determine Rotation Angle
					float maxSpin = 30;

					float delta = pX;

					if (delta > 0)
						delta = (delta > maxSpin) ? maxSpin : delta;
					else
						delta = (delta < -maxSpin) ? -maxSpin : delta;

					// Rotate The Symbol
					symbol.getOverlay().setMoveAngle(delta);
					symbol.getOverlay().setState(SpriteState.END);

				}

				// Get Target Movement
				float xFrom = symbol.getX();
				float xTo;

				// Calculate Target Position
				if (pX > 0) {
					xTo = xFrom + 300 * StaticInfo.RATIO_WIDTH;
				} else {
					xTo = xFrom - 300 * StaticInfo.RATIO_WIDTH;
				}
				
				// Create New Modifier
				moveModifier = new MoveXModifier(0.60f,
						xFrom,
						xTo,
						modifierListener,
						easeBackOut);

				// Register Modifier With Entity
				symbol.registerEntityModifier(moveModifier);
				// Added in the same order as symbols, which the cancel loops in onAreaTouched rely
				// on.
				modifiers.add(moveModifier);

				// Position Prior To Animating
				symbol.setX(xTo);
            }
		}
	}
	
	/**
	 * Only the first symbol that has a table and contains the point is reported to the owner.
	 */
	public void selectSymbolAt(float pX, float pY) {
		for(TableContainer symbol : symbols) {
			if(symbol.getTable() != null && symbol.contains(pX, pY)) {
				owner.onTableSelected(symbol);
				break;
			}
		}
	}
	
	public void stopSymbols() {
		for(TableContainer symbol : symbols) {
			if(symbol.getOverlay() != null) {
				try {
					// Exceptions from the state change are swallowed, so one overlay failing does
					// not stop the rest.
					symbol.getOverlay().setState(SpriteState.END);
				} catch(Exception e) {
				}
			}
		}
	}
	
	public int getHiddenCount() {
		return hiddenCount;
	}
	
	public boolean isAnimating() {
		return animating;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		float pX = pSceneTouchEvent.getX();
		float pY = pSceneTouchEvent.getY();
		
		// Ignore A Release When No Touch Is Being Tracked
		if (touchAction == -1 && pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			// A release with no tracked gesture is consumed without effect.
			return true;
		} else
				touchAction = pSceneTouchEvent.getAction();
		
		// Touches outside the strip are still consumed, but are otherwise ignored.
		if (!this.contains(pX, pY))
			return true;
		
		if(pSceneTouchEvent.isActionDown()) {
			touchMode = TouchMode.click;
			// Just Animated?
			// Cancelling a fling pairs modifiers.get(i) with the i-th symbol. This needs modifiers
			// to be the same length as symbols, or get(i) throws.
			if (modifiers.size() > 0) {
				// Cancelling a fling also releases the moveModifier gate, so the next drag can
				// move the symbols at once.
				int i = 0;
				for (final TableContainer symbol : symbols) {
					if (modifiers.get(i) != null) {
						symbol.unregisterEntityModifier(modifiers.get(i));
					}
					i++;
				}

				moveModifier = null;
				modifiers.clear();
			}

			// Reset
			scrollOffset = 0;
			// Each new gesture starts counting drag distance from zero.
			dragDistance = 0;

			// Calculate Last X Position
			touchLastX = pSceneTouchEvent.getX();
		} else if (pSceneTouchEvent.isActionMove()) {
				
			// Just Animated?
			if (modifiers.size() > 0) {
				int i = 0;
				for (final TableContainer symbol : symbols) {
					if (modifiers.get(i) != null) {
						symbol.unregisterEntityModifier(modifiers.get(i));
					}
					i++;

					if (symbol.getOverlay() != null) {
						if (symbol.getOverlay().getState() != SpriteState.MOVE) {
						}

					}
				}

				moveModifier = null;
				modifiers.clear();
			}

			// Current X Position
			float dX = pX;

			// Determine Scroll Amount
			float scrollAmount = dX - touchLastX;

			// Update Position Of Symbols
			dragDistance += scrollAmount;
			
			// Drags move by the finger's change since the last event; touchLastX is then advanced
			// so the next move event adds only new distance.
			scrollBy(true, scrollAmount);

			touchLastX = dX;

			// Once the total distance leaves the threshold band the gesture stays a drag, even if
			// the finger comes back.
			if (dragDistance > dragThreshold || dragDistance < -dragThreshold)
				touchMode = TouchMode.drag;
			
		} 

		else if (pSceneTouchEvent.isActionUp()) {
			touchAction = -1;
			
			// A tap is a release inside the threshold while still in click mode. Any other release
			// reuses the last move delta in scrollBy as a fling.
			if (dragDistance < dragThreshold && dragDistance > -dragThreshold) {
				if (touchMode == TouchMode.click) {
					float[] coord = this.convertLocalToSceneCoordinates(pTouchAreaLocalX, pTouchAreaLocalY);
					// Local touch coordinates are converted to scene coordinates before
					// hit-testing the symbols.
					this.selectSymbolAt(coord[0], coord[1]);
				} else
					scrollBy(false, scrollOffset);
			} else
				scrollBy(false, scrollOffset);
			
			// Every overlay is told to end, which runs its end rotation back to zero.
			for (final TableContainer symbol : symbols) {
				if(symbol.getOverlay() != null)
					symbol.getOverlay().setState(SpriteState.END);
			}
		}

		return true;
	}
	
}
