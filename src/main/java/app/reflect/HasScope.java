/*
 * Single-getter interface returning a dk.d from getScope.
 */
package app.reflect;

public interface HasScope {
    dk.d getScope();
}
