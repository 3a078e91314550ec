package org.galvilix.wikitty;

/**
 * Search engine over the wikitty store.
 */
public interface WikittySearchEngin {
}
