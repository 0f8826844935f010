package unnamed;

/**
 * FocusManager keeps a graph of linked elements and controls which element
 * is focused at any given time. It also forwards key and pointer events to
 * the focused element.
 * <p>
 * Each element can be linked to other elements in four directions, given by
 * the flags 1, 2, 4 and 8.
 */
public final class FocusManager {
    
    /**
     * Nodes are kept in insertion order. TreeNode field names do not match the directions: flag 1
     * (right) is stored in left, 2 (left) in parent, 4 (up) in right and 8 (down) in sibling.
     */
    public ObjectList nodes = new ObjectList();
    /**
     * Null when nothing is focused; every key method then returns false.
     */
    private TreeNode current;
    public PairListener listener;
    /**
     * The enabled state given to a newly focused element. The element losing focus is always set
     * to false.
     */
    private boolean keepOnDeselect = false;
    /**
     * The element hit by the last navigate call, kept until navigateNext or
     * setKeepOnDeselect(false) clears it.
     */
    private BaseComponent activeTarget;
    
    /**
     * Constructor for FocusManager without a listener.
     */
    public FocusManager() {
        
    }

    /**
     * Constructor for FocusManager, using the linked PairListener to notify of newly
     * focused elements.
     * 
     * @param listener the PairListener to notify on focus changes
     */
    public FocusManager(PairListener listener) {
        this();
        this.listener = listener;
    }

    /**
     * Forwards a repeated key to the focused element.
     * 
     * @param keyCode the key code
     * @return true if the focused element handled the key
     */
    public final boolean hasLinked(int keyCode) {
       // Repeated keys never move the focus.
       if (current != null) {
           if (current.value.onKeyRepeated(keyCode)) {
               return true;
           }
       }
       return false;
    }
    
    /**
     * Forwards a released key to the focused element.
     * 
     * @param keyCode the key code
     * @return true if the focused element handled the key
     */
    public final boolean isLinkedUp(int keyCode) {
       if (current != null) {
           return current.value.onKeyReleased(keyCode);
       }
       return false;
    }    
    
    /**
     * Forwards a pressed key to the focused element.
     * 
     * @param keyCode the key code
     * @return true if the focused element handled the key
     */
    public final boolean isLinkedDown(int keyCode) {
       // A pressed key that the element does not consume may move the focus instead.
       boolean hasLinked = false;
       if (current != null) {
           if (current.value.onKeyPressed(keyCode)) {
               hasLinked = true;
           } else {
               hasLinked = moveFocus(keyCode);
           }
       }
       return hasLinked;
    }

    /**
     * An arrow key the focused element did not take moves the focus to the linked element in that
     * direction (up 4, down 8, left 2, right 1), passing over skipped elements.
     */
    private boolean moveFocus(int keyCode) {
        int direction;
        // Key codes -1 to -4 map to up, down, left and right. Any other code leaves the focus
        // alone.
        switch (keyCode) {
            case -1: direction = 4; break;
            case -2: direction = 8; break;
            case -3: direction = 2; break;
            case -4: direction = 1; break;
            default: return false;
        }
        BaseComponent next = getNeighbor(current.value, direction);
        // Skipped nodes (red false) are passed over in the same direction. n limits the walk to at
        // most nodes.size further steps, so a loop of skipped nodes ends with null.
        for (int n = nodes.size; next != null && !findNode(next, false).red; n--) {
            next = n > 0 ? getNeighbor(next, direction) : null;
        }
        if (next == null) {
            return false;
        }
        setCurrent(findNode(next, false));
        return true;
    }
    
    
    
    /**
     * Removes all nodes from FocusManager.
     */
    public final void clear() {
        nodes.clear();
        // Clearing the focus disables the old element and notifies the listener.
        if (current != null) {
            setCurrent(null);
        }
    }
    
    /**
     * Focuses one of the elements already known to FocusManager.
     * 
     * @param view element to focus on
     */
    public final void focus(BaseComponent view) {
        // An element that is not in the graph clears the focus rather than being added.
        setCurrent(findNode(view, false));
    }
    
    /**
     * Gets the currently focused element.
     * 
     * @return the currently focused element
     */
    public final BaseComponent getFocused() {
        if (current == null) {
            return null;
        }
        return current.value;
    }

