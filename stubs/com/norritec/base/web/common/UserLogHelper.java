package com.norritec.base.web.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the framework's user log: the entries of each user, kept in memory.
 */
public final class UserLogHelper {

    private static final Map<String, List<String>> ENTRIES = new HashMap<>();

    private UserLogHelper() {
        // Prevents instantiation
    }

    public static synchronized void addUserLogEntry(String userId, String entry) {
        ENTRIES.computeIfAbsent(userId, user -> new ArrayList<>()).add(entry);
    }

    /**
     * The last tailSize entries of the user's log, oldest first.
     */
    public static synchronized List<String> getUserLogEntries(String userId, int tailSize) {
        List<String> entries = ENTRIES.getOrDefault(userId, new ArrayList<>());
        return new ArrayList<>(entries.subList(Math.max(0, entries.size() - tailSize), entries.size()));
    }

}
