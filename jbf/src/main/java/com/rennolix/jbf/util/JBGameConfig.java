package com.rennolix.jbf.util;

import com.rennolix.jbf.text.JBHexWriter;
import com.rennolix.jbf.text.JBTextWriter;
import com.rennolix.jbf.text.JBWexWriter;

import java.util.Hashtable;

/**
 * Reads the config once at construction; text writers are created on first request and cached by
 * name.
 */
public class JBGameConfig {
	
	private String partnerId;
	private String userId;
	
	private String gameId;
	private String resolution;
	private String jbfVersion;
	private String coreVersion;
	private String gameVersion;
	
	private Hashtable allFontHash = new Hashtable();
	private Hashtable loadedFontHash = new Hashtable();
	
	private class Font {
		public String name;
		public String type;
		public String pngFile;
		public String indexFile;
	}
	
	public JBGameConfig(String pId, String uId) {
		partnerId = pId;
		userId = uId;
		parseFile();
	}
	
	private void parseFile() {
		
		String configXml = null;
		try {
			configXml = JBUtil.getEncryptedTxtFromFile("/res/config.enc");
		} catch (Exception ex) {
			// fall back to the config file at the resource root
			try {
				configXml = JBUtil.getEncryptedTxtFromFile("/config.enc");
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}
		}
		
		// parse the config.xml file
		gameId			=  ParserUtility.getValue(configXml, "game_id");
		resolution		=  ParserUtility.getValue(configXml, "resolution");
		jbfVersion		=  ParserUtility.getValue(configXml, "jbf_version");
		coreVersion		=  ParserUtility.getValue(configXml, "core_version");
		gameVersion		=  ParserUtility.getValue(configXml, "game_version");
		
		// parse and get all the fonts defined under font tag names
		String str = configXml;
		// Each pass takes one <font>...</font> block and cuts the string just past its closing
		// tag, so every block is parsed once.
		while (str.indexOf("</font>") != -1) {
			String fontStr = str.substring(str.indexOf("<font>"), str.indexOf("</font>") + "</font>".length());
			parseFont(fontStr);
			str = str.substring(str.indexOf("</font>") + "</font>".length());
		}
	}
	
	private void parseFont(String str) {
		Font font = new Font();
		
		font.name = 		ParserUtility.getValue(str, "name");
		font.type = 		ParserUtility.getValue(str, "type");
		font.pngFile = 		ParserUtility.getValue(str, "png_file");
		font.indexFile =	ParserUtility.getValue(str, "index_file");
		
		// Fonts are keyed by name, so a later font with a duplicate name replaces the earlier one.
		allFontHash.put(font.name, font);
	}
	
	/** Depending on the font type xml tag creates and loads a JBTextWriter **/
	private void loadFont(String name) throws NullPointerException {
		Font font = (Font)allFontHash.get(name);
		if (font == null) {
			throw new NullPointerException("Font doesn't exits.");
		}
		// Only type "HEX" (any case) gets a hex writer; every other type gets a wex writer.
		if (font.type.equalsIgnoreCase("HEX")) {
			loadedFontHash.put(name, new JBHexWriter(font.pngFile, font.indexFile));
		} else {
			loadedFontHash.put(name, new JBWexWriter(font.pngFile, font.indexFile));
		}
	}
	
	public String getPartnerId() {
		return partnerId;
	}

	public String getUserId() {
		return userId;
	}

	public String getGameId() {
		return gameId;
	}

	public String getResolution() {
		return resolution;
	}

	public String getVersion() {
		// Joins the three versions with dashes, e.g. "2", "5", "11" gives "2-5-11".
		return (new StringBuffer()).append(jbfVersion).append("-").append(coreVersion).append("-").append(gameVersion).toString();
	}
	
	public String getCoreVersion() {
		return coreVersion;
	}
	
	public String getGameVersion() {
		return gameVersion;
	}
	public String getJbfVersion() {
		return jbfVersion;
	}
	
	public JBTextWriter getJBFont(String fontKey) {
		if (!loadedFontHash.containsKey(fontKey)) {
			try {
				loadFont(fontKey);
			} catch (NullPointerException ex) {
				// Unknown keys fall back to whichever font the Hashtable enumerates first, which
				// follows hash order rather than file order. With no fonts defined, nextElement
				// throws NoSuchElementException.
				fontKey = ((Font)allFontHash.elements().nextElement()).name;
				loadFont(fontKey);
			}
		}
		return (JBTextWriter)loadedFontHash.get(fontKey);
	}
	/**
	 * To Select just one font for the whole program it is simple to create and initialize a JBTextWriter.
	 * This method creates and initializes and returns a JBTextWriter, if we have only one font
	 * and one text writer for a game.
	 * @return a JBTextWriter
	 */
	public JBTextWriter getJBFont() {
		return getJBFont(((Font)allFontHash.elements().nextElement()).name);
	}
	
	/**
	 * Deletes all the elements in the loaded fonts
	 */
	public void clearFonts() {
		// Cleared writers are rebuilt on the next getJBFont call.
		loadedFontHash.clear();
	}
}
