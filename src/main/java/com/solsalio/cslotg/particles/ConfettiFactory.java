/*
 * The effect is built in two steps. launch stores the band's corner and the buffer manager and
 * loads the piece texture. createEmitter then builds a particle system that calls back into create
 * for every piece it spawns, and create relies on what launch stored. Sizes, motion and the band's
 * height are scaled by StaticInfo's ratios so the effect keeps its look across screen sizes.
 */
package com.solsalio.cslotg.particles;

import android.content.Context;

import com.solsalio.cslotg.data.StaticInfo;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntityFactory;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.GravityParticleInitializer;
import org.andengine.entity.particle.initializer.RandomColorInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ConstantRotationParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.RandomDirectionModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Confetti falling from a band across the whole camera width: small paper pieces, each with its
 * own random colour, spinning and fluttering as they fall, fading out before they expire. The
 * pieces use a small texture of their own. launch must run before createEmitter.
 */
public class ConfettiFactory implements IEntityFactory<Sprite> {

	/**
	 * Piece size in texture pixels, before each sprite is scaled by the screen ratio.
	 */
	static final int PIECE_WIDTH = 12;
	static final int PIECE_HEIGHT = 6;

	/**
	 * Seconds a piece lives; it fades out during the last second.
	 */
	static final float LIFE_TIME = 3f;

	private ITextureRegion pieceRegion;
	private VertexBufferObjectManager bufferManager;
	private float left;
	private float top;

	/**
	 * Prepares the pieces' texture; the confetti falls from a band whose top left corner is (x, y)
	 * and which spans the camera width.
	 */
	public void launch(Context context, Engine engine, float x, float y) {
		this.left = x;
		this.top = y;
		bufferManager = engine.getVertexBufferObjectManager();
		// 16 by 8 are the powers of two just above the 12 by 6 piece; only the top left 12 by 6
		// area is used as the region.
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(engine.getTextureManager(), 16, 8, TextureOptions.BILINEAR);
		atlas.addEmptyTextureAtlasSource(0, 0, PIECE_WIDTH, PIECE_HEIGHT);
		atlas.load();
		pieceRegion = new TextureRegion(atlas, 0, 0, PIECE_WIDTH, PIECE_HEIGHT);
	}

	@Override
	public Sprite create(float pX, float pY) {
		Sprite piece = new Sprite(pX, pY, pieceRegion, bufferManager);
		// Scaled per axis so the pieces keep their proportion to the screen.
		piece.setScale(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);
		return piece;
	}

	/**
	 * The confetti system; the caller attaches it and enables spawning.
	 */
	public ParticleSystem<Sprite> createEmitter(Engine engine) {
		float width = StaticInfo.CAMERA_WIDTH;
		// The emitter takes the band's centre, so left + width / 2 puts the band's left edge at
		// left. For example, with a camera width of 800 and left at 0, the centre is at 400 and
		// the band spans 0 to 800; its height is 10 scaled units.
		RectangleParticleEmitter emitter = new RectangleParticleEmitter(left + width / 2f, top, width, 10f * StaticInfo.RATIO_HEIGHT);
		// Spawns 40 to 60 pieces a second, with at most 200 alive. With a 3 second life, about 120
		// to 180 pieces are alive once the rate settles, which stays under the cap.
		ParticleSystem<Sprite> system = new ParticleSystem<Sprite>(this, emitter, 40, 60, 200);
		system.addParticleInitializer(new ExpireParticleInitializer<Sprite>(LIFE_TIME));
		system.addParticleInitializer(new RandomColorInitializer());
		GravityParticleInitializer<Sprite> gravity = new GravityParticleInitializer<Sprite>();
		gravity.setAccelerationY(150f * StaticInfo.RATIO_HEIGHT);
		system.addParticleInitializer(gravity);
		system.addParticleModifier(new ConstantRotationParticleModifier(180f));
		system.addParticleModifier(new RandomDirectionModifier(0.5f * StaticInfo.RATIO_WIDTH));
		// Alpha runs from 1 to 0 between second 2 and second 3 of a piece's life, so each piece is
		// invisible when it expires.
		system.addParticleModifier(new AlphaParticleModifier<Sprite>(LIFE_TIME - 1f, LIFE_TIME, 1f, 0f));
		return system;
	}
}
