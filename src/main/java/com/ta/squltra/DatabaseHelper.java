/*
 * Opens the quiz database bundled as an app asset, named and versioned by MyUtils; forced upgrade
 * replaces the local copy whenever that version rises.
 */
package com.ta.squltra;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseHelper extends SQLiteAssetHelper{

    public DatabaseHelper(Context context)
    {
        super(context, MyUtils.getDbName(), null, MyUtils.getDbVersion());
        MyUtils.logDebug("DBAssetHelper constructor - DBVersion = " + MyUtils.getDbVersion());
        super.setForcedUpgrade();
    }
}
