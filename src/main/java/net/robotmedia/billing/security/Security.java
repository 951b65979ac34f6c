package net.robotmedia.billing.security;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import java.security.SecureRandom;
import java.util.HashSet;

public class Security {

    /**
     * Static, so every caller shares one set; a value stays in it until removeNonce is called for
     * it.
     */
    private static HashSet<Long> nonces = new HashSet<Long>();
    private static final SecureRandom random = new SecureRandom();
    private static final String className = Security.class.getSimpleName();
    private static Obfuscator obfuscator = null;
    
    /**
     * Retrieves a new, cryptographically-secure random long.
     */
    public static long generateNonce(){
        long nonce = random.nextLong();
        nonces.add(nonce);
        return nonce;
    }
    
    public static boolean hasNonce(long nonce) {
        return nonces.contains(nonce);
    }
    
    public static void removeNonce(long nonce){
        nonces.remove(nonce);
    }
    
	/** Unobfuscates the given string. */	
    public static String unobfuscate(Context context, byte[] key, String s){
		Obfuscator obfuscator = getObfuscator(context, key);
		return obfuscator.unobfuscate(s);		
	}
    
    private static Obfuscator getObfuscator(Context context, byte[] key){
		// Built only once, so later calls reuse it and their context and key have no effect.
		if (obfuscator == null){
			// Initialize obfuscator
	        final String packageName = context.getPackageName();			
	        final String deviceId = DeviceIdentifier.getDeviceId(context);
	        final ContentResolver contentResolver = context.getContentResolver();
	        final String androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);		
			// String concatenation turns a null part into the text "null" rather than failing.
			final String seed = deviceId + androidId + packageName;
			obfuscator = new Obfuscator(key, seed);
		}
		return obfuscator;
	}    
}
