/*
 * Sets up resources, persistent state and integrations when the process starts, then coordinates
 * background downloads. onCreate first derives the player id, the screen and memory info and the
 * server query string. Only if initStorage can set up the directories and resource indexes does it
 * build Storage, billing, the spin engine, analytics and ads, then start the timed update and
 * price checks. HotUpdater, ProductPriceLoader and PackageInstaller run on the shared executor and
 * report back through the listener callbacks. Those callbacks clear or keep the task fields,
 * reload indexes and chain the next table download through selectNextTable.
 */
package com.solsalio.slotgame;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.rentavik.lib.conveniencelayer.Rentavik;
import com.fiksu.asotracking.e;
import com.getjar.sdk.GetJarContext;
import com.getjar.sdk.GetJarManager;
import com.getjar.sdk.GetJarPage;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.google.common.collect.Ordering;
import com.solsalio.asset.AssetDirectory;
import com.solsalio.asset.ResourceDirectory;
import com.solsalio.asset.ResourceIndex;
import com.solsalio.crypto.CipherProvider;
import com.solsalio.cslotg.billing.BillingManager;
import com.solsalio.cslotg.billing.ProductPriceLoader;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.Storage;
import com.solsalio.cslotg.data.TableData;
import com.solsalio.cslotg.data.Utils;
import com.solsalio.cslotg.data.XTable;
import com.solsalio.cslotg.sprites.TimerSprite;
import com.quaranix.slots.engine.RandomSeed;
import com.quaranix.slots.engine.SpinCalculator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.andengine.entity.text.Text;
import org.andengine.util.system.SystemUtils;

public class SMApplication extends Application implements HotUpdateListener, PackageUpdateListener, PackageInstallListener {
  
  /**
   * Shared across instances and guarded by crashReportingLock, so the call in startCrashReporting
   * runs at most once until stopCrashReporting resets the flag; logError and logWarning forward
   * only while it is true.
   */
  private static boolean crashReportingStarted = false;
  
  private static Object  crashReportingLock    = new Object();
  
  /**
   * Set at the very start of onCreate, so it is null before the application has been created.
   */
  public static SMApplication instance;

  private static final Ordering<File> fileOrdering =  Ordering.from(new FileComparator());
  
  public Storage storage;
  public BillingManager billingManager;
  public ResourceIndex resourceIndex;
  public SpinCalculator engine;
  public EventTracker eventTracker;
  /**
   * One pool shared by the hot update, price load and table install tasks, each submitted under a
   * descriptive name.
   */
  public TimedExecutor executor = new TimedExecutor(3, 6, 20L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(10));
  
  /**
   * Prefixed identifier from initUserId, later passed to CipherProvider and put into the query
   * string.
   */
  private String userId;
  /**
   * The internal folder holds .index, .data and .hot; the external folder is
   * Android/data/<package>/files and holds only .data and .hot, so every index file is internal.
   */
  private File internalDir;
  private File externalDir;
  private DecimalFormat moneyFormat;
  private DecimalFormat coinsFormat;
  private boolean ready = false;
  private boolean gamePaused = false;
  private boolean resourcesLoaded = false;
  /**
   * Stays empty until initStorage or loadHotIndex records why resources could not be loaded.
   */
  private String loadError = "";
  private String queryString;
  private String screenSize;
  private String screenDensity;
  private int availableMemory;
  private boolean musicEnabled = false;
  private boolean updateDialogShown = false;
  private int selectedIndex = -1;
  private boolean oldAndroid = false;
  private float scale  =0 ;
  private TimerSprite splashSprite;
  private int pendingValue = 0;
  /**
   * The table whose download selectNextTable last requested; onPackageInstalled clears it.
   */
  XTable currentTable = null;
  boolean marketUpdated = false;
  private boolean gingerbread;
  private Uri pendingUri = null;  
  private Tracker tracker;
  
