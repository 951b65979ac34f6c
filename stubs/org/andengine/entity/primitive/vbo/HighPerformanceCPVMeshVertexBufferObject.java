// Stand-in for AndEngine (no registry serves it; this class is from the game's engine fork): the
// colour-per-vertex data of a mesh. Holds the data only.
package org.andengine.entity.primitive.vbo;

import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public class HighPerformanceCPVMeshVertexBufferObject implements IMeshVertexBufferObject {

	private final float[] mBufferData;
	private final int mVertexCount;
	private final DrawType mDrawType;

	public HighPerformanceCPVMeshVertexBufferObject(final VertexBufferObjectManager pVertexBufferObjectManager, final float[] pBufferData, final int pVertexCount, final DrawType pDrawType, final boolean pAutoDispose, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
		this.mBufferData = pBufferData;
		this.mVertexCount = pVertexCount;
		this.mDrawType = pDrawType;
	}

	@Override
	public float[] getBufferData() {
		return this.mBufferData;
	}

	public int getVertexCount() {
		return this.mVertexCount;
	}

	public DrawType getDrawType() {
		return this.mDrawType;
	}
}
