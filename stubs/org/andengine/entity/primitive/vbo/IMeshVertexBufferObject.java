// Stand-in for AndEngine (no registry serves it): the vertex data of a Mesh.
package org.andengine.entity.primitive.vbo;

public interface IMeshVertexBufferObject {
}
