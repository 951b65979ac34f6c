/*
 * SAX handler that reads resource index XML into lookup tables of ResourceEntry objects keyed by
 * hash and by path, and keeps loaded directories by name. load sets currentSource and runs the
 * parser with this object as handler. The startElement, characters and endElement callbacks then
 * build entries, texture packs and directory properties as elements arrive. Parse state is reset
 * after each load, so one instance can load several sources in turn, and unloadSource later
 * removes a directory with its entries.
 */
package com.solsalio.asset;

import android.util.SparseArray;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.andengine.util.debug.Debug;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ResourceIndex extends DefaultHandler{
	
	/**
	 * The directory is registered only after a successful parse, but entries stored before a parse
	 * error stay in the tables.
	 */
	public void load(AssetDirectory directory, InputStream stream){
		currentSource = directory;
		try{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			parser.parse(stream, this);
			sourcesByName.put(directory.getName(), directory);
		}catch (Exception e) {
			Debug.e("ResourceIndex: Unable to load resource index!", e);
		} finally{
			// Resetting in finally clears state even on failure, so a broken document cannot carry
			// its pack or metainfo mode into the next load.
			currentSource = null;
			currentPack = null;
			inMetaInfo = false;
			textBufferLength = 0;
		}
	}
	
	public AssetDirectory getSource(String name){
		return sourcesByName.get(name);
	}
	
	public ResourceEntry getEntryByCodename(String codename){
		// Looks up by the codename's String.hashCode, so it finds an entry only when the index's
		// hash attribute equals that value.
		int hash = codename.hashCode();
		return entriesByHash.get(hash); 
	}

	public ResourceEntry getEntry(int hash){
		return entriesByHash.get(hash); 
	}
	
	public Collection<ResourceEntry> getEntriesByName(String path){
		return entriesByName.get(path); 
	}
	
	private TexturePackEntry currentPack;
	private AssetDirectory currentSource;
	/**
	 * Each hash maps to at most one entry; putEntry decides which one wins.
	 */
	private SparseArray<ResourceEntry> entriesByHash = new SparseArray<ResourceEntry>();
	/**
	 * Keyed by the folder path, not the file name, so one key gathers every entry in that folder.
	 */
	private Multimap<String, ResourceEntry> entriesByName = ArrayListMultimap.create();
	private Map<String, AssetDirectory> sourcesByName = new HashMap<String, AssetDirectory>();
	
	private int textBufferLength = 0;
	/**
	 * Collects character data for the current metainfo child; characters grows it on demand and
	 * readText empties it.
	 */
	private char[] textBuffer = new char[255];
	private boolean inMetaInfo = false;
	
	// External entities are never loaded; they resolve to empty content
	@Override
	public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
		return new InputSource(new StringReader(""));
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Inside metainfo, opening tags are ignored and only their text is gathered.
		if (!inMetaInfo){
			if (localName.equalsIgnoreCase("file")){
				// hash is required: a missing or non-numeric value throws NumberFormatException,
				// which ends the parse and is logged by load.
				int hash = Integer.parseInt(attributes.getValue("hash"));
				String name = attributes.getValue("name");
				String codename = attributes.getValue("codename");
				String path = attributes.getValue("path");
				String md5Value = attributes.getValue("md5");
				long modificationTime = 0;

				// time is optional: an absent or unparsable value leaves the entry time at 0,
				// which loses to any later duplicate with a positive time.
				int timeIndex = attributes.getIndex("time");
				if (timeIndex != -1){
					try{
						String valueString = attributes.getValue(timeIndex);
						modificationTime = Long.parseLong(valueString);
					}catch (NumberFormatException e) {
						// Do nothing
					}
				}
				
				ResourceEntry resource = ResourceEntry.create(hash, codename, name, path);
				resource.setTime(modificationTime);
				resource.setMd5(md5Value);
				resource.setSource(currentSource);
				
				// PNG file elements must carry width and height attributes.
				if (name.endsWith(".png")){
					resource.setWidth(Integer.parseInt(attributes.getValue("width")));
					resource.setHeight(Integer.parseInt(attributes.getValue("height")));
				}
				
				putEntry(resource);
			}else if(localName.equalsIgnoreCase("texturepack")){
				String name = attributes.getValue("name");
				String path = attributes.getValue("path");
				String md5Value = attributes.getValue("md5");
				// The pack stays current for the texture elements that follow it, until the next
				// texturepack element or the end of the load.
				currentPack = TexturePackEntry.create(name, path);
				currentPack.setMd5(md5Value);
				currentPack.setSource(currentSource);
			}else if(localName.equalsIgnoreCase("texture")){
				int hash = Integer.parseInt(attributes.getValue("hash"));
				String name = attributes.getValue("name");
				String codename = attributes.getValue("codename");
				// A texture must follow a texturepack element because it takes its path from
				// currentPack; it gets no source, so its time and md5 come from the pack.
				ResourceEntry resource = ResourceEntry.create(hash, codename, name, currentPack.getPath());
				resource.setTexturePack(currentPack);
				putEntry(resource);
			}else if (localName.equalsIgnoreCase("metainfo")){
				inMetaInfo = true;
			}
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (localName.equalsIgnoreCase("metainfo")){
			inMetaInfo = false;
		}else if(inMetaInfo){
			// Each closing child of metainfo stores its trimmed text in the current directory's
			// properties under the element's local name.
			currentSource.getProperties().put(localName, readText());
		}else{
			super.endElement(uri, localName, qName);
		}
	}
	
	private String readText(){
		char[] result = new char[textBufferLength];
		System.arraycopy(textBuffer, 0, result, 0, textBufferLength);
		textBufferLength = 0;
		return new String(result).trim();
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		if (inMetaInfo){
			// Grows the buffer to exactly the needed size, because SAX may deliver one text node
			// in several chunks.
			if (textBufferLength + length > textBuffer.length) textBuffer = Arrays.copyOf(textBuffer, textBufferLength + length);
			System.arraycopy(ch, start, textBuffer, textBufferLength, length);
			textBufferLength += length;
		}
	}
	
	private void putEntry(final ResourceEntry resource){
		final int hash = resource.getHash();
		ResourceEntry oldResource = entriesByHash.get(hash);
		// A duplicate hash replaces the stored entry only when its time is strictly later; with
		// times 100 and 100, the entry read first is kept.
		if (oldResource!=null){
			long oldTime = oldResource.getTime();
			long newTime = resource.getTime();
			if (newTime > oldTime){
				removeEntry(hash);
			}else{
				return;
			}
		}
		entriesByHash.append(hash, resource);
		entriesByName.put(resource.getPath(), resource);
	}
	
	private void removeEntry(int hash){
		ResourceEntry old = entriesByHash.get(hash);
		assert (old!=null) : "Can't find the resource to be deleted!";
		entriesByHash.remove(hash);
		// Removes only this entry from its path group, leaving other entries in the same folder.
		entriesByName.get(old.getPath()).remove(old);
	}

	
	public SparseArray<ResourceEntry> getEntries() {
		// Returns the live table, not a copy.
		return entriesByHash;
	}
	
	public void unloadSource(AssetDirectory directory){
		sourcesByName.remove(directory.getName());
		List<ResourceEntry> toBeRemoved = new ArrayList<ResourceEntry>();
		// Matches are gathered first and removed afterwards, so removal cannot shift the indices
		// still being scanned.
		for(int index = 0; index< entriesByHash.size();index++){
			int key = entriesByHash.keyAt(index);
			ResourceEntry res = entriesByHash.get(key);
			// Compared by identity; texture entries never get a source here, so they are not
			// removed.
			if(res.getSource() == directory){
				toBeRemoved.add(res);
			}
		}
		for(ResourceEntry res : toBeRemoved){
			entriesByHash.remove(res.getHash());
			entriesByName.remove(res.getPath(), res);
			// Also deletes the resolved file from disk; a null file or a failed delete is ignored.
			try{res.getFile().delete();}catch (Exception e) { /* ignore */ }
		}
	}

}
