/*
 * Keeps node loads in a singly linked list with head, tail and a public cursor current, which the
 * search methods move and leave where they stop. Each added load is a new NLoads whose id comes
 * from idCounter, so ids run 0, 1, 2 in list order. removeLast relies on that order to find the
 * new tail.
 */
package selviLin;

/*
The linked list of node load
The linked list of node sets loaded.
 */
public class NLoadsList implements SLinkedList{
    /**
     * This is both the next id to hand out and the number of loads; removeLast decrements it, so
     * the next add reuses the removed id.
     */
    private int idCounter = 0;

    private NLoads head = null;
    private NLoads tail = null;
    public NLoads current = null;

    NLoadsList(){}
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
     * Stays on the tail instead of moving to null; current must be non-null before this is called.
     */
    @Override
    public void next() {
        if (current.next != null) {
            current = current.next;
        }
    }

    public int addLoad(double val, int direc, int loadtype, int nodeId) {
        NLoads load = new NLoads(val, direc, loadtype, nodeId, idCounter);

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

    public int addLoad(NLoads load) {
        NLoads l = new NLoads(load, idCounter);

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
     * Leaves current on the match, or on the tail when no id matches. On an empty list isEnd is
     * true at once, current is null and the result is false.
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
            // With ids 0..2 and idCounter 3, this lands on id 1, which becomes the new tail once
            // its link is cut.
            gotoLoad(idCounter - 2);
            idCounter--;
            current.next = null;
            tail = current;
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
    检查当前node节点上是否有荷载
    注意：这里可能需要一次性返回所有相同nodeId的数据
     */
    public boolean isExist(int nodeId) {
        boolean checkEnd = true;
        gotoHead();
        if (!isEmpty()) {
            // checkEnd lets the loop make one more pass once current reaches the tail, so the
            // tail, or a single node, is tested too; next() does not move past it.
            while(!isEnd() || checkEnd)
            {
                checkEnd = !isEnd();
                if (current.getNodeId() == nodeId)
                    return true;
                next();
            }
        }
        return false;
    }
}
