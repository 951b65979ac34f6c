/*
 * Completion handler for the Facebook feed dialog: a returned post id hides the share button, a
 * cancel shows a "Publish cancelled" toast, and any other error retries the share with the same
 * parameters.
 */
package com.solsalio.cslotg.scene;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;

class ShareDialogListener implements WebDialog.OnCompleteListener {
	final TableScene scene;
	final Bundle shareParams;
	
	ShareDialogListener(TableScene scene, Bundle shareParams) {
		this.scene = scene;
		this.shareParams = shareParams;
	}
	
	@Override
	public void onComplete(Bundle values, FacebookException error) {
      if (error == null) {
          final String postId = values.getString("post_id");
          // A dialog that closes without an error but also without a post_id is handled as a
          // cancel.
          if (postId != null) {
        	  scene.hideShareButton();
          } else {
              Toast.makeText(scene.getActivity().getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
          }
      } else if (error instanceof FacebookOperationCanceledException) {
          Toast.makeText(scene.getActivity().getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
      } else {
    	  // The counter lives on the scene and is not reset here; if it starts at 0, failures 1 to
    	  // 3 retry and the fourth shows "Share failed".
    	  scene.shareRetryCount++;
    	  if(scene.shareRetryCount <= 3) {
    		  scene.shareToFacebook(shareParams.getString("name"), shareParams.getString("caption"), shareParams.getString("description"), shareParams.getString("link"), shareParams.getString("picture"));
    	  } else {
    		  Toast.makeText(scene.gameActivity.getApplicationContext(), "Share failed", Toast.LENGTH_SHORT).show();
    	  }
      }

	}

}
