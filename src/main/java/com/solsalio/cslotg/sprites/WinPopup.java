/*
 * Shows a centred win or bonus popup over a dimmed backdrop. Construction loads a pooled container
 * asset, sizes and centres it from a reference element, and adds a sprite chosen by the event type
 * plus a zero-scale bonus text. It then attaches the container to the scene above the backdrop.
 * show makes everything visible and starts 0.5 s bounce-eased alpha and scale-in modifiers. hide
 * puts alpha and scale back to 0 so the next show animates again. The backdrop is only built here
 * and is handed out through getBackdrop.
 */
package com.solsalio.cslotg.sprites;

import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.Utils;
import com.solsalio.cslotg.scene.BaseScene;
import com.solsalio.cslotg.scene.BonusEventListener;
import com.solsalio.cslotg.scene.EventType;
import com.solsalio.f.spriter.AlignedElement;
import com.solsalio.ui.PooledSprite;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.MSText;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.ease.EaseBounceOut;

public class WinPopup {

	MSText bonusText;
	private Rectangle backdrop;
	private BaseScene scene;

	
	private String tag;
	private EventType eventType;
	private boolean active;
	private boolean visible;

	//for callbacks!
	BonusEventListener callback;
	
	private PooledSprite container;

	private MSText label;
	private PooledSprite eventSprite;
	
	//size of container
	private float boxWidth = 0;
	private float boxHeight = 0;

	float amount;
	boolean pending;
	float lastAmount;
	float pendingAmount;
	IEntityModifierListener scaleEndListener = new NoOpModifierListener(this);
	boolean fractional;	
	String prefix = "+";
	IEntityModifierListener finishListener = new ResultTextListener(this);
	private Sprite decoration;
	
	public WinPopup(BaseScene scene, String tag, EventType eventType, boolean active, BonusEventListener callback) {
		this.scene = scene;
		this.tag = tag;
		this.eventType = eventType;
		this.active = active;
		visible = false;
		pending = false;
		this.callback = callback;
		decoration = null;
		// scene must already be set, because both builders take the vertex buffer manager from its
		// engine; the container stays hidden until show.
		buildBackdrop();
		buildContainer();		
		container.setVisible(false);		
	}

	public void setAmount(float pAmount) {
		pending = false;
		amount = pAmount;
		// True when amount has a fractional part: 2.5 - 2 = 0.5 gives true, 3.0 gives false, and
		// -2.5 - (-2) = -0.5 also gives true.
		fractional = (amount-(int)amount)!=0;
	}

	public boolean isVisible() {
		return visible;
	}
	
	private void buildContainer(){
		//font
		BitmapFont font = Utils.getAssetBucket().getBitmapFont("common", "test_font.fnt");
		
		//a) load image base
		container = scene.loadAssetById(-1603212564);
		container.setFrame(0);
		
		// b) read the reference size and center the container
		AlignedElement reference = container.findElement("__ref_rect_dimmensions");
		boxWidth = reference.getWidth() * StaticInfo.RATIO_WIDTH;
		boxHeight = reference.getHeight() * StaticInfo.RATIO_HEIGHT;
		// Centres the scaled box on the camera. Example: camera width 800 and box width 400 give x
		// = (800 - 400) / 2 = 200.
		container.setPosition((StaticInfo.CAMERA_WIDTH - boxWidth) / 2.0f, (StaticInfo.CAMERA_HEIGHT - boxHeight) / 2.0f);
		container.setScale(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);

		//c) look up the header and coin text references
		container.findElement("__ref_text_event_type");
		AlignedElement coinsText = container.findElement("__ref_text_win_coins");
		
		// A null or unlisted event type leaves eventSprite null, so the popup keeps the centred
		// box layout and the default text height.
		if(eventType  != null){
			switch(eventType){
			case BONUSGAME:
				eventSprite = scene.loadAssetById(337693735);
				break;
			case BONUSGAME_END:
				eventSprite = scene.loadAssetById(656289931);
				break;
			case FREESPIN:
				eventSprite = scene.loadAssetById(1166544495);
				break;
			case MEGAWIN:
				eventSprite = scene.loadAssetById(39801028);
				break;
			case MULTIWIN:
				eventSprite = scene.loadAssetById(-1618503470);
				break;
			case SCATTERx2:
				eventSprite = scene.loadAssetById(496866814);
				break;
			case SCATTERx3:
				eventSprite = scene.loadAssetById(525495965);
				break;
			case SCATTERx5:
				eventSprite = scene.loadAssetById(582754267);
				break;
			case WIN:
				eventSprite = scene.loadAssetById(-45650331);
				eventSprite.setX(250 + eventSprite.getY());
				break;
			default:
				break;
			
			}
		}
		
		coinsText.refresh();
		
		//bottom position per default
		float bonusTextY = -coinsText.getOffsetY();
		// With an event sprite, the container's origin moves to the camera centre, overriding the
		// centring above, and the bonus text moves to y 150.
		if(eventSprite != null){	
			container.attachChild(eventSprite);
			container.setPosition(StaticInfo.CAMERA_WIDTH/2.0f,StaticInfo.CAMERA_HEIGHT/2.0f);
			bonusTextY = 150;
		}

		// BONUSGAME gets no bonus text, so show starts no field modifiers and finishListener never
		// fires for it; every other type, null included, gets one.
		if(eventType != EventType.BONUSGAME){	
			bonusText = new MSText(0, bonusTextY, font, "+0.0",100, scene.getEngine().getVertexBufferObjectManager());
			// Zero scale and alpha keep the text hidden until show animates it in.
			bonusText.setScale(0);
			bonusText.setAlpha(0);
			container.attachChild(bonusText);
			positionText();
		}
		// Z index 4 sits above the backdrop's 3; sortChildren applies the new order.
		container.setZIndex(4);
		scene.attachChild(container);
		scene.sortChildren();
	}

