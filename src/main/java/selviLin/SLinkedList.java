/*
 * Cursor operations shared by the load and support lists: move current, test its position, trim
 * the tail and look up an id.
 */
package selviLin;

/*
Introduce a single linkedlist.
 */
public interface SLinkedList {

    public boolean isEmpty();
    public boolean isEnd();

    public void gotoHead();
    public void gotoTail();

    public void next();

    public boolean removeLast();

    public boolean isExist(int id);
}
