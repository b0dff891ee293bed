/*
 * Six public static Friend lists, one per feature, shared across the process. Each starts empty,
 * and because the fields are not final, other code may replace them.
 */
package com.zentevel.whoviewed.a;

import com.brarevel.stalkers.social.Friend;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared static lists of friends
 */
public final class VisitorLists {
    public static List<Friend> viewers = new ArrayList<>();
    public static List<Friend> likers = new ArrayList<>();
    public static List<Friend> likedUsers = new ArrayList<>();
    public static List<Friend> topLikers = new ArrayList<>();
    public static List<Friend> topCommenters = new ArrayList<>();
    public static List<Friend> lostFriends = new ArrayList<>();
}
