/*
 * Marks a RefreshComponent as a header; it adds no methods of its own.
 */
package refresh;

public interface RefreshHeader extends RefreshComponent {

}
