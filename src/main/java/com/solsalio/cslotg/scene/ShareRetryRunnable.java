package com.solsalio.cslotg.scene;

class ShareRetryRunnable implements Runnable {
	
	final TableScene scene;
	
	ShareRetryRunnable(TableScene scene) {
		this.scene = scene;
	}

	@Override
	public void run() {
		// The panel's text is the post's description, where shareToFacebook fills in the first name.
		scene.shareToFacebook(scene.shareCaption, "", scene.shareName, scene.shareDescription, scene.shareLink);
		// The share panel is hidden as soon as shareToFacebook returns.
		scene.hideShareButton();
	}
	
}
