/*
 * Declares one method, destroy(), with no arguments and no result.
 */
package app.activity;

public interface Destroyable {
    void destroy();
}
