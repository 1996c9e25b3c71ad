/*
 * Reaches DbManager's static instance field and its helper field by reflection with access checks
 * lifted, closing that helper before clearing the instance.
 */
package com.hw.sixread.comment.cache;

import java.lang.reflect.Field;

/** Drops the DbManager singleton so the next test opens its own application's database. */
public class DbTestSupport {
    public static void resetDbManager() throws Exception {
        Field instance = DbManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object manager = instance.get(null);
        // With no instance yet there is nothing open to close and nothing to clear, so the call
        // does nothing.
        if (manager != null) {
            Field helper = DbManager.class.getDeclaredField("helper");
            helper.setAccessible(true);
            ((DbHelper) helper.get(manager)).close();
            instance.set(null, null);
        }
    }
}
