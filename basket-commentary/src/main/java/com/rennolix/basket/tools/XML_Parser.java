/*
 * Loads a level XML resource as plain text and pulls values out of it with substring searches, not
 * a real XML parser, filling the shared XmlDataHolder tables. parseFile reads the file into data,
 * extracts general info, then cases, then teams from that same text, and drops the text
 * afterwards. filterLevelOrTag cuts out the body of the first block with a given name,
 * filterParent splits repeated sibling blocks into a Vector, and getTag reads one leaf value. All
 * three match only exact tags written without attributes. chooseOpponent can be called later to
 * redraw the opponent from the teams kept in the holder.
 */
package com.rennolix.basket.tools;

import java.io.InputStream;
import java.util.Vector;

public class XML_Parser {
	/**
	 * Built once, when the parser is constructed, from the holder's integer levelNo, so loading
	 * another level's file needs a new parser. It is independent of the string levelNo passed to
	 * parseFile.
	 */
	public String levelFile = "/res/inGame/holy_"
			+ XmlDataHolder.getInstance().levelNo + ".xml";

	/**
	 * Holds the whole file text only while parseFile runs.
	 */
	String data;

	/**
	 * Reads the resource one byte at a time and widens each byte to one char with no charset
	 * decoding. Returns null if reading throws, and closes the stream in every case, ignoring
	 * close errors.
	 */
	private String file() {
		InputStream is = getClass().getResourceAsStream(levelFile);
		StringBuffer sb = new StringBuffer();
		try {
			int chars;
			while ((chars = is.read()) != -1) {
				sb.append((char) chars);
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * levelNo is the name of the level block, such as level_2. A team is selected only when level_
	 * plus its level number equals it. The gc calls ask the VM to reclaim memory around the large
	 * text.
	 */
	public void parseFile(String levelNo) {
		data = file();
		System.gc();
		parseLevelGeneralInfo(data, levelNo);
		parseCases(data, levelNo);
		parseAndChooseTeams(data, levelNo);
		data = null;
		System.gc();
	}
	
	/**
	 * Redraws the opponent from selectedTeams. If the drawn team has the home team's short name,
	 * it is removed from the shared vector for good and one more draw is made, with no second
	 * check. The four opponent keys are overwritten in the same form that parseAndChooseTeams
	 * writes them.
	 */
	public static void chooseOpponent(){
		int index = RandomGenerator.getInstance().generateRandomBetween(
				0, XmlDataHolder.getInstance().selectedTeams.size() - 1);
		String teamData = XmlDataHolder.getInstance().selectedTeams
				.elementAt(index).toString();
		
		if(getTag(teamData, "name_short").equals(XmlDataHolder.getInstance().homeTeamInfo.get("nameShort")))
		{
			XmlDataHolder.getInstance().selectedTeams.removeElementAt(index);
			index = RandomGenerator.getInstance().generateRandomBetween(
					0, XmlDataHolder.getInstance().selectedTeams.size() - 1);
			
			teamData = XmlDataHolder.getInstance().selectedTeams
			.elementAt(index).toString();
		}
		
		XmlDataHolder.getInstance().levelOpponentTeamInfo
		.put("name", getTag(teamData, "name"));
		XmlDataHolder.getInstance().levelOpponentTeamInfo.put("nameShort",
				getTag(teamData, "name_short"));
		XmlDataHolder.getInstance().levelOpponentTeamInfo.put("flagPath",
				"/res/img/bayraklar/" + getTag(teamData, "name_short")
						+ ".png");
		XmlDataHolder.getInstance().levelOpponentTeamInfo.put("level",
				getTag(teamData, "level"));
	}


	/**
	 * Registers every team under its full name in teams as short name, flag path and level. Only
	 * teams whose level matches levelNo go into selectedTeams: level 2 with levelNo level_2 is
	 * kept. The opponent drawn here is not checked against the home team.
	 */
	private void parseAndChooseTeams(String data, String levelNo) {
		String levelTeamsData = filterLevelOrTag(data, "teams");
		Vector teamsData = filterParent(levelTeamsData, "team", null);
		Vector selectedTeams = new Vector();
		for (int i = 0; i < teamsData.size(); i++) {
			String teamData = teamsData.elementAt(i).toString();
			String teamName = getTag(teamData, "name");
			String teamNameShort = getTag(teamData, "name_short");
			String flagPath = getTag(teamData, "flag_path");
			String level = getTag(teamData, "level");
			XmlDataHolder.getInstance().teams.put(teamName, new String[] {
					teamNameShort, flagPath, level });

			if (("level_" + level).equals(levelNo)) {
				selectedTeams.addElement(teamsData.elementAt(i));
			}
		}
		XmlDataHolder.getInstance().selectedTeams = selectedTeams;
		// choose the opponent randomly among the teams of this level
		int index = RandomGenerator.getInstance().generateRandomBetween(0,
				selectedTeams.size() - 1);
		String teamData = selectedTeams.elementAt(index).toString();
		XmlDataHolder.getInstance().levelOpponentTeamInfo
				.put("name", getTag(teamData, "name"));
		XmlDataHolder.getInstance().levelOpponentTeamInfo.put("nameShort",
				getTag(teamData, "name_short"));
		// The flag path is built from the short name with a png suffix, not taken from the team's
		// flag_path value.
		XmlDataHolder.getInstance().levelOpponentTeamInfo.put("flagPath",
				"/res/img/bayraklar/" + getTag(teamData, "name_short") + ".png");
		XmlDataHolder.getInstance().levelOpponentTeamInfo.put("level",
				getTag(teamData, "level"));
		teamsData.removeAllElements();
		levelTeamsData = null;
		teamsData = null;
		data = null;
		levelTeamsData = null;
	}

	/**
	 * Each start and end pair bounds one random draw, and the result is stored as a string.
	 */
	private void parseLevelGeneralInfo(String data, String levelNo) {
		String levelData = filterLevelOrTag(data, levelNo);
		String levelInfoData = filterLevelOrTag(levelData, "info");
		String startText = getTag(levelInfoData,
				"remaining_time_long_random_start_inSec");
		String endText = getTag(levelInfoData,
				"remaining_time_long_random_end_inSec");
		int remainingTimeLong = RandomGenerator.getInstance()
				.generateRandomBetween(Integer.parseInt(startText),
						Integer.parseInt(endText));
		XmlDataHolder.getInstance().levelGeneralInfo.put("remainingTimeLong",
				String.valueOf(remainingTimeLong));

		startText = getTag(levelInfoData,
				"remaining_time_short_random_start_inSec");
		endText = getTag(levelInfoData,
				"remaining_time_short_random_end_inSec");
		int remainingTimeShort = RandomGenerator.getInstance()
				.generateRandomBetween(Integer.parseInt(startText),
						Integer.parseInt(endText));
		XmlDataHolder.getInstance().levelGeneralInfo.put("remainingTimeShort",
				String.valueOf(remainingTimeShort));

		startText = getTag(levelInfoData, "home_team_score_start");
		endText = getTag(levelInfoData, "home_team_score_end");
		int homeTeamScore = RandomGenerator.getInstance()
				.generateRandomBetween(Integer.parseInt(startText),
						Integer.parseInt(endText));
		XmlDataHolder.getInstance().levelGeneralInfo.put("homeTeamScore",
				String.valueOf(homeTeamScore));

		startText = getTag(levelInfoData, "opponent_team_difference_start");
		endText = getTag(levelInfoData, "opponent_team_difference_end");
		// The opponent score is the home score plus a random difference. A home draw of 45 and a
		// difference range of 3 to 8 that yields 5 gives 50.
		int opTeamScore = homeTeamScore
				+ RandomGenerator.getInstance().generateRandomBetween(
						Integer.parseInt(startText),
						Integer.parseInt(endText));
		XmlDataHolder.getInstance().levelGeneralInfo.put("opTeamScore",
				String.valueOf(opTeamScore));
		
		data = null;
		levelData = null;
		levelInfoData = null;
	}

	/**
	 * Cases from both lists go into one cases table keyed by name, so a home case that shares a
	 * name with an opponent case replaces it. Each case maps its next_case names to their
	 * percentage strings as read.
	 */
	private void parseCases(String data, String levelNo) {
		String levelData = filterLevelOrTag(data, levelNo);
		String opponentCases = filterLevelOrTag(levelData, "opponent_cases");
		Vector cases = filterParent(opponentCases, "case", null);
		for (int i = 0; i < cases.size(); i++) {
			String caseData = cases.elementAt(i).toString();
			Case tempCase = new Case();
			String caseName = getTag(caseData, "name");
			String caseTimeStart = getTag(caseData, "time_start");
			String caseTimeEnd = getTag(caseData, "time_end");
			String caseImagePath = getTag(caseData, "case_image");
			String caseText = getTag(caseData, "text");
			String caseAction = getTag(caseData, "action");
			String nextCases = filterLevelOrTag(caseData, "next_cases");
			Vector nextCasesVector = filterParent(nextCases, "next_case", null);
			for (int k = 0; k < nextCasesVector.size(); k++) {
				String nextCaseData = nextCasesVector.elementAt(k).toString();
				tempCase.nextCases.put(getTag(nextCaseData, "name"),
						getTag(nextCaseData, "percentage"));
			}
			tempCase.setName(caseName);
			tempCase.setText(caseText);
			tempCase.setCaseImagePath(caseImagePath);
			tempCase.setTimeStart(Integer.parseInt(caseTimeStart));
			tempCase.setTimeEnd(Integer.parseInt(caseTimeEnd));
			tempCase.setAction(caseAction);

			XmlDataHolder.getInstance().cases.put(caseName, tempCase);
		}

		// This block is searched in the whole file text, not in levelData, so the first
		// home_team_cases block in the file is used.
		String homeTeamCases = filterLevelOrTag(data, "home_team_cases");
		Vector homeCases = filterParent(homeTeamCases, "case", null);
		for (int i = 0; i < homeCases.size(); i++) {
			String caseData = homeCases.elementAt(i).toString();
			Case tempCase = new Case();
			String caseName = getTag(caseData, "name");
			String caseTimeStart = getTag(caseData, "time_start");
			String caseTimeEnd = getTag(caseData, "time_end");
			String caseImagePath = getTag(caseData, "case_image");
			String caseText = getTag(caseData, "text");
			String caseAction = getTag(caseData, "action");
			String nextCases = filterLevelOrTag(caseData, "next_cases");
			Vector nextCasesVector = filterParent(nextCases, "next_case", null);
			for (int k = 0; k < nextCasesVector.size(); k++) {
				String nextCaseData = nextCasesVector.elementAt(k).toString();
				tempCase.nextCases.put(getTag(nextCaseData, "name"),
						getTag(nextCaseData, "percentage"));
			}
			tempCase.setName(caseName);
			tempCase.setText(caseText);
			tempCase.setCaseImagePath(caseImagePath);
			tempCase.setTimeEnd(Integer.parseInt(caseTimeEnd));
			tempCase.setTimeStart(Integer.parseInt(caseTimeStart));
			tempCase.setAction(caseAction);

			XmlDataHolder.getInstance().cases.put(caseName, tempCase);
		}
		data = null;
		levelData = null;
		opponentCases = null;
		homeCases = null;
		homeTeamCases = null;
		cases = null;
	}

	/**
	 * Returns the text between the first opening tag and the first closing tag of that name. When
	 * neither tag is present, both offsets stay 0 and the result is empty, so a missing tag reads
	 * the same as an empty value.
	 */
	public static String getTag(String data, String tag) {
		int acma = 0;
		int kapama = 0;
		String startTag = "<" + tag + ">";
		String finishTag = "</" + tag + ">";
		if (data.indexOf(startTag) != -1) {
			acma = data.indexOf(startTag) + startTag.length();
		}
		if (data.indexOf(finishTag) != -1) {
			kapama = data.indexOf(finishTag);
		}
		
		return data.substring(acma, kapama);
	}

	/**
	 * Collects each repeated block into indices, recursing on the text after each closing tag.
	 * Every element keeps its closing tag: two team blocks with bodies A and B yield A followed by
	 * the team closing tag, then B followed by it. When the tag is absent, the vector holds one
	 * empty string.
	 */
	private Vector filterParent(String data, String parent, Vector indices) {
		if (indices == null) {
			indices = new Vector();
		}

		int acma = 0;
		int kapama = 0;
		String startTag = "<" + parent + ">";
		String finishTag = "</" + parent + ">";

		if (data.indexOf(startTag) != -1) {
			acma = data.indexOf(startTag) + startTag.length();
		}

		if (data.indexOf(finishTag) != -1) {
			kapama = data.indexOf(finishTag) + finishTag.length();
		}

		indices.addElement(data.substring(acma, kapama));

		if (data.indexOf(startTag, kapama) != -1) {
			filterParent(data.substring(kapama), parent, indices);
		}
		return indices;
	}

	/**
	 * Returns the body of the first block with that name, without its tags. Level blocks are named
	 * by levelNo, so the same method serves both levels and tags.
	 */
	private String filterLevelOrTag(String data, String tagOrLevelNo) {
		int acma = 0;
		int kapama = 0;
		String startTag = "<" + tagOrLevelNo + ">";
		String finishTag = "</" + tagOrLevelNo + ">";

		if (data.indexOf(startTag) != -1) {
			acma = data.indexOf(startTag) + startTag.length();
		}

		if (data.indexOf(finishTag) != -1) {
			kapama = data.indexOf(finishTag);
		}

		return data.substring(acma, kapama);
	}

}
