/*
 * Background sprite for any BaseScene, drawn with GL dithering switched on, which can soften
 * banding in smooth gradients. It stores its scene and otherwise draws as a plain Sprite.
 */
package com.solsalio.cslotg.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class SceneBackgroundSprite extends Sprite {
    final BaseScene scene;

    SceneBackgroundSprite(BaseScene baseScene, float pX, float pY, float pWidth, float pHeight, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        // Position, size and region go straight to Sprite; the scene is only stored.
        super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
        this.scene = baseScene;
    }

    /**
     * Dithering is switched on after the base preDraw has set up state, so it applies to this
     * sprite's draw, as with the scene backgrounds.
     */
    @Override
    protected void preDraw(GLState pGLState, Camera pCamera) {
        super.preDraw(pGLState, pCamera);
        pGLState.enableDither();
    }

}
