package com.solsalio.cslotg.scene;

class ShareRetryRunnable implements Runnable {
	
	final TableScene scene;
	
	ShareRetryRunnable(TableScene scene) {
		this.scene = scene;
	}

	@Override
	public void run() {
		scene.shareToFacebook(scene.shareName, "", scene.shareCaption, scene.shareDescription, scene.shareLink);
		// The share panel is hidden as soon as shareToFacebook returns.
		scene.hideShareButton();
	}
	
}
