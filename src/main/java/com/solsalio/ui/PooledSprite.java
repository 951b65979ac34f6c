/*
 * Holds a Spriter layout model and plays it on AndEngine children. initialize loads textures and
 * creates one child per file. On each update the millisecond clock of the current animation
 * advances, and applyFrame places every referenced child by interpolating between timeline keys,
 * then hides the rest. Copies share the folders and animations lists but own their children, clock
 * and applied-state caches. reset clears those caches so a reused panel is placed again in full.
 */
package com.solsalio.ui;

import android.content.Context;

import com.solsalio.f.spriter.AlignedElement;
import com.solsalio.f.spriter.Entity;
import com.solsalio.f.spriter.FileInfo;
import com.solsalio.f.spriter.Folder;
import com.solsalio.f.spriter.MainlineKey;
import com.solsalio.f.spriter.ObjectRef;
import com.solsalio.f.spriter.Timeline;
import com.solsalio.f.spriter.TimelineKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.Shape;
import org.andengine.entity.sprite.ISprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

/**
 * A panel built from a Spriter .scml layout. EntityLoader fills the model (folders with their
 * files, animations); initialize then creates one child per file through the EntityCreator and
 * plays the animations: each animation (an f.spriter Entity) places, shows and hides the children
 * from its timelines. Children are found by the hash of their file path (and nested panels also by
 * the hash of their own codename); placements by the name of their file.
 */
public class PooledSprite extends Rectangle implements ISprite {
	/**
	 * Names the panel in logs and errors; a nested panel is also registered in its parent under
	 * this name's hash.
	 */
	private String codename;
	/**
	 * Both lists are indexed by id, as EntityLoader fills them, and copies share them.
	 */
	private ArrayList<Folder> folders = new ArrayList<Folder>();
	private ArrayList<Entity> entities = new ArrayList<Entity>();

	/**
	 * Kept from initialize so copies can build their own children with the same creator and
	 * textures.
	 */
	private Context context;
	private TextureProvider textureProvider;
	private EntityCreator entityCreator;
	private VertexBufferObjectManager vertexBufferObjectManager;

	/**
	 * Children created from the layout, by file.
	 */
	private final Map<FileInfo, IEntity> childrenByFile = new HashMap<FileInfo, IEntity>();
	/**
	 * The same children by id: the hash of the file path, and for nested panels also the hash of
	 * their codename.
	 */
	private final Map<Integer, IEntity> childrenById = new HashMap<Integer, IEntity>();
	/**
	 * Placement last applied to each child ({x, y, scaleX, scaleY, rotation, alpha}) and its last
	 * applied visibility. A child is only touched when the animation changes these, so changes a
	 * caller makes to a child stay until the animation itself moves it.
	 */
	private final Map<IEntity, float[]> appliedPlacements = new HashMap<IEntity, float[]>();
	private final Map<IEntity, Boolean> appliedVisibility = new HashMap<IEntity, Boolean>();

	/**
	 * Null until initialize or a copy selects an animation; advance, applyFrame and setOffset do
	 * nothing while it is null.
	 */
	private Entity currentEntity;
	/**
	 * Playback position in milliseconds.
	 */
	private float time;
	/**
	 * Multiplies elapsed time, so 2 plays twice as fast.
	 */
	private float speed = 1f;
	private boolean playing = true;
	/**
	 * When false, the position only changes through setOffset, not with elapsed time.
	 */
	private boolean fractional = true;
	/**
	 * Set when a non-looping animation reaches its end. It freezes the clock so the end listener
	 * fires once, until an animation is selected, reset or offset again.
	 */
	private boolean finished;
	private LoadListener loadListener;

	private int index;
	private String skin;

	public PooledSprite() {
		this((String) null);
	}

	public PooledSprite(String codename) {
		// There is no vertex buffer manager yet; getVertexBufferObjectManager falls back to the
		// one taken from a Shape child.
		super(0, 0, 0, 0, null);
		this.codename = codename;
	}

