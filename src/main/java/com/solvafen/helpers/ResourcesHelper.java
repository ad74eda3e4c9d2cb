package com.solvafen.helpers;

import android.content.Context;

import java.util.ArrayList;

public class ResourcesHelper {

    /**
     * Ids of the drawables named prefix1, prefix2, … in that order, up to the first number that is
     * missing.
     */
    public static ArrayList<Integer> getResourcesIdsForPrefixWithDigits(String prefix, Context context) {
        ArrayList<Integer> ids = new ArrayList<>();
        int id;
        while ((id = context.getResources().getIdentifier(prefix + (ids.size() + 1), "drawable",
                context.getPackageName())) != 0) {
            ids.add(id);
        }
        return ids;
    }
}
