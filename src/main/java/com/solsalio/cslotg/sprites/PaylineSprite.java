/*
 * Builds a soft-edged coloured beam that follows one bet line across the reels and fades it in or
 * out. The constructor turns the bet line's per-reel values and offsets into a chain of segments,
 * with one triangle-strip mesh per segment, each attached as a child at alpha 0. highlight and
 * fade only set the fade state. A repeating timer calls updateFade about every 16.6 ms, which
 * steps alpha toward its target and copies it onto every mesh.
 */
package com.solsalio.cslotg.sprites;

import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.Utils;
import com.solsalio.cslotg.data.Vector2d;
import com.solsalio.cslotg.scene.TableScene;
import com.quaranix.cslotm.data.Betline;

import java.util.ArrayList;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.DrawMode;
import org.andengine.entity.primitive.Mesh;
import org.andengine.entity.primitive.vbo.HighPerformanceCPVMeshVertexBufferObject;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * Beam drawn along a bet line across the reels,
 * faded in and out on demand
 *
 */
public class PaylineSprite extends Sprite {

	//fade in / fade out state
	FadeState fadeState = FadeState.Idle;
	float alpha = 0.0f;
	float targetAlpha = 1.0f;
	float fadeSpeed = 0.5f;
	
	private TableScene layout;

	private ArrayList<Mesh> meshes;
	//values on each reel
	private int[] values;
	/**
	 * Records whether the beam was last asked to show, so repeated highlight or fade calls do not
	 * restart a fade already running.
	 */
	private boolean shown = false;
	
	//color of this line
	private Color tint;

	private int key;
	
	public PaylineSprite(Betline betLine,int minHits,int reelCount,ITextureRegion textureRegion, VertexBufferObjectManager vbo, ArrayList<ReelSprite> reels,TableScene layout) {
		super(0, 0, 0, 0, textureRegion, vbo);
		this.layout = layout;
		meshes = new ArrayList<Mesh>();

		values = betLine.getValues();
		shown = false;

		// layout must be assigned before this call, because buildMeshes reads the reel holder
		// position from it.
		buildMeshes(betLine,reels,reelCount,vbo);
		
		// Needs at least five bet line values, whatever reelCount is.
		key = pack(values[0],values[1],values[2],values[3],values[4]);

		// Repeating timer that drives updateFade; without it highlight and fade would change state
		// but never the mesh alpha.
		this.registerUpdateHandler(new TimerHandler(UPDATE_TIME, true, new PaylineTimerCallback(this)));
	}
	
	//packs five reel values into one key, four bits each
	public static int pack(int p0,int p1, int p2, int p3, int p4){
		// Each value gets its own four-bit field, so keys stay distinct only while every value is
		// in 0 to 15. Example: values 1,0,2,1,0 give 1 + (2<<8) + (1<<12) = 1 + 512 + 4096 = 4609.
		int idx =  p0 << 0;
		idx |= p1 << 4;
		idx |= p2 << 8;
		idx |= p3 << 12;
		idx |= p4 << 16;
		return idx;
	}

	void midpoint(Vector2d a,Vector2d b,Vector2d result){
		result.mX = (a.mX+b.mX)/2;
		result.mY = (a.mY+b.mY)/2;
	}

	void offsetPoint(Vector2d p,Vector2d offset, float weight,Vector2d result){
		result.mX = p.mX + offset.mX * weight;
		result.mY = p.mY + offset.mY * weight;
	}

	/**
	 * Moves result onto line a1-a2 where it crosses the ray from joint b along perp; the point 100
	 * units out only fixes that ray's direction.
	 */
	void computeIntersection(Vector2d a1,Vector2d a2,Vector2d b,Vector2d perp,Vector2d result){
		Vector2d p2 = new Vector2d(0);
		p2.mX = b.mX + perp.mX * 100;
		p2.mY = b.mY + perp.mY * 100;
		Vector2d.LineToLineIntersection(a1, a2, b, p2, result);
	}

