// Stand-in for AndEngine (no registry serves it): how the render surface is sized on screen.
package org.andengine.engine.options.resolutionpolicy;

/**
 * AndEngine's interface declares onMeasure; this one declares nothing.
 */
public interface IResolutionPolicy {
}
