/*
 * Ties the greenDAO schema together. The static createAllTables creates the table of each of the
 * seven entity DAOs. The constructor registers the same seven DAO classes with the base master,
 * which fills daoConfigMap. The newSession methods hand that map to a DaoSession. OpenHelper opens
 * the database at SCHEMA_VERSION and builds every table when the file is first created. A new
 * entity needs a matching line here in both lists and in DaoSession, or its table or DAO will be
 * missing.
 */
package com.calriza.freecallpro.bean;

import android.content.Context;

import com.calriza.freecallpro.db.AbnormalOrderBeanDao;
import com.calriza.freecallpro.db.ContactBeanDao;
import com.calriza.freecallpro.db.CountryCodeBeanDao;
import com.calriza.freecallpro.db.FeedbackReplyBeanDao;
import com.calriza.freecallpro.db.MessageBeanDao;
import com.calriza.freecallpro.db.PhoneRecordBeanDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's greenDAO schema: registers every DAO and creates all tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the base master and to OpenHelper's database open. OpenHelper overrides only
     * onCreate, so a raised version brings no table changes of its own.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, each create adds IF NOT EXISTS, so a repeat call leaves existing
        // tables alone. With false, a table that already exists makes the statement fail.
        PhoneRecordBeanDao.createTable(db, ifNotExists);
        CountryCodeBeanDao.createTable(db, ifNotExists);
        ContactBeanDao.createTable(db, ifNotExists);
        MessageBeanDao.createTable(db, ifNotExists);
        BulletinMsgBeanDao.createTable(db, ifNotExists);
        FeedbackReplyBeanDao.createTable(db, ifNotExists);
        AbnormalOrderBeanDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(PhoneRecordBeanDao.class);
        registerDaoClass(CountryCodeBeanDao.class);
        registerDaoClass(ContactBeanDao.class);
        registerDaoClass(MessageBeanDao.class);
        registerDaoClass(BulletinMsgBeanDao.class);
        registerDaoClass(FeedbackReplyBeanDao.class);
        registerDaoClass(AbnormalOrderBeanDao.class);
    }

    public DaoSession newSession() {
        // The no-argument session uses the Session identity scope, so one entity loaded twice
        // through the same session comes back as the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables when the database is first made.
     */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only when the database file is new, so passing false cannot hit an existing
            // table.
            createAllTables(db, false);
        }
    }
}
