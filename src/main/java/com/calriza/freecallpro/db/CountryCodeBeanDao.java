/*
 * Maps CountryCodeBean objects to and from the five-column COUNTRY_CODE_BEAN table for greenDAO.
 * The static createTable and dropTable manage the schema. The bindValues pair writes an entity's
 * fields into an insert or update statement, and the readEntity pair turns a cursor row back into
 * an entity. Column positions are shared by the Properties ordinals, the statement parameter
 * indexes and the cursor offsets, so all three must change together. The table has no primary key,
 * so every key method reports that there is none.
 */
package com.calriza.freecallpro.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calriza.freecallpro.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CountryCodeBeanDao extends AbstractDao<CountryCodeBean, Void> {

    public static final String TABLENAME = "COUNTRY_CODE_BEAN";

    /**
     * Property ordinals 0 to 4 give each column's cursor position relative to the row offset, and
     * each ordinal plus one is that column's statement parameter index; DBHelper builds its query
     * conditions on these constants.
     */
    public static class Properties {

        public static final Property CountryCode = new Property(0, String.class, "countryCode", false, "COUNTRY_CODE");
        public static final Property Country_us = new Property(1, String.class, "country_us", false, "COUNTRY_US");
        public static final Property Country_cn = new Property(2, String.class, "country_cn", false, "COUNTRY_CN");
        public static final Property Iso = new Property(3, String.class, "iso", false, "ISO");
        public static final Property Letters = new Property(4, String.class, "letters", false, "LETTERS");
    }

    public CountryCodeBeanDao(DaoConfig config) {
        super(config);
    }

    public CountryCodeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "COUNTRY_CODE_BEAN" (...), so running it against an existing table does nothing instead
        // of failing. No column is a key or unique, so identical rows can be stored more than
        // once.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COUNTRY_CODE_BEAN\" (" +
                "\"COUNTRY_CODE\" TEXT," + // 0: countryCode
                "\"COUNTRY_US\" TEXT," + // 1: country_us
                "\"COUNTRY_CN\" TEXT," + // 2: country_cn
                "\"ISO\" TEXT," + // 3: iso
                "\"LETTERS\" TEXT);"); // 4: letters
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL raise an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNTRY_CODE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CountryCodeBean entity) {
        // Clearing first matters because a null field is skipped rather than bound. The parameter
        // then stays unbound and SQLite stores NULL, instead of a value left over from the
        // previous entity bound to this reused statement.
        stmt.clearBindings();

        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(1, countryCode);
        }

        String country_us = entity.getCountry_us();
        if (country_us != null) {
            stmt.bindString(2, country_us);
        }

        String country_cn = entity.getCountry_cn();
        if (country_cn != null) {
            stmt.bindString(3, country_cn);
        }

        String iso = entity.getIso();
        if (iso != null) {
            stmt.bindString(4, iso);
        }

        String letters = entity.getLetters();
        if (letters != null) {
            stmt.bindString(5, letters);
        }
    }

    /**
     * Same binding as the Database overload, but for a raw Android SQLiteStatement; the two must
     * stay identical in column order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CountryCodeBean entity) {
        stmt.clearBindings();

        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(1, countryCode);
        }

        String country_us = entity.getCountry_us();
        if (country_us != null) {
            stmt.bindString(2, country_us);
        }

        String country_cn = entity.getCountry_cn();
        if (country_cn != null) {
            stmt.bindString(3, country_cn);
        }

        String iso = entity.getIso();
        if (iso != null) {
            stmt.bindString(4, iso);
        }

        String letters = entity.getLetters();
        if (letters != null) {
            stmt.bindString(5, letters);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The entity type has no key column, so there is no key to read and null is returned.
        return null;
    }

    /** @inheritdoc */
    @Override
    public CountryCodeBean readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal. A joined query whose entity columns
        // start at offset 3 reads countryCode from column 3 and letters from column 7; NULL
        // columns give null fields.
        CountryCodeBean entity = new CountryCodeBean(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // countryCode
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // country_us
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // country_cn
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iso
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // letters
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CountryCodeBean entity, int offset) {
        // Fills an existing entity in place, using the same column layout as the constructor form
        // above.
        entity.setCountryCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCountry_us(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCountry_cn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIso(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLetters(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(CountryCodeBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(CountryCodeBean entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CountryCodeBean entity) {
        // With no key column, hasKey is false and getKey is null for every entity.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