  private boolean fiksuInitialized = false;
  private boolean rentavikInitialized = false;
  private boolean versionUpgraded = false;
  /**
   * Non-null while a table install is queued or running; downloadTablePackage starts nothing new
   * until onPackageInstalled clears it, which keeps table downloads one at a time.
   */
  PackageInstaller packageInstaller;
  MessageListener downloadListener;
  /**
   * Non-null from startHotDownload until onDownloaded, onFailed or finishHotDownload clears it;
   * while it is set, further auto-update checks start nothing.
   */
  HotUpdater hotUpdater;
  /**
   * Non-null from startMarketDownload until the loader reports no prices or a failure.
   */
  ProductPriceLoader priceLoader;
  boolean marketReady;
  /**
   * hotReady and marketReady turn true only when the updater or loader reports that it downloaded
   * data.
   */
  boolean hotReady;
  private GetJarContext getjarContext;
  private GetJarPage getjarPage;
  /**
   * Wall-clock start of onCreate; -1 means a time was not recorded.
   */
  public long onCreateTime = -1;
  public long firstCheckpointTime = -1;
  public long secondCheckpointTime = -1;
  public long thirdCheckpointTime = -1;

  
  @Override
  public void onCreate() {
    super.onCreate();
    
    // Published first so code reached from the later steps can find the application through
    // instance.
    instance = this;
    onCreateTime = System.currentTimeMillis();
    
    // Preload AsyncTask class
    try {
      // Loading the class here runs its static initialisation on the main thread that calls
      // onCreate.
      Class.forName("android.os.AsyncTask");
    } catch (ClassNotFoundException ex) {
    }

    // Order matters: buildQueryString reads the user id, density and size set by these calls, and
    // getPlayerId feeds the Storage cipher below.
    initUserId();
    initScreenInfo();
    initMemoryInfo();
    buildQueryString();
    
    // Everything below needs storage and the resource index. If external storage is missing or an
    // index fails to load, none of it runs, storage stays null and loadError holds the reason.
    // Most other methods read storage and rely on this having succeeded.
    if (initStorage()) {
      storage = new Storage(this, new CipherProvider(getResources().openRawResource(R.raw.ems), 
                                               "System.our.println",
                                               getPlayerId()));
      startCrashReporting();
      
      // Saved data that can't be loaded is cleared instead of stopping start-up, so the player
      // starts over.
      loadStorage();
      
      // Mark session
      storage.getStats().setSessions(storage.getStats().getSessions() + 1);
      
      // Check for version upgrade
      int versionCode = getVersionCode();
      // Any mismatch with the installed versionCode, a downgrade included, is saved at once and
      // sets versionUpgraded; e.g. stored 11 and installed 12.
      if (storage.getRuntimeSettings().getAppVersion() != versionCode) {
        storage.getRuntimeSettings().setAppVersion(versionCode);
        versionUpgraded = true;
        storage.save();
      }
      
      // Initialize billing manager
      {
        billingManager = new BillingManager(this);
        billingManager.initialize();
     }      
      
      // Create engine
      engine = new SpinCalculator(new RandomSeed(),
                             Utils.christinaCoreCallback,
                             storage.getTableByName(storage.getTables()[0].getPckage()),
                             storage.getRetribution(),
                             storage.getEngineStatus(),
                             true);
      // The engine is built on the first table listed in storage, so at least one table must
      // exist; Utils is given the same instance for shared helpers.
      Utils.setEngineInstance(engine);
      
      // Each integration catches its own failure and only logs a warning, so one failing SDK
      // leaves the rest of start-up running.
      initFiksu();
      initRentavik();
      initGetJar();
      
      // Initialize level and session tracking
      eventTracker = new EventTracker(this);
      // Runs after loadStorage so the saved level number is the one passed in.
      eventTracker.init(getVersionName(), storage.getUserLevelNumber());
      
      // Initialize GoogleAnalytics
      EasyTracker.getInstance().setContext(this);
      tracker = EasyTracker.getTracker();
      
      // Initialize formatters
      {
        // Money
        {
          // Money keeps up to two fraction digits and drops them when zero, so 12.5 shows one
          // digit and 12 none; the coins format below always shows two, so 12 gets two zero
          // digits.
          moneyFormat = (DecimalFormat) NumberFormat.getInstance(new Locale("en_US"));
          DecimalFormatSymbols symbols = moneyFormat.getDecimalFormatSymbols();
          symbols.setDecimalSeparator(',');
          moneyFormat.setDecimalSeparatorAlwaysShown(false);
          moneyFormat.setMaximumFractionDigits(2);
          moneyFormat.setMinimumFractionDigits(0);
        }
        
        // Coins
        {
          coinsFormat = (DecimalFormat) NumberFormat.getInstance(new Locale("en_US"));
          DecimalFormatSymbols symbols = coinsFormat.getDecimalFormatSymbols();
          symbols.setDecimalSeparator(',');
          coinsFormat.setDecimalSeparatorAlwaysShown(false);
          coinsFormat.setMaximumFractionDigits(2);
          coinsFormat.setMinimumFractionDigits(2);
        }
      }
      
      // Start checks
      needsAutoUpdateCheck();
      // Each check starts its background task only when its configured interval has passed since
      // the last recorded check.
      needsProductCheck();

      // Load first level if new installation
      if (storage.isFirstRun()) {
        // On a first run a level-up is tracked with no argument, which records the starting level.
        loadFirstLevel();
      }

    }
  }
  
