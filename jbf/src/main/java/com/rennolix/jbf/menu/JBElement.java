package com.rennolix.jbf.menu;

import java.util.Vector;

/**
 * A menu item: either an action (prefix:argument) or, when the action is null,
 * a list of options kept under a key. A condition names a game setting that
 * must exist for the item to be shown.
 */
public class JBElement {

    private String title;
    private String action;
    private String key;
    private String conditon;
    private Vector options = new Vector();
    private int selectedOptionIndex = 0;

    public JBElement(String title, String action, String key, String conditon) {
        this.title = title;
        this.action = action;
        this.key = key;
        this.conditon = conditon;
    }

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }

    public String getKey() {
        return key;
    }

    public String getConditon() {
        return conditon;
    }

    public void addOption(String option) {
        options.addElement(option);
    }

    public String getSelectedOption() {
        return (String) options.elementAt(selectedOptionIndex);
    }

    public void selectOption(String option) {
        int index = options.indexOf(option);
        if (index != -1) {
            selectedOptionIndex = index;
        }
    }

    public String selectNextOption() {
        selectedOptionIndex = (selectedOptionIndex + 1) % options.size();
        return getSelectedOption();
    }

    public String selectPrevOption() {
        selectedOptionIndex = (selectedOptionIndex + options.size() - 1) % options.size();
        return getSelectedOption();
    }
}
