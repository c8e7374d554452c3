/*
 * Assembles and solves the global equations for a plane frame. getDisInfo gives each displacement
 * component one global row, node by node, and the getRow lookups turn a 1-based node number into a
 * row, or for a rotation, a node plus a neighbouring node. unitMatrixDisp is the entry point. It
 * rebuilds dispInfo, fills the load vector, adds each unit's 6×6 matrix into k and edits the
 * support rows. It then solves and writes displacements and forces back onto nodes and units. The
 * getRow methods return 0 until dispInfo is set.
 */
package renreVex;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CalcuClass {
    /**
     * Row layout from the last iniDisInfo call; list position i is global row i+1.
     */
    List<DisplaceInfo> dispInfo;
    /**
     * Each node gets an x entry (1), a y entry (2) and rotation entries (3). A link node has one
     * rotation keyed to itself; any other node has one per attached unit, keyed by toAnotherId for
     * that unit, which later lookups compare with the far node's index. Example: node 0 link, node
     * 1 non-link with units to nodes 0 and 2, node 2 link gives rows 1–3, 4–7 and 8–10.
     */
    List<DisplaceInfo> getDisInfo(LinkedList<Node> nlist){
        List<DisplaceInfo> disId=new ArrayList<>();
        for(Node i:nlist){
            if(i.link){
                disId.add(new DisplaceInfo(i.index,1,i.index));
                disId.add(new DisplaceInfo(i.index,2,i.index));
                disId.add(new DisplaceInfo(i.index,3,i.index));
            }
            else{
                disId.add(new DisplaceInfo(i.index,1,i.index));
                disId.add(new DisplaceInfo(i.index,2,i.index));
                for(int j=0;j<i.myUnit.size();j++) disId.add(new DisplaceInfo(i.index,3,i.myUnit.get(j).toAnotherId(i)));
            }
        }
        return disId;
    }
    void iniDisInfo(LinkedList<Node> nlist){
        dispInfo=getDisInfo(nlist);
    }
    /**
     * Takes node index + 1 and returns the 1-based row of that node's first entry, its x row. y is
     * the next row, and a link node's rotation is the one after that. In the example getRow(2) is
     * 4; a missing node or unset dispInfo gives 0.
     */
    int getRow(int si){
        if(dispInfo!=null)for(int i=0;i<dispInfo.size();i++){
            if(dispInfo.get(i).linkNodeId==si-1) return i+1;
        }
        return 0;
    }
    int getRowEnd(int si){
       // getRow's 1-based result is the 0-based index of the node's second entry, so the scan
       // starts there. The first 0-based index of the next node, or the list size for the last
       // node, equals the 1-based row of this node's last entry.
       int i=getRow(si);
       if(dispInfo!=null)for(;i<dispInfo.size();i++){
            if(dispInfo.get(i).linkNodeId!=si-1) return i;
        }
       return i;
    }

    /**
     * Only number-3 entries of node si with ToNodeId equal to toNode-1 match, so in the example
     * getRow(2,3) is 7. Link nodes have no entry keyed to a neighbour, which is why callers use
     * row+2 for them.
     */
    int getRow(int si,int toNode){
        if(dispInfo!=null)for(int i=0;i<dispInfo.size();i++){
            if(dispInfo.get(i).number==3&&dispInfo.get(i).linkNodeId==si-1&&dispInfo.get(i).ToNodeId==toNode-1) return i+1;

        }
        return 0;
    }

public void unitMatrixDisp(LinkedList<Node> nlist,LinkedList<Unit> ulist,LinkedList<Force> flist) {
    iniDisInfo(nlist);
    // nlength, the entry count, sizes the square matrix and the load vector, which are addressed
    // with 1-based rows like getRow's.
    int nlength = dispInfo.size();
    Mymat k = new Mymat(nlength, nlength);
    Mymat fmat = new Mymat(nlength, 1);
    for (int i = 0; i < flist.size(); i++) {
        Force fi = flist.get(i);
        // The angle is in degrees and splits a force into fx = F·sin and fy = F·cos, so 0° acts
        // wholly along y and 90° wholly along x.
        double rad = fi.angle * Math.PI / 180.0;
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        cos = Round.round(cos, 8);
        sin = Round.round(sin, 8);
        Force fi1, fi2, mi1, mi2;
        switch (fi.kind) {
            case 0:
            case 1:
                int sid = getRow(fi.where.index + 1);
                if (fi.kind == 1) {
                    double fy = fi.Forcevalue * cos;
                    double fx = fi.Forcevalue * sin;
                    fmat.setValue2(sid, 1, fmat.getValue(sid, 1) + fx);
                    fmat.setValue2(sid + 1, 1, fmat.getValue(sid + 1, 1) + fy);
                } else if (fi.kind == 0) {
                    // Row sid+2 is the rotation row of a link node, or the first per-unit rotation
                    // row of any other node; nodal moments are subtracted here, while split unit
                    // moments are added.
                    fmat.setValue2(sid + 2, 1, fmat.getValue(sid + 2, 1) - fi.Forcevalue);
                }
                break;
            // Only kind 4 gets parts back from concentraForce. Its four parts are start force,
            // start moment, end force and end moment, and each goes to the node it is placed on.
            // Kind 2 has its own case below.
            default:
                fi1 = fi.concentraForce(0);
                mi1 = fi.concentraForce(1);
                fi2 = fi.concentraForce(2);
                mi2 = fi.concentraForce(3);
                rad = fi1.angle * Math.PI / 180.0;
                sid = getRow(fi1.where.index + 1);
                cos = Math.cos(rad);
                sin = Math.sin(rad);
                cos = Round.round(cos, 8);
                sin = Round.round(sin, 8);
                double fy = fi1.Forcevalue * cos;
                double fx = fi1.Forcevalue * sin;
                fmat.setValue2(sid, 1, fmat.getValue(sid, 1) + fx);
                fmat.setValue2(sid + 1, 1, fmat.getValue(sid + 1, 1) + fy);
                if (fi1.where.link) fmat.setValue2(sid + 2, 1, fmat.getValue(sid + 2, 1) + mi1.Forcevalue);
                else {
                    // Without link, the moment goes to the start node's rotation row toward the
                    // unit's end node; the end-node part below mirrors this.
                    int a = getRow(fi1.where.index + 1, fi2.where.index + 1);
                    fmat.setValue2(a, 1, fmat.getValue(a, 1) + mi1.Forcevalue);
                }
                rad = fi2.angle * Math.PI / 180.0;
                sid = getRow(fi2.where.index + 1);
                cos = Math.cos(rad);
                sin = Math.sin(rad);
                cos = Round.round(cos, 8);
                sin = Round.round(sin, 8);
                fy = fi2.Forcevalue * cos;
                fx = fi2.Forcevalue * sin;
                fmat.setValue2(sid, 1, fmat.getValue(sid, 1) + fx);
                fmat.setValue2(sid + 1, 1, fmat.getValue(sid + 1, 1) + fy);
                if (fi2.where.link) fmat.setValue2(sid + 2, 1, fmat.getValue(sid + 2, 1) + mi2.Forcevalue);
                else {
                    int a = getRow(fi2.where.index + 1, fi1.where.index + 1);
                    fmat.setValue2(a, 1, fmat.getValue(a, 1) + mi2.Forcevalue);
                }
                break;
            // uniForce splits the uniform load into end forces and moments, added exactly as the
            // kind-4 parts are.
            case 2:
                fi1 = fi.uniForce(0);
                mi1 = fi.uniForce(1);
                fi2 = fi.uniForce(2);
                mi2 = fi.uniForce(3);
                rad = fi1.angle * Math.PI / 180.0;
                sid = getRow(fi1.where.index + 1);
                cos = Math.cos(rad);
                sin = Math.sin(rad);
                cos = Round.round(cos, 8);
                sin = Round.round(sin, 8);
                fy = fi1.Forcevalue * cos;
                fx = fi1.Forcevalue * sin;
                fmat.setValue2(sid, 1, fmat.getValue(sid, 1) + fx);
                fmat.setValue2(sid + 1, 1, fmat.getValue(sid + 1, 1) + fy);
                if (fi1.where.link) fmat.setValue2(sid + 2, 1, fmat.getValue(sid + 2, 1) + mi1.Forcevalue);
                else {
                    int a = getRow(fi1.where.index + 1, fi2.where.index + 1);
                    fmat.setValue2(a, 1, fmat.getValue(a, 1) + mi1.Forcevalue);
                }
                rad = fi2.angle * Math.PI / 180.0;
                sid = getRow(fi2.where.index + 1);
                cos = Math.cos(rad);
                sin = Math.sin(rad);
                cos = Round.round(cos, 8);
                sin = Round.round(sin, 8);
                fy = fi2.Forcevalue * cos;
                fx = fi2.Forcevalue * sin;
                fmat.setValue2(sid, 1, fmat.getValue(sid, 1) + fx);
                fmat.setValue2(sid + 1, 1, fmat.getValue(sid + 1, 1) + fy);
                if (fi2.where.link) fmat.setValue2(sid + 2, 1, fmat.getValue(sid + 2, 1) + mi2.Forcevalue);
                else {
                    int a = getRow(fi2.where.index + 1, fi1.where.index + 1);
                    fmat.setValue2(a, 1, fmat.getValue(a, 1) + mi2.Forcevalue);
                }
                break;
        }
    }
    // A unit matrix is ordered start x, y, rotation, then end x, y, rotation; index maps these to
    // global rows. Units meeting at a node without link each use that node's own rotation row
    // toward their other end.
    for (int i = 0; i < ulist.size(); i++) {
        Unit ui = ulist.get(i);
        Mymat uniK = ui.getK();
        // plus is a full nlength-square matrix holding only this unit's 36 values; k is replaced
        // by Mymat.mJia(k, plus).
        Mymat plus = new Mymat(nlength, nlength);
        int si = getRow(ui.start.index + 1);
        int ei = getRow(ui.end.index + 1);
        int si3, ei3;
        if (ui.start.link) si3 = si + 2;
        else si3 = getRow(ui.start.index + 1, ui.end.index + 1);
        if (ui.end.link) ei3 = ei + 2;
        else ei3 = getRow(ui.end.index + 1, ui.start.index + 1);
        int[] index = new int[]{si, si + 1, si3, ei, ei + 1, ei3};
        for (int j = 0; j < index.length; j++) {
            int idj = index[j];
            for (int jk = 0; jk < 6; jk++) {
                int idk = index[jk];
                plus.setValue2(idj, idk, uniK.getValue(j + 1, jk + 1));
            }
        }
        k = Mymat.mJia(k, plus);
    }
    // Support edits go into calcuK and fmat, and k is what later multiplies disp.
    Mymat calcuK = new Mymat(k);
    for (int i = 0; i < nlist.size(); i++) {
        Node ni = nlist.get(i);
        int setRow, ci;
        int ind = ni.index;
        setRow = getRow(ind + 1);
        if (ni.con != null) {
            float angle = ni.con.angle % 360;
            // Kind 1 writes the y row as the x row·cos(-θ) plus the y row·sin(-θ). It writes the x
            // row as -sin(-θ)·dx + cos(-θ)·dy = 0. At θ = 0 that row reads dy = 0. At θ = 90, cos
            // ≈ 0 and sin = -1, giving dx = 0 and a negated y row.
            if (ni.con.kind == 1) {
                double rad = angle * Math.PI / 180.0;
                double cos = Math.cos(-rad);
                double sin = Math.sin(-rad);
                cos = Round.round(cos, 8);
                sin = Round.round(sin, 8);
                for (ci = 0; ci < nlength; ci++) {
                    double a = calcuK.getValue(setRow, ci + 1) * cos;
                    double b = calcuK.getValue(setRow + 1, ci + 1) * sin;
                    calcuK.setValue2(setRow + 1, ci + 1, a + b);
                    calcuK.setValue2(setRow, ci + 1, 0);
                }
                double a = fmat.getValue(setRow, 1) * cos;
                double b = fmat.getValue(setRow + 1, 1) * sin;
                fmat.setValue2(setRow + 1, 1, a + b);
                calcuK.setValue2(setRow, setRow, -sin);
                calcuK.setValue2(setRow, setRow + 1, cos);
                fmat.setValue2(setRow, 1, 0);
            } else if (ni.con.kind < 5) {
                calcuK.clearRow1(setRow);
                fmat.clearRow2(setRow);
                calcuK.clearRow1(setRow + 1);
                fmat.clearRow2(setRow + 1);
            } else if (ni.con.kind == 5) {
                double rad = angle * Math.PI / 180.0;
                double cos = Math.cos(-rad);
                double sin = Math.sin(-rad);
                cos = Round.round(cos, 8);
                sin = Round.round(sin, 8);
                for (ci = 0; ci < nlength; ci++) {
                    double a = calcuK.getValue(setRow, ci + 1) * cos;
                    double b = calcuK.getValue(setRow + 1, ci + 1) * sin;
                    calcuK.setValue2(setRow + 1, ci + 1, a + b);
                    calcuK.setValue2(setRow, ci + 1, 0);
                }
                double a = fmat.getValue(setRow, 1) * cos;
                double b = fmat.getValue(setRow + 1, 1) * sin;
                fmat.setValue2(setRow + 1, 1, a + b);
                calcuK.setValue2(setRow, setRow, -sin);
                calcuK.setValue2(setRow, setRow + 1, cos);
                fmat.setValue2(setRow, 1, 0);
                for (int z = 0; z < (ni.link ? 1 : ni.myUnit.size()); z++) {
                    calcuK.clearRow1(setRow + 2 + z);
                    fmat.clearRow2(setRow + 2 + z);
                }
            } else if (ni.con.kind == 6) {
                // Clears x, y and the rotation rows: one for a link node, else one per attached unit.
                calcuK.clearRow1(setRow);
                fmat.clearRow2(setRow);
                calcuK.clearRow1(setRow + 1);
                fmat.clearRow2(setRow + 1);
                for (int z = 0; z < (ni.link ? 1 : ni.myUnit.size()); z++) {
                    calcuK.clearRow1(setRow + 2 + z);
                    fmat.clearRow2(setRow + 2 + z);
                }
            }
        }
    }

    // A result with no rows from getInv1 ends the solve with an ArithmeticException before any
    // node field is written.
    Mymat invmat = calcuK.getInv1();
    if (invmat.getSize()[0] < 1) throw new ArithmeticException("结构有误！");
    Mymat disp = Mymat.mCheng(invmat, fmat);
    // forc multiplies k, not calcuK, by the solved displacements.
    Mymat forc = Mymat.mCheng(k, disp);
    for (int i = 0; i < nlist.size(); i++) {
        Node seti = nlist.get(i);
        // sid is one below the x row, so sid+1, sid+2 and sid+3 are x, y and a link node's
        // rotation.
        int sid = getRow(seti.index + 1) - 1;
        seti.dx = disp.getValue(sid + 1, 1);
        seti.dy = disp.getValue(sid + 2, 1);
        seti.fx = forc.getValue(sid + 1, 1);
        seti.fy = forc.getValue(sid + 2, 1);
        seti.dm = new ArrayList<>();
        seti.fm = new ArrayList<>();
        // Either way dm and fm get one value per attached unit: a link node repeats its single
        // rotation, others read the row toward each unit's far node.
        if (seti.link) {
            for (int j = 0; j < seti.myUnit.size(); j++) {
                seti.dm.add(disp.getValue(sid + 3, 1));
                seti.fm.add(forc.getValue(sid + 3, 1));
            }
        } else {
            for (int j = 0; j < seti.myUnit.size(); j++) {
                int ano = seti.myUnit.get(j).toAnotherId(seti);
                int rowj = getRow(seti.index + 1, ano + 1);
                seti.dm.add(disp.getValue(rowj, 1));
                seti.fm.add(forc.getValue(rowj, 1));
            }
        }
    }
    // Internal forces are requested only after every node's fields are filled.
    for (int i = 0; i < ulist.size(); i++) {
        Unit ui = ulist.get(i);
        ui.getInterForce();
    }

}

}
