package renreVex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TextFormTest {

    @Test
    public void elementsReadBackTheirOwnText() {
        Node n1 = new Node(0f, 0f, true), n2 = new Node(4f, 3f, false);
        n1.setIndex(0);
        n2.setIndex(1);
        List<Node> nodes = new ArrayList<>(Arrays.asList(n1, n2));
        Unit u = new Unit(n1, n2, 2f, 3f, 0.5f, 0.25f, 1e+4f);
        u.setIndex(0);
        List<Unit> units = new ArrayList<>(Arrays.asList(u));

        assertEquals(n2.toScript(), new Node(n2.toScript()).toScript());
        assertEquals(u.toScript(), new Unit(u.toScript(), nodes).toScript());
        Constraint c = new Constraint(6, 90f, n1);
        assertEquals(c.toScript(), new Constraint(c.toScript(), nodes).toScript());

        Force[] forces = { new Force(10f, -90f, 1, n2), new Force(-5f, 0f, 0, n1),
                new Force(-2.5f, 180f, u), new Force(0.01f, 0f, 3, n1) };
        for (Force f : forces) {
            assertEquals(f.toScript(), new Force(f.toScript(), nodes, units).toScript());
        }
        assertEquals("集中力:(单元1,12.0kN,角度:0.0)", new Force(12f, 180f, 4, 0.25f, u).toScript());
    }

    @Test
    public void matrixReadsBackItsOwnText() {
        Mymat m = new Mymat("[1,2.5;-3,4e-7]");
        Mymat back = new Mymat(m.Text());
        assertArrayEquals(new int[] { 2, 2 }, back.getSize());
        for (int i = 0; i < 2; i++) {
            assertArrayEquals(m.matinfo[i], back.matinfo[i], 0);
        }
    }
}
