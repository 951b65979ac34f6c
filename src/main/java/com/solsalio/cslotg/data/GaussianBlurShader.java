/*
 * Singleton AndEngine shader program that blurs a texture along its vertical axis only, by summing
 * five samples with fixed weights. The radius is kept in a static field and sent to the GPU both
 * by updateRadius and on every bind. Uniform locations are looked up once in link and kept in
 * static fields for bind to use.
 */
package com.solsalio.cslotg.data;

import android.opengl.GLES20;

import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public class GaussianBlurShader extends ShaderProgram {

	private static GaussianBlurShader instance;
	/**
	 * Shared by all callers; bind re-sends it, so a value set while the program is not in use
	 * still takes effect on the next bind.
	 */
	private static float mRadius = 0;

	/**
	 * The shader samples at y ± radius·blurSize and y ± 2·radius·blurSize, with blurSize =
	 * 2/CAMERA_HEIGHT using the height cut to an integer. With a height of 800 and radius 1, the
	 * offsets are 0.0025 and 0.005, and the five weights sum to about 1, so brightness is kept.
	 */
	public static String UNIFORM_RADIUS = "uRadius";
	
	/** Vertex shader passes position and texture coordinates through */
	static final String VERTEXSHADER =
			"uniform mat4 u_modelViewProjectionMatrix;\n" +
			"attribute vec4 a_position;\n" +
			"attribute vec2 a_textureCoordinates;\n" +
			"varying vec2 v_textureCoordinates;\n" +
			"void main() {\n" +
			"\tv_textureCoordinates = a_textureCoordinates;\n" +
			"\tgl_Position = u_modelViewProjectionMatrix * a_position;\n" +
			"}";

	/** This fragment shader simply samples the texture and applies a gaussian blur to it
	 */ 
	public static final String FRAGMENTSHADER = 
		    "precision lowp float;\n" +
			"uniform lowp sampler2D u_texture_0;\n" +
			"varying mediump vec2 v_textureCoordinates;\n" +
			"uniform float "+UNIFORM_RADIUS+";\n" +
			"const float blurSize = 2.0/"+(int)StaticInfo.CAMERA_HEIGHT+".0;        \n"+
			"void main()    \n" +
			"{                              \n" +
			"       vec4 sum = vec4(0.0);   \n" +
			"       sum += texture2D(u_texture_0, vec2(v_textureCoordinates.x, v_textureCoordinates.y - 2.0*"+UNIFORM_RADIUS+"*blurSize)) * 0.0702702703; \n" +
			"       sum += texture2D(u_texture_0, vec2(v_textureCoordinates.x, v_textureCoordinates.y - "+UNIFORM_RADIUS+"*blurSize)) * 0.3162162162; \n" +
			"       sum += texture2D(u_texture_0, vec2(v_textureCoordinates.x, v_textureCoordinates.y)) * 0.2270270270; \n" +
			"       sum += texture2D(u_texture_0, vec2(v_textureCoordinates.x, v_textureCoordinates.y+ "+UNIFORM_RADIUS+"*blurSize)) * 0.3162162162; \n" +
			"       sum += texture2D(u_texture_0, vec2(v_textureCoordinates.x, v_textureCoordinates.y + 2.0*"+UNIFORM_RADIUS+"*blurSize)) * 0.0702702703;      \n" +
			"       gl_FragColor = sum;     \n" +
			"}                                              \n";
			

	 /**
	  * Locations stay -1 until link runs, and GL ignores glUniform calls on location -1, so an
	  * updateRadius call before linking only stores the value.
	  */
	 public static int sUniformModelViewPositionMatrixLocation = -1;
     public static int sUniformTexture0Location = -1;
     public static int sUniformRadius = -1;
     
     /**
      * Returns the Singleton instance of the GaussianBlurShader
      * @return The GaussianBlurShader instance
      */
     public static GaussianBlurShader getInstance() {
    	 if(GaussianBlurShader.instance == null) {
    		 GaussianBlurShader.instance = new GaussianBlurShader();
    	 }
    	 return GaussianBlurShader.instance;
     }
     
     private GaussianBlurShader() {
		 super(VERTEXSHADER,FRAGMENTSHADER);
		 setUniformOptional(GaussianBlurShader.UNIFORM_RADIUS, GaussianBlurShader.mRadius);
     }
     
     /**
      * glUniform1f writes to the program currently in use, so this reaches the shader only while
      * it is bound; otherwise the next bind applies the stored radius.
      */
     public static void updateRadius(float newRadius) {
        GaussianBlurShader.mRadius = newRadius;
        GLES20.glUniform1f(GaussianBlurShader.sUniformRadius, GaussianBlurShader.mRadius);
     }


 	@Override
 	protected void link(GLState pGLState) {
 		// Attribute indices must be bound before super.link because GL applies them at link time,
 		// and 0 and 3 must match the indices the vertex buffers use.
 		GLES20.glBindAttribLocation(this.mProgramID, 0, "a_position");
 		GLES20.glBindAttribLocation(this.mProgramID, 3, "a_textureCoordinates");

 		super.link(pGLState);
 		
 		GaussianBlurShader.sUniformModelViewPositionMatrixLocation = this.getUniformLocation("u_modelViewProjectionMatrix");
        GaussianBlurShader.sUniformTexture0Location = this.getUniformLocation("u_texture_0");
        GaussianBlurShader.sUniformRadius = this.getUniformLocationOptional(GaussianBlurShader.UNIFORM_RADIUS);
 	}

 	@Override
 	public void bind(final GLState pGLState, final VertexBufferObjectAttributes pBufferObjectAttributes) {
 	    // the color attribute is not used by this shader
 	    GLES20.glDisableVertexAttribArray(1);
        super.bind(pGLState, pBufferObjectAttributes);
               
        // The matrix is re-sent on each bind because it follows the current transform, and the
        // sampler is pointed at texture unit 0.
        GLES20.glUniformMatrix4fv(GaussianBlurShader.sUniformModelViewPositionMatrixLocation, 1, false, pGLState.getModelViewProjectionGLMatrix(), 0);
        GLES20.glUniform1i(GaussianBlurShader.sUniformTexture0Location, 0);
        GLES20.glUniform1f(GaussianBlurShader.sUniformRadius, GaussianBlurShader.mRadius);
     }

     @Override
     public void unbind(GLState pGLState) {
           // Re-enables the color array disabled in bind, so later shaders that read it get it
           // again.
           GLES20.glEnableVertexAttribArray(1);

           super.unbind(pGLState);
     }

   }