  /**
   * Built once and cached; later calls ignore their arguments and return the same sprite until
   * clearSplashSprite drops it.
   */
  public TimerSprite createSplashSprite(boolean isVisible, Text timerText, GameActivity activity) {
    if (splashSprite == null) {
      splashSprite = new TimerSprite(0, 0, 296, 65, activity.getEngine().getVertexBufferObjectManager(), isVisible, timerText, activity);
    }
    return splashSprite;
  }
  
  public void clearSplashSprite() {
    splashSprite = null;
  }
  
  private void loadFirstLevel() {
    eventTracker.trackLevelUp(null);
  }
  
  public void initFiksu() {
    try {
      e.a(this);
      fiksuInitialized = true;
    } catch (Exception ex) {
      logWarning("Fiksu", "Can't be initialized", ex);
    }
  }
  
  public void initRentavik() {
    try {
      // Needs storage for the app id; isAdReady and isRentavikReady depend on the flag set here.
      Rentavik.init(this, storage.getGameConfig().getRentavik().getAppId());
      rentavikInitialized = true;
    } catch (Exception ex) {
      logWarning("Rentavik", "Can't be initialized", ex);
    }
  }

  public void initGetJar() {
    try {
      // No Handler is given, so by ResultReceiver's rules the receiver's callback runs on
      // whichever thread sends the result.
      getjarContext = GetJarManager.createContext("YOUR_GETJAR_APP_KEY", getBaseContext(),  new RewardsReceiver(this, null));
      getjarPage = new GetJarPage(getjarContext);
    } catch (Exception ex) {
      logWarning("GetJar", "Can't be initialized", ex);
    }
  }
  
  /*
   * --------------------------------------------------------------------------
   * CRASH REPORTING
   * --------------------------------------------------------------------------
   */
  
  public void startCrashReporting() {
    // Checked and set under the static lock so concurrent callers start it only once; the API key
    // comes from the game config in storage.
    synchronized (crashReportingLock) {
      if (!crashReportingStarted) {
        com.b.a.c.a(this, storage.getGameConfig().getBugsense().getApiKey());
        crashReportingStarted = true;
      }
    }
  }
  
  public void stopCrashReporting() {
    synchronized (crashReportingLock) {
      // Only a started reporter is stopped, after which logError stops forwarding exceptions.
      if (crashReportingStarted) {
        com.b.a.c.b(this);
        crashReportingStarted = false;
      }
    }
  }
  
  /**
   * With fatal true, tag Net and message timeout the text becomes FATAL Net::timeout. The copy is
   * reported only while reporting runs. The copy, or the original if it could not be copied, is
   * returned so callers can rethrow it.
   */
  public static Exception logError(boolean fatal, String tag, Exception ex) {
    StringBuilder buffer = new StringBuilder((fatal ? "FATAL " : ""));
    buffer.append(tag).append("::").append(ex.getMessage());
    ex = copyExceptionWithMessage(buffer.toString(), ex);
    // Report only while crash reporting is running
    synchronized (crashReportingLock) {
      if (crashReportingStarted) {
        com.b.a.c.a(ex);
      }
    }
    return ex;
  }
  
  /**
   * Needs a public constructor taking a String on the exception's own class. The copy keeps the
   * stack trace but not the cause. Any reflection failure returns the original with its old
   * message.
   */
  private static Exception copyExceptionWithMessage(String message, Exception baseException) {
    Exception newException = null;
    try {
      Class<? extends Exception> c = baseException.getClass();
      Constructor<? extends Exception> ctor = c.getConstructor(String.class);
      newException = ctor.newInstance(message);
      newException.setStackTrace(baseException.getStackTrace());
    } catch (Exception e) {
      // Fall back to the original exception
      newException = baseException;
    }
    return newException;
  }

  
  public void logWarning(String tag, String msg, Exception ex) {
    // Warnings are dropped unless reporting was started; the tag is prefixed, e.g. WARN:GetJar.
    if (crashReportingStarted) {
      com.b.a.c.a("WARN:" + tag, msg, ex);
    }
  }
  
  /*
   * --------------------------------------------------------------------------
   * PACKAGE DOWNLOADING
   * --------------------------------------------------------------------------
   */
  
