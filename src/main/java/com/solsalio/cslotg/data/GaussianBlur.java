/*
 * The two pass shaders share one fragment template that differs only in its constant step vector.
 * A common base binds the attribute locations before linking and sets the matrix, texture-unit and
 * radius uniforms on every bind. Each pass is a lazily created singleton; initRenderTexture only
 * records the camera size in static fields.
 */
package com.solsalio.cslotg.data;

import android.opengl.GLES20;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

/**
 * Two-pass Gaussian blur: GaussianBlurPassXShader blurs along x into a render target the size of
 * the camera, GaussianBlurPassYShader blurs that along y. Same attributes (a_position at 0,
 * a_textureCoordinates at 3) and radius uniform as the one-pass GaussianBlurShader. Each pass
 * takes five samples with the linear-sampling Gaussian weights and offsets 1.3846 and 3.2308
 * texels (times the radius). Nothing in the game draws with these programs yet.
 */
public class GaussianBlur {

	/** Size in pixels of the render target of the first pass; 0 until initRenderTexture runs. */
	private static int renderTextureWidth;
	private static int renderTextureHeight;

	/**
	 * Sizes the intermediate render target to the camera. Runs on every surface creation (the GL
	 * context and everything in it is new then).
	 */
	public static void initRenderTexture(Engine engine, GLState glState) {
		Camera camera = engine.getCamera();
		// The camera sizes are floats and are truncated here; for example, 800.6 becomes 800.
		renderTextureWidth = (int) camera.getWidth();
		renderTextureHeight = (int) camera.getHeight();
	}

	/** Fragment source for one direction: step is the texel step as a GLSL vec2 literal. */
	private static String fragmentShader(String step) {
		// The five weights sum to 1 (0.2270 + 2 × 0.3162 + 2 × 0.0703), so a flat image keeps its
		// brightness.
		return "precision lowp float;\n" +
				"uniform lowp sampler2D u_texture_0;\n" +
				"varying mediump vec2 v_textureCoordinates;\n" +
				"uniform float " + GaussianBlurShader.UNIFORM_RADIUS + ";\n" +
				"const vec2 blurStep = " + step + ";\n" +
				"void main() {\n" +
				"\tvec2 d1 = blurStep * " + GaussianBlurShader.UNIFORM_RADIUS + " * 1.3846153846;\n" +
				"\tvec2 d2 = blurStep * " + GaussianBlurShader.UNIFORM_RADIUS + " * 3.2307692308;\n" +
				"\tvec4 sum = texture2D(u_texture_0, v_textureCoordinates) * 0.2270270270;\n" +
				"\tsum += texture2D(u_texture_0, v_textureCoordinates - d1) * 0.3162162162;\n" +
				"\tsum += texture2D(u_texture_0, v_textureCoordinates + d1) * 0.3162162162;\n" +
				"\tsum += texture2D(u_texture_0, v_textureCoordinates - d2) * 0.0702702703;\n" +
				"\tsum += texture2D(u_texture_0, v_textureCoordinates + d2) * 0.0702702703;\n" +
				"\tgl_FragColor = sum;\n" +
				"}\n";
	}

	/** One blur pass, with a radius of one blur step (nothing changes it). */
	private abstract static class BlurPassShader extends ShaderProgram {
		/**
		 * Each location stays -1 until link looks it up.
		 */
		private int uniformMatrixLocation = -1;
		private int uniformTextureLocation = -1;
		private int uniformRadiusLocation = -1;
		/**
		 * Never changes, so d1 and d2 in the shader are always exactly 1.3846 and 3.2308 texel
		 * steps.
		 */
		private final float radius = 1.0f;

		BlurPassShader(String step) {
			super(GaussianBlurShader.VERTEXSHADER, fragmentShader(step));
		}

		@Override
		protected void link(GLState pGLState) {
			// Attribute bindings only take effect when the program links, so they must be set
			// before super.link.
			GLES20.glBindAttribLocation(this.mProgramID, 0, "a_position");
			GLES20.glBindAttribLocation(this.mProgramID, 3, "a_textureCoordinates");
			super.link(pGLState);
			uniformMatrixLocation = getUniformLocation("u_modelViewProjectionMatrix");
			uniformTextureLocation = getUniformLocation("u_texture_0");
			// If this location comes back as -1, GL ignores the glUniform1f call for it.
			uniformRadiusLocation = getUniformLocationOptional(GaussianBlurShader.UNIFORM_RADIUS);
		}

		@Override
		public void bind(GLState pGLState, VertexBufferObjectAttributes pBufferObjectAttributes) {
			// The color attribute is not used by the blur.
			GLES20.glDisableVertexAttribArray(1);
			super.bind(pGLState, pBufferObjectAttributes);
			GLES20.glUniformMatrix4fv(uniformMatrixLocation, 1, false, pGLState.getModelViewProjectionGLMatrix(), 0);
			// The sampler reads texture unit 0, so the source texture must be bound there.
			GLES20.glUniform1i(uniformTextureLocation, 0);
			GLES20.glUniform1f(uniformRadiusLocation, radius);
		}

		@Override
		public void unbind(GLState pGLState) {
			// Turns the color attribute back on, undoing bind, for programs drawn after this one
			// that use it.
			GLES20.glEnableVertexAttribArray(1);
			super.unbind(pGLState);
		}
	}

	/** Horizontal pass: one texel is 1/camera width. */
	public static class GaussianBlurPassXShader extends BlurPassShader {
		private static GaussianBlurPassXShader instance;

		public static synchronized GaussianBlurPassXShader getInstance() {
			// Created on first request and shared afterwards; the lock keeps two threads from
			// creating two programs.
			if (instance == null) {
				instance = new GaussianBlurPassXShader();
			}
			return instance;
		}

		private GaussianBlurPassXShader() {
			// The ".0" keeps the divisor a float literal, which GLSL ES needs because it does not
			// convert int to float. For example, a width of 800 gives vec2(1.0/800.0, 0.0).
			super("vec2(1.0/" + (int) StaticInfo.CAMERA_WIDTH + ".0, 0.0)");
		}
	}

	/** Vertical pass: one texel is 1/camera height. */
	public static class GaussianBlurPassYShader extends BlurPassShader {
		private static GaussianBlurPassYShader instance;

		public static synchronized GaussianBlurPassYShader getInstance() {
			if (instance == null) {
				instance = new GaussianBlurPassYShader();
			}
			return instance;
		}

		private GaussianBlurPassYShader() {
			super("vec2(0.0, 1.0/" + (int) StaticInfo.CAMERA_HEIGHT + ".0)");
		}
	}
}
