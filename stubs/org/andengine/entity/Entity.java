// Stand-in for AndEngine (no registry serves it): the scene-tree node. Updates run entity
// modifiers, then update handlers, then children; lists are iterated over snapshots so callbacks
// may attach, detach, register and unregister during an update. Draw hooks exist for subclasses
// to override but are never called: nothing is drawn. Of a colour, only the alpha is kept.
package org.andengine.entity;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.color.Color;

public class Entity implements IEntity {

	private static final Comparator<IEntity> ZINDEX_COMPARATOR = new Comparator<IEntity>() {
		@Override
		public int compare(final IEntity pEntityA, final IEntity pEntityB) {
			return Integer.compare(pEntityA.getZIndex(), pEntityB.getZIndex());
		}
	};

	private boolean mVisible = true;
	private boolean mIgnoreUpdate;
	private boolean mChildrenIgnoreUpdate;
	private int mZIndex;
	private IEntity mParent;
	private Object mUserData;

	private volatile CopyOnWriteArrayList<IEntity> mChildren;
	private volatile CopyOnWriteArrayList<IEntityModifier> mEntityModifiers;
	private volatile CopyOnWriteArrayList<IUpdateHandler> mUpdateHandlers;

	private float mX;
	private float mY;

	protected float mRotation;
	protected float mRotationCenterX;
	protected float mRotationCenterY;

	private float mScaleX = 1;
	private float mScaleY = 1;
	private float mScaleCenterX;
	private float mScaleCenterY;

	private float mAlpha = 1;

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	// ===========================================================
	// State
	// ===========================================================

	/** Nothing is held to release: nothing is drawn. */
	@Override
	public void dispose() {
	}

	@Override
	public int getZIndex() {
		return this.mZIndex;
	}

	@Override
	public void setZIndex(final int pZIndex) {
		this.mZIndex = pZIndex;
	}

	@Override
	public boolean isVisible() {
		return this.mVisible;
	}

