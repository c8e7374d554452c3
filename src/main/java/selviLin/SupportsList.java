/*
 * Keeps supports in a singly linked list with head, tail and a public cursor current, which the
 * lookup methods move and leave where they stop. addSupport stores a new Supports whose id is the
 * next idCounter value, so ids follow list order from 0. removeLast uses that order to find the
 * second-to-last node.
 */
package selviLin;

/*
A linked list for the Supports.
 */
public class SupportsList implements SLinkedList {
    /**
     * Counts the supports and supplies ids; removeLast decrements it, so the next add reuses the
     * removed id.
     */
    private int idCounter = 0;

    private Supports head = null;
    private Supports tail = null;
    public Supports current = null;

    SupportsList() {
    }

    /*
SLinkedList Override
设置current指针
 */
    @Override
    public boolean isEmpty() {
        return head == null;
    }

    @Override
    public boolean isEnd() {
        return current == tail;
    }

    @Override
    public void gotoHead() {
        current = head;
    }

    /**
     * Stays on the tail instead of moving to null; current must not be null.
     */
    @Override
    public void next() {
        if (current.next != null) {
            current = current.next;
        }
    }

    public int addSupport(int type, int direc, int nodeId) {
        Supports load = new Supports(type, direc, nodeId, idCounter);

        if (isEmpty()) {
            head = load;
            tail = load;

        } else {
            tail.next = load;//只需要更新后driver
            tail = load;
        }
        idCounter++;

        return load.getId();
    }

    /**
     * Stores a copy with a new id, so the caller's Supports object is not linked into the list.
     */
    public int addSupport(Supports sup) {
        Supports l = new Supports(sup, idCounter);

        if (isEmpty()) {
            head = l;
            tail = l;

        } else {
            tail.next = l;//只需要更新后driver
            tail = l;
        }
        idCounter++;
        return l.getId();
    }

    public boolean gotoSupport(int supportId) {
        gotoHead();
        while (!isEnd()) {
            if (current.getId() == supportId)
                return true;

            next();
        }

        // The loop stops on the tail, so it is compared here.
        return current != null && current.getId() == supportId;
    }

    /*
     * Search the support according to id.
     * @return : true if support is found,
     *           else return false.
     */
    public boolean searchByID(int id) {
        // Walks the list as gotoSupport does, and likewise leaves current on the match or on the
        // tail.
        gotoHead();
        while (!isEnd()) {
            if (current.getId() == id)
                return true;

            next();
        }
        return current != null && current.getId() == id;
    }

    @Override
    public void gotoTail() {
        if (!isEmpty()) {
            current = tail;
        }
    }

    @Override
    public boolean removeLast() {
        boolean state = true;
        if (idCounter > 1) {
            // With ids 0..1 and idCounter 2, this finds id 0, which becomes both head and tail.
            gotoSupport(idCounter - 2);
            current.next = null;
            tail = current;
            idCounter--;
        } else if (idCounter == 1) {
            head = null;
            tail = null;
            current = null;
            idCounter--;
        } else {
            state = false;
        }

        return state;
    }

    /*
     当前节点是否有支座
     */
    public boolean isExist(int nodeId) {
        boolean checkEnd = true;
        gotoHead();
        if (!isEmpty()) {
            // checkEnd gives the tail one pass of its own, so both the last support and a one-node
            // list are tested.
            while (!isEnd() || checkEnd) {
                checkEnd = !isEnd();
                if (current.getNodeId() == nodeId) {
                    return true;
                }
                next();
            }
        }
        return false;
    }
}
