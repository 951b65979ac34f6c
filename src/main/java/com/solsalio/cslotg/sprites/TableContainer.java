/*
 * Clickable button that tracks extra child entities and keeps them drawn above its current frame.
 * addEntity records and attaches each entity. Every frame change resets the offset and re-attaches
 * the tracked entities so they come after the frame's own children. setEnabled shows the overlay
 * symbol only while the button is disabled; table and index are plain stored values.
 */
package com.solsalio.cslotg.sprites;

import com.solsalio.cslotg.data.XTable;
import com.solsalio.ui.ClickButton;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;

public class TableContainer extends ClickButton {
	
	private XTable table;
	private Symbol overlay;
	private int index;
	
	/**
	 * The order of this list is the drawing order the tracked entities get after each relayout.
	 */
	List<IEntity> entities = new ArrayList<IEntity>(2);

	public TableContainer(final String pFileName) {
		super(pFileName);
	}
	
	/**
	 * Resets the sprite and returns it to frame 0.
	 */
	@Override
	public void resetAnimation() {
		super.resetAnimation();
		this.setFrame(0);
	}
	
	public void addEntity(IEntity entity) {
		entities.add(entity);
		super.attachChild(entity);		
	}
	
	@Override
	public void setEnabled(boolean enabled) {		
		if(overlay != null) {
			// Enabling removes the overlay but keeps the field set, so a later disable brings it
			// back.
			if(enabled) {
				overlay.detachSelf();
				entities.remove(overlay);
			} else {
				// Removing before re-adding leaves a single overlay entry and moves it to the end
				// of the list, so it draws above the other tracked entities.
				overlay.detachSelf();
				entities.remove(overlay);
				addEntity(overlay);
			}
		}

		super.setEnabled(enabled);
	}
	
	@Override
	public void setFrame(int index) {
		super.setFrame(index);
		this.setOffset(0f);
		relayoutEntities();
	}
	
	@Override
	public void setFrameName(String frameName) {
		super.setFrameName(frameName);
		this.setOffset(0f);
		relayoutEntities();
	}
	
	// Re-attaches the tracked entities so they are drawn above the current frame
	private void relayoutEntities() {
		for(IEntity entity : entities) {
			if(entity.getParent() != null) {
				entity.detachSelf();
			}
			attachChild(entity);
		}
	}
	
	public XTable getTable() {
		return table;
	}

	public void setTable(XTable table) {
		this.table = table;
	}

	public void setOverlay(Symbol sp) {
		this.overlay = sp;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Symbol getOverlay() {
		return overlay;
	}
}