	/**
	 * A copy of a loaded panel: the same layout model, its own children, the template's animation.
	 */
	public PooledSprite(PooledSprite template) {
		super(template.getX(), template.getY(), template.getWidth(), template.getHeight(), template.getVertexBufferObjectManager());
		codename = template.codename;
		// The model lists are the template's own objects, not copies, so both panels read the same
		// folders and animations.
		folders = template.folders;
		entities = template.entities;
		context = template.context;
		textureProvider = template.textureProvider;
		entityCreator = template.entityCreator;
		vertexBufferObjectManager = template.vertexBufferObjectManager;
		speed = template.speed;
		playing = template.playing;
		fractional = template.fractional;
		skin = template.skin;
		// Children are rebuilt only when the template was initialized; an unloaded template yields
		// a copy without children.
		if (entityCreator != null)
			createChildren();
		// The copy starts its own clock at time 0 of the template's animation, not at the
		// template's current position.
		if (template.currentEntity != null)
			selectAnimation(template.currentEntity);
	}

	// ===========================================================
	// Loading
	// ===========================================================

	/**
	 * Called once EntityLoader has filled the model: loads the textures of every folder, builds the
	 * children, shows animation 0 and then runs the initialize() hook.
	 */
	public void initialize(Context context, TextureProvider provider, EntityCreator creator) {
		// Textures are loaded before createChildren because the creator builds children from the
		// same provider.
		this.context = context;
		this.textureProvider = provider;
		this.entityCreator = creator;
		for (Folder folder : folders) {
			folder.loadTextures(provider);
		}
		createChildren();
		if (!entities.isEmpty()) {
			Entity first = entities.get(0);
			// The panel is sized to the extent of the first animation's first key: for example, an
			// object at x 10 with pivot 0.5 on a 40-wide file reaches 10 - 20 + 40 = 30.
			setSize(computeWidth(first), computeHeight(first));
			selectAnimation(first);
		}
		// The subclass hook runs last, once children and the first frame are in place.
		initialize();
	}

	/**
	 * Hook run after loading; subclasses override it (calling super) to set themselves up.
	 */
	public void initialize() {
	}

	/**
	 * Children are attached one after another, so the order built here is their drawing order.
	 * Files with an empty path, such as the loader's placeholders, get no child, and neither do
	 * files the creator returns null for. order.contains is a linear scan, so this is quadratic in
	 * the number of files.
	 */
	private void createChildren() {
		ArrayList<FileInfo> order = new ArrayList<FileInfo>();
		// Files of the first frame come first, in its z order, then the rest in file order.
		if (!entities.isEmpty() && entities.get(0).getMainlineKeyCount() > 0) {
			for (ObjectRef ref : entities.get(0).getMainlineKey(0).getObjectRefs()) {
				AlignedElement element = getElement(entities.get(0), ref);
				FileInfo fileInfo = element == null ? null : getFileInfo(element);
				if (fileInfo != null && !order.contains(fileInfo))
					order.add(fileInfo);
			}
		}
		for (Folder folder : folders) {
			for (FileInfo fileInfo : folder.getFiles()) {
				if (!order.contains(fileInfo))
					order.add(fileInfo);
			}
		}
		for (FileInfo fileInfo : order) {
			if (fileInfo.getPath() == null || fileInfo.getPath().length() == 0)
				continue;
			AlignedElement placement = findPlacement(fileInfo);
			// Each child starts at the top-left corner of its first placement, or at the origin
			// when no animation uses the file.
			float x = placement == null ? 0 : getLeft(placement);
			float y = placement == null ? 0 : getTop(placement);
			IEntity child = entityCreator.createEntity(textureProvider, fileInfo, x, y);
			if (child == null)
				continue;
			// A created child may already have another parent; it is detached so it can be
			// attached here.
			if (child.hasParent())
				child.detachSelf();
			attachChild(child);
			childrenByFile.put(fileInfo, child);
			// Ids are string hashes, so two paths or codenames with the same hash share one slot
			// and the later child replaces the earlier.
			childrenById.put(fileInfo.getPath().hashCode(), child);
			if (child instanceof PooledSprite && ((PooledSprite) child).codename != null)
				childrenById.put(((PooledSprite) child).codename.hashCode(), child);
			// The first Shape child supplies the vertex buffer manager that a panel built with a
			// null one lacks.
			if (vertexBufferObjectManager == null && child instanceof Shape)
				vertexBufferObjectManager = ((Shape) child).getVertexBufferObjectManager();
		}
	}

