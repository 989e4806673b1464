/*
 * Tracks which of fifteen fixed offline achievements are unlocked and keeps a shared display list
 * in step with them. A static table of parallel arrays holds each entry's name, type, threshold,
 * key, description and unlocked flag. load() reads the saved flags into that table, and
 * rebuildAchievementList copies the table into the static achievements list. After a round,
 * updateOfflineAchievements runs the rapid and fixed checks, merges the round into the saved
 * offline totals, checks lifetime correct answers and rounds, saves the flags if any changed and
 * rebuilds the list. The unlock flags and the changed flag are static, so every instance shares
 * them.
 */
package com.ta.squltra;

import android.text.TextUtils;

import java.util.ArrayList;

public class OfflineAchievementManager  {
    /**
     * rebuildAchievementList clears and refills this list in place, so anyone holding this list
     * object sees the new entries rather than a stale copy.
     */
    public  static ArrayList<OfflineAchievement> achievements =  new ArrayList<OfflineAchievement>();
    /**
     * Static, so the unlock flags outlive any one manager instance and last for the life of the
     * process.
     */
    private static AchievementTable table = new AchievementTable();
    /**
     * The constructor sets this to false, so creating any manager clears a pending change for all
     * instances.
     */
    private static Boolean achievementsChanged;
    /**
     * Stays -1 until this instance unlocks something. Passing it to getName then gives an empty
     * string.
     */
    private int lastUnlockedIndex = -1;
    private MyUtils utils;

    private static class AchievementTable {
        /**
         * Must equal the length of every array below. Entry i of each array describes the same
         * achievement. For example, index 7 is Loyal, with type Rounds, threshold 25 and key
         * rounds25.
         */
        int count = 15;
        String[]  names = new String[] { "Smart", "Knowledgeable", "Learned", "Intellectual", "Scholarly", "Ph D", "Nobel Laureate",
                "Loyal", "Centurion", "I Love This Game", "Great Round", "Super Round", "The Perfect Round", "Fast Finger", "Lightning Finger"};

        /**
         * Every entry unlocks when the value is at least the threshold.
         */
        int[]  thresholds = new int[] {50,100,200,500, 1000, 2000, 5000, 25 , 50, 500, 10, 15, 20, 10, 15};
        /**
         * Starts all false. loadStatus fills it from preferences, the update methods set entries
         * true, and only loadStatus and resetCorrectStatus set entries back to false.
         */
        boolean[]  unlocked = new boolean[] {false,false,false, false, false, false, false, false, false, false, false, false, false, false, false};

        String[]  types = new String[] { "Correct", "Correct", "Correct", "Correct", "Correct", "Correct","Correct", "Rounds", "Rounds", "Rounds", "GreatRound", "SuperRound",
                "PerfectRound", "FastFinger", "LightningFinger"};

        String[]  keys = new String[] { "correct50", "correct100", "correct200", "correct500", "correct1000", "correct2000","correct5000",
                "rounds25", "rounds50", "rounds500", "greatround", "superround", "perfectround", "fastfinger", "lightningfinger"};

        String[]  descriptions = new String[] { "50 correct answers", "100 correct answers", "200 correct answers", "500 correct answers", "1,000 correct answers",
                "2,000 correct answers", "5,000 correct answers","25 rounds", "50 rounds", "500 rounds", "20/20 - 10 correct", "20/20 - 15 correct",
                "20/20 - ALL correct", "Rapid Fire - 10 in a round", "Rapid Fire - 15 in a round"};
    }

    OfflineAchievementManager()
    {
        setChangedFlag(false);
    }

    public static void setChangedFlag(Boolean bFlag)
    {
        achievementsChanged = bFlag;
    }