  private ResourceDirectory hotPackageDirectory() {
    // Hot update files go under .hot on both storage roots, the folders initStorage creates.
    return ResourceDirectory.create("hot", new File(externalDir, ".hot"), new File(internalDir, ".hot"));
  }

  /**
   * Each table package gets .data/<packageName> on both roots, e.g. .data/table1.
   */
  private ResourceDirectory packageDirectory(String packageName) {
    return ResourceDirectory.create(packageName, 
                                    new File(externalDir, ".data/" + packageName),
                                    new File(internalDir, ".data/" + packageName));
  }
  
  /**
   * Only one hot update can be pending: while hotUpdater is set the call does nothing, and
   * hotReady stays false until the updater reports data.
   */
  public void startHotDownload() {
    if (hotUpdater == null) {
      hotReady = false;
      ResourceDirectory d = hotPackageDirectory();
      hotUpdater = new HotUpdater(this, d, new File(internalDir, ".index"));
      hotUpdater.setListener(this);
      executor.executeNamed("Download hot package", hotUpdater);
    }
  }
  
  /**
   * Same single-task rule for price loading; the application itself receives the loader's
   * callbacks.
   */
  public void startMarketDownload() {
    if (priceLoader == null) {
      marketReady = false;
      priceLoader = new ProductPriceLoader(this);
      priceLoader.setCallback(this);
      executor.executeNamed("Download market prices", priceLoader);
    }
  }
  
  /**
   * Synchronized and run on the caller's thread. With no updater pending it reports success.
   * Otherwise it runs the updater again here, returns whether it succeeded and clears the field so
   * a later check can start anew.
   */
  public synchronized boolean finishHotDownload() {
    boolean res;
    if (hotUpdater == null) {
      res = true;
    } else {
      hotReady = false;
      hotUpdater.run();
      res = hotUpdater.isSucceeded();
      hotUpdater = null;
    }
    return res;
  }
  
  public boolean needsAutoUpdateCheck() {
    boolean autoUpdateStarted = false;
    
    long now = System.currentTimeMillis();
    // Hours become milliseconds, e.g. 24 hours add 86,400,000 ms. The update starts once the last
    // check time plus that span is in the past, so a last check time of 0 starts it at once. The
    // time advances only in onInstalled, so failed or empty updates are tried again at the next
    // check.
    if (storage.getRuntimeSettings().getLastUpdateCheckTime() + storage.getGameConfig().getAutoupdate().getCheckTimeInHours() * 60 * 60 * 1000L < now) {
      startHotDownload();
      autoUpdateStarted = true;
    }
    return autoUpdateStarted;
  }

  public boolean needsProductCheck() {
    boolean productCheckStarted = false;
    
    long now = System.currentTimeMillis();
    // Same test as the auto-update check, using the market interval and the time that onInstalled
    // records for price loads.
    if (storage.getRuntimeSettings().getLastProductCheckTime() + storage.getGameConfig().getMarket().getCheckTimeInHours() * 60 * 60 * 1000L < now) {
      startMarketDownload();
     productCheckStarted = true;
    }
    return productCheckStarted;
  }
  
  /**
   * Walks the tables in storage order and acts only on the first one not downloaded. It is
   * downloaded if unlocked, or if the config allows downloads at will and Wi-Fi is connected;
   * either way the loop stops there. Returns that table when a download was requested and null
   * otherwise, e.g. table A downloaded and table B locked while off Wi-Fi gives null.
   */
  public XTable selectNextTable() {
    XTable newTable = null;
    
    // The first table that is not downloaded yet is downloaded if it is
    // unlocked, or if downloading at will over WIFI is allowed and
    // the system is connected to WIFI.
    
    if (!isConnected()) {

    }
    boolean isWorkOnWifiAllowed = storage.getGameConfig().isInWIFIdownloadTablesAtWill();
    boolean isOnWifi = isWifiConnected();
    
    // Initiate download for next table
    boolean workIsFound = false;
    for (TableData data : storage.getTables()) {
      newTable = storage.getTableByName(data.getPckage());
      // Process changes from auto-update
      if (newTable.isOutdated() && newTable.isDownloaded()) {
        resourceIndex.unloadSource(resourceIndex.getSource(newTable.getFolder()));
        newTable.setDownloaded(false);
      }
      // Check if we can download table
      if (!newTable.isDownloaded()) {
        if (newTable.isUnlocked()) {
          workIsFound = true;
          // currentTable is set even when downloadTablePackage starts nothing because another
          // install is still pending.
          currentTable = newTable;
          downloadTablePackage(newTable.getFolder());
        } else if (isWorkOnWifiAllowed && isOnWifi) {
          workIsFound = true;
          currentTable = newTable;
          downloadTablePackage(newTable.getFolder());
        }
        break;
      }
    }
    if (!workIsFound) {
      newTable = null;
    }
    return newTable;
  }
  
