/*
 * Loads a slot table's sounds and scene art for TableScene and keeps what it loaded. load stores
 * the table and its data, clears earlier state and loads sounds from the table's asset folder.
 * While doing so it sets the scene's reel stop keys and win sound count. It then builds the table
 * sprite, scales it to the screen ratio and shifts it so its background element starts at the left
 * edge. The getters, equals, hashCode and toString all work over the same stored fields.
 */
package com.solsalio.cslotg.scene;

import com.solsalio.slotgame.GameActivity;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.cslotg.data.TableData;
import com.solsalio.ui.PooledSprite;
import com.solsalio.f.spriter.AlignedElement;
import com.solsalio.f.spriter.Folder;
import com.solsalio.f.spriter.ObjectRef;
import com.solsalio.f.spriter.Entity;
import com.quaranix.cslotm.data.Table;

import java.util.ArrayList;

import org.andengine.audio.sound.Sound;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;

public class TableSetup {
    final TableScene scene;
    /**
     * Every folder-derived sound key and the scene file path are built as this folder plus a
     * suffix.
     */
    public String folder;
    public PooledSprite sceneSprite;
    public PooledSprite popupSprite;
    /**
     * Horizontal shift, in screen pixels, applied to sceneSprite; it stays 0 when no background
     * element is found.
     */
    public float xOffset;
    public int reelSoundCount;
    public int spinSoundCount;
    /**
     * reset does not clear table or tableData, so they keep their values between a reset and the
     * next load.
     */
    private Table table;
    TableData tableData;

    public TableSetup(TableScene scene) {
        this.scene = scene;
        folder = null;
        sceneSprite = null;
        popupSprite = null;
        xOffset = 0;
        reelSoundCount = 0;
        spinSoundCount = 0;
    }

    /**
     * Clears everything except table and tableData. load depends on this, because it stores both
     * of those before calling reset.
     */
    public void reset() {
        folder = null;
        sceneSprite = null;
        popupSprite = null;
        xOffset = 0;
        reelSoundCount = 0;
        spinSoundCount = 0;
    }

    public void load(Table table, TableData tableData) {
        this.table = table;
        this.tableData = tableData;
        // reset nulls this.folder, so the value is held in a local and written back after reset.
        String folder = table.getFolder();

        reset();

        this.folder = folder;
        // this.folder must be set first, because every key built in loadSounds starts with it.
        loadSounds(scene.gameActivity);
        // Empties the AndEngine texture region factory's base path, which would otherwise be put
        // in front of asset paths loaded through it.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("");
        sceneSprite = scene.loadAssetByName(folder + "/scene_table.scml");
        sceneSprite.setFrame(0);
        sceneSprite.setScale(StaticInfo.RATIO_WIDTH, StaticInfo.RATIO_HEIGHT);
        ArrayList<AlignedElement> elements = new ArrayList<AlignedElement>();
        ArrayList<Entity> entries = sceneSprite.getEntities();
        ArrayList<Folder> folders = sceneSprite.getFolders();
        // Reads the first mainline key of the first entity. Each object ref there names a
        // timeline, and key 0 of that timeline gives the element's starting placement. If the file
        // has no entity or no mainline key, this throws.
        int entries_count = entries.get(0).getMainlineKey(0).getObjectRefCount();
        for (int j = 0; j < entries_count; j++) {
            ObjectRef objRef = entries.get(0).getMainlineKey(0).getObjectRef(j);
            elements.add(entries.get(0).getTimeline(objRef.getTimelineIndex()).getKey(0).getFirstObject());
        }

        // shift the table so that its background element starts at the left edge
        for (AlignedElement element : elements) {
            // Resolves the element's image path through its folder index and file index.
            String fileName = folders.get(element.getFolderIndex()).getFiles().get(element.getFileIndex()).getPath();
            if (fileName.contains("__background") || fileName.contains("__ref_background")) {
                // Example: a background element at x = 120 with RATIO_WIDTH 1.5 gives xOffset =
                // -120 * 1.5 = -180, which moves the sprite 180 pixels left. Element x is in
                // unscaled scene units, so it needs the ratio.
                xOffset = -element.getX();
                xOffset = xOffset * StaticInfo.RATIO_WIDTH;
                sceneSprite.setPosition(xOffset, 0);
                // Only the first matching element counts; if there is none, the sprite's position
                // is left unchanged.
                break;
            }
        }
    }