	/**
	 * The first placement of the file, looking through the animations in order.
	 */
	private AlignedElement findPlacement(FileInfo fileInfo) {
		// FileInfo is compared by identity, which matches because getFileInfo returns the same
		// objects held in folders.
		for (Entity animation : entities) {
			for (int k = 0; k < animation.getMainlineKeyCount(); k++) {
				for (ObjectRef ref : animation.getMainlineKey(k).getObjectRefs()) {
					AlignedElement element = getElement(animation, ref);
					if (element != null && getFileInfo(element) == fileInfo)
						return element;
				}
			}
		}
		return null;
	}

	/**
	 * Takes the right edge of each object in the first key (x minus the pivot offset plus the
	 * width) and keeps the largest; the result is never below 0.
	 */
	private float computeWidth(Entity animation) {
		float width = 0;
		if (animation.getMainlineKeyCount() > 0) {
			for (ObjectRef ref : animation.getMainlineKey(0).getObjectRefs()) {
				AlignedElement element = getElement(animation, ref);
				if (element != null)
					width = Math.max(width, element.getX() - element.getPivotX() * element.getWidth() + element.getWidth());
			}
		}
		return width;
	}

	/**
	 * Takes the bottom edge of each object in the same key (its top y plus its height) and keeps
	 * the largest.
	 */
	private float computeHeight(Entity animation) {
		float height = 0;
		if (animation.getMainlineKeyCount() > 0) {
			for (ObjectRef ref : animation.getMainlineKey(0).getObjectRefs()) {
				AlignedElement element = getElement(animation, ref);
				if (element != null)
					height = Math.max(height, element.getTopY() + element.getHeight());
			}
		}
		return height;
	}

	/**
	 * Cleans a path built from parts: forward slashes only, no doubled or leading slash.
	 */
	public static String normalizePath(String path) {
		if (path == null)
			return null;
		// Backslashes become slashes before doubled slashes collapse, and "./" prefixes are
		// stripped before leading slashes: for example, ".\img//x.png" becomes "./img/x.png" and
		// then "img/x.png".
		String normalized = path.replace('\\', '/');
		while (normalized.contains("//"))
			normalized = normalized.replace("//", "/");
		while (normalized.startsWith("./"))
			normalized = normalized.substring(2);
		while (normalized.startsWith("/"))
			normalized = normalized.substring(1);
		return normalized;
	}

	/**
	 * The texture codename of a file of the layout: its asset-root-relative path.
	 */
	public static String getTextureName(String filePath) {
		return normalizePath(filePath);
	}

	public String getSourceName() {
		return codename;
	}

	public ArrayList<Folder> getFolders() {
		return folders;
	}

	/**
	 * The animations, in index order.
	 */
	public ArrayList<Entity> getEntities() {
		return entities;
	}

	@Override
	public VertexBufferObjectManager getVertexBufferObjectManager() {
		// A panel built with a null manager reports the one createChildren took from a child.
		VertexBufferObjectManager own = super.getVertexBufferObjectManager();
		return own != null ? own : vertexBufferObjectManager;
	}

	// ===========================================================
	// Lookup
	// ===========================================================

	/**
	 * The placement of the object whose file is named name (full path, or base name without
	 * folder and extension), in the current animation's first key, else in any animation; null
	 * when the layout has none.
	 */
	public AlignedElement findElement(String name) {
		// The current animation is searched first so the name resolves to what is on screen; the
		// others follow in index order, skipping the current one.
		if (currentEntity != null) {
			AlignedElement element = findElement(currentEntity, name);
			if (element != null)
				return element;
		}
		for (Entity animation : entities) {
			if (animation == currentEntity)
				continue;
			AlignedElement element = findElement(animation, name);
			if (element != null)
				return element;
		}
		return null;
	}

	private AlignedElement findElement(Entity animation, String name) {
		// Mainline keys are scanned in list order and the first matching object wins.
		for (int k = 0; k < animation.getMainlineKeyCount(); k++) {
			for (ObjectRef ref : animation.getMainlineKey(k).getObjectRefs()) {
				AlignedElement element = getElement(animation, ref);
				if (element != null && element.matches(name))
					return element;
			}
		}
		return null;
	}

