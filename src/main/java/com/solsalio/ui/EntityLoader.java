/*
 * Turns an .scml stream into the model of a PooledSprite through a SAX handler that keeps a cursor
 * for each open scope: folder, animation, mainline flag, mainline key, timeline and timeline key.
 * startElement creates model objects and adds them under the innermost open scope, so a key,
 * object_ref, object or bone outside its enclosing element is skipped. endElement clears each
 * cursor when its scope closes. File sizes are kept in fileSizes so each timeline object, read
 * later, can carry the width and height of the file it shows.
 */
package com.solsalio.ui;

import android.content.Context;

import com.solsalio.f.spriter.AlignedElement;
import com.solsalio.f.spriter.Entity;
import com.solsalio.f.spriter.FileInfo;
import com.solsalio.f.spriter.Folder;
import com.solsalio.f.spriter.MainlineKey;
import com.solsalio.f.spriter.ObjectRef;
import com.solsalio.f.spriter.Timeline;
import com.solsalio.f.spriter.TimelineKey;
import com.solsalio.f.spriter.Transform;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a Spriter .scml layout into a panel: folders and files become Folder/FileInfo (list
 * position = id), every animation an Entity with its mainline keys and timelines, every timeline
 * object an AlignedElement and every bone a Transform.
 */
public class EntityLoader extends DefaultHandler {
	private final PooledSprite target;
	/**
	 * Width and height of each file, by folder id and file id; objects take their size from them.
	 */
	private final ArrayList<ArrayList<float[]>> fileSizes = new ArrayList<ArrayList<float[]>>();

	/**
	 * Cursors of the open elements; each is null or false outside its element, which keeps a stray
	 * child element from attaching to a parent that has already closed.
	 */
	private Folder folder;
	private int folderId;
	private Entity animation;
	private boolean inMainline;
	private MainlineKey mainlineKey;
	private Timeline timeline;
	private TimelineKey timelineKey;

	/**
	 * Only load creates a handler, and one handler serves one parse, since its cursors and
	 * fileSizes are never reset.
	 */
	private EntityLoader(PooledSprite target) {
		this.target = target;
	}

