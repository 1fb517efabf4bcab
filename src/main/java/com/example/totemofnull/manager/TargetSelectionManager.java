package com.example.totemofnull.manager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks which players are currently typing a target name into chat. No
 * location data is kept; the target's position is read when the player
 * confirms.
 */
public final class TargetSelectionManager {

    /**
     * The value is the session start time. Only key presence is read here.
     */
    private final Map<UUID, Long> pendingSessions = new ConcurrentHashMap<>();

    public void startSession(UUID playerId) {
        // Starting a session again overwrites the timestamp and keeps a single entry.
        pendingSessions.put(playerId, System.currentTimeMillis());
    }

    public boolean hasSession(UUID playerId) {
        return pendingSessions.containsKey(playerId);
    }

    public void endSession(UUID playerId) {
        pendingSessions.remove(playerId);
    }

    public void clear() {
        pendingSessions.clear();
    }
}
