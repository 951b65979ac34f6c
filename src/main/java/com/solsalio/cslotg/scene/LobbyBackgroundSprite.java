/*
 * Lobby background sprite that keeps a link to its LobbyScene and changes only the GL state before
 * drawing; otherwise it draws as a plain Sprite.
 */
package com.solsalio.cslotg.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Sprite drawn with GL dithering enabled, which can soften banding in smooth gradients.
 */
class LobbyBackgroundSprite extends Sprite {
    final LobbyScene scene;

    LobbyBackgroundSprite(LobbyScene scene, float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        // Position, size, region and buffer manager go straight to Sprite; the scene is only
        // stored.
        super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
        this.scene = scene;
    }

    @Override
    protected void preDraw(GLState pGLState, Camera pCamera) {
        super.preDraw(pGLState, pCamera);
        // Enabled after super.preDraw; nothing here turns it off again after drawing.
        pGLState.enableDither();
    }
}
