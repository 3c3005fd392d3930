/*
 * Maps FeedbackReplyBean to FEEDBACK_REPLY_BEAN for greenDAO, with a primitive long key that the
 * bean always supplies. The readed flag is written as 1 or 0 and read back as true for any nonzero
 * value. Bind positions are Properties ordinals plus one and reads are offset plus ordinal, so the
 * table, binds and reads change together.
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
 * greenDAO mapping for FEEDBACK_REPLY_BEAN.
 */
public class FeedbackReplyBeanDao extends AbstractDao<FeedbackReplyBean, Long> {

    public static final String TABLENAME = "FEEDBACK_REPLY_BEAN";

    /**
     * Properties of entity FeedbackReplyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Reply = new Property(2, String.class, "reply", false, "REPLY");
        public final static Property Readed = new Property(3, boolean.class, "readed", false, "READED");
    }


    public FeedbackReplyBeanDao(DaoConfig config) {
        super(config);
    }
    
    public FeedbackReplyBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // READED is NOT NULL because the boolean is always bound; content and reply may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FEEDBACK_REPLY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"REPLY\" TEXT," + // 2: reply
                "\"READED\" INTEGER NOT NULL );"); // 3: readed
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEEDBACK_REPLY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FeedbackReplyBean entity) {
        // Clearing first means a null content or reply left unbound is written as SQL NULL.
        stmt.clearBindings();
        // The id is bound even when it is 0, so the stored _id is exactly the bean's id.
        stmt.bindLong(1, entity.getId());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String reply = entity.getReply();
        if (reply != null) {
            stmt.bindString(3, reply);
        }
        // true is stored as 1 and false as 0.
        stmt.bindLong(4, entity.getReaded() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FeedbackReplyBean entity) {
        // Same bindings as the overload above, for SQLiteStatement; keep the two in step.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String reply = entity.getReply();
        if (reply != null) {
            stmt.bindString(3, reply);
        }
        stmt.bindLong(4, entity.getReaded() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FeedbackReplyBean readEntity(Cursor cursor, int offset) {
        // Builds a new bean from the row; for readed, getShort(offset + 3) != 0 turns a stored 1
        // into true and 0 into false.
        FeedbackReplyBean entity = new FeedbackReplyBean( //
            cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.getShort(offset + 3) != 0 //
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FeedbackReplyBean entity, int offset) {
        // Refills every field of an existing bean from the row at the given offset.
        entity.setId(cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReply(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReaded(cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FeedbackReplyBean entity, long rowId) {
        // Writes the insert's row id into the bean; _id is the row id, so it equals the id that
        // was bound.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FeedbackReplyBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FeedbackReplyBean entity) {
        // Throws on every call, because the primitive id has no null value to mark a bean not yet
        // stored.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
