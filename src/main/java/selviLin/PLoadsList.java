/*
 * Keeps pole loads in a singly linked list with head, tail and a public cursor current, which the
 * search methods move and leave in place. addLoad stores a new PLoads with the next idCounter
 * value, so ids follow list order from 0. removeLast uses that order to locate the new tail.
 */
package selviLin;

/*
 A linked list for the loads on pole.
 */
public class PLoadsList implements SLinkedList{
    /**
     * Counts the loads and gives the next id; after removeLast, the removed id is handed out
     * again.
     */
    private int idCounter = 0;

    private PLoads head = null;
    private PLoads tail = null;
    public PLoads current = null;

    PLoadsList(){}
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
     * Stays on the tail rather than moving to null; current must not be null.
     */
    @Override
    public void next() {
        if (current.next != null) {
            current = current.next;
        }
    }

    public int addLoad(double val, float position, int loadtype, int poleId) {
        PLoads load = new PLoads(val, position, loadtype, poleId, idCounter);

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
     * Stores a copy with a fresh id, so later changes to the argument do not reach the list.
     */
    public int addLoad(PLoads load) {
        PLoads l = new PLoads(load, idCounter);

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

    /**
     * Leaves current on the match or, when none matches, on the tail. An empty list returns false
     * with current null.
     */
    public boolean gotoLoad(int loadId) {
        gotoHead();
        while (!isEnd()) {
            if (current.getId() == loadId)
                return true;

            next();
        }

        // The loop stops on the tail, so it is compared here.
        return current != null && current.getId() == loadId;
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
            // For idCounter 4 this finds id 2, the second-to-last node, which is then made the
            // tail.
            gotoLoad(idCounter - 2);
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
    检查当前杆件上是否有荷载
     */
    public boolean isExist(int poleId) {
        boolean checkEnd = true;
        gotoHead();
        if (!isEmpty()) {
            // checkEnd keeps the loop going for one pass on the tail, so a single-node list is
            // checked as well.
            while(!isEnd() || checkEnd)
            {
                checkEnd = !isEnd();
                if (current.getPoleId() == poleId)
                    return true;
                next();
            }
       }
        return false;
    }

}
