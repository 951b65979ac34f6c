package com.solsalio.ui;

import org.andengine.entity.IEntity;

/**
 * Panel that passes layer and skin changes on to its PooledSprite children.
 */
public class LayeredEntity extends PooledSprite {
	
	
	public LayeredEntity() {
		super();
	}
	
	public LayeredEntity(String _name) {
		super(_name);
	}
	
	@Override
	public void setLayer(int idx) {
		super.setLayer(idx);
		updateLayout(0.0F);
		// Only direct PooledSprite children are visited. Deeper levels are reached only through
		// each child's own setLayer.
		for(int i=0, n=this.getChildCount();i<n;i++) {
			IEntity e = this.getChildByIndex(i);
			if(e instanceof PooledSprite) {
				PooledSprite re = (PooledSprite)e;
				re.setLayer(idx);
			}
		}
	}
	
	@Override
	public void setSkin(String skin) {
		super.setSkin(skin);
		updateLayout(0.0F);
		for(int i=0, n=this.getChildCount();i<n;i++) {
			IEntity e = this.getChildByIndex(i);
			if(e instanceof PooledSprite) {
				PooledSprite re = (PooledSprite)e;
				re.setSkin(skin);
			}
		}
	}
}
