package com.calbedor.exceltool.structure;

/**
 * @ClassName: Node
 */
public class Node {

    /**
     * Links are public and set directly; the constructors never link the neighbours back to this
     * node.
     */
    public Node prev;
    public Node next;
    public Object elmenet;

    /**
     * Leaves prev and next null, so the node starts unlinked.
     */
    public Node(Object element) {
        this.elmenet = element;
    }

    public Node(Node prev, Node next, Object elmenet) {
        this.prev = prev;
        this.next = next;
        this.elmenet = elmenet;
    }

}