  public void downloadTablePackage(String packageName) {
    // Starts nothing while another install is pending or when the index already has a source for
    // the package, so repeated calls start no second task.
    if (packageInstaller == null) {
      if (resourceIndex.getSource(packageName) == null) {
        ResourceDirectory d = ResourceDirectory.create(packageName, new File(externalDir, ".data/" + packageName), new File(internalDir, ".data/" + packageName));      
        {
          // The installer gets the internal .index folder; on success onPackageInstalled expects
          // <packageName>.xml there.
          packageInstaller = new PackageInstaller(this, d, new File(internalDir, ".index"));
          packageInstaller.setListener(this);
          if (downloadListener != null) {
            // The listener's onDownloaded fires before the install task is even queued, not when
            // the download completes.
            downloadListener.onDownloaded(packageName);
          }
          executor.executeNamed("Download and install package " + packageName, packageInstaller);
        }
      }
    }
  }

  /**
   * Returns true only when external storage is mounted, the bundled index.xml from the assets
   * loads and any hot index loads; every failure leaves resourcesLoaded false and a message in
   * loadError.
   */
  public boolean initStorage() {
    boolean result = false;
    
    String state;
    state = Environment.getExternalStorageState();
    if (!state.equals(Environment.MEDIA_MOUNTED)) {
      resourcesLoaded = false;
      loadError = new String("External storage not mounted");
    } else {
      resourceIndex = new ResourceIndex();

      ContextWrapper wrapper = new ContextWrapper(this);
      internalDir  = wrapper.getFilesDir();
      createDirs(internalDir);
      String root = SystemUtils.getPackageName(this);
      // The external root is Android/data/<package>/files under the external storage directory.
      externalDir = new File(Environment.getExternalStorageDirectory(), "/" + "Android" + "/data/" + root + "/files/");
      createDataDirs(externalDir);

      try {
        // Indexes load in a fixed order: the bundled asset index, then each downloaded package,
        // then the hot update.
        resourceIndex.load(AssetDirectory.fromName("package"), getAssets().open("index.xml"));
      } catch (IOException ioe) {
        resourcesLoaded = false;
        loadError = new String("Can't load resources from package!");
        return result;
      }
                
      loadDataFiles(internalDir, externalDir);
      
           
      if (!loadHotIndex()) {
        resourcesLoaded = false;
      } else { 
        result = true;
        resourcesLoaded = true;
      }

    }
    
    return result;
  }

  /**
   * A missing hot.xml counts as success; only a load that throws returns false and sets loadError.
   */
  public boolean loadHotIndex() {
    boolean ok = true;
    File hotIndex = new File(internalDir, ".index/hot.xml");
    if (hotIndex.exists()) {
      try {
        ResourceDirectory d = hotPackageDirectory();
        FileInputStream in = new FileInputStream(hotIndex);
        resourceIndex.load(d, in);
      } catch (Exception ex) {
        ok = false;
        loadError = new String("Can't load resources from hotpackage!");
      }
    }
    return ok;
  }
    
  private void initMemoryInfo() {
    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
    activityManager.getMemoryInfo(mi);
    // Bytes become whole mebibytes, e.g. 536,870,912 bytes gives 512.
    availableMemory = (int)(mi.availMem / 1048576L);
    
    // Devices prior to Honeycomb
    oldAndroid = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
  }
  
