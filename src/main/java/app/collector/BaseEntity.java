/*
 * Declares an empty abstract base type with no members or behavior.
 */
package app.collector;

public abstract class BaseEntity {
}