    public void rebuildAchievementList()
    {
        achievements.clear();
        // Each list entry takes the table's current unlocked flag, so the list must be rebuilt
        // after any unlock before the new flag can be shown.
        for (int i=0; i < table.count; i++) {
            OfflineAchievement myAchievement =  new OfflineAchievement(table.keys[i], table.names[i], table.descriptions[i], table.unlocked[i]);
            achievements.add(myAchievement);
        }
    }

    /**
     * utils is assigned only in load(), so load must run before this and before the other
     * methods that save or log.
     */
    public void resetCorrectStatus()
    {
        utils.savePreference("AchievementCorrectStatus","");
        for (int i=0; i < table.count; i++)  table.unlocked[i] =  false;
        rebuildAchievementList();
    }

    void clearChangedFlag()
    {   setChangedFlag(false);   }

    int findIndexByType(String sType)  {
        int idx = -1;
        for (int i=0; i < table.count; i++) {
            // This is a substring match, and the loop keeps the last hit, so the highest matching
            // index wins. "Round" matches entries 7 to 12 and returns 12, "Correct" returns 6, and
            // text that matches nothing returns -1.
            if (table.types[i].contains(sType)) {
                idx = i;
            }
        }
        return idx;
    }

    public String getName(int idx)  {
        // Only -1 is handled here. Any other index outside 0 to 14 throws
        // ArrayIndexOutOfBoundsException.
        if (idx !=-1) {
            return table.names[idx];
        }
        else return "";
    }

    public int getLastUnlockedIndex()   {
        return(lastUnlockedIndex);
    }

    public Boolean getChangedFlag()   {
        return(achievementsChanged);
    }



    /**
     * Assigns utils, then applies the saved unlocks before the list is built from them.
     */
    public void  load() {
        utils = MyUtils.getInstance();
        loadStatus();
        rebuildAchievementList();
    }

    void loadStatus(){
        String achievementStatus =  utils.loadPreference("AchievementCorrectStatus");
        // A missing preference leaves the table as it is.
        if (achievementStatus!=null ) {
            String[] statusList = utils.splitString(achievementStatus, ",");
            // Once more than one entry is present, all 15 positions are read, so the saved list
            // needs at least 15 entries. An empty entry keeps the current flag, and any value
            // other than "1" locks the entry.
            if (statusList.length > 1) {
                for (int i=0; i < table.count; i++) {
                    if (!statusList[i].isEmpty()) {
                        if (statusList[i].equals("1")) {
                            table.unlocked[i] = true;
                        }
                        else {
                            table.unlocked[i] = false;
                        }
                    }
                }
            }
        }
    }

    public void saveStatus() {
        String sStatus = utils.encodeBits(table.unlocked,",");
        // The flag is not cleared here. Once it is set, every later save writes again until
        // clearChangedFlag runs.
        if (achievementsChanged) {
            utils.savePreference("AchievementCorrectStatus", sStatus);
        }
        else    {
            utils.logMessage("OfflineAchievements SaveStatus - no new unlock");
        }
    }

    void updateCorrectAchievements(int correct)
    {
        utils.logMessage("updateAchievementCorrect : count = " + correct );
        for (int i=0; i < table.count; i++) {
            // Every entry is checked, not only the first match. With correct = 120, entries 0 and
            // 1 (thresholds 50 and 100) unlock and lastUnlockedIndex ends at 1. Entries that are
            // already unlocked leave lastUnlockedIndex unchanged.
            if (correct >= table.thresholds[i]) {
                // == compares references. It matches because both sides are string literals, which
                // Java interns, so the types array must keep literal values.
                if  ((table.types[i] == "Correct") && (!table.unlocked[i])) {
                    table.unlocked[i] = true;
                    setChangedFlag(true);
                    utils.logMessage("updateAchievementCorrect : " + i + ", " + table.names[i] + " set to true ");
                    lastUnlockedIndex = i;
                }
            }
        }
    }

