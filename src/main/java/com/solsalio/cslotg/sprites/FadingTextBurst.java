/*
 * Animates three text lines as a timed burst that finally removes itself from its parent layer.
 * Until a fade starts, each frame grows all three texts by 0.0125 scale for the first three
 * seconds, showing the subtitle after one second and the footer after two. startFade switches to
 * the fade phase. In that phase each frame grows the texts again and lowers their alpha by 0.125
 * until the headline is transparent, and then this entity is detached.
 */
package com.solsalio.cslotg.sprites;

import com.solsalio.cslotg.scene.BaseScene;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.MSText;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class FadingTextBurst extends Rectangle {
	
	private MSText headline;
	private MSText subtitle;
	private MSText footer;
	
	private BaseScene parentLayer;
	
	private boolean finished;
	private boolean fading;
	private float elapsed;
	
	public void startFade(boolean tempFlag) {
		fading = true;
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		elapsed += pSecondsElapsed;
		if(!fading) {
			if(elapsed > 3) {
				if(!finished) {
					finished = true;
				}
			} else {
				// This assumes subtitle and footer start hidden; if they are visible, they show
				// from the first frame.
				if(elapsed > 1 && !subtitle.isVisible()) {
					subtitle.setVisible(true);
				}
				if(elapsed > 2 && !footer.isVisible()) {
					footer.setVisible(true);
				}
				headline.setScale(headline.getScaleX()+0.0125f, headline.getScaleY()+0.0125f);
				subtitle.setScale(subtitle.getScaleX()+0.0125f, subtitle.getScaleY()+0.0125f);
				footer.setScale(footer.getScaleX()+0.0125f, footer.getScaleY()+0.0125f);
			}
		} else {
			// Only the headline's alpha is tested: an opaque headline reaches exactly 0 after
			// eight frames (1 - 8 × 0.125), and the ninth update detaches this entity.
			if(headline.getAlpha() > 0) {
				headline.setScale(headline.getScaleX()+0.0125f, headline.getScaleY()+0.0125f);
				headline.setAlpha(headline.getAlpha()-0.125f);
				subtitle.setScale(subtitle.getScaleX()+0.0125f, subtitle.getScaleY()+0.0125f);
				subtitle.setAlpha(subtitle.getAlpha()-0.125f);
				footer.setScale(footer.getScaleX()+0.0125f, footer.getScaleY()+0.0125f);
				footer.setAlpha(footer.getAlpha()-0.125f);
			} else {
				parentLayer.detachChild(this);
			}
		}
	}
	
	protected FadingTextBurst(MSText headline, MSText subtitle, MSText footer, BaseScene parentLayer) {
		// The rectangle has zero size; it carries the per-frame update for the three texts, which
		// are held here but not attached.
		super(0, 0, 0, 0, (VertexBufferObjectManager) null);
		this.headline = headline;
		this.subtitle = subtitle;
		this.footer = footer;
		this.parentLayer = parentLayer;
	}

}
