/*
 * Fetches top scores on its own thread. It joins the game id, requested count, stored player name
 * and top score, user id, versions and partner id with ':', encrypts the result with TEA and sends
 * it to each server in turn until one answers. The '@'-separated reply is written to gameSettings
 * as "score:top1", "score:top2" and so on, and the node is refreshed with "top:success" or
 * "top:error".
 */
package com.rennolix.jbf.gadget;

import com.rennolix.jbf.JBManager;
import com.rennolix.jbf.menu.JBMenuNode;
import com.rennolix.jbf.util.JBGameConfig;
import com.rennolix.jbf.util.JBUtil;
import com.rennolix.jbf.util.TEA;

public class ScoreCheckerThread extends Thread {

    public static String TITLE_SCORE_START = "";
    public static String TITLE_YOUR_SCORE = "";
    public static String TITLE_YOUR_TOP_SCORE = "";
    public static String TITLE_TOP_SCORES = "";
    public static String TITLE_SCORE_ERROR = "";
    /**
     * Sent as the second field: the number of top entries requested.
     */
    public static String topScoreCount = "3";
    /**
     * Tried in array order, and the first server that gives a response wins.
     */
    private static String[] links = {
        "http://games.example/dn.php?",
        "http://games.example/dn.php?",
        "http://games.example/dn.php?",};
    private final JBMenuNode node;

    public ScoreCheckerThread(JBMenuNode node) {
        this.node = node;
    }

    /**
     * Null or empty text becomes "NA". The encrypted bytes are written as signed decimal numbers
     * joined by ':', so bytes {12, -5, 7} give "12:-5:7".
     */
    private String crypt(String text) {
        if (text == null || text.equals("")) {
            text = "NA";
        }
        final TEA tea = new TEA("TEA_KEY_PLACEHOLDER".getBytes());
        final byte[] crypt = tea.encrypt(text.getBytes());
        final StringBuffer result = new StringBuffer();
        for (int i = 0; i < crypt.length; i++) {
            result.append(crypt[i]);
            if (i != crypt.length - 1) {
                result.append(":");
            }
        }
        return result.toString();
    }

    public void run() {
        final JBGameConfig jbGameConfig = JBManager.getInstance().getJbGameConfig();
        String textToEnc;
        String url;
        String responseTxt = null;
        for (int i = 0; i < links.length; i++) {
            textToEnc = new StringBuffer().append(jbGameConfig.getGameId()).append(":").
                    append(topScoreCount).append(":").
                    append(JBManager.getInstance().gameSettings.get("score:myname")).append(":").
                    append(JBManager.getInstance().gameSettings.get("score:mytop")).append(":").
                    append(jbGameConfig.getUserId()).append(":").
                    append(jbGameConfig.getJbfVersion()).append(":").
                    append(jbGameConfig.getCoreVersion()).append(":").
                    append(jbGameConfig.getGameVersion()).append(":").
                    append(jbGameConfig.getPartnerId()).toString();
            url = new StringBuffer(links[i]).
                    append("http://games.example/dn.php?").
                    append(crypt(textToEnc)).toString();
            try {
                // Any exception, including a null return reaching trim, leaves responseTxt null so
                // the next server is tried.
                responseTxt = JBUtil.getTxtFromUrl(url).trim();
            } catch (Exception ex) {
            }
            if (responseTxt != null) {
                break;
            }
        }

        if (responseTxt == null) {//all servers were down
            node.refreshVisibleElements("top:error");
        } else {
            // For example, "Ann 500@Bob 300" stores "Ann 500" as score:top1 and "Bob 300" as
            // score:top2. The values are only put into the store here and are not saved.
            final String[] values = JBUtil.splitText(responseTxt, '@');
            try {
                for (int i = 0; i < values.length; i++) {
                    JBManager.getInstance().gameSettings.put("score:top" + (i + 1), values[i]);
                }
                node.refreshVisibleElements("top:success");
            } catch (Exception e) {
                node.refreshVisibleElements("top:error");
                e.printStackTrace();
            }
        }

    }
}
