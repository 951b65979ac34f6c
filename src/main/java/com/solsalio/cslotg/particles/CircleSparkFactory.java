/*
 * Builds a particle effect whose sparks spawn anywhere inside a circle of radius CAMERA_WIDTH
 * around the system's origin, and supplies those sparks itself as the system's entity factory.
 * init must run before the system spawns anything, because createSprite reads the texture region,
 * buffer manager and half-size offsets that init stores. Each spark gets a random scale between
 * 0.5 and 1, fades in over its first half second, has faded out by its first second, and expires
 * at two seconds.
 */
package com.solsalio.cslotg.particles;

import android.content.Context;

import com.solsalio.cslotg.data.StaticInfo;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntityFactory;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class CircleSparkFactory implements IEntityFactory<Sprite> {
	private ITextureRegion textureRegion;

	private VertexBufferObjectManager bufferManager;

	int cameraWidth;

	/**
	 * Half the unscaled texture width, computed once in init and subtracted in createSprite so
	 * that pX marks the texture's centre before ratio scaling.
	 */
	float halfWidth;

	float halfHeight;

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

		final IParticleEmitter particleEmitter = new CircleParticleEmitter(
				centerX, centerY, StaticInfo.CAMERA_WIDTH);
		// Spawns 20 to 30 sparks per second, with never more than 300 alive at once.
		ParticleSystem<Sprite> particleSystem = new ParticleSystem<Sprite>(
				this, particleEmitter, 20, 30, 300);

		particleSystem.addParticleInitializer(new ExpireParticleInitializer<Sprite>(
				2));
		particleSystem
				.addParticleInitializer(new ScaleParticleInitializer<Sprite>(
						0.5f, 1.0f));
		// Alpha rises from 0 to 1 between 0 and 0.5 s of a spark's life, and the next modifier
		// takes it back to 0 between 0.5 and 1 s, so a spark stays invisible for the last second
		// before it expires at 2 s.
		particleSystem.addParticleModifier(new AlphaParticleModifier<Sprite>(0,
				0.5f, 0, 1));
		particleSystem.addParticleModifier(new AlphaParticleModifier<Sprite>(
				0.5f, 1, 1, 0));
		return particleSystem;
	}

	public Sprite createSprite(float pX, float pY) {
		
		final Sprite spark = new Sprite(-halfWidth+pX, -halfHeight+pY, textureRegion,
				bufferManager);
		// Width and height are multiplied by the screen ratios after positioning: a 32-pixel-wide
		// texture at RATIO_WIDTH 1.5 becomes 48 wide, while its left edge stays at pX minus 16.
		spark.setWidth(spark.getWidth()*StaticInfo.RATIO_WIDTH);
		spark.setHeight(spark.getHeight()*StaticInfo.RATIO_HEIGHT);
		return spark;
	}
}
