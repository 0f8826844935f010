/*
 * Holds one component plus parent, child and sibling links; new nodes start unlinked and flagged
 * red.
 */
package unnamed;

public final class TreeNode {

	public TreeNode(BaseComponent element) {
		value = element;
		parent = null;
		left = null;
		right = null;
		sibling = null;
		red = true;
	}

	public BaseComponent value;

	public TreeNode parent;

	public TreeNode left;

	public TreeNode right;

	public TreeNode sibling;

	public boolean red;
}
