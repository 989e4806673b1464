/*
 * Keeps a correct/total tally per question category and stores the whole list as one JSON string
 * through MyUtils. The constructor first seeds a zero tally for each category name MyUtils
 * reports, then load() replaces that list with the saved one when the stored JSON parses to
 * non-null. The saved data replaces the seeds rather than merging with them. updateAnswer changes
 * only the in-memory list, and save() must follow to persist it. clear() only writes an empty
 * string to storage and leaves the in-memory list as it is.
 */
package com.ta.squltra;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

@Keep public class CategoryStats {

    /**
     * One category's running counts; Gson reads and writes these three fields by name.
     */
    public class CategoryTally
    {
        String category;
        int    correct;
        int    total;

        public CategoryTally(String category, int correct, int total)
        {
            this.category = category;
            this.correct  = correct;
            this.total    = total;
        }
    }

    /**
     * The "catList" key applies only if a CategoryStats object is serialized; save() and load()
     * serialize the bare list instead.
     */
    @SerializedName("catList") public ArrayList<CategoryTally> categoryStatsList = new ArrayList<>();

    public CategoryStats() {
        // Uses the static application context because this constructor has no Activity, so
        // MyApplication.onCreate must already have run.
        Context appContext = MyApplication.getAppContext();
        MyUtils utils = MyUtils.getInstance(appContext);

        for (int index = 0; index < utils.getNumQuestionCategories(); index++) {
            CategoryTally catTally = new CategoryTally(utils.getCategoryName(index), 0, 0);
            categoryStatsList.add(catTally);
        }
        // If a saved list exists, it fully replaces the seeds, so a category that is missing from
        // the saved JSON has no entry afterwards.
        load();
    }

    private ArrayList<CategoryTally> categoryStatsFromString(String categoryStatsString) {

        MyUtils.getInstance().logMessage("CategoryStatsFromString - " + categoryStatsString);

        Type listType = new TypeToken<ArrayList<CategoryTally>>() {
        }.getType();
        // Gson returns null for an empty string, which is what clear() stores; load() then keeps
        // the seeded zeros.
        ArrayList<CategoryTally> catList = new Gson().fromJson(categoryStatsString, listType);
        return catList;
    }

    private String categoryStatsToString(ArrayList<CategoryTally> categoryStatsList) {
        String stringVal;
        Gson gson = new Gson();
        stringVal = gson.toJson(categoryStatsList);

        MyUtils.getInstance().logMessage("CategoryStatsToString - " + stringVal);
        return stringVal;
    }

    public void clear() {
        MyUtils utils = MyUtils.getInstance();
        utils.logInfo("CategoryStats clear");
        String categoryStatsString = "";
        // After this, the next load() on a new instance yields null and leaves only the seeded
        // zero tallies.
        utils.saveCategoryStats(categoryStatsString);
    }


    /**
     * Sums correct answers across categories and stops once the running total reaches 15. For
     * example, entries of 10 and 6 give 16 at the second entry and return true, while a total of
     * 14 over all entries returns false.
     */
    public Boolean isListPopulated() {
        Boolean listPopulated = false;
        int ttlCorrect = 0;
        for (CategoryTally catEntry : categoryStatsList) {
            if (catEntry.correct > 0) {  // ie the players have done this category
                ttlCorrect += catEntry.correct;
                if (ttlCorrect >= 15)  { // populated once 15 correct answers have been reached
                    listPopulated = true;
                    break;
                }
            }
        }
        return listPopulated;
    }

    public void load() {
        MyUtils utils = MyUtils.getInstance();
        utils.logInfo("CategoryStats load");
        String categoryStatsString =  utils.getCategoryStats();
        ArrayList<CategoryTally> savedCategoryStatsList = categoryStatsFromString(categoryStatsString);
        // Keeps the current list when nothing usable was stored.
        if (savedCategoryStatsList != null)
            this.categoryStatsList = savedCategoryStatsList;
    }

    public void save() {
        MyUtils utils = MyUtils.getInstance();
        utils.logInfo("CategoryStats save");
        String categoryStatsString = categoryStatsToString(categoryStatsList);
        utils.saveCategoryStats(categoryStatsString);
    }

    /**
     * Matches by exact category name and updates every matching entry. An unknown name changes
     * nothing and adds no entry, and the change stays in memory until save().
     */
    public void updateAnswer(String category, int correct, int wrong) {
        MyUtils utils = MyUtils.getInstance();
        for (CategoryTally catTally : categoryStatsList) {
            if (catTally.category.equals(category)) {
                catTally.correct += correct;
                catTally.total += wrong;
                utils.logInfo("CategoryStats updateAnswer " + category + ", ");
            }
        }
    }

}
