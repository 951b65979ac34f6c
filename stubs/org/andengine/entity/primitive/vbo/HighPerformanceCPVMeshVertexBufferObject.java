// Stand-in for AndEngine (no registry serves it; this class is from the game's engine fork): the
// colour-per-vertex data of a mesh. Nothing is drawn, so the data is not kept.
package org.andengine.entity.primitive.vbo;

import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public class HighPerformanceCPVMeshVertexBufferObject implements IMeshVertexBufferObject {

	public HighPerformanceCPVMeshVertexBufferObject(final VertexBufferObjectManager pVertexBufferObjectManager, final float[] pBufferData, final int pVertexCount, final DrawType pDrawType, final boolean pAutoDispose, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
	}
}
