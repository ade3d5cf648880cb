/*
 * Opens the SQLite database that stores BAEvent rows, creating their table on first creation and
 * handing version changes to UpgradeHelper. Callers call init to open the file, then get one
 * cached DAO from getBAEventDao.
 */
package com.zalbedor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class BADatabaseHelper extends OrmLiteSqliteOpenHelper {

    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 4;

    private Dao<BAEvent, Integer> _baEventDao = null;

    public BADatabaseHelper(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try
        {
            createTables();
        } catch (SQLException e) {
            // onCreate cannot declare SQLException, so a failed table creation is rethrown
            // unchecked and aborts the open.
            throw new RuntimeException(e);
        }
    }

    private void createTables() throws SQLException {
        TableUtils.createTableIfNotExists(connectionSource, BAEvent.class);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
        UpgradeHelper helper = new UpgradeHelper(sqLiteDatabase, oldVer, newVer);
        helper.runAllUpgrades();
    }

    public void init()
    {
        // Opening the database here runs onCreate or onUpgrade now rather than at the first DAO
        // query.
        getReadableDatabase();
    }



    /**
     * BAEvent Dao
     */
    public Dao<BAEvent, Integer> getBAEventDao() throws SQLException
    {
        // The DAO is built once and reused, and its object cache returns the same BAEvent instance
        // for repeated lookups of one id.
        if(_baEventDao == null)
        {
            _baEventDao = DaoManager.createDao(getConnectionSource(), BAEvent.class);
            _baEventDao.setObjectCache(true);
        }

        return _baEventDao;
    }
}
