/*
 * Builds twelve static h_2.e_2 entries, each from a value of an np type, a default, a number and
 * an x_2 kind. a(...) hands every entry to a tp.f_2 in declaration order. Ten list-valued entries
 * use np.a_2 with x_2.MESSAGE, h is the only other MESSAGE entry, and a alone uses x_2.INT32.
 */
package op;

import java.util.List;

import np.c_2;
import np.f_2;
import np.k_2;
import np.m_2;
import np.p_2;
import np.r_2;
import np.t_2;

import tp.h_2;
import tp.x_2;

public final class b {
    public static final h_2.e_2<k_2, Integer> a = h_2.h(k_2.w, 0, null, 151, x_2.INT32, Integer.class);
    public static final h_2.e_2<np.b, List<np.a_2>> b_3;
    public static final h_2.e_2<c_2, List<np.a_2>> c;
    public static final h_2.e_2<np.h_2, List<np.a_2>> d;
    public static final h_2.e_2<m_2, List<np.a_2>> e;
    public static final h_2.e_2<m_2, List<np.a_2>> f;
    public static final h_2.e_2<m_2, List<np.a_2>> g;
    public static final h_2.e_2<m_2, np.a_2.b.c_2> h;
    public static final h_2.e_2<f_2, List<np.a_2>> i;
    public static final h_2.e_2<t_2, List<np.a_2>> j;
    public static final h_2.e_2<p_2, List<np.a_2>> k;
    public static final h_2.e_2<r_2, List<np.a_2>> l;

    static {
        np.b b1 = np.b.W;
        np.a_2 i1 = np.a_2.i;
        x_2 c1 = x_2.MESSAGE;
        b_3 = h_2.g(b1, i1, 150, c1, np.a_2.class);
        c = h_2.g(c_2.s, i1, 150, c1, np.a_2.class);
        d = h_2.g(np.h_2.H, i1, 150, c1, np.a_2.class);
        m_2 m_ = m_2.H;
        e = h_2.g(m_, i1, 150, c1, np.a_2.class);
        // m_2.H receives four entries in all: list entries numbered 150, 152 and 153, and h
        // numbered 151.
        f = h_2.g(m_, i1, 152, c1, np.a_2.class);
        g = h_2.g(m_, i1, 153, c1, np.a_2.class);
        np.a_2.b.c_2 c_;
        // Both names hold np.a_2.b.c_2.C, so h_2.h receives that value as its second and third
        // arguments.
        np.a_2.b.c_2 c_1 = c_ = np.a_2.b.c_2.C;
        h = h_2.h(m_, c_, c_1, 151, c1, np.a_2.b.c_2.class);
        i = h_2.g(f_2.i, i1, 150, c1, np.a_2.class);
        j = h_2.g(t_2.y, i1, 150, c1, np.a_2.class);
        k = h_2.g(p_2.G, i1, 150, c1, np.a_2.class);
        l = h_2.g(r_2.z, i1, 150, c1, np.a_2.class);
    }

    /**
     * The static block has filled every field before this runs, because class initialization
     * happens before any static method call.
     */
    public static void a(tp.f_2 f_) {
        f_.a(a);
        f_.a(b_3);
        f_.a(c);
        f_.a(d);
        f_.a(e);
        f_.a(f);
        f_.a(g);
        f_.a(h);
        f_.a(i);
        f_.a(j);
        f_.a(k);
        f_.a(l);
    }
}
