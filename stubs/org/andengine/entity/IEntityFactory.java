// Stand-in for AndEngine (no registry serves it): makes an entity at a point (particle systems).
package org.andengine.entity;

public interface IEntityFactory<T extends IEntity> {

	public T create(final float pX, final float pY);
}
