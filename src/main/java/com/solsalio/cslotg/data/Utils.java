/*
 * Static helpers for the slot game: a readiness flag and spin-calculator holder, particle XML
 * loading, broadcasts and system notifications, number formatting, and stream and string helpers.
 * It also holds a screen-capture sharing flow that runs in order. shareSuccess with a scene and
 * engine resets the PNG file and attaches the overlay and a ScreenCapture entity. flashEffect then
 * fades a white flash whose start triggers the capture, and the capture callback shares the image,
 * optionally builds a mini capture through getCaptureImg and attachMiniCaptureToParent, and
 * detaches the overlay. That flow keeps its state in static fields, while the other shareSuccess
 * overload copies a stored resource to a JPEG and shares it directly.
 */
package com.solsalio.cslotg.data;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.solsalio.asset.AssetBucket;
import com.solsalio.slotgame.GameActivity;
import com.solsalio.slotgame.R;
import com.solsalio.cslotg.particles.ParticleConfig;
import com.solsalio.cslotg.particles.ParticleConfigParser;
import com.solsalio.cslotg.scene.BaseScene;
import com.solsalio.cslotg.scene.FacebookShare;
import com.solsalio.cslotg.sprites.FadingTextBurst;
import com.solsalio.ui.EntityFactory;
import com.solsalio.ui.PooledSprite;
import com.solsalio.f.spriter.AlignedElement;
import com.quaranix.slots.engine.DataReadyListener;
import com.quaranix.slots.engine.SpinCalculator;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.ScreenCapture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Utils {
	
	public static final String DISPLAY_MESSAGE_ACTION = "com.game.slotsmachine.DISPLAY_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_ORIGIN = "origin";
	public static final int ORIGIN_COLLECT = 0;
	/**
	 * Spin calculator shared through setEngineInstance and getCoreEngineInstance; it stays null
	 * until set.
	 */
	private static SpinCalculator coreEngine;
	
	/**
	 * Becomes true once christinaCoreCallback receives dataReady; nothing here sets it back to
	 * false.
	 */
	public static boolean christinaReady = false;
	
	/**
	 * Listener whose data setters ignore their arguments; only the dataReady signal is recorded,
	 * through christinaReady.
	 */
	public static DataReadyListener christinaCoreCallback = new DataReadyListener() {
		
		public void setPrn(String prn) {
		}
		
		public void setPool(String buildedPool) {
		}
		
		public void setFinalPrn(String spinInfo) {
		}
		
		public void setBoard(int[][] m_aiBoard) {
		}
		
		@Override
		public void dataReady() {
			christinaReady = true;
		}
	};

    /**
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	public static void displayMessage(Context context, String message) {
		// The broadcast is addressed by action string, so only receivers registered for
		// DISPLAY_MESSAGE_ACTION get the text under EXTRA_MESSAGE.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
	
	public static ParticleConfig loadParticleXML(Context ctx, String file) throws SAXException {
		ParticleConfig particleconfig = null;
	    try {
	    	
	        SAXParserFactory spf = SAXParserFactory.newInstance();
	        SAXParser sp = spf.newSAXParser();
	        XMLReader xr = sp.getXMLReader();
	        ParticleConfigParser configparser = new ParticleConfigParser();

	        xr.setContentHandler(configparser);
	        
	       	// Try-with-resources closes the asset stream even when parsing throws.
	       	try (InputStream ins = ctx.getAssets().open("xml/particles/" + file)) {
	        	xr.parse(new InputSource(new BufferedInputStream(ins)));
	        }

	        particleconfig = configparser.getConfig();
	    }
	    catch (SAXException e) {
	        throw new SAXException(e);
	    }
	    catch (ParserConfigurationException se) {
	        se.printStackTrace();
	    }
	    catch (IOException se) {
	        se.printStackTrace();
	    }
		return particleconfig;
	}
	
	/**
	 * Builds the timer but does not register it, so the caller must register it with the engine.
	 * After timelapse seconds it only stops new particles from spawning, and a null system is
	 * ignored.
	 */
	public static TimerHandler stopParticlesDelay(final ParticleSystem<Sprite> particles, float timelapse) {
		return new TimerHandler(timelapse, new ITimerCallback()
	    {
	        @Override
	        public void onTimePassed(final TimerHandler pTimerHandler)
	        {
	        	if(particles != null)
	        		particles.setParticlesSpawnEnabled(false);
	        }
	    });
	}
	
	/**
	 * Posts a notification whose tap either opens notData.mUri in a viewer or brings GameActivity
	 * forward. mUri must be non-null because equals is called on it, and an empty string selects
	 * the in-app branch.
	 */
	public static void displayNotification(Context cx, NotificationData notData) {
		long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) cx
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 is reused below, so each notification replaces the previous one.
        // Notification.Builder replaces the removed setLatestEventInfo; from API 26 a notification
        // needs a channel, created here on first use.
        Notification.Builder builder = new Notification.Builder(cx).setSmallIcon(R.drawable.ic_launcher).setTicker(notData.mMessage).setWhen(when);
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel("game", cx.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("game");
        }
        // Set the icon, scrolling text and timestamp
        String urlAlternative = notData.mUri;
        String notTitel = notData.mTitle;
        String notMsg = notData.mMessage;
        
        if (!urlAlternative.equals("")) {
        	Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlAlternative));
			notificationIntent.putExtra("notification", "start");
			// Request code 0 is shared with the other branch; from Android 12 a PendingIntent must
			// declare its mutability, hence FLAG_IMMUTABLE.
			PendingIntent contentIntent = PendingIntent.getActivity(cx, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
			builder.setContentTitle(notTitel).setContentText(notMsg).setContentIntent(contentIntent);
		} else {
			Intent notificationIntent = new Intent(cx, GameActivity.class);
			// CLEAR_TOP together with SINGLE_TOP reuses a running GameActivity instead of stacking
			// a new one; both branches add the same "notification" extra.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			notificationIntent.putExtra("notification", "start");
			PendingIntent contentIntent = PendingIntent.getActivity(cx, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
			builder.setContentTitle(notTitel).setContentText(notMsg).setContentIntent(contentIntent);
		}
         
        // Hide the notification after its selected
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(0, notification);

	}
	
	public static void setEngineInstance(SpinCalculator _se){
		coreEngine = _se;
	}
	
	public static SpinCalculator getCoreEngineInstance() {
		return coreEngine;
	}
	
	public static void debugNull(Object object) {
	}
	
	/**
	 * Linear interpolation with alpha unclamped: x0=2, x1=6, alpha=0.25 gives 2+4*0.25=3, and
	 * alpha=1.5 gives 8; equal endpoints return x0 directly.
	 */
	public static float interpolate(float x0, float x1, float alpha){
		return x0 != x1 ? x0 + ((x1-x0) * alpha) : x0;
	}
	
	/**
	 * Set through setAssetBucket and setSpriteFactory and read directly or through the getters;
	 * both are null until set.
	 */
	public static AssetBucket assetBucket;
	public static EntityFactory spriteFactory;
	
	/**
	 * Copies the resource entry for id into Pictures/casino_capure.jpg and hands that file to
	 * shareSuccessWithoutCapture. Nothing happens unless storage is MEDIA_MOUNTED, because the
	 * read-only and other branches leave the writeable flag false.
	 */
	public static void shareSuccess(BaseScene sc, int id, String input_msg) {
		/* Check if external storage is available on the device */
		String state = Environment.getExternalStorageState();
	    boolean mExternalStorageAvailable = false;
	    boolean mExternalStorageWriteable = false;
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        // We can read and write the media
	        mExternalStorageAvailable = mExternalStorageWriteable = true;
	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        // We can only read the media
	        mExternalStorageAvailable = true;
	        mExternalStorageWriteable = false;
	    } else {
	        // Something else is wrong. It may be one of many other states, but all we need
	        //  to know is we can neither read nor write
	        mExternalStorageAvailable = mExternalStorageWriteable = false;
	    }

	    if(mExternalStorageAvailable && mExternalStorageWriteable) {
			//Ok, we can store our capture on this device, so...
			
			//Preparing the file
	    	File folder = Environment.getExternalStoragePublicDirectory(
	    	            Environment.DIRECTORY_PICTURES);
			// The result of mkdirs is not checked, so a failure to create the folder shows up as
			// FileNotFoundException below, which ends the method.
			folder.mkdirs();
			File file = new File(folder, "casino_capure.jpg");
			if(file.exists()) {
				file.delete(); // clean up the file
			}
	
			InputStream entryIS = null;
			OutputStream output = null;
			
			try {
				output = new FileOutputStream(file);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				return;
			}
			// The resource stream is opened only after the output file has opened, so an early
			// return never leaves it open.
			entryIS = sc.openStream(sc.getApp().resourceIndex.getEntry(id));
			
			try {
				stream.writeAll(entryIS, output);
			} catch (IOException e) {
				e.printStackTrace();
				file.delete(); // a part-written capture is not shared
			}
			// The close, the flush and the final close each sit in their own try, so one failure
			// still lets the others run; input is closed before the output is flushed and closed.
			try {
				entryIS.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				output.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If the copy failed, the file was deleted above, so the exists check in
			// shareSuccessWithoutCapture skips sharing.
			Utils.shareSuccessWithoutCapture(sc.getGameActivity(), file, input_msg);
	    }
	}
	
	/**
	 * State shared between shareSuccess and the listeners and callbacks in flashEffect; a second
	 * capture started before the first finishes replaces these values.
	 */
	static ScreenCapture sc;
	static String filePath;
	static Rectangle flash;
	static Entity mOverLay;
	
	/**
	 * Starts the capture flow: resets the PNG, attaches the optional overlay and a fresh
	 * ScreenCapture to the scene, then runs flashEffect. Completion is asynchronous and is
	 * reported only through the callbacks built in flashEffect.
	 */
	public static void shareSuccess(final BaseScene sc, Entity overLay, 
			final Engine en, 
			final GameActivity ga, 
			final boolean calledFromMenu,
			final boolean miniCaptureRequired, 
			final PooledSprite miniCaptureSpriteParent,
			final FadingTextBurst fadingTextWidget){
		
		// The same path is rebuilt in getCaptureImg, shareSuccessWithoutCapture and the capture
		// callback, so all four must stay identical.
		filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + 
				"/casino/casino_capure." + "png";
		
		File folder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + 
				"/casino/");
		
		// mkdir creates only the final casino folder, which sits directly under the storage root.
		folder.mkdir();
		
		File file = new File(filePath);
		// Removing the old file means the callback's exists check passes only for a file this
		// capture wrote.
		file.delete(); // clean up the file
		
		// The parameter sc shadows this static field, so the ScreenCapture is reached as Utils.sc,
		// while plain sc here is the scene.
		Utils.sc = new ScreenCapture();
		
		if (overLay != null){
			mOverLay = overLay;
			sc.attachChild(mOverLay);
		}
		
		// Attached after the overlay; AndEngine draws children in attach order, so the overlay is
		// drawn before the capture entity.
		sc.attachChild(Utils.sc);
		
		Utils.flashEffect(sc, en, ga, calledFromMenu, 
				miniCaptureRequired, miniCaptureSpriteParent,
				fadingTextWidget);
	}
	
	/**
	 * Loads the saved PNG into a new texture atlas of the given size and returns a region over it,
	 * or null when the file is missing. Each call allocates and loads another atlas.
	 */
	public static ITextureRegion getCaptureImg(Engine en, int captureWidth , int captureHeight){
		File file = new File(Environment.getExternalStorageDirectory().
				getAbsolutePath() + "/casino/casino_capure." + "png");
		ITextureRegion mCapturedTexturedRegion = null;
		BitmapTextureAtlas mCapturedTexture = null;
		if(file != null && file.exists()) {

			try {
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");
		
				mCapturedTexture = new BitmapTextureAtlas(
						en.getTextureManager(),
						captureWidth, 
						captureHeight, 
						TextureOptions.BILINEAR_PREMULTIPLYALPHA);

				mCapturedTexture
						.addEmptyTextureAtlasSource(0, 0, captureWidth, captureHeight); 
				mCapturedTexturedRegion = BitmapTextureAtlasTextureRegionFactory
						.createFromSource(mCapturedTexture,
								FileBitmapTextureAtlasSource.create(file), 0, 0);

				mCapturedTexture.load();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return mCapturedTexturedRegion;
	}
	
	/**
	 * Shares the PNG written by the capture flow and does nothing when no capture file exists.
	 */
	public static void shareSuccessWithoutCapture(GameActivity ga, String input_msg){
		File file = new File(Environment.getExternalStorageDirectory().
				getAbsolutePath() + "/casino/casino_capure." + "png");
		if(file != null && file.exists()) {
			FacebookShare fbShare = 
					new FacebookShare(
							ga, 
							file, input_msg);
			fbShare.postToFeed();
		}
	}
	
	/**
	 * Same sharing step for a given file, used by the resource-copy overload; a null or missing
	 * file is skipped.
	 */
	public static void shareSuccessWithoutCapture(GameActivity ga, File file, String input_msg){
		if(file != null && file.exists()) {
			FacebookShare fbShare = 
					new FacebookShare(
							ga, 
							file, input_msg);
			fbShare.postToFeed();
		}
	}
	
	/**
	 * Places the capture inside the parent's __ref_polaroid_img element, with a black frame behind
	 * it; a null region or null parent makes this a no-op.
	 */
	public static void attachMiniCaptureToParent(Engine en, ITextureRegion mCapturedTexturedRegion, PooledSprite psprite){
		if(mCapturedTexturedRegion != null && psprite != null) {
			
			AlignedElement ae = psprite.findElement("__ref_polaroid_img");
			
			// The element's y is negated for the sprite position, the same as for the frame below.
			Sprite captureTransparentImage = new Sprite(ae.getX(), -ae.getY(), mCapturedTexturedRegion, en.getVertexBufferObjectManager());
			
			// The frame is 3 units larger on every side: for an element at x=100 with width 200,
			// it starts at 97 and is 206 wide.
			Rectangle subFrame = new Rectangle(ae.getX() - 3, -ae.getY() - 3, ae.getWidth() + 6, ae.getHeight() + 6, en.getVertexBufferObjectManager());
			subFrame.setColor(Color.BLACK);
			// Frame and image both rotate by the element's negated rotation about their own
			// top-left corners, so they stay aligned.
			subFrame.setRotationCenter(0, 0);
			subFrame.setRotation(-ae.getRotation());
	
			// The frame is attached first so the image draws on top of it.
			psprite.attachChild(subFrame);
			
			captureTransparentImage.setRotationCenter(0, 0);
			captureTransparentImage.setRotation(-ae.getRotation());
			// Resizing to the element scales the camera-sized texture passed from flashEffect down
			// to the polaroid area.
			captureTransparentImage.setSize(ae.getWidth(), ae.getHeight());
			
			psprite.attachChild(captureTransparentImage);
		}
	}
	
	/**
	 * Runs the white flash and ties the capture to it: the start of the fade launches the capture,
	 * and the end removes the flash and starts the text fade.
	 */
	private static void flashEffect(final BaseScene sc, 
			final Engine en, 
			final GameActivity ga, 
			final boolean calledFromMenu, 
			final boolean miniCaptureRequired, final PooledSprite miniCaptureSpriteParent,
		final FadingTextBurst fadingTextWidget) {
		
		final ScreenCapture.IScreenCaptureCallback screenCaptureCallback = new ScreenCapture.IScreenCaptureCallback() {
			@Override
			public void onScreenCaptured(final String pFilePath) {
				// pFilePath is not used; the fixed path is checked again. Sharing is skipped when
				// called from the menu, and the mini capture is built only when requested.
				File file = new File(Environment.getExternalStorageDirectory().
						getAbsolutePath() + "/casino/casino_capure." + "png");
				if(file != null && file.exists()) {
					if(!calledFromMenu) {
						FacebookShare fbShare = 
								new FacebookShare(
										ga, 
										file, "");
						fbShare.shareImage();
					}
					if(miniCaptureRequired) {
						ITextureRegion texRgn = getCaptureImg(en, (int) StaticInfo.CAMERA_WIDTH, (int)StaticInfo.CAMERA_HEIGHT);
						attachMiniCaptureToParent(en, texRgn, miniCaptureSpriteParent);
					}
				}
				// The overlay is detached on both success and failure, independent of when the
				// flash finishes.
				if (mOverLay != null) {
					sc.detachChild(mOverLay);
					mOverLay = null;
				}
			}

			@Override
			public void onScreenCaptureFailed(final String pFilePath, final Exception pException) {
				if (mOverLay != null) {
					sc.detachChild(mOverLay);
					mOverLay = null;
				}
			}			
		};
		
		IEntityModifier.IEntityModifierListener flashModifierListener = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
	            // The capture request runs on a new thread as soon as the fade begins, using the
	            // ScreenCapture and path stored by shareSuccess.
	            new Thread(new Runnable() { 
	                  @Override
	                  public void run() {
	                      Utils.sc.capture((int)StaticInfo.CAMERA_WIDTH, (int)StaticInfo.CAMERA_HEIGHT, filePath, screenCaptureCallback);
	                  }
	            }).start();
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
				// Runs after the fade; the flash leaves the scene and fadingTextWidget, if given,
				// starts fading.
				sc.detachChild(flash);
				if(fadingTextWidget != null){
					fadingTextWidget.startFade(true);
				}
			}};
		IEaseFunction easeFunction = EaseLinear.getInstance();
		flash = new Rectangle(0, 0, StaticInfo.CAMERA_WIDTH, StaticInfo.CAMERA_HEIGHT, en.getVertexBufferObjectManager());
		flash.setColor(Color.WHITE);
		flash.setAlpha(1f);

		sc.attachChild(flash);

		// Alpha falls from 1 to 0 over 0.5 seconds, linearly, so at 0.25 s the flash is at alpha
		// 0.5.
		IEntityModifier mod = new AlphaModifier(0.5f, 1, 0, flashModifierListener, easeFunction);
		flash.registerEntityModifier(mod);
	}
	
	/**
	 * Formats a float with no decimals when it is whole and at most two decimals otherwise,
	 * cutting rather than rounding.
	 */
	public static String floatValueToString(final float number) {
		String output;
		String value;
		int idx;

		// A zero fractional part prints the int value: 5.0f gives "5".
		if(number - (int)number != 0) {				
			value = new String(String.valueOf(number));

			idx = value.lastIndexOf(".");
			// Two or more digits after the point keep two, or one if the second is 0: "1.999"
			// gives "1.99" and "1.203" gives "1.2"; "2.5" has one digit and is returned unchanged.
			if(value.length() - idx >= 3) {
				if(value.charAt(idx+2) == '0'){
					output = (String) value.subSequence(0, idx+2);
				}
				else{
					output = (String) value.subSequence(0, idx+3);
				}
			} 
			else {
				//no changes
				output = value;
			}
		} 
		else {
			output = new String(String.valueOf((int)number));
		}
		
		return output;
	}
	
	public static AssetBucket getAssetBucket(){
		return Utils.assetBucket;
	}
	
	public static EntityFactory getSpriteFactory(){
		return Utils.spriteFactory;
	}
	
	public static void setAssetBucket(AssetBucket assetBucket){
		Utils.assetBucket = assetBucket;
	}
	
	public static void setSpriteFactory(EntityFactory spriteFactory){
		Utils.spriteFactory = spriteFactory;
	}

	public static final class array {

		public static final byte[] BYTE_NULL = new byte[0];
	}

	/**
	 * Utilities to simplify manipulation with {@link InputStream} and {@link OutputStream} objects.
	 */
	public static final class stream {

		/**
		 * Copies in 255-byte chunks until read returns -1; neither stream is closed here, and an
		 * empty input writes nothing.
		 */
		public static void writeAll(final InputStream istream, final OutputStream ostream) throws IOException {
			int size = -1;
			final byte[] buf = new byte[255];
			while ((size = istream.read(buf)) != -1) {
				ostream.write(buf, 0, size);
			}
		}

		public static String toString(final InputStream istream)
				throws IOException
	    {
			final OutputStream ostream = new ByteArrayOutputStream();
			writeAll(istream, ostream);
			// Decodes the collected bytes with the platform default charset.
			return new String(((ByteArrayOutputStream) ostream).toByteArray());
		}
	}

	/**
	 * String utilities.
	 */
	public static final class string {

		public static final String NULL = "";

	    /**
	     * Returns the text after the first slash, not the last: "a/b/c" gives "b/c", and a key
	     * with no slash is returned unchanged.
	     */
	    public static final String getLastSegment(final String key) {
	    	final int pos = key.indexOf("/");
	    	if (pos != -1) {
	    		return key.substring(pos + 1);
	    	}
	    	return key;
	    }
	}

}
