/*
 * Holds one Room database per process, created lazily by getInstance and reached through its five
 * DAO getters.
 */
package com.lanmenex.smartlife.data.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lanmenex.smartlife.data.database.dao.DeviceDao;
import com.lanmenex.smartlife.data.database.dao.HouseDao;
import com.lanmenex.smartlife.data.database.dao.MemberDao;
import com.lanmenex.smartlife.data.database.dao.RoomDao;
import com.lanmenex.smartlife.data.database.dao.UserDao;
import com.lanmenex.smartlife.data.database.entity.DeviceDetail;
import com.lanmenex.smartlife.data.database.entity.HouseDetail;
import com.lanmenex.smartlife.data.database.entity.MemberDetail;
import com.lanmenex.smartlife.data.database.entity.RoomDetail;
import com.lanmenex.smartlife.data.database.entity.UserDetail;

/**
 * The app's local cache of houses, rooms, devices, members and the user profile. Callers read it
 * from any thread, the main thread included.
 */
@Database(entities = {DeviceDetail.class, HouseDetail.class, RoomDetail.class, UserDetail.class, MemberDetail.class},
        version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // volatile so a thread that skips the lock sees a fully built instance.
    private static volatile AppDatabase sInstance;

    public static AppDatabase getInstance(Context context) {
        // Double-checked: the lock is taken only while the instance is null, and the second check
        // stops two threads that both saw null from building two databases.
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    // The application context keeps the singleton from holding an activity;
                    // allowMainThreadQueries lets DAO calls run on the main thread, and on a
                    // schema version change without a migration Room drops and recreates the
                    // tables, emptying the cache.
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "smart_life.db")
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return sInstance;
    }

    public abstract DeviceDao deviceDao();

    public abstract HouseDao houseDao();

    public abstract RoomDao roomDao();

    public abstract UserDao userDao();

    public abstract MemberDao memberDao();
}
