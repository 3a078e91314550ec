package org.galvilix.wikitty;

/**
 * Store of wikitties.
 */
public interface WikittyService {

    /**
     * Saves the wikitty under its id and raises its version by one.
     */
    void store(Wikitty wikitty) throws Exception;

    /**
     * @return what is saved under this id, or null when nothing is
     */
    Wikitty restore(String id) throws Exception;

    void delete(String id) throws Exception;
}
