// Stand-in for AndEngine (no registry serves it): what a scene shows behind its children.
package org.andengine.entity.scene.background;

import org.andengine.engine.handler.IUpdateHandler;

public interface IBackground extends IUpdateHandler {
}
