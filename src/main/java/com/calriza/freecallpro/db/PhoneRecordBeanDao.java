/*
 * Maps PhoneRecordBean objects to rows of the PHONE_RECORD_BEAN table for greenDAO: it creates and
 * drops the table, binds an entity's fields to statement parameters for insert and update, and
 * builds or refills entities from cursor rows. One column order is shared by the Properties
 * ordinals, the CREATE TABLE text, the 1-based bind indexes and the 0-based cursor offsets, so a
 * column change must touch all four. Text columns may hold NULL and come back as Java null, while
 * numeric columns are NOT NULL and map to primitives. The long id lives in _id and is copied back
 * into the entity after an insert.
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

public class PhoneRecordBeanDao extends AbstractDao<PhoneRecordBean, Long> {

    /**
     * The table name is also written out, quoted, inside createTable and dropTable, so a rename
     * must change all three places.
     */
    public static final String TABLENAME = "PHONE_RECORD_BEAN";

    /**
     * Properties of entity PhoneRecordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's 0-based cursor offset and one less than its bind index; Id
         * is the only property flagged as primary key and maps to _id.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property CountryCode = new Property(3, String.class, "countryCode", false, "COUNTRY_CODE");
        public final static Property CountryName = new Property(4, String.class, "countryName", false, "COUNTRY_NAME");
        public final static Property Iso = new Property(5, String.class, "iso", false, "ISO");
        public final static Property Phone = new Property(6, String.class, "phone", false, "PHONE");
        /**
         * Primitive long columns are stored as INTEGER NOT NULL and are bound and read without any
         * null check.
         */
        public final static Property CallTime = new Property(7, long.class, "callTime", false, "CALL_TIME");
        public final static Property ConversationTime = new Property(8, long.class, "conversationTime", false, "CONVERSATION_TIME");
        public final static Property Direction = new Property(9, String.class, "direction", false, "DIRECTION");
        public final static Property RoomId = new Property(10, String.class, "roomId", false, "ROOM_ID");
        public final static Property Billsec = new Property(11, int.class, "billsec", false, "BILLSEC");
        /**
         * Stored as REAL and bound with bindDouble, so a fee keeps its fractional part.
         */
        public final static Property Fee = new Property(12, double.class, "fee", false, "FEE");
        public final static Property FeeStatus = new Property(13, int.class, "feeStatus", false, "FEE_STATUS");
        public final static Property StartStamp = new Property(14, String.class, "startStamp", false, "START_STAMP");
        public final static Property EndStamp = new Property(15, String.class, "endStamp", false, "END_STAMP");
        public final static Property AnswerStamp = new Property(16, String.class, "answerStamp", false, "ANSWER_STAMP");
        public final static Property Withholding = new Property(17, int.class, "withholding", false, "WITHHOLDING");
    }


    /**
     * Base-class constructor without a session; the second constructor also hands the DaoSession
     * to AbstractDao.
     */
    public PhoneRecordBeanDao(DaoConfig config) {
        super(config);
    }
    
    public PhoneRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so it can run against
        // an existing table without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The _id column is INTEGER PRIMARY KEY, which SQLite treats as the rowid; that rowid is
        // the value updateKeyAfterInsert later writes into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"PHONE_RECORD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"UUID\" TEXT," + // 1: uuid
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"COUNTRY_CODE\" TEXT," + // 3: countryCode
                "\"COUNTRY_NAME\" TEXT," + // 4: countryName
                "\"ISO\" TEXT," + // 5: iso
                "\"PHONE\" TEXT," + // 6: phone
                "\"CALL_TIME\" INTEGER NOT NULL ," + // 7: callTime
                "\"CONVERSATION_TIME\" INTEGER NOT NULL ," + // 8: conversationTime
                "\"DIRECTION\" TEXT," + // 9: direction
                "\"ROOM_ID\" TEXT," + // 10: roomId
                "\"BILLSEC\" INTEGER NOT NULL ," + // 11: billsec
                "\"FEE\" REAL NOT NULL ," + // 12: fee
                "\"FEE_STATUS\" INTEGER NOT NULL ," + // 13: feeStatus
                "\"START_STAMP\" TEXT," + // 14: startStamp
                "\"END_STAMP\" TEXT," + // 15: endStamp
                "\"ANSWER_STAMP\" TEXT," + // 16: answerStamp
                "\"WITHHOLDING\" INTEGER NOT NULL );"); // 17: withholding
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; otherwise dropping an absent table
        // makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHONE_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PhoneRecordBean entity) {
        // Statements are reused from entity to entity and null strings are skipped below, so
        // clearing is what leaves a skipped index NULL; without it, an entity with a null avatar
        // bound after one with an avatar would store the earlier avatar.
        stmt.clearBindings();
        // Bind indexes are 1-based, one above the Property ordinal: id is ordinal 0 and index 1.
        stmt.bindLong(1, entity.getId());
 
        String uuid = entity.getUuid();
        // A null value is not bound, so the cleared parameter inserts SQL NULL; the same pattern
        // repeats for each text column.
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(4, countryCode);
        }
 
        String countryName = entity.getCountryName();
        if (countryName != null) {
            stmt.bindString(5, countryName);
        }
 
        String iso = entity.getIso();
        if (iso != null) {
            stmt.bindString(6, iso);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }
        // Primitive columns always get a value, matching their NOT NULL constraint.
        stmt.bindLong(8, entity.getCallTime());
        stmt.bindLong(9, entity.getConversationTime());
 
        String direction = entity.getDirection();
        if (direction != null) {
            stmt.bindString(10, direction);
        }
 
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(11, roomId);
        }
        stmt.bindLong(12, entity.getBillsec());
        stmt.bindDouble(13, entity.getFee());
        stmt.bindLong(14, entity.getFeeStatus());
 
        String startStamp = entity.getStartStamp();
        if (startStamp != null) {
            stmt.bindString(15, startStamp);
        }
 
        String endStamp = entity.getEndStamp();
        if (endStamp != null) {
            stmt.bindString(16, endStamp);
        }
 
        String answerStamp = entity.getAnswerStamp();
        if (answerStamp != null) {
            stmt.bindString(17, answerStamp);
        }
        // Index 18 is the last parameter, matching the 18 columns of the table.
        stmt.bindLong(18, entity.getWithholding());
    }

    /**
     * Same binding for the Android SQLiteStatement variant; both overloads must use identical
     * indexes, or rows written through one path would differ from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PhoneRecordBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(4, countryCode);
        }
 
        String countryName = entity.getCountryName();
        if (countryName != null) {
            stmt.bindString(5, countryName);
        }
 
        String iso = entity.getIso();
        if (iso != null) {
            stmt.bindString(6, iso);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }
        stmt.bindLong(8, entity.getCallTime());
        stmt.bindLong(9, entity.getConversationTime());
 
        String direction = entity.getDirection();
        if (direction != null) {
            stmt.bindString(10, direction);
        }
 
        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(11, roomId);
        }
        stmt.bindLong(12, entity.getBillsec());
        stmt.bindDouble(13, entity.getFee());
        stmt.bindLong(14, entity.getFeeStatus());
 
        String startStamp = entity.getStartStamp();
        if (startStamp != null) {
            stmt.bindString(15, startStamp);
        }
 
        String endStamp = entity.getEndStamp();
        if (endStamp != null) {
            stmt.bindString(16, endStamp);
        }
 
        String answerStamp = entity.getAnswerStamp();
        if (answerStamp != null) {
            stmt.bindString(17, answerStamp);
        }
        stmt.bindLong(18, entity.getWithholding());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is its first
        // column; with offset 4 the id is read from column 4.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PhoneRecordBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order; text columns test isNull first and
        // pass null for SQL NULL, while numeric columns are read straight into primitives.
        PhoneRecordBean entity = new PhoneRecordBean( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // countryCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // countryName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // iso
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // phone
            cursor.getLong(offset + 7), // callTime
            cursor.getLong(offset + 8), // conversationTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // direction
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // roomId
            cursor.getInt(offset + 11), // billsec
            cursor.getDouble(offset + 12), // fee
            cursor.getInt(offset + 13), // feeStatus
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // startStamp
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // endStamp
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // answerStamp
            cursor.getInt(offset + 17) // withholding
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PhoneRecordBean entity, int offset) {
        // Refills an existing entity in place using the same offsets as the constructor path, so
        // both readEntity methods must change together.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountryCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCountryName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIso(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCallTime(cursor.getLong(offset + 7));
        entity.setConversationTime(cursor.getLong(offset + 8));
        entity.setDirection(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRoomId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBillsec(cursor.getInt(offset + 11));
        entity.setFee(cursor.getDouble(offset + 12));
        entity.setFeeStatus(cursor.getInt(offset + 13));
        entity.setStartStamp(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setEndStamp(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAnswerStamp(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setWithholding(cursor.getInt(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PhoneRecordBean entity, long rowId) {
        // rowId is SQLite's rowid of the new row, which is the _id value because _id is INTEGER
        // PRIMARY KEY; it is stored in the entity and returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PhoneRecordBean entity) {
        // A null entity gives a null key instead of throwing; otherwise the primitive id is boxed
        // to Long.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PhoneRecordBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on existing rows of this entity.
        return true;
    }
    
}
