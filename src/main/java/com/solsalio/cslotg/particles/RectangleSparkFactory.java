/*
 * Builds a particle effect whose sparks spawn in an 80 by 30 rectangle around the system's origin
 * and move under a fixed Y acceleration, and supplies those sparks itself as the system's entity
 * factory. init must run first, since createSprite reads the texture region, buffer manager and
 * half-size offsets that init stores. Each spark lives one second, fading in over the first half
 * and out over the second, so its alpha reaches 0 just as it expires.
 */
package com.solsalio.cslotg.particles;

import android.content.Context;

import com.solsalio.cslotg.data.StaticInfo;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntityFactory;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.GravityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RectangleSparkFactory implements IEntityFactory<Sprite> {
	private ITextureRegion textureRegion;

	private VertexBufferObjectManager bufferManager;

	int cameraWidth;

	float halfWidth;

	float halfHeight;

	final float scaleFactor=1.8f;

	@Override
	public Sprite create(float pX, float pY) {
		return createSprite(pX, pY);
	}

	public void init(Context context, Engine engine,
			ITextureRegion textureRegion) {
		this.cameraWidth = (int) StaticInfo.CAMERA_WIDTH;
		this.textureRegion = textureRegion;
		bufferManager = engine.getVertexBufferObjectManager();
		halfWidth=this.textureRegion.getWidth()/2;
		halfHeight=this.textureRegion.getHeight()/2;
	}

	public ParticleSystem<Sprite> createParticleSystem(Engine engine) {
		final float centerX = 0, centerY = 0;

		// The 80 by 30 size is not multiplied by the screen ratios, unlike the emitters that
		// ParticleConfigParser reads.
		final IParticleEmitter particleEmitter = new RectangleParticleEmitter(
				centerX, centerY, 80, 30);
		// Spawns 10 to 20 sparks per second, with at most 40 alive; with a one-second life the top
		// rate keeps about 20 alive at a time.
		ParticleSystem<Sprite> particleSystem = new ParticleSystem<Sprite>(
				this, particleEmitter, 10, 20, 40);

		particleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(
				1));
		particleSystem.addParticleModifier(new AlphaParticleModifier<Sprite>(0,
				0.5f, 0, 1));
		particleSystem.addParticleModifier(new AlphaParticleModifier<Sprite>(
				0.5f, 1, 1, 0));
		final GravityParticleInitializer<Sprite> gravityInitializer=new GravityParticleInitializer<Sprite>();
		// Sets only the Y acceleration, to 900 units per second squared; the X acceleration keeps
		// the initializer's default.
		gravityInitializer.setAccelerationY(900);
		particleSystem.addParticleInitializer(gravityInitializer);
		return particleSystem;
	}

	public Sprite createSprite(float pX, float pY) {
		
		// The position is offset by the unscaled half size from init, and then the size is scaled
		// by the screen ratios, so a 20-pixel-wide texture at RATIO_WIDTH 1.5 spans from pX minus
		// 10 to pX plus 20.
		final Sprite spark = new Sprite(-halfWidth+pX, -halfHeight+pY, textureRegion,
				bufferManager);
		spark.setWidth(spark.getWidth()*StaticInfo.RATIO_WIDTH);
		spark.setHeight(spark.getHeight()*StaticInfo.RATIO_HEIGHT);
		return spark;
	}
}
