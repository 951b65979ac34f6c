/*
 * Builds an entity for a file at x, y using a texture provider.
 */
package com.solsalio.ui;

import org.andengine.entity.IEntity;

import com.solsalio.f.spriter.FileInfo;

public interface EntityCreator {
	IEntity createEntity(TextureProvider provider, FileInfo file, float x, float y);
}
