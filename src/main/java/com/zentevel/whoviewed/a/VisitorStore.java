package com.zentevel.whoviewed.a;

import android.content.Context;

import com.brarevel.stalkers.social.Friend;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

public final class VisitorStore {
    /**
     * The signed-in profile's id, set by HomeActivity
     */
    public static String fileName;

    /**
     * Saves selected visitors to internal storage as Hashmap to compare
     * @param fileName destination file name
     * @param friendsList contains latest list of users
     * @param context application context
     */
    public static void saveVisitors(final String fileName, final ArrayList<Friend> friendsList, final Context context) {
        // Only id and rank are kept; score is not. A repeated id keeps the rank of its last
        // occurrence in the list.
        HashMap<String, Integer> friends = new HashMap<>();
        for (int index = 0; index < friendsList.size(); index++) {
            friends.put(friendsList.get(index).id, friendsList.get(index).rank);
        }

        try {
            File file = new File(context.getFilesDir(), fileName);
            // Replaces any earlier file of the same name. Failures are only printed, so the caller
            // cannot tell whether the save happened.
            try (ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(file))) {
                objectOutputStream.writeObject(friends);
                objectOutputStream.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads list of visitors as Hashmap from internal storage
     * @param fileName file name to load from
     * @param context application context
     * @return {@code Hashmap} prints stack trace and returns empty list on fail
     */
    public static HashMap<String, Integer> loadVisitors(final String fileName, final Context context)
    {
        HashMap<String, Integer> friends = new HashMap<>();
        try {
            File file = new File(context.getFilesDir(), fileName);
            // A missing file gives the same empty map as a read or cast failure. Callers cannot
            // tell "never saved" from "unreadable".
            if(file.exists())
            {
                try (ObjectInputStream objectInputStream = new ObjectInputStream(new FileInputStream(file))) {
                    Object object = objectInputStream.readObject();
                    // This cast is unchecked. A file holding another map type passes here and only
                    // fails when its entries are used.
                    friends = (HashMap<String, Integer>) object;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return friends;
    }
    /**
     * Sorts friends by score descending
     */
    public static class CountComparator implements Comparator {
        @Override
        public final int compare(Object o1, Object o2) {
            Friend friend1 = (Friend)o1;
            Friend friend2 = (Friend)o2;
            // Higher score sorts first: scores 10 and 4 give 4 - 10 = -6, so 10 comes before 4.
            return friend2.score - friend1.score;
        }
    }
}