  /**
   * Maps the size class and display density to the short tags used in the query string; any other
   * value becomes unknown, e.g. a 480 dpi display.
   */
  private void initScreenInfo() {
    // Screen size
    int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
      this.screenSize = "xlarge";
    } else if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
      this.screenSize = "large";
    } else if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
      this.screenSize = "normal";
    } else if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL) {
      this.screenSize = "small";
    } else {
      this.screenSize = "unknown";
    }
    
    // Screen density
    DisplayMetrics dm = new DisplayMetrics();
    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getMetrics(dm);
    int density = dm.densityDpi;
    if (density == DisplayMetrics.DENSITY_XHIGH) {
      this.screenDensity = "xhdpi";
    } else if (density == DisplayMetrics.DENSITY_HIGH) {
      this.screenDensity = "hdpi";
    } else if (density == DisplayMetrics.DENSITY_MEDIUM) {
      this.screenDensity = "mdpi";
    } else if (density == DisplayMetrics.DENSITY_LOW) {
      this.screenDensity = "ldpi";
    } else {
      this.screenDensity = "unknown";
    }
    
    // Test for Android 2.3 (GingerBread)
    this.gingerbread = Build.VERSION.RELEASE.startsWith("2.3");
    
    // Digest the signing certificates
    try {
      PackageInfo info;
      info = getPackageManager().getPackageInfo("com.solsalio.cslotg", PackageManager.GET_SIGNATURES);
      for (Signature signature : info.signatures) {
        MessageDigest md = MessageDigest.getInstance("SHA");
    md.update(signature.toByteArray());
          }
      } catch (NameNotFoundException e1) {
          e1.printStackTrace();
      } catch (NoSuchAlgorithmException e1) {
          e1.printStackTrace();
      }
  }

  /**
   * Each file the filter accepts in the internal .index folder is loaded into the package
   * directory named by the file name up to its first dot, e.g. table1.xml maps to table1. Returns
   * the number loaded, or -1 if any file could not be opened.
   */
  private int loadDataFiles(File metaf, File dataf) {    
    int numLoaded = 0;
    int numFailed = 0;
    
    XmlFileFilter filter = new XmlFileFilter(this); 
    File[] children = new File(metaf, ".index").listFiles(filter);
    for (File child : children) {
      String packageName = child.getName().substring(0, child.getName().indexOf('.'));
      ResourceDirectory resdir = packageDirectory(packageName);
      try {
        resourceIndex.load(resdir, new FileInputStream(child));
        numLoaded++;
      } catch (FileNotFoundException ex) {
        numFailed++;
      }
    }

    return numFailed > 0 ? -1 : numLoaded;
  }
  
  private void createDirs(File mDir) {
    createDirsIn(mDir, new String[] { ".index", ".data", ".hot" });
  }

  /**
   * Creates only the folders that are missing, along with any missing parents.
   */
  private void createDirsIn(File mDir, String[] dirs) {
    for (String dname : dirs) {
      File f = new File(mDir, dname);
      if (!f.exists()) {
        f.mkdirs();
      }
    }
  }
  
  private void createDataDirs(File mDir) {
    createDirsIn(mDir, new String[] { ".data", ".hot" });
  }
  
  @Override
  public void onLowMemory() {
    super.onLowMemory();
  }
  
  // Not getUserId: android-all's ContextWrapper has a hidden int getUserId().
  public String getPlayerId() {
    return userId;
  }
  
  /**
   * Returns 0 when the package lookup fails.
   */
  public int getVersionCode() {
    int vCode = 0;
    try {
      vCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
    } catch (NameNotFoundException ex) {
      // nothing to do
    }
    return vCode;
  }

  /**
   * Returns an empty string when the package lookup fails.
   */
  public String getVersionName() {
    String vName = "";
    try {
      vName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    } catch (NameNotFoundException ex) {
      // nothing to do
    }
    return vName;
  }

  private void loadStorage() {
      try {
        storage.load();
      } catch (Exception ex) {
        // Reset storage if it can't be loaded
        storage.clear();
      }
  }
  
  /**
   * Returns user identifier. Prefixes a type of identifier used.
   *  
   * @return
   *    An user identifier that can be used to query server.
   */
  private String initUserId() {
    
    // The telephony id is tried first and gets prefix I; otherwise ANDROID_ID is used with prefix
    // A. A null ANDROID_ID yields the text Anull.
    String did = getTelephonyId();
    if (did == null) {
      did = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
      userId = "A" + did;
    } else {
      userId = "I" + did;
    }
    
    return userId;
  }

  /**
   * Function forms query string which is used in parameters of server queries. The value of such string is autonomous and does not change
   * throughout application's execution cycle.<br/>
   * <p/>
   * @return
   *    The query string suitable for server queries consisting of single segment in the following format:<br/>
   *    "?i=&lt;user id&gt;&p=android&v=&lt;version code&gt;&l=&lt;language&gt;&c=&lt;country&gt;&dpi=&lt;density&gt;&screen=&lt;size&gt;&res=&lt;resolution tag&gt;"
   */
  private String buildQueryString() {
    StringBuilder builder = new StringBuilder();
    // Language and country are three-letter ISO codes, e.g. eng and USA, and no value is
    // URL-encoded.
    builder.append("?i=").append(userId)  // client id
           .append("&p=android")     // platform "android"
           .append("&v=").append(getVersionCode())
           .append("&l=").append(Locale.getDefault().getISO3Language())
           .append("&c=").append(Locale.getDefault().getISO3Country())
           .append("&dpi=").append(screenDensity)
           .append("&screen=").append(screenSize)
           .append("&res=").append(StaticInfo.RESOLUTION.tag);
    
    queryString = builder.toString();
    return queryString;
  }

  // Not getDeviceId: Context.getDeviceId() (an int) exists since API 34.
  private String getTelephonyId() {
    String result = null;
    
    PackageManager pm = this.getPackageManager();
    // Null unless the device reports telephony and the manager returns an id; any exception also
    // yields null.
    if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
      try {
        TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
          result = tm.getDeviceId();
        } else {
          result = null;
        }
      } catch (Exception ex) {
        result = null;
      }
    }
    
    return result;
  }

  public boolean isDailyCoinReady() {
    boolean isReady = false;
    
    long timeNow = System.currentTimeMillis();
    long timeForDailyCoins = storage.getNextDailyCoinsAwarded();
    // A stored time of 0 means nothing is scheduled and is never ready; otherwise it is ready once
    // the current time passes it.
    isReady = timeForDailyCoins != 0 && timeNow > timeForDailyCoins;
  
    return isReady;
  }
  
  public boolean isAdReady() {
    boolean isReady = false;
    if (storage.getGameConfig().isAdsEnabled()&& rentavikInitialized) {
      long timeNow = System.currentTimeMillis();
      long timeForAds = storage.getNextAdDisplayTime();
      // With ads enabled, the first call only schedules the first ad one interval ahead, saves
      // that time and returns false; with a 4-hour interval ads become ready 4 hours after that
      // call.
      if (timeForAds == 0) {    
        // Set timestamp for first advertisement
        storage.setNextAdDisplayTime(getNextAdTimeMillis());
        storage.save();
        isReady = false;
      } else {
        isReady = timeNow > timeForAds;
      }
    }

    return isReady;
  }
  
  public long getBonusCoinTimeMillis() {
    long bt = storage.getBonusCoinTime();
    long ct = System.currentTimeMillis();
    // The stored bonus time is treated as an offset from now, e.g. 3,600,000 gives a time one hour
    // ahead.
    return ct + bt;
  }
  
  public long getNextAdTimeMillis() {
    Calendar cal = Calendar.getInstance();
    // Adds the configured whole hours to the current time in the default calendar.
    cal.add(Calendar.HOUR_OF_DAY, storage.getGameConfig().getRentavik().getInterticialDisplayIntervalInHours());
    return cal.getTimeInMillis();
  }
  
  public void setGamePaused(boolean paused) {
    if (paused){
      gamePaused = true;
    } else {
      gamePaused = false;
    }
  }
  
  public boolean isConnected() {
    boolean isReady = false;
    
    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    int[] types = {
      ConnectivityManager.TYPE_MOBILE,
      ConnectivityManager.TYPE_WIFI,
      ConnectivityManager.TYPE_ETHERNET
    };

    // Checks mobile, Wi-Fi and Ethernet in that order and stops at the first connected one; a type
    // that throws counts as not connected.
    for (int i = 0; i < types.length && !isReady; i++) {
      try {
        NetworkInfo netInfo = cm.getNetworkInfo(types[i]);
        if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
          isReady = true;
        }
      } catch (Exception ex) {
        // ignored... not connected to selected connection
      }
    }
    return isReady;
  }

  public boolean isWifiConnected() {
    boolean isReady = false;
    NetworkInfo node;
    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    try {
      // Only Wi-Fi counts here; missing network info or any exception gives false.
      node = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      if (node != null) {
        isReady = node.getState() == NetworkInfo.State.CONNECTED;
      }
    } catch (Exception ex) {
      // nothing to do
    }
    return isReady;
  }
  
  @Override
  public void onPackageInstalled(PackageInstaller task) {
    // The installer is cleared first so the chained selectNextTable call can start the next
    // package, and tables download one after another.
    packageInstaller = null;
    currentTable = null;
    String packageName = task.getPackageInfo().getName();
    if (!task.isSucceeded()) {
      if (downloadListener != null) {
        downloadListener.onFailed(packageName, task.getErrorMessage());
      }
    } else {
      // The index file is read from internal .index and loaded against the package's .data folders
      // on both roots.
      File newIndex = new File(internalDir, ".index/" + packageName + ".xml");
      ResourceDirectory d = ResourceDirectory.create(packageName, new File(externalDir, ".data/" + packageName),  new File(internalDir, ".data/" + packageName));
      try {
        resourceIndex.load(d, new FileInputStream(newIndex));
      } catch (FileNotFoundException ex) {
        // Index file is missing: delete it so the package can be retried
        newIndex.delete();
        return;
      }
      
      storage.adjustDownloadedTables();

      if (downloadListener != null) {
        downloadListener.onInstalled(packageName);
      }
      // Continues with the next table that is not yet downloaded, if any is allowed.
      selectNextTable();
    }
  }
  
  boolean isResourcesLoaded() {
    return resourcesLoaded;
  }
  
  String getLoadError() {
    return loadError;
  }

  @Override
  public void onDownloaded(HotUpdater task) {
    // An updater with no updates is dropped so a later check can start a new one; one with updates
    // stays for finishHotDownload and sets hotReady.
    if (!task.hasUpdates()) {
      hotUpdater = null;
    } else {
      hotReady = true;
    }
  }

  @Override
  public void onInstalled(HotUpdater task) {
    // The only place the update check time advances. After the new hot index loads and the
    // configuration refreshes, outdated tables are unloaded and flagged for download, and
    // selectNextTable starts the first one allowed.
    storage.getRuntimeSettings().setLastUpdateCheckTime(System.currentTimeMillis());
    storage.saveRuntimeStorage();
    
    loadHotIndex();
    storage.refreshConfiguration();
    storage.adjustDownloadedTables();
    
    for (XTable table : storage.getTablePackages()) {
      if (table.isOutdated() && table.isDownloaded()) {
        resourceIndex.unloadSource(resourceIndex.getSource(table.getFolder()));
        table.setDownloaded(false);
      } 
    }
    
    selectNextTable();

    // Read through isMarketUpdated; nothing in this class resets it.
    marketUpdated = true;
  }
  
  public String formatMoney(float money) {
    return moneyFormat.format(money);
  }

  public String formatCoins(float money) {
    return coinsFormat.format(money);
  }

  @Override
  public void onFailed(HotUpdater task, String message) {
    // Dropping the failed updater lets the next check start a fresh one.
    hotUpdater = null;
  }

  @Override
  public void onDownloaded(ProductPriceLoader task) {
    // Same pattern as the hot update: without prices the loader is dropped, otherwise marketReady
    // is set and the loader is kept.
    if (!task.hasPrices()) {
      priceLoader = null;
    } else {
      marketReady = true;
    }
  }
  
  @Override
  public void onInstalled(ProductPriceLoader task) {
    // Recording the time here makes needsProductCheck wait a full market interval before loading
    // prices again.
    storage.getRuntimeSettings().setLastProductCheckTime(System.currentTimeMillis());
    storage.saveRuntimeStorage();
  }
  
  @Override
  public void onFailed(ProductPriceLoader task, String message) {
    priceLoader = null;
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }
  
  public boolean isOldAndroid() {
    return oldAndroid;
  }
  
  public float getScale() {
    return scale;
  }
  
  public XTable getCurrentTable() {
    return currentTable;
  }

  public boolean isMarketUpdated() {
    return marketUpdated;
  }
  
  public boolean isHotReady() {
    return hotReady;
  }

  public String getQueryString() {
    return queryString;
  }
  
  public Uri getPendingUri() {
    return pendingUri;
  }

  public boolean isRentavikReady() {
    return rentavikInitialized;
  }

  public boolean isAndroid23() {
    return gingerbread;
  }
  
  public GetJarPage getGetJarPage() {
    return getjarPage;
  }
  
  public void setSelectedIndex(int index) {
    this.selectedIndex = index;
  }
  
  public void setPendingUri(Uri uri) {
    pendingUri = uri;
  }
  
  public void setDownloadListener(MessageListener listener) {
    downloadListener = listener;
  }

  public void setPendingValue(int value) {
    pendingValue = value;
  }

  public boolean isUpdateDialogShown() {
    return updateDialogShown;
  }

  public void setUpdateDialogShown(boolean shown) {
    updateDialogShown = shown;
  }
 
  public void setMusicEnabled(boolean in) {
    musicEnabled = in;
  }

  public void setScale(float scale) {
    this.scale = scale;
  }

  public boolean isMusicEnabled() {
    return musicEnabled;
  } 
}