    /**
     * Clears the graph and links a row of elements together, then focuses the first one.
     * 
     * @param views the row of elements to link
     */
    public final void linkRow(BaseComponent[] views) {
        // views must hold at least one element. Each element's up link (4) points to the one
        // before it and its down link (8) to the one after, so for [a, b] down moves from a to b.
        clear();
        TreeNode prev = null;
        for (int i = 0; i < views.length; i++) {
            TreeNode node = findNode(views[i], true);
            node.right = prev;
            if (prev != null) {
                prev.sibling = node;
            }
            prev = node;
        }
        focus(views[0]);
        nodes.trim();
    }
    
    /**
     * Clears the graph and links a column of elements together, then focuses the first one.
     * 
     * @param views the column of elements to link
     */
    public final void linkColumn(BaseComponent[] views) {
        // views must hold at least one element. Each element's left link (2) points to the one
        // before it and its right link (1) to the one after.
        clear();
        TreeNode prev = null;
        for (int i = 0; i < views.length; i++) {
            TreeNode node = findNode(views[i], true);
            node.parent = prev;
            if (prev != null) {
                prev.left = node;
            }
            prev = node;
        }
        focus(views[0]);
        nodes.trim();
    }
    
    /**
     * Clears the graph and links a grid of elements to their neighbours in the grid,
     * then focuses the first cell.
     * 
     * @param views the grid of elements to link
     */
    public final void linkGrid(BaseComponent[][] views) {
        // views[0][0] is focused; if it is null, the focus is cleared.
        clear();
        for (int y = 0; y < views.length; y++) {
            BaseComponent row[] = views[y];
            for (int x = 0; x < row.length; x++) {
                BaseComponent cur = row[x];
                // Null cells get no node, and a null neighbour gives a null link.
                if (cur == null) {
                    continue;
                }
                BaseComponent left     = (x == 0)?            null : views[y    ][x - 1];
                BaseComponent right    = (x+1 == row.length)? null : row[x + 1];
                // Rows may differ in length, and vertical links exist only where the adjacent row
                // has column x. For rows of 3 and 1, only the first column links vertically.
                BaseComponent up       = (y != 0 && x < views[y - 1].length)?              views[y - 1][x] : null;
                BaseComponent down     = (y+1 != views.length && x < views[y + 1].length)? views[y + 1][x] : null;
              
                // One-way links from this cell; a missing neighbour gives a null link.
                TreeNode node = findNode(cur, true);
                TreeNode upNode = findNode(up, true);
                TreeNode downNode = findNode(down, true);
                TreeNode leftNode = findNode(left, true);
                TreeNode rightNode = findNode(right, true);
                node.right = upNode;
                node.sibling = downNode;
                node.parent = leftNode;
                node.left = rightNode;
            }
        }
        focus(views[0][0]);
        nodes.trim();
    }

    /**
     * Links a target element with a destination element in both directions.
     * 
     * @param target the element to link
     * @param destination the element to link target to
     * @param linksides an OR of direction flags (1, 2, 4, 8) to link
     */
    public final void linkSides(BaseComponent target, BaseComponent destination, int linksides) {
        TreeNode targetNode, destinationNode;
        targetNode = findNode(target, true);
        destinationNode = findNode(destination, true);
        // Each flag links both ways. Flag 1 makes destination the right neighbour of target and
        // target the left neighbour of destination. Both nodes are created if missing.
        if ((linksides & 1) > 0) {
            targetNode.left = destinationNode;
            destinationNode.parent = targetNode;
        }
        if ((linksides & 2) > 0) {
            targetNode.parent = destinationNode;
            destinationNode.left = targetNode;
        }
        if ((linksides & 4) > 0) {
            targetNode.right = destinationNode;
            destinationNode.sibling = targetNode;
        }
        if ((linksides & 8) > 0) {
            targetNode.sibling = destinationNode;
            destinationNode.right = targetNode;
        }
    }
    
    /**
     * Marks the element as skipped, so that pointer hit-testing ignores it.
     * 
     * @param v the element to mark as skipped
     */
    public final void setSkipped(BaseComponent v) {
        try {
            // For an unknown element, findNode returns null and the resulting exception is
            // ignored, so the call does nothing. moveFocus also passes over skipped elements.
            findNode(v, false).red = false;
        } catch (NullPointerException e) {
        }
    }
    
    /**
     * Marks the element as unskipped, so that pointer hit-testing considers it.
     * 
     * @param v the element to mark as unskipped
     */
    public final void setUnskipped(BaseComponent v) {
        try {
            findNode(v, false).red = true;
        } catch (NullPointerException e) {
        }
    }
    
