package com.zalbedor;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.btalk.helper.BBAppLogger;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class UpgradeHelper {

    private SQLiteDatabase mDatabase;
    private int mOldVersion;
    private int mNewVersion;

    public UpgradeHelper(SQLiteDatabase database, int oldVersion, int newVersion) {
        mDatabase = database;
        mOldVersion = oldVersion;
        mNewVersion = newVersion;
    }

    /**
     * older versions of the events table lack some of the BAEvent columns: add them, the events stay
     */
    public void runAllUpgrades()
    {
        BBAppLogger.i("upgrading events table from version " + mOldVersion + " to " + mNewVersion);

        // Read from the annotation so the upgrade always targets the same table ORMLite maps
        // BAEvent to.
        String tableName = BAEvent.class.getAnnotation(DatabaseTable.class).tableName();

        Set<String> columns = new HashSet<String>();
        Cursor cursor = mDatabase.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        while (cursor.moveToNext())
        {
            columns.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();

        for (Field field : BAEvent.class.getDeclaredFields())
        {
            DatabaseField column = field.getAnnotation(DatabaseField.class);
            if (column != null && !columns.contains(column.columnName()))
            {
                // int fields get INTEGER and every other type VARCHAR: status becomes INTEGER,
                // country VARCHAR.
                String type = field.getType() == int.class ? "INTEGER" : "VARCHAR";
                mDatabase.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column.columnName() + " " + type);
                BBAppLogger.i("added column " + column.columnName());
            }
        }
    }
}
