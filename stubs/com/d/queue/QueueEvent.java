// Stand-in for the tracking SDK's queue event (com.d; only fragments of the SDK are in the tree):
// the type of event a tracker's listener is handed. Nothing here makes one, so it holds nothing.
package com.d.queue;

public class QueueEvent {
}
