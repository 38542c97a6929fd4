/*
 * Checks on its own thread whether a newer version of the game exists. It sends the framework,
 * core and game versions along with the game, partner and user ids to each server in turn until
 * one answers. The first '@'-separated field of the reply picks the node state "check:success:A",
 * "Y" or "N". The URLs that follow are stored in static fields, which JBManager's GO command later
 * opens.
 */
package com.rennolix.jbf.gadget;

import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.menu.JBMenuNode;
import com.rennolix.jbf.util.JBGameConfig;
import com.rennolix.jbf.util.JBUtil;

public class VersionCheckerThread extends Thread {

    public static String TITLE_CHECK_START = "";
    public static String TITLE_CHECK_SUCCESS_A = "";
    public static String TITLE_CHECK_SUCCESS_Y = "";
    public static String TITLE_CHECK_SUCCESS_N = "";
    public static String TITLE_CHECK_ERROR = "";
    /**
     * Written by run and read by JBManager when handling "GO:download".
     */
    public static String UPDATED_VERSION_URL = "";
    public static String GAME_LIKE_THIS_URL = "";
    private static String[] links = {
        "http://games.example/dn.php?",
        "http://games.example/dn.php?",
        "http://games.example/dn.php?",};
    private final JBMenuNode node;

    public VersionCheckerThread(JBMenuNode node) {
        this.node = node;
    }

    public void run() {
        final JBGameConfig jbGameConfig = JBManager.getInstance().getJbGameConfig();
        String url;
        String responseTxt = null;
        // Stops at the first server whose request gives a non-null response. Failed requests are
        // swallowed.
        for (int i = 0; i < links.length; i++) {
            url = new StringBuffer(links[i]).
                    append("http://games.example/dn.php?").
                    append(jbGameConfig.getJbfVersion()).
                    append("&vc=").append(jbGameConfig.getCoreVersion()).
                    append("&vg=").append(jbGameConfig.getGameVersion()).
                    append("&id=").append(jbGameConfig.getGameId()).
                    append("&p=").append(jbGameConfig.getPartnerId()).
                    append("&u=").append(jbGameConfig.getUserId()).toString();

            try {
                responseTxt = JBUtil.getTxtFromUrl(url).trim();
            } catch (Exception ex) {
            }
            if (responseTxt != null) {
                break;
            }
        }

        if (responseTxt == null) {//all servers were down
            node.refreshVisibleElements("check:error");
        } else {
            final String[] values = JBUtil.splitText(responseTxt, '@');
            try {
                // "A@<update>@<related>" sets both URLs and "Y@<update>" sets one. A reply with
                // fewer fields than needed throws, and the catch then reports "check:error". A
                // first field other than A, Y or N leaves the node unchanged.
                if (values[0].equalsIgnoreCase("A")) {
                    node.refreshVisibleElements("check:success:A");
                    UPDATED_VERSION_URL = values[1];
                    GAME_LIKE_THIS_URL = values[2];
                } else if (values[0].equalsIgnoreCase("Y")) {
                    node.refreshVisibleElements("check:success:Y");
                    UPDATED_VERSION_URL = values[1];
                } else if (values[0].equalsIgnoreCase("N")) {
                    node.refreshVisibleElements("check:success:N");
                }
            } catch (Exception e) {
                node.refreshVisibleElements("check:error");
                e.printStackTrace();
            }
        }
    }
}
