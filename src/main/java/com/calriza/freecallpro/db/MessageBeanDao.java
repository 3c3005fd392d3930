/*
 * Maps MessageBean to MESSAGE_BEAN for greenDAO, with eleven columns in a fixed order. The
 * bindValues pair turns a bean into statement parameters, and the readEntity pair and readKey
 * rebuild beans from cursor rows. updateKeyAfterInsert copies the row id back after an insert. The
 * key is a primitive long that the bean always supplies; the two dates are stored as epoch
 * milliseconds and the two flags as 1 or 0. Bind position is the Properties ordinal plus one and
 * the cursor column is offset plus ordinal, so the table, both binds and both reads must change
 * together.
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

/**
 * greenDAO mapping for MESSAGE_BEAN.
 */
public class MessageBeanDao extends AbstractDao<MessageBean, Long> {

    public static final String TABLENAME = "MESSAGE_BEAN";

    /**
     * Properties of entity MessageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 10 follow the CREATE TABLE column order; Date and ReceiveDate are
         * java.util.Date, Mine and Readed are boolean, and SendStatus is int.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property MyNum = new Property(1, String.class, "myNum", false, "MY_NUM");
        public final static Property OtherSideNum = new Property(2, String.class, "otherSideNum", false, "OTHER_SIDE_NUM");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Date = new Property(5, java.util.Date.class, "date", false, "DATE");
        public final static Property ReceiveDate = new Property(6, java.util.Date.class, "receiveDate", false, "RECEIVE_DATE");
        public final static Property Mine = new Property(7, boolean.class, "mine", false, "MINE");
        public final static Property Readed = new Property(8, boolean.class, "readed", false, "READED");
        public final static Property SendStatus = new Property(9, int.class, "sendStatus", false, "SEND_STATUS");
        public final static Property ShowNum = new Property(10, String.class, "showNum", false, "SHOW_NUM");
    }


    public MessageBeanDao(DaoConfig config) {
        super(config);
    }
    
    public MessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The primitive fields (mine, readed, sendStatus) are always bound, so their columns are
        // NOT NULL; every text and date column may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"MY_NUM\" TEXT," + // 1: myNum
                "\"OTHER_SIDE_NUM\" TEXT," + // 2: otherSideNum
                "\"NAME\" TEXT," + // 3: name
                "\"CONTENT\" TEXT," + // 4: content
                "\"DATE\" INTEGER," + // 5: date
                "\"RECEIVE_DATE\" INTEGER," + // 6: receiveDate
                "\"MINE\" INTEGER NOT NULL ," + // 7: mine
                "\"READED\" INTEGER NOT NULL ," + // 8: readed
                "\"SEND_STATUS\" INTEGER NOT NULL ," + // 9: sendStatus
                "\"SHOW_NUM\" TEXT);"); // 10: showNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageBean entity) {
        // Clearing first means a null text or date field, left unbound below, is stored as SQL
        // NULL rather than a value from the previous bean.
        stmt.clearBindings();
        // The id is always bound, even at its default of 0, so the stored _id is exactly the
        // caller's id.
        stmt.bindLong(1, entity.getId());
 
        String myNum = entity.getMyNum();
        if (myNum != null) {
            stmt.bindString(2, myNum);
        }
 
        String otherSideNum = entity.getOtherSideNum();
        if (otherSideNum != null) {
            stmt.bindString(3, otherSideNum);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        // Both dates are written as milliseconds since the epoch; for example, a Date whose
        // getTime() is 1000 is stored as 1000, and readEntity rebuilds it with new Date(1000).
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(6, date.getTime());
        }
 
        java.util.Date receiveDate = entity.getReceiveDate();
        if (receiveDate != null) {
            stmt.bindLong(7, receiveDate.getTime());
        }
        // The flags become 1 for true and 0 for false at positions 8 and 9; sendStatus is stored
        // as its int value widened to long.
        stmt.bindLong(8, entity.getMine() ? 1L: 0L);
        stmt.bindLong(9, entity.getReaded() ? 1L: 0L);
        stmt.bindLong(10, entity.getSendStatus());
 
        String showNum = entity.getShowNum();
        if (showNum != null) {
            stmt.bindString(11, showNum);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageBean entity) {
        // Same bindings as the DatabaseStatement overload above, here for the platform
        // SQLiteStatement; a column added to one must be added to the other at the same position.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String myNum = entity.getMyNum();
        if (myNum != null) {
            stmt.bindString(2, myNum);
        }
 
        String otherSideNum = entity.getOtherSideNum();
        if (otherSideNum != null) {
            stmt.bindString(3, otherSideNum);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(6, date.getTime());
        }
 
        java.util.Date receiveDate = entity.getReceiveDate();
        if (receiveDate != null) {
            stmt.bindLong(7, receiveDate.getTime());
        }
        stmt.bindLong(8, entity.getMine() ? 1L: 0L);
        stmt.bindLong(9, entity.getReaded() ? 1L: 0L);
        stmt.bindLong(10, entity.getSendStatus());
 
        String showNum = entity.getShowNum();
        if (showNum != null) {
            stmt.bindString(11, showNum);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is NOT NULL, so the key is read without a null check.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the MessageBean constructor order, which matches the column order; with
        // offset 0, content is column 4, receiveDate is column 6 and showNum is column 10.
        MessageBean entity = new MessageBean( //
            cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)),
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)),
            cursor.getShort(offset + 7) != 0,
            cursor.getShort(offset + 8) != 0,
            cursor.getInt(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) //
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageBean entity, int offset) {
        // Refills all eleven fields of an existing bean from the row, so nothing from its earlier
        // state survives.
        entity.setId(cursor.getLong(offset + 0));
        entity.setMyNum(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOtherSideNum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setReceiveDate(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        // For both flags, a stored 1 reads back as true and 0 as false.
        entity.setMine(cursor.getShort(offset + 7) != 0);
        entity.setReaded(cursor.getShort(offset + 8) != 0);
        entity.setSendStatus(cursor.getInt(offset + 9));
        entity.setShowNum(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MessageBean entity, long rowId) {
        // Puts the insert's row id into the bean; _id is the row id, so this equals the id that
        // was bound.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MessageBean entity) {
        if(entity != null) {
            // Boxes the primitive id, so any non-null bean yields a non-null key.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MessageBean entity) {
        // Throws on every call, since a primitive id has no null value to mark a bean that has not
        // been saved.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
