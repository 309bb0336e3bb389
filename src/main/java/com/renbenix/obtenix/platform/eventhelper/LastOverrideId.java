/*
 * Counter that hands out ids and checks whether a given id is still the latest one; every method
 * locks this instance.
 */
package com.renbenix.obtenix.platform.eventhelper;

public class LastOverrideId {
    private int id = 0;

    public int getId() {
        synchronized (this) {
            return id;
        }
    }

    public int getNextId() {
        synchronized (this) {
            return ++id;
        }
    }

    /**
     * Moves the counter on without returning it, so every id handed out so far now fails isValid.
     */
    public void invalidateId() {
        synchronized (this) {
            id++;
        }
    }

    public boolean isValid(int currentId) {
        synchronized (this) {
            return id == currentId;
        }
    }

}
