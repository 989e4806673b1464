package com.ta.squltra;

import android.content.Context;

import b.i.a.a_2;

public class DatabaseHelper extends a_2{

    /**
     * Every instance uses the database name and version supplied by MyUtils.
     */
    public DatabaseHelper(Context context)
    {
        super(context, MyUtils.getDbName(), null, MyUtils.getDbVersion());
        MyUtils.debugLog("DBAssetHelper constructor - DBVersion = " + MyUtils.getDbVersion());
        super.u();
    }
}
