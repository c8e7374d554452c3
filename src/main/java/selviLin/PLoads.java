/*
 * Holds one load placed at a position on a pole, stored like NLoads as a magnitude plus a
 * direction code that setValue and setDirection keep consistent. Besides the node load types it
 * accepts DISTRIBUTED_FORCE. Its constructors end with setDirection(DOWN) for non-moment loads, so
 * a negative input becomes an upward load. The next field chains loads inside PLoadsList.
 */
package selviLin;

/**
 *
 * 基本类，适用于均布荷载和集中荷载的数据。
 *
 */
public class PLoads extends Loads{
/*
The loads of members
负载类
负责处理荷载的数据 包括荷载值，方向，类型，位置和其所在的杆件。
添加埋藏单链表
next指向下一个指针，数据在设置函数中初始化。
成员 ：杆件id int ,位置float ，荷载方向int 和类型int next
 */

    private float position = 0;

    private int poleId_int = -1;

    /**
     * Stays -1 until the first setDirection; while it is -1, setValue keeps a force value's sign
     * as given.
     */
    private int direction = -1;

    public PLoads next = null;

    PLoads()
    {
        setValue(0);
        position = 0;
        // The switch rejects -1, so the type keeps the value that Loads starts it with.
        setType(-1);
        this.next = null;
        setId(-1);
        poleId_int = -1;
        // Called with value 0, so the direction becomes DOWN.
        setDirection(DOWN);
    }

    /**
     * Type and pole are not set here, so the load stays unfinished. For a force, val -7.5 is
     * stored as given and setDirection(DOWN) turns it into UP with value 7.5.
     */
    PLoads(double val,float pos)
    {
        setValue(val);
        position = pos;
        next = null;
        setId(-2);
        setDirection(DOWN);
    }

    /**
     * setValue runs while direction is still -1 and stores the raw sign. The later
     * setDirection(DOWN) then folds a negative value: val -2 gives direction UP and value 2. A
     * point moment keeps the CLOCKWISE or ANTICLOCKWISE that setValue picks from the sign.
     */
    PLoads(double val, float pos, int loadtype, int poleId,int idNum)
    {
        setType(loadtype);
        setValue(val);
        position = pos;
        this.next = null;
        setId(idNum);
        poleId_int = poleId;
        if (getLoadType() != POINT_MOMENT) setDirection(DOWN);
    }

    /**
     * next stays null, so the copy is detached from the source's chain. For a moment, setValue
     * picks CLOCKWISE from the non-negative stored value, and the final setDirection then restores
     * the source's direction.
     */
    PLoads(PLoads load,int newIdNo)
    {
        setType(load.getLoadType());
        setValue(load.getValue());
        position = load.getPosition();
        this.next = null;
        setId(newIdNo);
        poleId_int = load.getPoleId();
        setDirection(load.getDirection());
    }

    public float getPosition()
    {
        return position;
    }

    public int getPoleId()
    {
        return poleId_int;
    }

    public int getDirection()
    {
        return direction;
    }

    /**
     * Force directions negate a negative value and take the opposite direction, while CLOCKWISE
     * and ANTICLOCKWISE leave the value alone. An unknown code returns false and leaves the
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

    public boolean setPosition(float pos)
    {
        position = pos;
        return true;
    }
    /**
     * Accepts POINT_FORCE, DISTRIBUTED_FORCE and POINT_MOMENT; any other code returns false and
     * keeps the previous type.
     */
    @Override
    public boolean setType(int type)
    {
        boolean state  = true;
        switch (type)
        {
            case POINT_FORCE:super.setType(POINT_FORCE);break;
            case DISTRIBUTED_FORCE:super.setType(DISTRIBUTED_FORCE);break;
            case POINT_MOMENT:super.setType(POINT_MOMENT);break;
            default:state =false;
        }
        return state;
    }

    public boolean setPoleId(int id)
    {
        poleId_int = id;
        return true;
    }

    /**
     * A moment stores the magnitude and takes its rotation from the sign. A force with direction
     * -1 keeps its sign. Otherwise a negative val is stored and setDirection(getDirection()) flips
     * the direction and calls back with -val; for example, UP with val -4 ends as DOWN with value
     * 4.
     */
    @Override
    public boolean setValue(double val)
    {
        boolean state = false;
        if(getLoadType() == POINT_MOMENT){
            if(val>=0){
                setDirection(CLOCKWISE);
                super.setValue(val);
            }else{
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
     * Direction is not checked here. A position of -1 counts as unset, and a value of exactly 0
     * counts as unfinished.
     */
    @Override
    public boolean isFinished()
    {

        return getLoadType() != -1 &&
                getPoleId() != -1 &&
                getPosition() != -1 &&
                getValue() != 0;

    }

}
