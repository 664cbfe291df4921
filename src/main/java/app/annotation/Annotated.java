/*
 * Contract for types that return their annotations as an e value.
 */
package app.annotation;

import app.annotation.e;

public interface Annotated {
    e getAnnotations();
}