	/**
	 * Requires reels to be non-empty and, like values and both offset arrays, to hold at least
	 * reelCount entries. Produces reelCount + 1 segments: a flat lead-in to the first reel centre,
	 * one segment between each pair of neighbouring reel centres, and a flat lead-out past the
	 * last reel.
	 */
	void buildMeshes(Betline info,ArrayList<ReelSprite> reels,int reelCount, VertexBufferObjectManager vbo){
		//first, grab the tile size from the reel elements
		ReelSprite demo = reels.get(0); 
		float tile_height = demo.getHeight();
		float tile_width = demo.getWidth();

		//modifier to align midpoint correctly
		float layout_y = layout.getReelHolder().getY() + demo.getY();

		//apply constrains
		float half_tw = tile_width/2;
		// Each bet line value steps down a third of the tile height. Example: tile height 300
		// gives 100, so value 2 with y offset 0.5 sits at layout_y + 200 + 50.
		float half_th = tile_height/3;

		//get offsets
		float yOffsets[] = info.getYOffset();
		float xOffsets[] = info.getXOffset();

		//load appropriate color
		float[] c = info.getColor();
		// Packs an opaque and a clear form of the line colour. tint keeps alpha 0 afterwards, and
		// getLineColor returns it that way.
		tint = new Color(c[0],c[1],c[2],0);
		tint.setAlpha(1.0f);
		float opaque_color = tint.getABGRPackedFloat();
		tint.setAlpha(0f);
		float  clear_color = tint.getABGRPackedFloat();
		
		//collect all joints of the line
		ArrayList<Vector2d> line_a = new ArrayList<Vector2d>();
		ArrayList<Vector2d> line_b = new ArrayList<Vector2d>();

		//starting from left edge
		float layX = layout.getReelHolder().getX();
		float start_x = layX + reels.get(0).getX();
		float base_x = start_x - (xOffsets[0] * StaticInfo.RATIO_WIDTH);
		float base_y = layout_y + (half_th * values[0]) + (yOffsets[0] * half_th);
		line_a.add(new Vector2d(base_x, base_y));
		line_b.add(new Vector2d(start_x + half_tw, base_y));

		//gather lines
		for(int i=1; i<reelCount; ++i){
			layX = layout.getReelHolder().getX();
			base_x = layX + reels.get(i-1).getX() + half_tw;
			base_y = layout_y + (half_th * values[i-1]) + (yOffsets[i-1] * half_th);
			
			layX = layout.getReelHolder().getX();		
			float base_x2 = layX + reels.get(i).getX() + half_tw;
			float base_y2 = layout_y + (half_th * values[i]) + (yOffsets[i] * half_th);
			
			line_a.add(new Vector2d(base_x, base_y));
			line_b.add(new Vector2d(base_x2,base_y2));
		}
		
		//get last reel
		int lastIndex = reelCount-1;
		layX = layout.getReelHolder().getX();
		base_x = layX + reels.get(lastIndex).getX() + half_tw;
		base_y = layout_y + (half_th * values[lastIndex]) + (yOffsets[lastIndex] * (half_th));
		
		//compute the final point past the last reel
		float final_x = base_x + half_tw + (xOffsets[lastIndex]*StaticInfo.RATIO_WIDTH);
		line_a.add(new Vector2d(base_x, base_y));
		line_b.add(new Vector2d(final_x, base_y));

		Vector2d N = new Vector2d(0,1);
		Vector2d T = new Vector2d(0);
		Vector2d temp_dir = new Vector2d(0);
		ArrayList<Vector2d> normals = new ArrayList<Vector2d>();

		int i;
		for(i=0; i<line_a.size(); ++i){
			// The flat lead-in and lead-out share the fixed up normal N; inner segments use their
			// unit perpendicular.
			if(i == 0 || i == line_a.size()-1 ){
				normals.add(N);
			}
			else{
				T.diff(line_b.get(i), line_a.get(i));
				temp_dir = T.getPerp();
				temp_dir.normalise();
				normals.add(new Vector2d(temp_dir));
			}
		}

		ArrayList<Vector2d> A = new ArrayList<Vector2d>();
		ArrayList<Vector2d> B = new ArrayList<Vector2d>();
		int last = normals.size();
		// A and B are the joint directions at each segment's start and end, the average of its
		// normal and its neighbour's; the clamped index makes an end segment its own neighbour.
		for(i=0; i<last; ++i){
			int prev_a = i-1;
			int next_a = i+1;
			if(prev_a < 0) prev_a = 0;
			if(next_a > last-1) next_a = last-1;

			midpoint(normals.get(prev_a), normals.get(i), temp_dir);
			A.add(new Vector2d(temp_dir));

			midpoint(normals.get(i), normals.get(next_a), temp_dir);
			B.add(new Vector2d(temp_dir));
		}
		
		//layout for the resulting points
		Vector2d a_top = new Vector2d(0);
		Vector2d b_top = new Vector2d(0);

		Vector2d a_mid = new Vector2d(0);
		Vector2d b_mid = new Vector2d(0);

		Vector2d a_bottom = new Vector2d(0);
		Vector2d b_bottom = new Vector2d(0);

		Vector2d a_outer = new Vector2d(0);
		Vector2d b_outer = new Vector2d(0);

		// Truncated to int before halving. Example: beam_thickness 10 gives thick_ratio 5 and
		// thin_ratio 2.5, so the four edges sit at +7.5, +5, -5 and -7.5 along the normal.
		int beam_thickness = (int) (5 * StaticInfo.RESOLUTION.ratio * StaticInfo.RATIO_HEIGHT);
		float thick_ratio = beam_thickness * 0.5f;
		float thin_ratio = thick_ratio * 0.5f;

		for(i=0; i<line_a.size(); ++i){
			//the primitive type for this line
			DrawMode mode = DrawMode.TRIANGLE_STRIP;
			
			offsetPoint(line_a.get(i), normals.get(i), thick_ratio + thin_ratio, a_top);
			offsetPoint(line_b.get(i), normals.get(i), thick_ratio + thin_ratio, b_top);
			
			offsetPoint(line_a.get(i), normals.get(i), thick_ratio, a_mid);
			offsetPoint(line_b.get(i), normals.get(i), thick_ratio, b_mid);
			
			offsetPoint(line_a.get(i), normals.get(i), -thick_ratio, a_bottom);
			offsetPoint(line_b.get(i), normals.get(i), -thick_ratio, b_bottom);
			
			offsetPoint(line_a.get(i), normals.get(i), -(thick_ratio+thin_ratio), a_outer);
			offsetPoint(line_b.get(i), normals.get(i), -(thick_ratio+thin_ratio), b_outer);

			//adjust miter
			computeIntersection(a_top,b_top,line_a.get(i),A.get(i),a_top);
			computeIntersection(a_top,b_top,line_b.get(i),B.get(i),b_top);
			computeIntersection(a_mid,b_mid,line_a.get(i),A.get(i),a_mid);
			computeIntersection(a_mid,b_mid,line_b.get(i),B.get(i),b_mid);
			computeIntersection(a_bottom,b_bottom,line_a.get(i),A.get(i),a_bottom);
			computeIntersection(a_bottom,b_bottom,line_b.get(i),B.get(i),b_bottom);
			computeIntersection(a_outer,b_outer,line_a.get(i),A.get(i),a_outer);
			computeIntersection(a_outer,b_outer,line_b.get(i),B.get(i),b_outer);

			// Eight vertices of x, y and packed colour; as a strip they form a
			// transparent-to-opaque band, a solid core and an opaque-to-transparent band, which
			// gives the soft edge.
			float[] points = 
			{
				a_top.mX,a_top.mY,        clear_color,
				b_top.mX,b_top.mY,        clear_color, 
					
				a_mid.mX,a_mid.mY,        opaque_color,
				b_mid.mX,b_mid.mY,        opaque_color,
					
				a_bottom.mX,a_bottom.mY,  opaque_color,
				b_bottom.mX,b_bottom.mY,  opaque_color,
					
				a_outer.mX, a_outer.mY,   clear_color,
				b_outer.mX, b_outer.mY,   clear_color
			};
			// Only the length is used, as the vertex count; the strip follows the order of points.
			int[] quads = { 0,1,2,3,4,5,6,7 };
			
			//instantiate
			HighPerformanceCPVMeshVertexBufferObject bufferObject = new HighPerformanceCPVMeshVertexBufferObject(vbo, points, quads.length, DrawType.STATIC, true, Mesh.VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT);
			Mesh mesh = new Mesh(0, 0, quads.length,mode , bufferObject);
			mesh.setAlpha(0);

			meshes.add(mesh);
			attachChild(mesh);
		}
	}
		