	@Override
	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	@Override
	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		this.mIgnoreUpdate = pIgnoreUpdate;
	}

	@Override
	public Object getUserData() {
		return this.mUserData;
	}

	@Override
	public void setUserData(final Object pUserData) {
		this.mUserData = pUserData;
	}

	// ===========================================================
	// Position, rotation, scale
	// ===========================================================

	@Override
	public float getX() {
		return this.mX;
	}

	@Override
	public float getY() {
		return this.mY;
	}

	@Override
	public void setX(final float pX) {
		this.mX = pX;
	}

	@Override
	public void setY(final float pY) {
		this.mY = pY;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override
	public float getRotation() {
		return this.mRotation;
	}

	/** @param pRotation in degrees, clockwise on screen (y points down). */
	@Override
	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	@Override
	public void setRotationCenterX(final float pRotationCenterX) {
		this.mRotationCenterX = pRotationCenterX;
	}

	@Override
	public void setRotationCenterY(final float pRotationCenterY) {
		this.mRotationCenterY = pRotationCenterY;
	}

	@Override
	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		this.mRotationCenterX = pRotationCenterX;
		this.mRotationCenterY = pRotationCenterY;
	}

	@Override
	public float getScaleX() {
		return this.mScaleX;
	}

	@Override
	public float getScaleY() {
		return this.mScaleY;
	}

	@Override
	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	@Override
	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	@Override
	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterY = pScaleCenterY;
	}

	// ===========================================================
	// Colour
	// ===========================================================

	@Override
	public float getAlpha() {
		return this.mAlpha;
	}

	@Override
	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	@Override
	public void setColor(final Color pColor) {
		this.mAlpha = pColor.getAlpha();
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	// ===========================================================
	// Tree
	// ===========================================================

	@Override
	public boolean hasParent() {
		return this.mParent != null;
	}

	@Override
	public IEntity getParent() {
		return this.mParent;
	}

	@Override
	public void setParent(final IEntity pEntity) {
		this.mParent = pEntity;
	}

	@Override
	public int getChildCount() {
		final List<IEntity> children = this.mChildren;
		return children == null ? 0 : children.size();
	}

	@Override
	public IEntity getChildByIndex(final int pIndex) {
		final List<IEntity> children = this.mChildren;
		if (children == null) {
			throw new IndexOutOfBoundsException("Index: " + pIndex + ", Size: 0");
		}
		return children.get(pIndex);
	}

	@Override
	public IEntity getFirstChild() {
		final List<IEntity> children = this.mChildren;
		if (children == null || children.isEmpty()) {
			return null;
		}
		return children.get(0);
	}

	@Override
	public IEntity getLastChild() {
		final List<IEntity> children = this.mChildren;
		if (children == null || children.isEmpty()) {
			return null;
		}
		return children.get(children.size() - 1);
	}

	/** @throws IllegalStateException when pEntity already has a parent. */
	@Override
	public void attachChild(final IEntity pEntity) throws IllegalStateException {
		if (pEntity.hasParent()) {
			throw new IllegalStateException("pEntity '" + pEntity.getClass().getSimpleName() + "' already has a parent: '" + pEntity.getParent().getClass().getSimpleName() + "'.");
		}
		synchronized (this) {
			if (this.mChildren == null) {
				this.mChildren = new CopyOnWriteArrayList<IEntity>();
			}
		}
		this.mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	@Override
	public boolean detachChild(final IEntity pEntity) {
		final List<IEntity> children = this.mChildren;
		if (children == null || pEntity == null) {
			return false;
		}
		final boolean removed = children.remove(pEntity);
		if (removed) {
			pEntity.setParent(null);
		}
		return removed;
	}

	@Override
	public boolean detachSelf() {
		final IEntity parent = this.mParent;
		if (parent == null) {
			return false;
		}
		return parent.detachChild(this);
	}

	@Override
	public void detachChildren() {
		final CopyOnWriteArrayList<IEntity> children = this.mChildren;
		if (children == null) {
			return;
		}
		for (final IEntity child : children) {
			if (children.remove(child)) {
				child.setParent(null);
			}
		}
	}

	/** Stable sort of the children by z-index (equal z-indices keep their attach order). */
	@Override
	public void sortChildren() {
		final CopyOnWriteArrayList<IEntity> children = this.mChildren;
		if (children != null) {
			children.sort(Entity.ZINDEX_COMPARATOR);
		}
	}

	// ===========================================================
	// Update handlers and modifiers
	// ===========================================================

	@Override
	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		synchronized (this) {
			if (this.mUpdateHandlers == null) {
				this.mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
			}
		}
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	@Override
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		final List<IUpdateHandler> updateHandlers = this.mUpdateHandlers;
		return updateHandlers != null && updateHandlers.remove(pUpdateHandler);
	}

	@Override
	public void clearUpdateHandlers() {
		final List<IUpdateHandler> updateHandlers = this.mUpdateHandlers;
		if (updateHandlers != null) {
			updateHandlers.clear();
		}
	}

	@Override
	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		synchronized (this) {
			if (this.mEntityModifiers == null) {
				this.mEntityModifiers = new CopyOnWriteArrayList<IEntityModifier>();
			}
		}
		this.mEntityModifiers.add(pEntityModifier);
	}

	@Override
	public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) {
		final List<IEntityModifier> entityModifiers = this.mEntityModifiers;
		return entityModifiers != null && entityModifiers.remove(pEntityModifier);
	}

	@Override
	public void clearEntityModifiers() {
		final List<IEntityModifier> entityModifiers = this.mEntityModifiers;
		if (entityModifiers != null) {
			entityModifiers.clear();
		}
	}

	// ===========================================================
	// Update
	// ===========================================================

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (!this.mIgnoreUpdate) {
			this.onManagedUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Runs the entity modifiers (dropping the finished ones that unregister themselves), then the
	 * update handlers, then the children unless children ignore updates. Visibility does not matter.
	 */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final CopyOnWriteArrayList<IEntityModifier> entityModifiers = this.mEntityModifiers;
		if (entityModifiers != null) {
			for (final IEntityModifier entityModifier : entityModifiers) {
				entityModifier.onUpdate(pSecondsElapsed, this);
				if (entityModifier.isFinished() && entityModifier.isAutoUnregisterWhenFinished()) {
					entityModifiers.remove(entityModifier);
				}
			}
		}

		final CopyOnWriteArrayList<IUpdateHandler> updateHandlers = this.mUpdateHandlers;
		if (updateHandlers != null) {
			for (final IUpdateHandler updateHandler : updateHandlers) {
				updateHandler.onUpdate(pSecondsElapsed);
			}
		}

		if (!this.mChildrenIgnoreUpdate) {
			final CopyOnWriteArrayList<IEntity> children = this.mChildren;
			if (children != null) {
				for (final IEntity child : children) {
					child.onUpdate(pSecondsElapsed);
				}
			}
		}
	}

	/**
	 * Makes the entity visible and updated again, with no rotation, scale 1 and opaque white, replays
	 * its entity modifiers and resets its children. The position is kept.
	 */
	@Override
	public void reset() {
		this.mVisible = true;
		this.mIgnoreUpdate = false;
		this.mChildrenIgnoreUpdate = false;

		this.mRotation = 0;
		this.mScaleX = 1;
		this.mScaleY = 1;

		this.mAlpha = 1;

		final List<IEntityModifier> entityModifiers = this.mEntityModifiers;
		if (entityModifiers != null) {
			for (final IEntityModifier entityModifier : entityModifiers) {
				entityModifier.reset();
			}
		}

		final List<IEntity> children = this.mChildren;
		if (children != null) {
			for (final IEntity child : children) {
				child.reset();
			}
		}
	}

	// ===========================================================
	// Coordinates
	// ===========================================================

	@Override
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		// A new array is made on every call, unlike AndEngine, which returns one shared temporary
		// array that the next conversion overwrites.
		final float[] point = new float[] { pX, pY };
		this.applyLocalToParent(point);
		final IEntity parent = this.mParent;
		if (parent != null) {
			return parent.convertLocalToSceneCoordinates(point[0], point[1]);
		}
		return point;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final IEntity parent = this.mParent;
		// As above, a fresh array is returned, where AndEngine reuses one shared array.
		final float[] point = (parent != null) ? parent.convertSceneToLocalCoordinates(pX, pY) : new float[] { pX, pY };
		this.applyParentToLocal(point);
		return point;
	}

	/** Scale about the scale centre, then rotate about the rotation centre, then translate. */
	private void applyLocalToParent(final float[] pPoint) {
		float x = pPoint[0];
		float y = pPoint[1];

		if (this.mScaleX != 1 || this.mScaleY != 1) {
			x = this.mScaleCenterX + (x - this.mScaleCenterX) * this.mScaleX;
			y = this.mScaleCenterY + (y - this.mScaleCenterY) * this.mScaleY;
		}

		if (this.mRotation != 0) {
			final double radians = Math.toRadians(this.mRotation);
			final float cos = (float) Math.cos(radians);
			final float sin = (float) Math.sin(radians);
			final float dx = x - this.mRotationCenterX;
			final float dy = y - this.mRotationCenterY;
			x = this.mRotationCenterX + dx * cos - dy * sin;
			y = this.mRotationCenterY + dx * sin + dy * cos;
		}

		pPoint[0] = x + this.mX;
		pPoint[1] = y + this.mY;
	}

	/** The inverse of applyLocalToParent; a zero scale gives non-finite coordinates. */
	private void applyParentToLocal(final float[] pPoint) {
		float x = pPoint[0] - this.mX;
		float y = pPoint[1] - this.mY;

		if (this.mRotation != 0) {
			final double radians = Math.toRadians(this.mRotation);
			final float cos = (float) Math.cos(radians);
			final float sin = (float) Math.sin(radians);
			final float dx = x - this.mRotationCenterX;
			final float dy = y - this.mRotationCenterY;
			x = this.mRotationCenterX + dx * cos + dy * sin;
			y = this.mRotationCenterY - dx * sin + dy * cos;
		}

		if (this.mScaleX != 1 || this.mScaleY != 1) {
			x = this.mScaleCenterX + (x - this.mScaleCenterX) / this.mScaleX;
			y = this.mScaleCenterY + (y - this.mScaleCenterY) / this.mScaleY;
		}

		pPoint[0] = x;
		pPoint[1] = y;
	}

	// ===========================================================
	// Draw hooks: overridable, never called (nothing is drawn)
	// ===========================================================

	protected void preDraw(final GLState pGLState, final Camera pCamera) {
	}

	protected void draw(final GLState pGLState, final Camera pCamera) {
	}

	protected void applyRotation(final GLState pGLState) {
	}

	protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
	}
}
