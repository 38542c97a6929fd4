/*
 * One commentary case: a name, text, image, action and a random duration. It also holds a table of
 * follow-up case names with percentage weights, which next() draws from to pick the following case
 * out of XmlDataHolder's cases.
 */
package com.rennolix.basket.tools;

import java.util.Enumeration;
import java.util.Hashtable;

public class Case {

    String name;
    int time;
    int timeStart;
    int timeEnd;
    String caseImagePath;
    String text;
    Hashtable nextCases = new Hashtable();
    String action;

    /**
     * timeStart and timeEnd are still 0 here, so the first time is 0; getTime() draws again using
     * the values set later.
     */
    public Case() {
        calculateTime();
    }

    private void calculateTime() {
        time = RandomGenerator.getInstance().generateRandomBetween(timeStart, timeEnd);
    }

    public void setTimeEnd(int timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setTimeStart(int timeStart) {
        this.timeStart = timeStart;
    }

    public void setCaseImagePath(String caseImage) {
        this.caseImagePath = caseImage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextCase(Hashtable nextCases) {
        this.nextCases = nextCases;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Rolls 1 to 100 and walks the weights as running totals. With weights 30 and 70 and a roll of
     * 45, the first key ends at 30, and the second reaches 100 and is returned. Band order follows
     * the table's enumeration, and weights are parsed from strings. If the weights sum below the
     * roll, for example 80 against 85, null is returned.
     */
    public Case next() {
        int calculatedPercentage = RandomGenerator.getInstance().generateRandomBetween(1, 100);
        int total = 0;

        int percentage;
        String key;
        Enumeration it = nextCases.keys();
        while (it.hasMoreElements()) {
            key = (String) it.nextElement();
            percentage = Integer.parseInt((String) nextCases.get(key));
            total += percentage;

            if (calculatedPercentage <= total) {
                return (Case) XmlDataHolder.getInstance().cases.get(key);
            }
        }
        return null;
    }

    public String getAction() {
        return action;
    }

    public String getCaseImagePath() {
        return "/res/img/caseImages/" + caseImagePath;
    }

    public String getName() {
        return name;
    }

    public Hashtable getNextCases() {
        return nextCases;
    }

    public String getText() {
        return text;
    }

    /**
     * Each call draws a new value between timeStart and timeEnd inclusive, so two calls can return
     * different values.
     */
    public int getTime() {
        calculateTime();
        return time;
    }

    public int getTimeEnd() {
        return timeEnd;
    }

    public int getTimeStart() {
        return timeStart;
    }
}