    void updateRoundAchievements(int round)
    {
        utils.logMessage("updateAchievementRounds : round = " + round );
        for (int i=0; i < table.count; i++) {
            // Works like the correct-count check. With round = 60, Loyal (25) and Centurion (50)
            // unlock and lastUnlockedIndex ends at 8.
            if (round >= table.thresholds[i]) {
                if  ((table.types[i] == "Rounds") && (!table.unlocked[i]))  {
                    table.unlocked[i] = true;
                    setChangedFlag(true);
                    utils.logMessage("updateAchievementRounds : " + i + ", " + table.names[i] + " set to true ");
                    lastUnlockedIndex = i;
                }
            }
        }
    }

    /**
     * Checks from the top tier down and returns after the first new unlock, so at most one fixed
     * achievement is awarded per call. With 20 correct and nothing unlocked, only Perfect round
     * unlocks. Super and Great stay locked until later calls, when the higher tiers are already
     * unlocked.
     */
    public  void updateFixedAchievements(int correctRound)  {
        int idx;

        // Perfect round
        idx = findIndexByType("PerfectRound");
        utils.logMessage("updateFixedAchievements : correctRound = " + correctRound);
        if (idx != -1) {
            if (correctRound >= table.thresholds[idx]) {
                if ((!table.unlocked[idx]) ) {
                    table.unlocked[idx] = true;
                    setChangedFlag(true);
                    utils.logMessage("updateFixedAchievements : " + idx + ", " + table.names[idx] + " set to true ");
                    lastUnlockedIndex = idx;
                    return; // only one fixed achievement is awarded
                }
            }
        }

        // Super round
            idx = findIndexByType("SuperRound");
            utils.logMessage("updateFixedAchievements : correctRound = " + correctRound);
            if (idx != -1) {
                if (correctRound >= table.thresholds[idx]) {
                    if ((!table.unlocked[idx]) ) {
                        table.unlocked[idx] = true;
                        setChangedFlag(true);
                        utils.logMessage("updateFixedAchievements : " + idx + ", " + table.names[idx] + " set to true ");
                        lastUnlockedIndex = idx;
                        return; // only one fixed achievement is awarded
                    }
                }
            }

            // Great  round
            idx = findIndexByType("GreatRound");
            utils.logMessage("updateFixedAchievements : correctRound = " + correctRound);
            if (idx != -1) {
                // Great round is the last tier, so it needs no early return. With correctRound =
                // 12 and everything locked, Perfect (20) and Super (15) fail their thresholds and
                // only this tier, at 10, unlocks.
                if (correctRound >= table.thresholds[idx]) {
                    if ((!table.unlocked[idx]) ) {
                        table.unlocked[idx] = true;
                        setChangedFlag(true);
                        utils.logMessage("updateFixedAchievements : " + idx + ", " + table.names[idx] + " set to true ");
                        lastUnlockedIndex = idx;
                    }
                }
            }
    }

    /**
     * Both rapid tiers can unlock in the same call. For example, 15 unlocks Fast Finger and
     * Lightning Finger, and lastUnlockedIndex ends on Lightning Finger.
     */
    public void updateRapidAchievements(int correctRound)    {
        int idx;

        // Fast Finger achievement
        idx = findIndexByType("FastFinger");
        utils.logMessage("updateRapidAchievements : correctRound = " + correctRound);
        if (idx != -1) {
            if (correctRound >= table.thresholds[idx]) {
                if ((!table.unlocked[idx]) ) {
                    table.unlocked[idx] = true;
                    setChangedFlag(true);
                    utils.logMessage("updaterapidAchievements : " + idx + ", " + table.names[idx] + " set to true ");
                    lastUnlockedIndex = idx;
                }
            }
        }

        // Lightning Finger achievement
        idx = findIndexByType("LightningFinger");
        if (idx != -1) {
            if (correctRound >= table.thresholds[idx]) {
                if ((!table.unlocked[idx]) ) {
                    table.unlocked[idx] = true;
                    setChangedFlag(true);
                    utils.logMessage("updateRapidAchievements : " + idx + ", " + table.names[idx] + " set to true ");
                    lastUnlockedIndex = idx;
                }
            }
        }

    }


