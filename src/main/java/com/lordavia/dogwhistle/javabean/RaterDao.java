/*
 * greenDAO mapping between Rater objects and the RATER table, keyed by a Long. Writes go through
 * bindValues and reads through readKey and readEntity, and after an insert updateKeyAfterInsert
 * copies the row ID back into the entity. The column order id, action, rate is shared by the
 * CREATE statement, the Properties ordinals, the bind positions and the cursor offsets, so
 * changing one means changing all of them.
 */
package com.lordavia.dogwhistle.javabean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RaterDao extends AbstractDao<Rater, Long> {

    public static final String TABLENAME = "RATER";

    /**
     * Properties of entity Rater.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, matching offset + n in the read methods; only
         * id is the primary key, stored in column _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property action = new Property(1, String.class, "action", false, "ACTION");
        public final static Property rate = new Property(2, int.class, "rate", false, "RATE");
    };


    public RaterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite assign the ids; RATE is NOT NULL, while ACTION may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RATER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACTION\" TEXT," + // 1: action
                "\"RATE\" INTEGER NOT NULL );"); // 2: rate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RATER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Rater entity) {
        // Clearing first matters because the statement is reused; a skipped bind would otherwise
        // keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite picks the next row ID on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String action = entity.getAction();
        // A null action leaves the ACTION column NULL.
        if (action != null) {
            stmt.bindString(2, action);
        }
        stmt.bindLong(3, entity.getRate());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Rater entity) {
        // Binds exactly as the SQLiteStatement overload does, but for greenDAO's Database wrapper
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(2, action);
        }
        stmt.bindLong(3, entity.getRate());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; a NULL _id reads back as
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Rater readEntity(Cursor cursor, int offset) {
        // For example, a row (3, NULL, 15000) at offset 0 yields a Rater with id 3, action null
        // and rate 15000.
        Rater entity = new Rater( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // action
            cursor.getInt(offset + 2) // rate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Rater entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAction(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRate(cursor.getInt(offset + 2));
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Rater entity, long rowId) {
        // rowId is the ID SQLite returned for the insert; it is written into the entity so later
        // updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Rater entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    @Override
    public boolean hasKey(Rater entity) {
        // Unlike getKey, this dereferences entity, so it expects a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on Rater entities.
        return true;
    }
}
