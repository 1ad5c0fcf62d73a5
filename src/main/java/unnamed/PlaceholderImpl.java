/*
 * An empty class that implements Placeholder without adding members.
 */
package unnamed;

class PlaceholderImpl implements Placeholder {
}
