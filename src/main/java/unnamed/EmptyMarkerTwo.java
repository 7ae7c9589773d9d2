/*
 * Declares another empty public class; it holds no state or members.
 */
package unnamed;

public class EmptyMarkerTwo {
}
