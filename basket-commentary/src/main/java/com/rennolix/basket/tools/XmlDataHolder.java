/*
 * Eagerly created singleton whose public tables carry parsed level data between the parser and the
 * game.
 */
package com.rennolix.basket.tools;

import java.util.Hashtable;
import java.util.Vector;

public class XmlDataHolder {

	private static XmlDataHolder instance = new XmlDataHolder();
	public Hashtable levelOpponentTeamInfo = new Hashtable();
	public Hashtable levelGeneralInfo = new Hashtable();
	public Hashtable cases = new Hashtable();
	public Hashtable homeTeamInfo = new Hashtable();
	public Hashtable teams = new Hashtable();
	public Vector selectedTeams = new Vector();
	public int score = 0;
	public String data = null;
	public int levelNo = 1;

	private XmlDataHolder() {
	}

	public static XmlDataHolder getInstance() {
		return instance;
	}

	/**
	 * Empties five tables and then nulls them, and does not re-create them here. selectedTeams,
	 * score, data and levelNo are left as they are.
	 */
	public void clear() {
		levelOpponentTeamInfo.clear();
		levelOpponentTeamInfo = null;
		levelGeneralInfo.clear();
		levelGeneralInfo = null;
		cases.clear();
		cases = null;
		homeTeamInfo.clear();
		homeTeamInfo = null;
		teams.clear();
		teams = null;
	}
}
