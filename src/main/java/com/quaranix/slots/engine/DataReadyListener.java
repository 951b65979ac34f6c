/*
 * Callback that SpinCalculator.finishSpin invokes each time it has finished booking a spin.
 */
package com.quaranix.slots.engine;

public interface DataReadyListener {
   public void dataReady();
}