    /**
     * Sets the link in direction 4 of one element to another element.
     * 
     * @param dest_hint the element being linked
     * @param view the element to link to
     */
    public final void linkTo(BaseComponent dest_hint, BaseComponent view) {
        // A one-way link in the up direction only. Both nodes are created if missing.
        findNode(dest_hint, true).right = findNode(view, true);
    }

    /**
     * Finds the TreeNode for a given element.
     * 
     * @param view the element to find
     * @param create whether to create the node if it's not found
     * @return the indicated node
     */
    private TreeNode findNode(BaseComponent view, boolean create) {
        if (view == null) {
            return null;
        }

        // Searches from the newest node. A null view always gives null, even when create is set.
        for (int i = nodes.size - 1; i >= 0; i--) {
            TreeNode curNode;
            if ((curNode = (TreeNode) nodes.elements[i]).value == view) {
                return curNode;
            }
        }
        
        if (create) {
            TreeNode newNode = new TreeNode(view);
            nodes.add(newNode);
            return newNode;
        }
        
        return null;
    }
    
    /**
     * Sets the focused node and notifies the listener if the element changed.
     * 
     * @param newCurrent the node to focus
     */
    private void setCurrent(TreeNode newCurrent) {
        TreeNode oldCurrent = this.current;
        BaseComponent oldView = null;
        BaseComponent newView = null;
        boolean changed = false;
        if (oldCurrent != null) {
            oldView = oldCurrent.value;
        }
        if (newCurrent != null) {
            newView = newCurrent.value;
        }
        // Refocusing the same element changes no enabled state and sends no notification.
        if (oldView != null && oldView != newView) {
            oldView.setEnabled(false);
            changed = true;
        }
        if (newView != null && newView != oldView) {
            newView.setEnabled(keepOnDeselect);
            changed = true;
        }
        this.current = newCurrent;
        if (listener != null && changed) {
            listener.onPairChanged(oldView, newView);
        }
    }
    
    /**
     * Gets the neighboring element in a given direction.
     * 
     * @param start the element to find a neighbor for
     * @param direction the direction flag (1, 2, 4 or 8)
     * @return the neighboring element, if any
     */
    public final BaseComponent getNeighbor(BaseComponent start, int direction) {
        TreeNode sourceNode = findNode(start, false);
        TreeNode related = null;
        // An unknown start element makes sourceNode null; the exception is swallowed and null is
        // returned, just as for an unknown direction.
        try {
            switch (direction) {
                case 1:
                    related = sourceNode.left;
                    break;
                case 2:
                    related = sourceNode.parent;
                    break;
                case 4:
                    related = sourceNode.right;
                    break;
                case 8:
                    related = sourceNode.sibling;
                    break;
            }
        } catch (NullPointerException e) {
        }
        if (related != null) {
            return related.value;
        }
        return null;
    }

    /**
     * Hit-tests (x, y), focusing the hit element if needed, and forwards the event to it.
     */ 
    public final boolean navigate(int x, int y) {
        activeTarget = null;
        // The focused element gets the first chance, even if it is skipped. Otherwise the first
        // unskipped node in insertion order that contains the point wins.
        if (current != null && current.value.contains(x , y)) {
            activeTarget = current.value;
            return current.value.isBefore(x, y);
        }
        
        Object[] shelf = nodes.elements;
        int count = nodes.size;
        for (int i = 0; i < count; i++) {
            TreeNode n = (TreeNode) shelf[i];
            if (n.red && n.value.contains(x, y)) {
                // Focus changes only when the hit element is not already enabled.
                if (!n.value.enabled) {
                    setCurrent(n);
                }
                activeTarget = n.value;
                return n.value.isBefore(x, y);
            }
        }          
        
        return false;
    }
    
    public final boolean canNavigateNext(int x, int y) {
        if (activeTarget != null) {
            return activeTarget.isAfter(x, y);
        }
        return false;
    }
    
    /**
     * Forwards (x, y) to the element hit by the last navigate call, then forgets it.
     */ 
    public final boolean navigateNext(int x, int y) {
        if (activeTarget != null) {
            boolean isSame = activeTarget.isSame(x, y);
            // Cleared here, so a second call returns false until navigate hits an element again.
            activeTarget = null;
            return isSame;
        }
        return false;
    }

    /**
     * Sets the enabled state given to the focused element.
     */
    public final void setKeepOnDeselect(boolean keep) {
        keepOnDeselect = keep;
        // Turning the flag off also forgets the pointer target. The new state applies at once to
        // the focused element.
        if (!keepOnDeselect) {
            activeTarget = null;
        }
        if (current != null) {
            current.value.setEnabled(keep);
        }
    }
}