	final static float UPDATE_TIME = 0.0166f;
	/**
	 * advances the fade and applies the current alpha to all meshes
	 */
	void updateFade(){
		//do alpha
		switch(fadeState){
			case Idle:
				break;
			// No break: after stepping alpha the case falls into default, so the new value reaches
			// the meshes on the same tick, including the tick that switches back to Idle. Idle
			// ticks leave mesh alpha untouched.
			case AlphaIn: case AlphaOut:
				alpha = Utils.interpolate(alpha, targetAlpha, fadeSpeed);
				if(Math.abs(alpha-targetAlpha) < 0.01f) fadeState = FadeState.Idle;
			default:
				for(int i=0; i<meshes.size(); ++i){
					meshes.get(i).setAlpha(alpha);
				}
			break;
		}
	}

	public int[] getBetlineValues(){
		return values;
	}

	//fade in
	public void highlight(boolean active) {
		// Alpha is forced to 0 rather than kept at its current value, so the fade-in always starts
		// from transparent. active picks fadeSpeed 0.1, otherwise 0.5.
		if(!shown){
			shown = true;
			fadeState = FadeState.AlphaIn;
			fadeSpeed = active?0.1f:0.5f;
			alpha = 0.0f;
			targetAlpha = 1.0f;
		}
	}
	//fade out 
	public void fade(boolean active){
		if(shown){
			shown = false;
			fadeState = FadeState.AlphaOut;
			fadeSpeed = active?0.1f:0.5f;
			alpha = 1.0f;
			targetAlpha = 0.0f;
		}
	}

	/**
	 * Removes entity modifiers from the meshes only; the timer-driven fade state and alpha stay as
	 * they are.
	 */
	public void clearState() {
		for(int i=0; i<meshes.size(); ++i) meshes.get(i).clearEntityModifiers();
	}

	public int getKey() {return key;}

	//perform a complete wipe
	public void release() {
		// Afterwards getBetlineValues and getLineColor return null, and the sprite must not be
		// used again.
		this.fadeState = null;
		for(Mesh mesh : meshes) 	mesh.dispose();
		meshes.clear();
		meshes = null;
		values = null;
		layout = null;
		tint = null;
	}

	public Color getLineColor() {
		return tint;
	}
}
