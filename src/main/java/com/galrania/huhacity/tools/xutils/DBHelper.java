/*
 * Gives the app one shared xUtils DbManager, created lazily on the first getInstance call. Its
 * config names the database, sets version 7 and installs an upgrade listener.
 */
package com.galrania.huhacity.tools.xutils;

import com.galrania.common.AppConfig;
import com.galrania.huhacity.datas.entities.CategoryEntity;
import com.galrania.huhacity.datas.entities.UserEntity;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DBHelper {
    private static DbManager mInstance;

    /**
     * @return the singleton instance of {@link DbManager}.
     */
    public static DbManager getInstance() {
        if (mInstance == null) {
            // Locking on the class, with a second null check inside the lock, keeps two threads
            // from each creating a manager.
            synchronized (DBHelper.class) {
                if (mInstance == null) {
                    mInstance = x.getDb(getDefaultConfig());
                }
            }
        }
        return mInstance;
    }

    private static DbManager.DaoConfig getDefaultConfig() {
        return new DbManager.DaoConfig().setDbName(AppConfig.databaseName)
                .setDbVersion(7)
                        // 数据库版本更新监听
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        // The same steps run on any version increase, whatever the old version
                        // was.
                        if (oldVersion < newVersion) {
                            // Each step has its own try, so a DbException in one step is printed
                            // and the later steps still run.
                            try {
                                db.addColumn(CategoryEntity.class, "version");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            try {
                                // All category rows are removed before the two columns are added;
                                // if the delete throws, neither column is added.
                                db.delete(CategoryEntity.class);
                                db.addColumn(CategoryEntity.class, "categorypic");
                                db.addColumn(CategoryEntity.class, "activateicon");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            try {
                                db.addColumn(UserEntity.class, "usertype");
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            try {
                                db.addColumn(UserEntity.class, "address");
                                // User rows are cleared only after address is added, so a failed
                                // add leaves the rows in place.
                                db.delete(UserEntity.class);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

}
