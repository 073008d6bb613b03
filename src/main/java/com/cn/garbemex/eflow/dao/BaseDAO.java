/*
 * Opens one xUtils database named "eflow" at version 1 when the class is first loaded, and shares
 * it through the static db field with every subclass. The helper methods each wrap a single
 * DbManager call and swallow failures after printing the stack trace: lookups return null, save
 * returns false, and deletes do nothing.
 */
package com.cn.garbemex.eflow.dao;

import java.io.IOException;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * desc   : 数据管理基类
 */
public class BaseDAO {

    public static DbManager db;

    static {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("eflow")
                .setDbVersion(1)
                .setAllowTransaction(true)
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {
                    }
                }).setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                    }
                });
        db = x.getDb(daoConfig);

    }


    public <T> List<T> getList(Class<T> classes) {
        List<T> list = null;

        try {
            list = db.findAll(classes);
        } catch (IOException e) {
            e.printStackTrace();

        }

        return list;
    }

    public <T> T getById(Class<T> classes, int id) {
        T t = null;
        try {
            // Returns null when no row has this id, as well as on error.
            t = db.findById(classes, id);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return t;
    }

    public boolean save(Object object) {
        boolean flag = false;
        try {
            // saveBindingId also writes the generated id back into the object when the insert
            // succeeds.
            flag = db.saveBindingId(object);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public void remove(Class<?> classes,long id) {
        try {
            db.deleteById(classes, id);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    public void removeAll(Class<?> classes) {
        try {
            // Deletes every row of the class's table but leaves the table itself in place.
            db.delete(classes);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
