/*
 * Builds popups of a given type through the shared sprite factory, either by an animation path or
 * by a numeric entity id, and casts each result to BasePopup. The type constants are in
 * POPUP_TYPE.
 */
package com.solsalio.cslotg.sprites;

import com.solsalio.cslotg.data.Utils;

import org.andengine.engine.Engine;

public class PopupFactory {
	
	public static BasePopup createPopup(int type, Engine mEngine)
	{
		
		BasePopup popup = null;
		
		// Unmatched types, including 4 which has no constant, fall through and return null.
		switch(type)
		{
			case POPUP_TYPE.AWARD_POPUP:
			{
				// The cast throws ClassCastException if the factory's entity for this path does
				// not extend BasePopup.
				popup = (BasePopup) Utils.getSpriteFactory().createEntity("common/award_popup.scml");	
				break;
			}
			case POPUP_TYPE.NEW_LEVEL_POPUP:
			{
				popup = (BasePopup) Utils.getSpriteFactory().createEntity("common/newlevel_popup.scml");				
				break;
			}
			case POPUP_TYPE.YESNO_POPUP:
			{	
				popup = (BasePopup) Utils.getSpriteFactory().createEntity("common/yesno_popup.scml");		
				break;
			}
			case POPUP_TYPE.SETTINGS_POPUP:
			{
				popup = (BasePopup) Utils.getSpriteFactory().createEntity("common/settings_popup.scml");						
				break;
			}			
			case POPUP_TYPE.MESSAGE_POPUP:
			{	
				// This type is looked up by a numeric id instead of a path.
				popup = (BasePopup) Utils.getSpriteFactory().createEntity(240100350);					
				break;
			}
			case POPUP_TYPE.LEVEL_UNLOCK_POPUP:
			{	
				popup = (BasePopup) Utils.getSpriteFactory().createEntity("common/tableunlock_popup.scml");			
				break;
			}
			case POPUP_TYPE.TITLE_POPUP:
			{
				popup = (BasePopup) Utils.getSpriteFactory().createEntity(-1066577715, TitlePopup.class);		
				break;
			}
			case POPUP_TYPE.LEVEL_UNLOCK_POPUP1:
			{	
				// Gives the same entity and class as TITLE_POPUP.
				popup = (BasePopup) Utils.getSpriteFactory().createEntity(-1066577715, TitlePopup.class);
				break;
			}	
			
		}
				
		return popup;
		
	}
	
	public static class POPUP_TYPE
	{
		public static final int AWARD_POPUP = 0;
		public static final int NEW_LEVEL_POPUP = 1;
		public static final int YESNO_POPUP = 2;
		public static final int SETTINGS_POPUP = 3;
		public static final int MESSAGE_POPUP = 5;
		public static final int LEVEL_UNLOCK_POPUP = 6;
		public static final int TITLE_POPUP = 7;
		public static final int LEVEL_UNLOCK_POPUP1 = 8;
	}

}
