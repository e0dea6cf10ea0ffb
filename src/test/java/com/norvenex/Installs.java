package com.norvenex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norvenex.util.DataBase;

import org.robolectric.RuntimeEnvironment;

/** Seeds an install that is already activated, through the app's own DataBase, so that tests begin behind the licence check. */
public final class Installs {

    private Installs() {}

    public static DataBase activated(String licence) {
        Context app = RuntimeEnvironment.getApplication();
        DataBase db = new DataBase(app);
        db.addUser("Test", "", "356938035643809", "TESTKEY01", "", licence, "0", "");
        db.addMSG("Trial msg", "Limited msg", "Activation msg", "sales@shop.example", "0110000000", "0770000000",
                "http://shop.example", "0", "Active msg", "Premium msg", "Footer 1", "Footer 2", "0770000001", "1");
        db.addPopUp("1", "MainPopUp");
        db.addProfileData("My Business", "My Name", "My Job Title", "My Address", "My City", "My Country",
                "xxxx-xxxxxxx", "myemail@email.com", "My Other Info", "$", "Percentage");
        SQLiteDatabase w = db.getWritableDatabase();
        w.execSQL("UPDATE Tips SET Tip_state=1 WHERE Tip_id=1");
        return db;
    }

    /** Lets the app's AsyncTasks finish: runs the main looper while their background threads work. */
    public static void settle() {
        for (int i = 0; i < 100; i++) {
            Screens.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