	/**
	 * Parses the stream into target and returns target. The stream is closed.
	 */
	public static PooledSprite load(Context context, InputStream scml, PooledSprite target) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(scml, new EntityLoader(target));
		} catch (SAXException e) {
			// Malformed XML and read failures both surface as IllegalArgumentException naming the
			// panel; a parser that cannot be configured is a setup error rather than a bad file,
			// hence IllegalStateException.
			throw new IllegalArgumentException("Bad .scml for " + target.getSourceName(), e);
		} catch (IOException e) {
			throw new IllegalArgumentException("Unreadable .scml for " + target.getSourceName(), e);
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		} finally {
			// The stream is closed on every path, and a failure to close is dropped so it cannot
			// replace the parse outcome or its exception.
			try {
				scml.close();
			} catch (IOException e) {
			}
		}
		return target;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// The factory is namespace aware, so localName is normally filled; qName is the fallback
		// for parsers that leave it empty.
		String tag = (localName == null || localName.length() == 0) ? qName : localName;
		if ("folder".equals(tag)) {
			// A missing id takes the next list position. Gaps are filled with nameless placeholder
			// folders so the folder lands at index folderId: for example, id 2 on an empty list
			// adds two placeholders and then the folder at 2. fileSizes grows to match, so
			// fileSizes.get(folderId) exists for this folder's files.
			folderId = getInt(attributes, "id", target.getFolders().size());
			folder = new Folder(attributes.getValue("name"));
			ArrayList<Folder> folders = target.getFolders();
			while (folders.size() < folderId)
				folders.add(new Folder(null));
			folders.add(folderId, folder);
			while (fileSizes.size() <= folderId)
				fileSizes.add(new ArrayList<float[]>());
		} else if ("file".equals(tag) && folder != null) {
			// Files follow the same scheme inside the open folder: placeholders with an empty
			// path, pivot (0, 1) and zero size fill skipped ids, so a file id equals its list
			// position in both the folder and fileSizes.
			int fileId = getInt(attributes, "id", folder.getFiles().size());
			while (folder.getFiles().size() < fileId) {
				folder.addFile(new FileInfo("", folderId, folder.getFiles().size(), 0f, 1f));
				fileSizes.get(folderId).add(new float[] { 0f, 0f });
			}
			// Pivot defaults are 0 and 1, which PooledSprite reads as the left edge and the top
			// edge.
			folder.addFile(new FileInfo(attributes.getValue("name"), folderId, fileId,
					getFloat(attributes, "pivot_x", 0f), getFloat(attributes, "pivot_y", 1f)));
			fileSizes.get(folderId).add(new float[] { getFloat(attributes, "width", 0f), getFloat(attributes, "height", 0f) });
		} else if ("animation".equals(tag)) {
			ArrayList<Entity> animations = target.getEntities();
			// An animation's index is its position in the target list; looping is on unless the
			// attribute says false in any letter case, so a missing attribute loops.
			animation = new Entity(attributes.getValue("name"), animations.size(),
					!"false".equalsIgnoreCase(attributes.getValue("looping")));
			animation.setLength(getInt(attributes, "length", 0));
			animations.add(animation);
		} else if ("mainline".equals(tag)) {
			// This flag decides what a key element becomes; only the end of mainline clears it.
			inMainline = true;
		} else if ("key".equals(tag) && animation != null) {
			// Mainline keys go to the animation; other keys need an open timeline, and their spin
			// defaults to 1 when the attribute is absent.
			if (inMainline) {
				mainlineKey = new MainlineKey(getInt(attributes, "time", 0));
				animation.addMainlineKey(mainlineKey);
			} else if (timeline != null) {
				timelineKey = new TimelineKey(getInt(attributes, "time", 0), getInt(attributes, "spin", 1));
				timeline.addKey(timelineKey);
			}
		} else if ("object_ref".equals(tag) && mainlineKey != null) {
			// References are always marked visible here; the last argument records only whether a
			// parent attribute exists, not its value.
			mainlineKey.addObjectRef(new ObjectRef(getInt(attributes, "timeline", 0), getInt(attributes, "key", 0),
					true, attributes.getValue("parent") != null));
		} else if ("timeline".equals(tag) && animation != null) {
			String type = attributes.getValue("object_type");
			// Bone timelines are named "bone" rather than by their name attribute.
			timeline = new Timeline("bone".equals(type) ? type : attributes.getValue("name"));
			// A missing id uses the current timeline count, that is, the next index.
			animation.putTimeline(getInt(attributes, "id", animation.getTimelineCount()), timeline);
		} else if ("object".equals(tag) && timelineKey != null) {
			// Indexes resolve only against folders and files read so far; an index that does not
			// resolve leaves the object with a null path and zero size.
			int folderIndex = getInt(attributes, "folder", 0);
			int fileIndex = getInt(attributes, "file", 0);
			FileInfo fileInfo = null;
			float[] size = { 0f, 0f };
			if (folderIndex < target.getFolders().size() && fileIndex < target.getFolders().get(folderIndex).getFiles().size()) {
				fileInfo = target.getFolders().get(folderIndex).getFiles().get(fileIndex);
				size = fileSizes.get(folderIndex).get(fileIndex);
			}
			// Missing pivot attributes inherit the file's pivot; missing scale and alpha default
			// to 1.
			timelineKey.addObject(new AlignedElement(fileInfo == null ? null : fileInfo.getPath(), folderIndex, fileIndex,
					getFloat(attributes, "x", 0f), getFloat(attributes, "y", 0f),
					getFloat(attributes, "pivot_x", fileInfo == null ? 0f : fileInfo.getPivotX()),
					getFloat(attributes, "pivot_y", fileInfo == null ? 1f : fileInfo.getPivotY()),
					getFloat(attributes, "angle", 0f),
					getFloat(attributes, "scale_x", 1f), getFloat(attributes, "scale_y", 1f),
					getFloat(attributes, "a", 1f), size[0], size[1]));
		} else if ("bone".equals(tag) && timelineKey != null) {
			// Bones carry only a transform and reference no file.
			timelineKey.addTransform(new Transform(getFloat(attributes, "x", 0f), getFloat(attributes, "y", 0f),
					getFloat(attributes, "angle", 0f), getFloat(attributes, "scale_x", 1f), getFloat(attributes, "scale_y", 1f)));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String tag = (localName == null || localName.length() == 0) ? qName : localName;
		if ("folder".equals(tag)) {
			folder = null;
		} else if ("animation".equals(tag)) {
			animation = null;
		} else if ("mainline".equals(tag)) {
			inMainline = false;
			// The mainline's own key end tags leave mainlineKey alone; the next key replaces it,
			// and only the end of mainline clears it.
			mainlineKey = null;
		} else if ("timeline".equals(tag)) {
			timeline = null;
			// Closing a timeline also drops its current key.
			timelineKey = null;
		} else if ("key".equals(tag) && !inMainline) {
			timelineKey = null;
		}
	}

	/**
	 * Values are parsed as float and truncated, so "12.9" gives 12 and "-0.5" gives 0. A missing
	 * or empty attribute yields the fallback; any other non-number throws NumberFormatException.
	 */
	private static int getInt(Attributes attributes, String name, int fallback) {
		String value = attributes.getValue(name);
		if (value == null || value.length() == 0)
			return fallback;
		return (int) Float.parseFloat(value);
	}

	private static float getFloat(Attributes attributes, String name, float fallback) {
		String value = attributes.getValue(name);
		if (value == null || value.length() == 0)
			return fallback;
		return Float.parseFloat(value);
	}
}
