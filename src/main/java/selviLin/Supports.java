/*
 * Describes one support at a node through a type code, an optional direction code, a node id and a
 * list id. The setters accept only the declared constants; any other code returns false and leaves
 * the field as it was. isFinished decides whether enough is set, and next chains supports inside
 * SupportsList.
 */
package selviLin;

public class Supports {

    public final static int MOVABLE_HINGED_SUPPORT = 1;

    public final static int HINGED_SUPPORT = 2;

    public final static int RIGID_SUPPORT = 3;

    public final static int SLIDING_SUPPORT = 4;

    public final static int TOBOTTOM = 1;

    public final static int TORIGHT = 2;

    private int id_int = -1;

    //The type of the support.
    private int supportType_int = -1;

    //The direction of the movable-hinged supporter.
    private int direction_int = -1;

    private int nodeId_int = -1;

    /*
    指向下一个节点
     */
    public Supports next = null;

    /**
     * Each setter rejects -1, so the fields keep their -1 initial values and the support is
     * unfinished.
     */
    Supports() {
        setType(-1);
        setDirection(-1);
        setNodeId(-1);
        id_int = -1;
    }

    /**
     * Node and id stay -1, so isFinished is false until setNodeId is called.
     */
    Supports(int type, int direc) {
        setType(type);
        setDirection(direc);
    }

    Supports(int type, int direc, int nodeId, int id) {
        setType(type);
        setDirection(direc);
        setNodeId(nodeId);
        id_int = id;
    }

    /**
     * Copies type, direction and node under a new id, and leaves next null.
     */
    Supports(Supports sup, int id) {
        setType(sup.getSupportType());
        setDirection(sup.getDirection());
        setNodeId(sup.getNodeId());
        id_int = id;
    }

    public int getId() {
        return id_int;
    }

    public int getSupportType() {
        return supportType_int;
    }

    public int getDirection() {
        return direction_int;
    }

    public int getNodeId() {
        return nodeId_int;
    }

    public boolean setNodeId(int nodeId) {
        nodeId_int = nodeId;
        return true;
    }

    public boolean setType(int type) {
        boolean state = true;
        switch (type) {
            case MOVABLE_HINGED_SUPPORT:
                supportType_int = MOVABLE_HINGED_SUPPORT;
                break;
            case HINGED_SUPPORT:
                supportType_int = HINGED_SUPPORT;
                break;
            case RIGID_SUPPORT:
                supportType_int = RIGID_SUPPORT;
                break;
            case SLIDING_SUPPORT:
                supportType_int = SLIDING_SUPPORT;
                break;
            default:
                state = false;
        }
        return state;
    }

    /**
     * Only TOBOTTOM and TORIGHT are accepted; any other code keeps the old direction and returns
     * false.
     */
    public boolean setDirection(int direc) {
        boolean state = true;
        switch (direc) {
            case TOBOTTOM:
                direction_int = TOBOTTOM;
                break;
            case TORIGHT:
                direction_int = TORIGHT;
                break;
            default:
                state = false;
        }
        return state;
    }

    public boolean isIdEquals(int id) {
        return id == id_int;
    }

    /**
     * Type and node are always required. A direction is required only for MOVABLE_HINGED_SUPPORT
     * and SLIDING_SUPPORT, so a RIGID_SUPPORT with direction -1 is finished.
     */
    public boolean isFinished(){
        boolean state = false;
        if(getSupportType()==-1||getNodeId()==-1){
            state = false;
        }else{
            if(supportType_int ==MOVABLE_HINGED_SUPPORT||supportType_int == SLIDING_SUPPORT)
            {
                if(getDirection() == -1)
                    state = false;
                else
                    state = true;
            }
            else{
                state = true;
            }
        }
        return state;
    }
}
