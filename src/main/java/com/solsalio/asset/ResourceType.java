/*
 * Kinds of resource that ResourceEntry derives from its pack link or name suffix.
 */
package com.solsalio.asset;

public enum ResourceType {
	TEXTURE,
	TEXTURE_PACKED,
	SOUND,
	RAW,
	SPRITER,
	;
}