	/**
	 * The nested panel whose id (hash of its codename or of its file path) is id, or null.
	 */
	public PooledSprite getChildById(int id) {
		IEntity child = findChild(id);
		return child instanceof PooledSprite ? (PooledSprite) child : null;
	}

	/**
	 * The child built for the file whose path hashes to id (an image, a class placeholder or a
	 * nested panel), or null.
	 */
	public ISprite findSprite(int id) {
		IEntity child = findChild(id);
		return child instanceof ISprite ? (ISprite) child : null;
	}

	/**
	 * An id the code gives may be the hash of an index entry rather than of its codename: the
	 * child is then the one of the entry's codename.
	 */
	private IEntity findChild(int id) {
		IEntity child = childrenById.get(id);
		if (child == null && entityCreator instanceof EntityFactory)
			child = childrenById.get(((EntityFactory) entityCreator).getCodenameHash(id));
		return child;
	}

	// ===========================================================
	// Animation
	// ===========================================================

	/**
	 * Starts animation index from its beginning.
	 */
	public void setFrame(int index) {
		// An invalid index is only logged; the current animation keeps playing.
		if (index < 0 || index >= entities.size()) {
			Debug.e("PooledSprite " + codename + ": no animation " + index);
			return;
		}
		selectAnimation(entities.get(index));
	}

	/**
	 * Starts the animation called name from its beginning.
	 */
	public void setFrameName(String name) {
		for (Entity animation : entities) {
			// When names repeat, the first animation with that name wins.
			if (animation.getName() != null && animation.getName().equals(name)) {
				selectAnimation(animation);
				return;
			}
		}
		Debug.e("PooledSprite " + codename + ": no animation " + name);
	}

	/**
	 * Selecting always turns playback back on, undoing an earlier setPlaying(false), and applies
	 * the first frame at once rather than on the next update.
	 */
	private void selectAnimation(Entity animation) {
		currentEntity = animation;
		time = 0;
		finished = false;
		playing = true;
		applyFrame();
	}

	public Entity getCurrentEntity() {
		return currentEntity;
	}

	/**
	 * Back to the beginning of the current animation.
	 */
	public void resetAnimation() {
		// Unlike selectAnimation, this leaves playing as it is.
		time = 0;
		finished = false;
		applyFrame();
	}

	/**
	 * Moves to a point of the current animation, as a fraction of its length (0 start, 1 end).
	 */
	public void setOffset(float offset) {
		if (currentEntity == null)
			return;
		// The fraction is clamped to 0..1 and scaled to milliseconds: 0.25 of an 800 ms animation
		// is 200 ms. With fractional off, this is the only way the position moves.
		time = Math.max(0f, Math.min(1f, offset)) * currentEntity.getLength();
		finished = false;
		applyFrame();
	}

