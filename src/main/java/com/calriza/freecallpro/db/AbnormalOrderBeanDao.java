/*
 * Maps AbnormalOrderBean to ABNORMAL_ORDER_BEAN for greenDAO. The bindValues pair turns a bean
 * into statement parameters, and the readEntity pair and readKey turn a cursor row back into a
 * bean. updateKeyAfterInsert writes the row id that SQLite assigns back into the bean. A column's
 * bind position is its Properties ordinal plus one and its cursor column is offset plus ordinal,
 * so the table, the binds and the reads must change together.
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
 * greenDAO mapping for ABNORMAL_ORDER_BEAN.
 */
public class AbnormalOrderBeanDao extends AbstractDao<AbnormalOrderBean, Long> {

    public static final String TABLENAME = "ABNORMAL_ORDER_BEAN";

    /**
     * Properties of entity AbnormalOrderBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A boxed Long, so a bean that has not been inserted yet can carry null as its key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProductId = new Property(1, String.class, "productId", false, "PRODUCT_ID");
        public final static Property OrderId = new Property(2, String.class, "orderId", false, "ORDER_ID");
        public final static Property Token = new Property(3, String.class, "token", false, "TOKEN");
        public final static Property Credits = new Property(4, int.class, "credits", false, "CREDITS");
        public final static Property Date = new Property(5, java.util.Date.class, "date", false, "DATE");
    }


    public AbnormalOrderBeanDao(DaoConfig config) {
        super(config);
    }
    
    public AbnormalOrderBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any used before, so the ids of
        // deleted rows are not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"ABNORMAL_ORDER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PRODUCT_ID\" TEXT," + // 1: productId
                "\"ORDER_ID\" TEXT," + // 2: orderId
                "\"TOKEN\" TEXT," + // 3: token
                "\"CREDITS\" INTEGER NOT NULL ," + // 4: credits
                "\"DATE\" INTEGER);"); // 5: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ABNORMAL_ORDER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AbnormalOrderBean entity) {
        // The statement is reused, and null fields below are simply left unbound, so clearing
        // first makes such a parameter SQL NULL instead of the previous bean's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so the insert lets SQLite choose the _id, which
        // updateKeyAfterInsert then copies into the bean.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(2, productId);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(3, orderId);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }
        stmt.bindLong(5, entity.getCredits());
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            // Written as milliseconds since the epoch; readEntity rebuilds the value with new
            // Date(long), so it keeps millisecond precision.
            stmt.bindLong(6, date.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AbnormalOrderBean entity) {
        // Same bindings as the DatabaseStatement overload above, for the platform SQLiteStatement;
        // the two must be kept in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(2, productId);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(3, orderId);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }
        stmt.bindLong(5, entity.getCredits());
 
        java.util.Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(6, date.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the column where this entity starts in the cursor, 0 for a plain query on this
        // table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AbnormalOrderBean readEntity(Cursor cursor, int offset) {
        // Builds a new bean in column order; with offset 2, for example, productId comes from
        // column 3 and credits from column 6.
        AbnormalOrderBean entity = new AbnormalOrderBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) //
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AbnormalOrderBean entity, int offset) {
        // Refills an existing bean instead of creating one, setting every field so nothing from
        // its earlier state remains.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCredits(cursor.getInt(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AbnormalOrderBean entity, long rowId) {
        // Copies the insert's row id into the bean, so the same instance can then be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AbnormalOrderBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(AbnormalOrderBean entity) {
        // A bean counts as stored once its boxed id is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