    void updateByType(String sType, int value)    {
        // These reference comparisons match only when sType is the same interned string, as the
        // literals passed by updateOfflineAchievements are.
        if (sType == "fixedquestions")    {   updateFixedAchievements(value);    }
        if (sType == "rapidfire")  {   updateRapidAchievements(value); }
    }

    public void updateOfflineAchievements(String sType, GameState gs)    {
        utils.logMessage("updateOfflineAchievements");
        // The rapid and fixed checks run first and see this round's own counts.
        // updateOfflineProgress then merges the saved totals into gs, so the correct and round
        // checks below read the merged values.
        updateByType("rapidfire",gs.getRapidCorrect());
        updateByType("fixedquestions",gs.getFixedCorrect());
        utils.logMessage("updateOfflineAchievements after fixed questions");

        updateOfflineProgress(gs);
        utils.logMessage("updateOfflineAchievements after update offline progress");

        updateCorrectAchievements(gs.getFixedCorrect() + gs.getRapidCorrect());
        utils.logMessage("updateOfflineAchievements after updateachievementcorrect");

        // After a merge, this is the saved lifetime plus one. For example, a saved 24 becomes 25
        // and unlocks Loyal.
        updateRoundAchievements(gs.getRoundsLifetime());
        utils.logMessage("updateOfflineAchievements after updateachievementrounds");

        // Saving comes before rebuilding, and the rebuild copies the new flags into the shared
        // list for display.
        saveStatus();
        rebuildAchievementList();
        utils.logMessage("updateOfflineAchievements after save status");

    }

    /**
     * Uses its own utils from getInstance, so it does not depend on load() having run. Saved
     * totals are merged into gsCurrentRound, which is then stored as the new offline total.
     */
    public void updateOfflineProgress(GameState gsCurrentRound)    {
        String savedOffline;
        GameState gsOfflineProgress;
        MyUtils utils = MyUtils.getInstance();

        // load saved state
        try {
            savedOffline = utils.getOfflineScores();
            utils.logMessage("UpdateOfflineProgress gsCurrentRound : " + gsCurrentRound);
            utils.logMessage("UpdateOfflineProgress savedOffline : " + savedOffline );
            // With nothing saved, this round's state is stored as the first offline total and
            // keeps its own roundsLifetime.
            if (!TextUtils.isEmpty(savedOffline)) {
                gsOfflineProgress = GameState.gameStateFromString(savedOffline);
                // merge the saved totals into the current round state, which is then stored
                int originalRounds =  gsOfflineProgress.getRoundsLifetime();
                gsCurrentRound.add(gsOfflineProgress);
                // Lifetime rounds are set to the saved value plus one for this round, whatever add
                // left in that field.
                gsCurrentRound.setRoundsLifetime(++originalRounds);
                String sNewOffline = GameState.gameStateToString(gsCurrentRound);
                utils.logMessage("UpdateOfflineProgress sNewOffline : " + sNewOffline );
                utils.saveOfflineScores(sNewOffline);
            } else {
                // setup fresh state
                String sNewOffline = GameState.gameStateToString(gsCurrentRound);
                utils.logMessage("UpdateOfflineProgress sNewOffline : " + sNewOffline );
                utils.saveOfflineScores(sNewOffline);
            }
        }
        catch (NullPointerException  e)  {
            // The exception is logged as two events and not rethrown, so updateOfflineAchievements
            // goes on to the unlock checks even when no new total was saved.
            utils.logEvent("AchievementsNullPointerException", "UpdateOfflineProgress NullPointerException" + e.getCause());
            utils.logEvent("AchievementsNullPointerException2", "UpdateOfflineProgress NullPointerException" + e.getStackTrace());
        }
    }

}