	public void setFractional(boolean fractional) {
		this.fractional = fractional;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	/**
	 * Playback speed; 1 is the layout's own pace, 0 holds the current frame.
	 */
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/**
	 * The listener hears onLoaded(this, animation) when a non-looping animation reaches its end.
	 */
	public void setLoadListener(LoadListener loadListener) {
		this.loadListener = loadListener;
	}

	/**
	 * Called once when a non-looping animation reaches its end.
	 */
	protected void onAnimationFinished(Entity animation) {
		if (loadListener != null)
			loadListener.onLoaded(this, animation);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Per-frame updates do not reapply a frozen frame; updateLayout does.
		advance(pSecondsElapsed, false);
	}

	/**
	 * Advances the current animation by the given seconds (when it plays) and places the children
	 * for the new position.
	 */
	public void updateLayout(float pSecondsElapsed) {
		advance(pSecondsElapsed, true);
	}

	private void advance(float pSecondsElapsed, boolean apply) {
		Entity animation = currentEntity;
		if (animation == null)
			return;
		// Any of these conditions freezes the clock; only a call through updateLayout then
		// reapplies the same frame.
		if (!playing || !fractional || finished || !animation.isActive() || speed == 0f) {
			if (apply)
				applyFrame();
			return;
		}
		// Seconds become layout milliseconds scaled by speed: 0.016 s at speed 1.5 adds 24 ms.
		time += pSecondsElapsed * 1000f * speed;
		int length = animation.getLength();
		if (time >= length) {
			// Looping wraps the clock, so 830 in an 800 ms animation becomes 30. A zero-length
			// looping animation cannot wrap and ends the way a non-looping one does.
			if (animation.isLooping() && length > 0) {
				time = time % length;
			} else {
				// The end is clamped, the last frame drawn and finished set before the callback,
				// so later calls stop early and the listener hears the end once.
				time = length;
				finished = true;
				applyFrame();
				onAnimationFinished(animation);
				return;
			}
		}
		applyFrame();
	}

	/**
	 * Places, shows and hides the layout's children for the current position.
	 */
	private void applyFrame() {
		Entity animation = currentEntity;
		if (animation == null || animation.getMainlineKeyCount() == 0)
			return;
		// With keys in ascending time order, this picks the latest key already reached; before the
		// first key time, key 0 is used.
		MainlineKey mainlineKey = animation.getMainlineKey(0);
		for (int k = 1; k < animation.getMainlineKeyCount(); k++) {
			if (animation.getMainlineKey(k).getTime() <= time)
				mainlineKey = animation.getMainlineKey(k);
		}
		Set<IEntity> shown = new HashSet<IEntity>();
		for (ObjectRef ref : mainlineKey.getObjectRefs()) {
			Timeline timeline = animation.getTimeline(ref.getTimelineIndex());
			if (timeline == null || ref.getKeyIndex() >= timeline.getKeyCount())
				continue;
			TimelineKey key = timeline.getKey(ref.getKeyIndex());
			// Only the first object of a timeline key is drawn.
			AlignedElement element = key.getObject(0);
			if (element == null)
				continue;
			IEntity child = childrenByFile.get(getFileInfo(element));
			if (child == null)
				continue;
			if (ref.visible)
				shown.add(child);
			// Children of references not marked visible are still placed, but they end up hidden
			// by the loop below.
			place(child, element, interpolate(animation, timeline, ref.getKeyIndex(), key, element));
		}
		// Every child missing from the chosen key is hidden. setVisible is called only when the
		// value differs from the last one applied, so a caller's own visibility change lasts until
		// the animation changes it.
		for (IEntity child : childrenByFile.values()) {
			boolean visible = shown.contains(child);
			Boolean applied = appliedVisibility.get(child);
			if (applied == null || applied.booleanValue() != visible) {
				child.setVisible(visible);
				appliedVisibility.put(child, visible);
			}
		}
	}

	/**
	 * {x, y, scaleX, scaleY, angle, alpha} of the element at the current time, between its key and
	 * the timeline's next key.
	 */
	private float[] interpolate(Entity animation, Timeline timeline, int keyIndex, TimelineKey key, AlignedElement element) {
		// A fresh array is built on each call, and place keeps it as the applied state.
		float[] values = { element.getX(), element.getY(), element.getSizeX(), element.getSizeY(), element.getRotation(), element.getAlpha() };
		TimelineKey next = null;
		float nextTime = 0;
		if (keyIndex + 1 < timeline.getKeyCount()) {
			next = timeline.getKey(keyIndex + 1);
			nextTime = next.getTime();
		} else if (animation.isLooping() && timeline.getKeyCount() > 1) {
			next = timeline.getKey(0);
			nextTime = next.getTime() + animation.getLength();
		}
		// The key's own values are returned at or before its time, when there is no next object,
		// or when the next time is not later; that last check also rules out a division by zero.
		if (next == null || next.getObject(0) == null || nextTime <= key.getTime() || time <= key.getTime())
			return values;
		// The blend is linear: a key at 0 ms with x 0 and a next key at 100 ms with x 50 give, at
		// 40 ms, t 0.4 and x 20.
		float t = Math.min(1f, (time - key.getTime()) / (nextTime - key.getTime()));
		AlignedElement to = next.getObject(0);
		float toAngle = to.getRotation();
		// Spin picks the turning direction: with spin 1, going from 350 to 10 degrees becomes 350
		// to 370, a 20-degree turn. Spin 0 keeps the starting angle throughout.
		if (key.getSpin() > 0 && toAngle < values[4])
			toAngle += 360f;
		else if (key.getSpin() < 0 && toAngle > values[4])
			toAngle -= 360f;
		float[] target = { to.getX(), to.getY(), to.getSizeX(), to.getSizeY(), key.getSpin() == 0 ? values[4] : toAngle, to.getAlpha() };
		for (int i = 0; i < values.length; i++)
			values[i] += (target[i] - values[i]) * t;
		return values;
	}

	/**
	 * Puts the child where the element's pivot is, scaled and turned around the pivot.
	 */
	private void place(IEntity child, AlignedElement element, float[] values) {
		// When the values equal the last applied ones, the child is not touched, which leaves a
		// caller's own changes in place until the animation moves.
		float[] applied = appliedPlacements.get(child);
		if (applied != null && java.util.Arrays.equals(applied, values))
			return;
		appliedPlacements.put(child, values);
		// The pivot is measured in pixels from the file's top-left corner; pivot_y counts from the
		// bottom, so for example pivot (0.5, 1) on a 40 x 20 file is (20, 0).
		float pivotX = element.getPivotX() * element.getFileWidth();
		float pivotY = (1f - element.getPivotY()) * element.getFileHeight();
		child.setScaleCenter(pivotX, pivotY);
		child.setRotationCenter(pivotX, pivotY);
		// y and angle are negated to go from the layout's upward y to the child's downward y.
		// Subtracting the pivot puts the pivot, not the corner, at the layout position.
		child.setPosition(values[0] - pivotX, -values[1] - pivotY);
		child.setScale(values[2], values[3]);
		child.setRotation(-values[4]);
		child.setAlpha(values[5]);
	}

	/**
	 * This is the same corner place computes, without scale or rotation; it gives a child its
	 * starting position.
	 */
	private static float getLeft(AlignedElement element) {
		return element.getX() - element.getPivotX() * element.getFileWidth();
	}

	private static float getTop(AlignedElement element) {
		return -element.getY() - (1f - element.getPivotY()) * element.getFileHeight();
	}

	/**
	 * Returns null when the timeline is missing or the key index lies past its keys.
	 */
	private static AlignedElement getElement(Entity animation, ObjectRef ref) {
		Timeline timeline = animation.getTimeline(ref.getTimelineIndex());
		if (timeline == null || ref.getKeyIndex() >= timeline.getKeyCount())
			return null;
		return timeline.getKey(ref.getKeyIndex()).getObject(0);
	}

	/**
	 * Returns null for indexes outside the loaded folders and files, as for an object whose file
	 * did not resolve at load time; such objects get no child.
	 */
	private FileInfo getFileInfo(AlignedElement element) {
		if (element.getFolderIndex() < 0 || element.getFolderIndex() >= folders.size())
			return null;
		ArrayList<FileInfo> files = folders.get(element.getFolderIndex()).getFiles();
		if (element.getFileIndex() < 0 || element.getFileIndex() >= files.size())
			return null;
		return files.get(element.getFileIndex());
	}

	// ===========================================================
	// Pool life cycle
	// ===========================================================

	/**
	 * Back to a fresh state for reuse: the entity reset, then the current animation from its start.
	 */
	@Override
	public void reset() {
		super.reset();
		// Clearing the caches makes applyFrame set every child again instead of skipping those
		// whose values match. The current animation is kept, restarted from 0, and played again.
		appliedPlacements.clear();
		appliedVisibility.clear();
		time = 0;
		finished = false;
		playing = true;
		applyFrame();
	}

	/**
	 * Takes the panel out of use: detached, stopped, its modifiers and listener dropped, its nested
	 * panels recycled too.
	 */
	public void recycle() {
		// Stopping playback and dropping the listener first keep a recycled panel from advancing
		// or calling back; nested panels go through the same steps.
		playing = false;
		loadListener = null;
		clearEntityModifiers();
		clearUpdateHandlers();
		for (IEntity child : childrenByFile.values()) {
			if (child instanceof PooledSprite)
				((PooledSprite) child).recycle();
		}
		if (hasParent())
			detachSelf();
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * The drawing layer: the panel's z index among its siblings.
	 */
	public void setLayer(int layer) {
		setZIndex(layer);
	}

	/**
	 * Remembers the skin name; the layouts define no alternative files for it.
	 */
	public void setSkin(String skin) {
		this.skin = skin;
	}
}
