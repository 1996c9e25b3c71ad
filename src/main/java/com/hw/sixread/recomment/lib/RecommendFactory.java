/*
 * Maps numeric ui types to recommendation fragment classes in a static registry and builds the
 * fragment for a BookRecommendData by looking up its ui type. registerAll must run before
 * createFragment; otherwise no type matches and null is returned.
 */
package com.hw.sixread.recomment.lib;

import android.os.Bundle;
import android.util.SparseArray;

/**
 * <h1>推荐列表 Fragment 简单工厂</h1>
 */

public class RecommendFactory {
    private static SparseArray<Class<BaseRecommendFragment>> uiTypeClasses = new SparseArray<>();

    public static void registerAll() {
        register(1001, TopicRecommendFragment.class);
        register(1002, GridRecommendFragment.class);
        register(1003, LinearRecommendFragment.class);
    }

    public static void register(int uiType, Class fragmentClass) {
        // The first registration wins; registering a ui type that is already taken is ignored.
        if (uiTypeClasses.get(uiType) == null)
            uiTypeClasses.put(uiType, fragmentClass);
    }

    public static BaseRecommendFragment createFragment(BookRecommendData data) {
        for (int i = 0, length = uiTypeClasses.size(); i < length; i++) {
            int key = uiTypeClasses.keyAt(i);
            if (key == data.getUi_type()) {
                Class<BaseRecommendFragment> fragmentClass = uiTypeClasses.get(key);
                try {
                    // This needs a public no-argument constructor. If instantiation fails, the
                    // error is printed and the loop goes on, so the method ends by returning null.
                    BaseRecommendFragment fragment = fragmentClass.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KEY_DATA", data);
                    fragment.setArguments(bundle);
                    return fragment;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
