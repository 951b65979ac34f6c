// Stand-in for AndEngine (no registry serves it; this type is from the game's engine fork): an
// entity with an area, as sprites and the game's sprite-like widgets are.
package org.andengine.entity.sprite;

import org.andengine.entity.IEntity;

public interface ISprite extends IEntity {

	public float getWidth();

	public float getHeight();
}
