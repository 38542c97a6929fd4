/*
 * Singleton that holds the case currently in play, starting with an empty Case.
 */
package com.rennolix.basket.tools;

public class CaseHandler {

    private static CaseHandler instance = new CaseHandler();
    public Case currentCase = new Case();

    private CaseHandler() {
    }

    public static CaseHandler getInstance() {
        return instance;
    }
}