	final void positionText(){
		// Centres the text on x = -40 using its current width, so it must run again whenever the
		// text changes, as show does after resetting it.
		if(eventSprite != null && bonusText != null){
			bonusText.setX(-40 - bonusText.getWidth()/2);
		}
	}
	
	public void show(){
		container.setVisible(true);
		if(eventSprite != null) eventSprite.setFrame(0);
		visible = true;
		backdrop.setVisible(true);
		EaseBounceOut Ease = EaseBounceOut.getInstance();
		if(bonusText != null){
			bonusText.setText("+0.0");		
			positionText();
		}
		
		AlphaModifier alphaHeader = new AlphaModifier(0.5f, 0, 1,Ease);
		AlphaModifier alphaField = new AlphaModifier(0.5f, 0, 1,Ease);
		ScaleModifier scaleHeader = new ScaleModifier(0.5f, 0f, 1f,Ease);
		// Only the bonus text's scale-in carries finishListener, so that listener is called once
		// the field has finished growing.
		ScaleModifier scaleField = new ScaleModifier(0.5f, 0f, 1f,finishListener,Ease);
		if(label != null){
			label.registerEntityModifier(alphaHeader);
			label.registerEntityModifier(scaleHeader);			
		}
		//also show the win icon 
		if(decoration !=null){
			decoration.registerEntityModifier(alphaHeader);
			decoration.registerEntityModifier(scaleHeader);			
		}
		//register actual change on field
		if(bonusText != null){
			bonusText.registerEntityModifier(alphaField);
			bonusText.registerEntityModifier(scaleField);			
		}
	}

	//hides the popup
	public void hide() {
		container.setVisible(false);
		visible = false;
		backdrop.setVisible(false);
		//prepare for next pop
		if(label != null){
			// Puts the animated children back at the start values that show's 0-to-1 modifiers
			// expect.
			label.setAlpha(0);
			label.setScale(0);
		}
		if(bonusText != null){
			bonusText.setAlpha(0);
			bonusText.setScale(0);
		}
		if(decoration != null){
			decoration.setAlpha(0);
			decoration.setScale(0);
		}
	}
	
	//dimmed backdrop
	private void buildBackdrop() {
		// Starts 40 units left of the origin and is 40 units wider than the camera, so it spans
		// from -40 to the camera's right edge. It is half-transparent black at z index 3.
		backdrop = new Rectangle(-40, 0, StaticInfo.CAMERA_WIDTH + 40, StaticInfo.CAMERA_HEIGHT,scene.getEngine().getVertexBufferObjectManager());
		backdrop.setColor(Color.BLACK);
		backdrop.setAlpha(0.5f);
		backdrop.setVisible(false);
		backdrop.setZIndex(3);
	}
	
	public Rectangle getBackdrop() {return backdrop;}
	void notifyCallback(BonusEventListener callback){
		// Uses the listener passed in, not the callback field, and reports this popup's event
		// type.
		if(callback != null){
			callback.onEvent(this.eventType);
		}
	}


	//cleanup
	public void dispose(){
		if(label != null){
			label.dispose();
			label = null;
		}
		
		if(bonusText != null){
			bonusText.dispose();
			bonusText = null;
		}
	
		scene = null;
		eventType = null;
		tag = null;
		
		callback = null;
		
		if(backdrop != null){
			backdrop.dispose();
			backdrop = null;
		}
		
		if(decoration != null){
			decoration.dispose();
			decoration = null;
		}
		
		// Pooled sprites are recycled rather than disposed. After dispose the container is null,
		// so show and hide can no longer be called.
		if(eventSprite != null){
			eventSprite.recycle();
			eventSprite = null;
		}
		
		if(container != null){
			container.recycle();
			container = null;
		}
	}
}
