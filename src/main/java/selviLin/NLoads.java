/*
 * Holds one node load as a magnitude plus a direction code; setValue and setDirection call each
 * other so that a signed input is split into the two. A force folds a negative value into the
 * opposite direction, and a point moment turns its sign into CLOCKWISE or ANTICLOCKWISE. The
 * constructors order their setter calls so this folding happens, and the next field chains loads
 * inside NLoadsList.
 */
package selviLin;

/**
 *
 * 节点荷载类，继承Loads类。
 *
 */
public class NLoads extends Loads{
    private int direction = -1;

    private int nodeId_int = -1;

    public NLoads next = null;

    NLoads()
    {
        setValue(0);
        direction = -1;
        // The switch rejects -1, so the type keeps the value that Loads starts it with.
        setType(-1);
        this.next = null;
        setId(-1);
        nodeId_int = -1;
    }

    /**
     * For a force, val -3 with UP is stored as given and setDirection then turns it into DOWN with
     * value 3. Type and node are not set here, so isFinished stays false until they are.
     */
    NLoads(double val,int direc)
    {
        setValue(val);
        setDirection(direc);
        next = null;
        setId(-2);
    }

    NLoads(double val, int direc, int loadtype, int nodeId,int idNum)
    {
        // setType must come before setValue so that type 3 gets its sign handling: there the sign
        // picks 5 or 6, and an anticlockwise direc turns it over. For the other types setValue must
        // come before setDirection so a negative value is folded into the opposite direction.
        setType(loadtype);
        setValue(getLoadType() == POINT_MOMENT && direc == ANTICLOCKWISE ? -val : val);
        if (getLoadType() != POINT_MOMENT) setDirection(direc);
        next = null;
        setId(idNum);
        nodeId_int = nodeId;
    }

    /**
     * next is left null, so the copy is detached from the source's chain. For a moment, setValue
     * first picks CLOCKWISE from the non-negative stored value, and setDirection then restores the
     * source's direction.
     */
    NLoads(NLoads load,int newIdNo)
    {
        setType(load.getLoadType());
        setValue(load.getValue());
        setDirection(load.getDirection());
        next = null;
        setId(newIdNo);
        nodeId_int = load.getNodeId();
    }

    public int getDirection()
    {
        return direction;
    }

    public int getNodeId()
    {
        return nodeId_int;
    }

    /**
     * A force with direction -1 stores val with its sign. Once a direction exists, a negative val
     * is stored and setDirection(getDirection()) flips the direction and calls back with -val. For
     * example, direction LEFT with val -5 ends as RIGHT with value 5, so the stored force value is
     * then never negative.
     */
    @Override
    public boolean setValue(double val)
    {
        boolean state = false;
        if(getLoadType() == POINT_MOMENT){
            if(val>=0){
                setDirection(CLOCKWISE);
                super.setValue(val);
            }
            else{
                setDirection(ANTICLOCKWISE);
                super.setValue(-val);
            }
            state = true;
        }
        else if(this.direction==-1)
        {
            super.setValue(val);
            state = true;
        }
        else
        {
            if(val<0) {
                super.setValue(val);
                setDirection(getDirection());
                state = true;
            }else if(val>=0){
                super.setValue(val);
                state = true;
            }
        }
        return state;
    }

    /**
     * The four force directions negate a negative value and take the opposite direction, while the
     * rotational codes leave the value alone. An unknown code returns false and leaves the
     * direction unchanged.
     */
    public boolean setDirection(int direc)
    {
        boolean state = true;
        switch (direc)
        {
            case RIGHT:{
                if(getValue() >= 0)
                    direction = RIGHT ;
                else{direction = LEFT;setValue(-getValue());}
            } break;
            case LEFT:{
                if(getValue() >= 0)
                    direction = LEFT ;
                else{direction = RIGHT;setValue(-getValue()) ;}
            }break;
            case UP:{
                if(getValue() >= 0)
                    direction = UP;
                else{direction = DOWN ;setValue(-getValue());}
            }break;
            case DOWN:
            {
                if(getValue() >= 0)
                    direction = DOWN;
                else{direction = UP;setValue(-getValue()) ;}
            }break;
            case CLOCKWISE:direction = CLOCKWISE;break;
            case ANTICLOCKWISE:direction = ANTICLOCKWISE;break;
            default:state= false;
        }

        return state;
    }

    public boolean setNodeId(int id)
    {
        nodeId_int = id;
        return true;
    }

    @Override
    public boolean setType(int type)
    {
        boolean state  = true;
        switch (type)
        {
            case POINT_FORCE:super.setType(POINT_FORCE);break;
            case POINT_MOMENT:super.setType(POINT_MOMENT);break;
            default:state =false;
        }
        return state;
    }

    /**
     * A value of exactly 0 counts as unfinished, as after the default constructor.
     */
    @Override
    public boolean isFinished()
    {

        return getLoadType() != -1 &&
                getNodeId() != -1 &&
                getDirection() != -1 &&
                getValue() != 0;

    }
}