    /**
     * Registers the table's sounds with the scene. Keys are the hashCode of folder-relative names,
     * so a lookup can rebuild a key from the same string. The plain integer keys are fixed and do
     * not depend on the folder.
     */
    private void loadSounds(GameActivity activity) {
        // The load-in sound is kept so the activity can wait on it at the end.
        Sound loadSound = scene.loadSound((folder + "/table_load_in").hashCode());
        // shared sounds, referenced by resource hash
        scene.loadSound(580652461);
        scene.loadSound(285371674);
        scene.loadSound((folder + "/bet_max").hashCode());
        scene.loadSound((folder + "/payout_success").hashCode());
        scene.loadSound((folder + "/reel_spin").hashCode());
        scene.loadSound((folder + "/reel_spin_2").hashCode());
        scene.loadSound((folder + "/reel_spin_3").hashCode());
        scene.loadSound(136820675);
        scene.loadSound(1049788257);
        scene.loadSound(-806987691);
        scene.loadSound(-2116534669);

        // Only the first stop name is checked; when it exists, all five folder keys are used.
        if (scene.assetManager.hasResource(folder + "/reel_stop"))
        {
            // Five stop keys, one for each position, held on the scene.
            scene.soundIds = new int[]{
                    (folder + "/reel_stop").hashCode(),
                    (folder + "/reel_stop_2").hashCode(),
                    (folder + "/reel_stop_3").hashCode(),
                    (folder + "/reel_stop_4").hashCode(),
                    (folder + "/reel_stop_5").hashCode()};
        }
        else {
            // the same shared stop sound for every reel
            scene.soundIds = new int[]{-1130778659,
                    -1130778659,
                    -1130778659,
                    -1130778659,
                    -1130778659};
        }

        // Loads whichever set was chosen; with the fallback set, the same key is loaded five
        // times.
        for (int stoppedSound : scene.soundIds) {
            scene.loadSound(stoppedSound);
        }
        // Tries win sounds 1 through 9 in order and stops at the first load that throws. For
        // example, if sounds 1 to 3 load and 4 throws, winSoundCount grows by 3. The count is
        // increased from its current value, not set from zero here.
        for (int i = 1; i < 10; i++) {
            try {
                scene.loadSound((folder + "/win_sound_" + i).hashCode());
                scene.winSoundCount++;
            } catch (Exception e) {
                break;
            }
        }
        // Passes the load-in sound and 2000 to the activity's waitForSound.
        activity.waitForSound(2000, loadSound);
    }

    public String getRootFolder() {
        return this.folder;
    }

    public PooledSprite getSceneSprite() {
        return this.sceneSprite;
    }

    public PooledSprite getPopupSprite() {
        return this.popupSprite;
    }

    public float getXOffset() {
        return this.xOffset;
    }

    /**
     * equals calls this on the other object, so a subclass that narrows canEqual does not compare
     * equal to a plain TableSetup in either direction.
     */
    public boolean canEqual(Object other) {
        return other instanceof TableSetup;
    }

    public int getReelSoundCount() {
        return this.reelSoundCount;
    }

    public int getSpinSoundCount() {
        return this.spinSoundCount;
    }

    public TableData getTableData() {
        return this.tableData;
    }

    public Table getTable() {
        return this.table;
    }

    /**
     * Compares every field through its getter, with null treated safely. The offset uses
     * Float.compare, so NaN equals NaN and 0.0 differs from -0.0.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TableSetup)) return false;
        TableSetup other = (TableSetup) o;
        if (!other.canEqual(this)) return false;
        String thisFolder = getRootFolder();
        String otherFolder = other.getRootFolder();
        if (thisFolder == null ? otherFolder != null : !thisFolder.equals(otherFolder)) return false;
        PooledSprite thisSceneSprite = getSceneSprite();
        PooledSprite otherSceneSprite = other.getSceneSprite();
        if (thisSceneSprite == null ? otherSceneSprite != null : !thisSceneSprite.equals(otherSceneSprite)) return false;
        PooledSprite thisPopupSprite = getPopupSprite();
        PooledSprite otherPopupSprite = other.getPopupSprite();
        if (thisPopupSprite == null ? otherPopupSprite != null : !thisPopupSprite.equals(otherPopupSprite)) return false;
        if (Float.compare(getXOffset(), other.getXOffset()) != 0) return false;
        if (getReelSoundCount() != other.getReelSoundCount()) return false;
        if (getSpinSoundCount() != other.getSpinSoundCount()) return false;
        Table thisTable = getTable();
        Table otherTable = other.getTable();
        if (thisTable == null ? otherTable != null : !thisTable.equals(otherTable)) return false;
        TableData thisTableData = getTableData();
        TableData otherTableData = other.getTableData();
        if (thisTableData == null ? otherTableData != null : !thisTableData.equals(otherTableData)) return false;
        return true;
    }

    /**
     * Combines the same fields in the same order as equals, using the 31 multiplier, null as 0 and
     * the offset's bit pattern, so equal objects get equal hashes. The fields are mutable, so the
     * hash changes after load or reset.
     */
    @Override
    public int hashCode() {
        int result = 1;
        String rootFolder = getRootFolder();
        result = result * 31 + (rootFolder == null ? 0 : rootFolder.hashCode());
        PooledSprite currentSceneSprite = getSceneSprite();
        result = result * 31 + (currentSceneSprite == null ? 0 : currentSceneSprite.hashCode());
        PooledSprite currentPopupSprite = getPopupSprite();
        result = result * 31 + (currentPopupSprite == null ? 0 : currentPopupSprite.hashCode());
        result = result * 31 + Float.floatToIntBits(getXOffset());
        result = result * 31 + getReelSoundCount();
        result = result * 31 + getSpinSoundCount();
        Table currentTable = getTable();
        result = result * 31 + (currentTable == null ? 0 : currentTable.hashCode());
        TableData currentTableData = getTableData();
        result = result * 31 + (currentTableData == null ? 0 : currentTableData.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The labels, such as mTableSpriter for the scene sprite, are fixed text and not the Java
        // field names.
        return "TableScene.TableSetup(mRootFolder=" + getRootFolder() + ", mTableSpriter=" + getSceneSprite()
                + ", mPopupSprEntity=" + getPopupSprite() + ", mXOffset=" + getXOffset()
                + ", mReelSoundCount=" + getReelSoundCount() + ", mSpinSoundCount=" + getSpinSoundCount()
                + ", mTable=" + getTable() + ", mTableData=" + getTableData() + ")";
    }
}
