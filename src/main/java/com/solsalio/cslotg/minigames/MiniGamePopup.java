/*
 * Builds the win popup on a scene. A 70% black dimmer covers the whole camera, and a centred,
 * ratio-scaled popup sprite carries an optional shade rectangle, an optional image and the outro
 * texts from the specifications. Named reference elements inside the popup place the shade and the
 * image; a missing element or texture just skips that piece. Two texts show
 * ScratchMinigameScene.winAmount, once plainly and once split by the application scale.
 */
package com.solsalio.cslotg.minigames;

import com.solsalio.slotgame.SMApplication;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.Utils;
import com.solsalio.cslotg.scene.BaseScene;
import com.solsalio.f.spriter.AlignedElement;
import com.solsalio.ui.PooledSprite;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

class MiniGamePopup {
	MiniGamePopup(SMApplication application, MiniGameSpecifications spec,
		int popupImageHash, BaseScene scene) {
		Rectangle backgroundDimmer = new Rectangle(0, 0,
				StaticInfo.CAMERA_WIDTH, StaticInfo.CAMERA_HEIGHT, Utils.assetBucket
						.getEngine().getVertexBufferObjectManager());
		backgroundDimmer.setColor(0f, 0f, 0f);
		backgroundDimmer.setAlpha(0.7f);
		scene.attachChild(backgroundDimmer);

		// If this sprite cannot be created, only the dimmer is left on the scene.
		PooledSprite popup = Utils.getSpriteFactory().createEntity(
				-772344737);
		if (popup != null) {
			popup.setFrame(0);

			// Centres the scaled popup: camera width 1280, popup width 800 and ratio 1.2 give
			// (1280 − 960) / 2 = 160.
			float tempx = (StaticInfo.CAMERA_WIDTH - (popup.getWidth() * StaticInfo.RATIO_WIDTH)) / 2;
			float tempy = (StaticInfo.CAMERA_HEIGHT - (popup.getHeight() * StaticInfo.RATIO_HEIGHT)) / 2;
			popup.setPosition(tempx, tempy);
			popup.setScale(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);
		} else {
			// Without the popup sprite there is nothing to hold the shade, image and texts.
			return;
		}

		AlignedElement refShade = popup.findElement("__ref_shade");
		if (refShade != null) {
			// The reference Y is negated, as for the image below; the position is ratio-scaled but
			// width and height are not.
			Rectangle shadeRec = new Rectangle(refShade.getX()
					* StaticInfo.RATIO_WIDTH, -refShade.getY() * StaticInfo.RATIO_HEIGHT, refShade.getWidth(),
					refShade.getHeight(), Utils.assetBucket
					.getEngine().getVertexBufferObjectManager());
			// RGB given as 0–255 values divided by 255, with alpha 0.7.
			shadeRec.setColor(19.0f / 255, 52.0f / 255, 74.0f / 255, 0.7f);
			popup.attachChild(shadeRec);
		}

		ITextureRegion popupImageTextureRegion = Utils.assetBucket
				.getTextureRegionById(popupImageHash);
		if (popupImageTextureRegion != null) {
			Sprite popupImage = new Sprite(0, 0, popupImageTextureRegion, Utils.assetBucket
						.getEngine().getVertexBufferObjectManager());
			AlignedElement refPopUpImage = popup.findElement("__ref_popup_img");
			if (refPopUpImage != null) {
				// Unlike the shade, the image position is not multiplied by the ratio.
				popupImage
						.setPosition(refPopUpImage.getX(), -refPopUpImage.getY());
				popup.attachChild(popupImage);
			}
		}

		// Attached after the dimmer, so the popup draws above it.
		scene.attachChild(popup);

		new MiniGameText(popup,spec.mOutroHeading,  spec.mHeadingFont, true);
		new MiniGameText(popup,spec.mOutrotext, true);
		MiniGameText outroText1 = new MiniGameText(popup,
				spec.mOutrotext1, true);
		// Float concatenation shows a winAmount of 150 as "150.0".
		outroText1.text.setText(""	+ ScratchMinigameScene.winAmount);
		MiniGameText outroText2 = new MiniGameText(popup,
				spec.mOutrotext2, true);
		// Shows the win as amount = base x scale: winAmount 150 with scale 10 gives base 150 / 10
		// = 15.0.
		outroText2.text.setText(ScratchMinigameScene.winAmount + " = "
				+ ScratchMinigameScene.winAmount / application.getScale()
				+ " x " + application.getScale());
		new MiniGameText(popup, spec.mOutrotext3, true);
		new MiniGameText(popup, spec.mOutrotext4, true);
		}
}
