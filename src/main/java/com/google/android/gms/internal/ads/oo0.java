/*
 * Assembles a graph of provider objects for an ad format tagged app_open_ad and turns it into the
 * objects other code asks this instance for. The constructor stores the pp0 it is given and the
 * module objects, then creates every qg3 field in dependency order by combining parent providers,
 * module wrappers, and set or map builders. a() builds one cx0 by fetching values from those
 * providers and from the parent with zzb(). It constructs the loader, message handlers, renderer,
 * signal sources, preloader and listeners itself before passing them to dx0.a. b() derives a no0
 * tied to this instance, while e(), zza() and zzb() return single values taken from h, a and S0.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

final class oo0 extends zs0 {
    /**
     * Receives the first constructor argument. The constructor and a() read its provider fields,
     * such as d2.Y, d2.L and d2.n, and its b object for context and version values.
     */
    final pp0 d2;
    /**
     * The module objects a through h are also kept as plain fields because a() calls into them
     * directly, as in mz0.b(a), jz0.b(a), w52.a(d), t22.a(e), h.k() and h.n(), instead of going
     * through a provider.
     */
    private final hz0 a;
    private final tf2 b;
    private final le2 c;
    private final ub2 d;
    private final va2 e;
    private final ex0 f;
    private final jk1 g;
    final c51 h;
    final qg3<Context> i;
    private final qg3<bf0> j;
    private final qg3<rf2> k;
    private final qg3<t61<zz0>> l;
    private final qg3<String> m;
    final qg3<String> n;
    private final qg3<qj> o;
    private final qg3<ub2> p;
    private final qg3<ri1> q;
    private final qg3<t61<zz0>> r;
    private final qg3<rj1> s;
    private final qg3<jj1> t;
    private final qg3<ej2> u;
    private final qg3<kq1> v;
    private final qg3<t61<zz0>> w;
    private final qg3<sk1> x;
    private final qg3<Set<t61<zz0>>> y;
    private final qg3<Set<t61<zz0>>> z;
    private final qg3<re2> A;
    final qg3<em1> B;
    private final qg3<t61<zz0>> C;
    private final qg3<dj1> D;
    private final qg3<dj1> E;
    private final qg3<Map<pi2, dj1>> F;
    private final qg3<ej1> G;
    private final qg3<Set<t61<wi2>>> H;
    private final qg3 I;
    private final qg3<yj1> J;
    private final qg3 K;
    private final qg3<sq1> L;
    private final qg3<t61<wi2>> M;
    private final qg3<Set<t61<wi2>>> N;
    private final qg3<fr1> O;
    private final qg3<ir1> P;
    private final qg3<t61<wi2>> Q;
    private final qg3<Set<t61<wi2>>> R;
    private final qg3 S;
    private final qg3<vi2> T;
    final qg3<Context> U;
    private final qg3<ApplicationInfo> V;
    private final qg3<PackageInfo> W;
    private final qg3<ex2<String>> X;
    private final qg3<com.google.android.gms.ads.internal.util.p1> Y;
    private final qg3<re0> Z;
    private final qg3<lx0> a0;
    private final qg3<String> b0;
    private final qg3<h22> c0;
    private final qg3<j12> d0;
    private final qg3<b12> e0;
    private final qg3<Set<String>> f0;
    private final qg3<q42> g0;
    private final qg3<r12> h0;
    private final qg3<k32> i0;
    private final qg3 j0;
    private final qg3<Bundle> k0;
    private final qg3<z42> l0;
    private final qg3<h32> m0;
    private final qg3<v42> n0;
    private final qg3<v52> o0;
    private final qg3<z12> p0;
    private final qg3<k22> q0;
    private final qg3<ex2<String>> r0;
    private final qg3<g12> s0;
    private final qg3<r52> t0;
    private final qg3<o62> u0;
    private final qg3<b42> v0;
    private final qg3<n52> w0;
    private final qg3<o32> x0;
    private final qg3<f42> y0;
    private final qg3<e22> z0;
    private final qg3<qy1> A0;
    private final qg3<j52> B0;
    private final qg3<a62> C0;
    private final qg3<va2> D0;
    private final qg3<s22> E0;
    private final qg3<String> F0;
    private final qg3<c52> G0;
    private final qg3<y22> H0;
    private final qg3<w32> I0;
    /**
     * Twenty-nine signal-source providers feeding K0 and then L0.
     */
    private final qg3<Set<d62<? extends c62<Bundle>>>> J0;
    private final qg3<g62<Bundle>> K0;
    private final qg3<bz0> L0;
    private final qg3<xq1> M0;
    private final qg3<br1> N0;
    private final qg3<mr1> O0;
    private final qg3<dr1> P0;
    private final qg3<t61<zz0>> Q0;
    private final qg3<Set<t61<zz0>>> R0;
    private final qg3<yz0> S0;
    private final qg3<xq0> T0;
    private final qg3<gw1> U0;
    final qg3<ts1> V0;
    private final qg3<fw1> W0;
    private final qg3<me2> X0;
    final qg3<vj2> Y0;
    private final qg3<zs0> Z0;
    final qg3<wu> a1;
    private final qg3<k21> b1;
    private final qg3<dh1> c1;
    private final qg3<ht1> d1;
    /**
     * Single-entry map from the key FirstPartyRendererAppOpen to d1, wrapped into f1.
     */
    private final qg3<Map<String, ps1<ft0>>> e1;
    private final qg3<aw0<ft0>> f1;
    private final qg3<t61<w41>> g1;
    private final qg3<t61<w41>> h1;
    private final qg3<Set<t61<w41>>> i1;
    private final qg3<t41> j1;
    private final qg3<aq1> k1;
    private final qg3<ko1> l1;
    private final qg3<dn1> m1;
    private final qg3<do1> n1;
    private final qg3<t61<p21>> o1;
    private final qg3<my0> p1;
    private final qg3<t61<p21>> q1;
    private final qg3<t61<p21>> r1;
    private final qg3 s1;
    private final qg3<t61<p21>> t1;
    final qg3<Set<t61<q01>>> u1;
    final qg3<Set<t61<q01>>> v1;
    final qg3<t61<wz0>> w1;
    final qg3<Set<t61<wz0>>> x1;
    final qg3<Set<t61<wz0>>> y1;
    final qg3<t61<wn>> z1;
    final qg3<t61<wn>> A1;
    final qg3<Set<t61<wn>>> B1;
    final qg3<Set<t61<wn>>> C1;
    final qg3<t61<o01>> D1;
    final qg3<t61<o01>> E1;
    final qg3<Set<t61<o01>>> F1;
    final qg3<Set<t61<o01>>> G1;
    final qg3<Set<t61<g21>>> H1;
    final qg3<Set<t61<b71>>> I1;
    final qg3<t61<j11>> J1;
    final qg3<t61<j11>> K1;
    final qg3<t61<j11>> L1;
    final qg3<Set<t61<j11>>> M1;
    final qg3<Set<t61<j11>>> N1;
    final qg3<Set<t61<j11>>> O1;
    final qg3<t61<j11>> P1;
    final qg3<Set<t61<v11>>> Q1;
    private final qg3<Set<t61<x7>>> R1;
    private final qg3<Set<t61<x7>>> S1;
    private final qg3<Set<t61<x7>>> T1;
    final qg3<l41> U1;
    final qg3<Set<t61<com.google.android.gms.ads.internal.overlay.q>>> V1;
    final qg3<Set<t61<com.google.android.gms.ads.t.a_2>>> W1;
    final qg3<Set<t61<k01>>> X1;
    private final qg3<Set<t61<jm2>>> Y1;
    private final qg3<Set<t61<jm2>>> Z1;
    final qg3<p11> a2;
    final qg3<Set<t61<vg>>> b2;
    final qg3<Set<t61<e41>>> c2;

    // Wires up all providers of the app open ad graph from the parent component and the modules.
    oo0(pp0 parent, ex0 f, pf2 listenerModule, py0 eventListenerModule, jk1 g, c51 h, hz0 a, tf2 b, le2 c, ub2 d, va2 e, co0 unused) {
        // Each provider is built only from fields assigned above it, so the assignments must keep
        // this dependency order; reading a blank final field before it is assigned does not
        // compile.
        this.d2 = parent;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        // i and j expose values from parent.h and parent.Y through b, and k combines the two; many
        // later providers take i or k as input.
        i = new vf2(b, parent.h);
        j = new wf2(b, parent.Y);
        k = eg3.a(new sf2(i, j));
        l = new qf2(listenerModule, k);
        m = new sn1(i);
        n = eg3.a(vn1.a());
        o = eg3.a(new ai1(parent.h, m, parent.i, bt0.a(), n));
        // gg3.b wraps the module instance d itself as a provider, so si1 here and w52 later can
        // take it like any other input; D0 does the same for e.
        p = gg3.b(d);
        q = eg3.a(new si1(o, p));
        r = eg3.a(new ci1(q, (qg3) qh2.a()));
        s = eg3.a(new sj1(parent.y, j));
        t = eg3.a(new kj1(s, parent.y));
        u = eg3.a(new wn1(n));
        v = eg3.a(new lq1(u, parent.o, j));
        w = eg3.a(new mj1(t, (qg3) qh2.a(), v));
        x = eg3.a(new tk1(parent.Z, parent.N));
        // g and x are paired with qh2.a() in eight separate factory types across the constructor:
        // lk1, rk1, mk1, kk1, pk1, qk1, nk1 and ok1.
        y = new lk1(g, x, (qg3) qh2.a());
        // z and the later fields built from h alone each wrap h in a different factory type.
        z = new j51(h);
        A = new mz0(a);
        B = eg3.a(new hm1(parent.L, A));
        C = new gm1(B, (qg3) qh2.a());
        D = eg3.a(ji1.a());
        E = eg3.a(li1.a());
        // The count given to jg3.b matches the entries added before b() is called: 2 here and 1
        // for the later map.
        ig3 mapBuilder = jg3.b(2);
        mapBuilder.a(pi2.SIGNALS, D);
        mapBuilder.a(pi2.RENDERER, E);
        F = mapBuilder.b();
        G = new fj1(o, F);
        H = eg3.a(new mi1((qg3) qh2.a(), G));
        // In every builder here, the first size given to ng3.a equals the number of a calls that
        // follow, and the second equals the number of b calls; a adds one provider and b adds a
        // whole set provider.
        mg3 setBuilder = ng3.a(1, 0);
        setBuilder.a(qj1.a());
        I = setBuilder.c();
        J = eg3.a(new zj1(s, I, parent.r));
        setBuilder = ng3.a(1, 0);
        setBuilder.a(qq1.a());
        K = setBuilder.c();
        L = eg3.a(new tq1(K, u));
        M = eg3.a(new oj1(J, (qg3) qh2.a(), L));
        N = new rk1(g, x, (qg3) qh2.a());
        O = eg3.a(hr1.a());
        P = new jr1(O);
        Q = eg3.a(new wq1(P, (qg3) qh2.a()));
        // R mixes two set providers, H and N, with two single providers, M and Q, which matches
        // ng3.a(2, 2); S and then T are built from it.
        setBuilder = ng3.a(2, 2);
        setBuilder.b(H);
        setBuilder.a(M);
        setBuilder.b(N);
        setBuilder.a(Q);
        R = setBuilder.c();
        S = new yi2(R);
        T = eg3.a(new xi2(qh2.a(), parent.n, S));
        // U derives a Context from a and i. V and W chain off it to give ApplicationInfo and
        // PackageInfo, and X combines T with U.
        U = eg3.a(new iz0(a, i));
        V = new mn1(U);
        W = eg3.a(new rn1(U, V));
        X = eg3.a(new jn1(T, U));
        Y = new uf2(b, parent.Y);
        Z = eg3.a(new kx0(parent.r, j, A));
        a0 = eg3.a(new nx0(parent.r, Z));
        b0 = new kz0(a, a0);
        c0 = new i22(b0, parent.x, a0, k, A);
        d0 = new l12(parent.c0, A, i, parent.Y);
        e0 = new d12(parent.r, A);
        setBuilder = ng3.a(1, 0);
        setBuilder.a(dt0.a());
        f0 = setBuilder.c();
        g0 = new s42(parent.a0, i, f0);
        h0 = new x12(parent.a0, parent.t, parent.E, parent.d0);
        i0 = new m32(U, qh2.a());
        j0 = new o12(f0);
        k0 = new jz0(a);
        l0 = new b52(qh2.a(), k0);
        m0 = new i32(i, qh2.a());
        n0 = new w42(V, W);
        o0 = new w52(p);
        p0 = new b22(qh2.a(), A, parent.i, j);
        q0 = new m22(qh2.a(), i);
        r0 = eg3.a(new in1(parent.O, i, qh2.a()));
        s0 = new h12(r0, (qg3) qh2.a());
        t0 = new t52(qh2.a(), i, parent.i);
        u0 = new p62(qh2.a(), i);
        v0 = new d42(qh2.a());
        w0 = new p52(parent.F, qh2.a(), i);
        x0 = new q32(qh2.a());
        y0 = new h42(qh2.a(), parent.g0);
        z0 = new f22((qg3) qh2.a(), parent.Y);
        A0 = eg3.a(new ry1(parent.t));
        B0 = new l52(qh2.a(), parent.n, dt0.a(), parent.v, U, A, A0);
        C0 = new b62(qh2.a(), i);
        D0 = gg3.b(e);
        E0 = new t22(D0);
        F0 = eg3.a(qn1.a());
        G0 = new e52(n, F0);
        H0 = new a32(qh2.a(), parent.G, A, dt0.a());
        I0 = new z32(parent.a0, parent.L);
        // Twenty-nine sources: 27 built here, plus parent.c0 and parent.f0 at positions 16 and 18.
        // a() assembles the same sources in the same order without using this set.
        setBuilder = ng3.a(29, 0);
        setBuilder.a(c0);
        setBuilder.a(d0);
        setBuilder.a(e0);
        setBuilder.a(g0);
        setBuilder.a(h0);
        setBuilder.a(i0);
        setBuilder.a(j0);
        setBuilder.a(l0);
        setBuilder.a(m0);
        setBuilder.a(n0);
        setBuilder.a(o0);
        setBuilder.a(p0);
        setBuilder.a(q0);
        setBuilder.a(s0);
        setBuilder.a(t0);
        setBuilder.a(parent.c0);
        setBuilder.a(u0);
        setBuilder.a(parent.f0);
        setBuilder.a(v0);
        setBuilder.a(w0);
        setBuilder.a(x0);
        setBuilder.a(y0);
        setBuilder.a(z0);
        setBuilder.a(B0);
        setBuilder.a(C0);
        setBuilder.a(E0);
        setBuilder.a(G0);
        setBuilder.a(H0);
        setBuilder.a(I0);
        J0 = setBuilder.c();
        // K0 collects J0's sources. L0 takes K0 as its last argument beside nine other inputs, and
        // a() mirrors L0 with a bz0 whose arguments line up position by position.
        K0 = new h62<>((qg3) qh2.a(), J0);
        L0 = new cz0(T, parent.i, V, m, on1.a(), W, X, Y, n, K0);
        M0 = new yq1(i);
        N0 = new cr1(M0, parent.q);
        O0 = new or1(i, L0, O, N0, Y);
        // Q0 and P1 both take this same P0 provider, so both build on one er1 made from O0 and Y.
        P0 = eg3.a(new er1(O0, Y));
        Q0 = eg3.a(new uq1(P0, (qg3) qh2.a()));
        // Five single providers (l, r, w, C, Q0) and two set providers (y, z), seven inputs in
        // all.
        setBuilder = ng3.a(5, 2);
        setBuilder.a(l);
        setBuilder.a(r);
        setBuilder.a(w);
        setBuilder.b(y);
        setBuilder.b(z);
        setBuilder.a(C);
        setBuilder.a(Q0);
        R0 = setBuilder.c();
        // S0 combines h with R0's seven listener sources; zzb() returns its value.
        S0 = eg3.a(new d51(h, R0));
        T0 = eg3.a(new yq0(Y));
        U0 = new hw1(parent.h0, parent.s, parent.S, parent.o);
        V0 = eg3.a(vs1.a());
        W0 = eg3.a(new y51(h, parent.r, U0, V0));
        X0 = new lz0(a);
        Y0 = eg3.a(new wj2(W0, parent.i, b0, parent.x, U, X0, parent.r, parent.O));
        // Wraps this instance so that providers built afterwards, such as d1, can take it as a
        // dependency.
        Z0 = gg3.a(this);
        a1 = eg3.a(new xu(i, parent.n, parent.i0));
        b1 = new xy0(parent.q0);
        c1 = eg3.a(new gh1(hq0.a, U, parent.O, a1, parent.i, parent.P, o, b1));
        d1 = new it1(Z0, U, parent.p, c1);
        // d1 is the only entry, under the key FirstPartyRendererAppOpen. a() hands f1's value to
        // the jw1 renderer.
        mapBuilder = jg3.b(1);
        mapBuilder.a("FirstPartyRendererAppOpen", d1);
        e1 = mapBuilder.b();
        this.f1 = eg3.a(new cw0<>(e1));
        g1 = new jx0(f, a0);
        h1 = eg3.a(new ei1(q, (qg3) qh2.a()));
        setBuilder = ng3.a(2, 0);
        setBuilder.a(g1);
        setBuilder.a(h1);
        i1 = setBuilder.c();
        j1 = eg3.a(new v41(i1));
        // a() does not ask k1 for a value. It passes k1 through eg3.b into jp1.
        k1 = new bq1(parent.h, parent.p, zn0.a, parent.k0, parent.l0, parent.m0, wn0.a);
        l1 = new tn1(U);
        // m1 feeds n1, which a() registers under the key Network.
        m1 = new en1(uh2.a(), qh2.a(), l1, k1);
        n1 = new eo1(A, m1, qh2.a(), parent.n, O);
        o1 = eg3.a(new hi1(q, (qg3) qh2.a()));
        p1 = eg3.a(new oy0(i, A, parent.i, Y, parent.E));
        q1 = eg3.a(new qy0(eventListenerModule, p1));
        r1 = eg3.a(new lj1(t, (qg3) qh2.a(), v));
        s1 = new vo1(i, parent.F);
        t1 = eg3.a(new ln1(s1, (qg3) qh2.a()));
        u1 = new mk1(g, x, (qg3) qh2.a());
        v1 = new e51(h);
        w1 = new gx0(f, a0);
        x1 = new kk1(g, x, (qg3) qh2.a());
        y1 = new m51(h);
        z1 = new fx0(f, a0);
        A1 = eg3.a(new bi1(q, (qg3) qh2.a()));
        B1 = new pk1(g, x, (qg3) qh2.a());
        C1 = new i51(h);
        D1 = new hx0(f, a0);
        E1 = eg3.a(new di1(q, (qg3) qh2.a()));
        F1 = new qk1(g, x, (qg3) qh2.a());
        G1 = new l51(h);
        H1 = new r51(h);
        I1 = new w51(h);
        J1 = eg3.a(new ix0(f, a0));
        K1 = eg3.a(new fi1(q, (qg3) qh2.a()));
        L1 = eg3.a(new nj1(t, (qg3) qh2.a(), v));
        M1 = new nk1(g, x, (qg3) qh2.a());
        N1 = new n51(h);
        O1 = new f51(h);
        P1 = eg3.a(new vq1(P0, (qg3) qh2.a()));
        Q1 = new q51(h);
        R1 = new ok1(g, x, (qg3) qh2.a());
        S1 = new s51(h);
        // T1 holds only set providers, R1 and S1, hence ng3.a(0, 2); U1 builds on it.
        setBuilder = ng3.a(0, 2);
        setBuilder.b(R1);
        setBuilder.b(S1);
        T1 = setBuilder.c();
        U1 = eg3.a(new m41(T1));
        V1 = new g51(h);
        W1 = new z51(h);
        X1 = new k51(h);
        Y1 = new p51(h);
        // Z1 holds the single set provider Y1, and a2 builds on it.
        setBuilder = ng3.a(0, 1);
        setBuilder.b(Y1);
        Z1 = setBuilder.c();
        a2 = eg3.a(new r11(Z1));
        b2 = new u51(h);
        c2 = new h51(h);
    }

    /**
     * Reads the context from d2.b and checks it with kg3.b before returning it. a() calls this
     * several times, and each call fetches the context again.
     */
    private final Context u() {
        Context context = d2.b.a();
        kg3.b(context);
        return context;
    }

    /**
     * Gets the p1 settings object by casting d2.Y's value to we0 and calling l(). a() calls it
     * twice, so two separate fetches occur.
     */
    private final com.google.android.gms.ads.internal.util.p1 v() {
        return ((we0) d2.Y.zzb()).l();
    }

    /**
     * Takes ApplicationInfo from the Context in U, not from the one u() reads from d2.b, and
     * checks it with kg3.b.
     */
    private final ApplicationInfo w() {
        ApplicationInfo applicationInfo = U.zzb().getApplicationInfo();
        kg3.b(applicationInfo);
        return applicationInfo;
    }

    /**
     * Pairs the value from B with the shared executor xf0.a. This is the same pairing a() adds to
     * its listener list, and B is read once per call.
     */
    static t61 access$3300(oo0 component) {
        em1 listener = component.B.zzb();
        fx2 executor = xf0.a;
        kg3.b(executor);
        return new t61<>(listener, executor);
    }

    /**
     * Builds a new cx0 on every call. It fetches values from providers and the parent in a fixed
     * sequence, then constructs the loader, handler map, renderer, signal collector, preloader and
     * listener list that dx0.a combines. The one executor read from xf0.a fills every executor
     * argument, and most fetched values pass through kg3.b before use.
     */
    @Override
    public final cx0<ft0> a() {
        Context context = u();
        rf0 versionInfo = d2.b.c();
        kg3.b(versionInfo);
        re2 loaderConfig = mz0.b(a);
        fx2 executor = xf0.a;
        kg3.b(executor);
        // The loader gets the format string app_open_ad and its own mz0.b(a) config. The next line
        // makes a separate mz0.b(a) call for dx0.a.
        io1 loader = new io1(d2, context, versionInfo, loaderConfig, executor, "app_open_ad");
        re2 config = mz0.b(a);
        vi2 graph = T.zzb();
        // The handler under setAppMeasurementNPA is built apart from the builder. uq0.a joins it
        // with the eight named entries added below, a count that matches ts2.c(8).
        ts2 npaHandler = ts2.b("setAppMeasurementNPA", ir0.a(pp0.access$3300(d2)));
        ss2 handlerBuilder = ts2.c(8);
        Context cookieContext = U.zzb();
        handlerBuilder.a("setCookie", new jr0(cookieContext));
        yd2 renderSettings = (yd2) d2.g0.zzb();
        handlerBuilder.a("setRenderInBrowser", new fr0(renderSettings));
        handlerBuilder.a("contentUrlOptedOutSetting", (vq0) T0.zzb());
        com.google.android.gms.ads.internal.util.p1 settings = v();
        handlerBuilder.a("contentVerticalOptedOutSetting", new zq0(settings));
        Context consentContext = u();
        handlerBuilder.a("setAppMeasurementConsentConfig", new er0(consentContext));
        // Three entries each fetch the d2.L value separately through zzb() and cast it to qm1.
        handlerBuilder.a("setInspectorGesture", br0.a((qm1) d2.L.zzb()));
        handlerBuilder.a("setTestMode", lr0.a((qm1) d2.L.zzb()));
        handlerBuilder.a("setPolicyViolations", dr0.a((qm1) d2.L.zzb()));
        tq0 gmsgHandlers = uq0.a(npaHandler, handlerBuilder.c());
        vi2 rendererGraph = T.zzb();
        fw1 rendererFactory = W0.zzb();
        yz0 listenerRegistry = S0.zzb();
        vj2 tracker = Y0.zzb();
        yj2 monitor = (yj2) d2.R.zzb();
        bw0 rendererRegistry = f1.zzb();
        kg3.b(executor);
        ScheduledExecutorService scheduler = (ScheduledExecutorService) d2.n.zzb();
        ts1 stageTimer = V0.zzb();
        // The renderer takes nine inputs in this order. The shared executor sits seventh, between
        // f1's value and the scheduler from d2.n.
        jw1 renderer = new jw1<>(rendererGraph, rendererFactory, listenerRegistry, tracker, monitor, rendererRegistry, executor, scheduler, stageTimer);
        t41 adListeners = j1.zzb();
        kg3.b(executor);
        Context appContext = d2.b.a();
        kg3.b(appContext);
        to1 contextHolder = new to1(appContext);
        // The preloader gets k1 wrapped by eg3.b, not a value fetched from k1.
        zf3 lazyPreloader = eg3.b(k1);
        jp1 preloader = new jp1(executor, contextHolder, lazyPreloader);
        vi2 signalGraph = T.zzb();
        rf0 signalVersionInfo = d2.b.c();
        kg3.b(signalVersionInfo);
        ApplicationInfo applicationInfo = w();
        String packageName = u().getPackageName();
        kg3.b(packageName);
        List<String> flagNames = wt.c();
        PackageInfo packageInfo = W.zzb();
        zf3 lazySignal = eg3.b(X);
        com.google.android.gms.ads.internal.util.p1 signalSettings = v();
        String identifier = n.zzb();
        kg3.b(executor);
        String configValue = a0.zzb().m();
        kg3.b(configValue);
        String appValue = (String) d2.x.zzb();
        lx0 loaderInfo = a0.zzb();
        rf2 requestInfo = k.zzb();
        re2 requestConfig = mz0.b(a);
        // h22 is built from a0's value twice: once through m() and once as the object itself, plus
        // d2.x, k and a fresh mz0.b(a).
        h22 unitSignal = new h22(configValue, appValue, loaderInfo, requestInfo, requestConfig);
        v22 signalStore = (v22) d2.c0.zzb();
        re2 settingsConfig = mz0.b(a);
        Context settingsContext = u();
        we0 adSettings = (we0) d2.Y.zzb();
        j12 settingsSignal = new j12(signalStore, settingsConfig, settingsContext, adSettings);
        b12 clockSignal = d12.a((com.google.android.gms.common.util.f) d2.r.zzb(), mz0.b(a));
        fx2 formatExecutor = (fx2) d2.a0.zzb();
        Context formatContext = u();
        zs2 formats = zs2.n("app_open_ad");
        q42 formatSignal = new q42(formatExecutor, formatContext, formats);
        fx2 stateExecutor = (fx2) d2.a0.zzb();
        rh1 stateSource = (rh1) d2.t.zzb();
        yl1 stateStore = (yl1) d2.E.zzb();
        t12 stateHolder = (t12) d2.d0.zzb();
        r12 stateSignal = new r12(stateExecutor, stateSource, stateStore, stateHolder);
        Context signalContext = U.zzb();
        kg3.b(executor);
        k32 contextSignal = new k32(signalContext, executor);
        // The array holds the remaining 23 sources. With the six built above, that gives 6 + 23 =
        // 29 sources in the same order as J0, so a change to one list has a matching spot in the
        // other.
        d62[] signalSources = new d62[23];
        signalSources[0] = o12.a(zs2.n("app_open_ad"));
        kg3.b(executor);
        Bundle bundle = jz0.b(a);
        signalSources[1] = new z42(executor, bundle);
        Context deviceContext = u();
        kg3.b(executor);
        signalSources[2] = i32.a(deviceContext, executor);
        signalSources[3] = w42.a(w(), W.zzb());
        signalSources[4] = w52.a(d);
        kg3.b(executor);
        re2 versionConfig = mz0.b(a);
        rf0 sourceVersionInfo = d2.b.c();
        kg3.b(sourceVersionInfo);
        bf0 bf = ((we0) d2.Y.zzb()).o();
        signalSources[5] = new z12(executor, versionConfig, sourceVersionInfo, bf);
        kg3.b(executor);
        Context k22Context = u();
        signalSources[6] = new k22(executor, k22Context);
        ex2<String> pendingValue = r0.zzb();
        kg3.b(executor);
        signalSources[7] = new g12(pendingValue, executor);
        kg3.b(executor);
        Context r52Context = u();
        rf0 r52VersionInfo = d2.b.c();
        kg3.b(r52VersionInfo);
        signalSources[8] = new r52(executor, r52Context, r52VersionInfo);
        // Positions 9 and 11 take ready-made sources from d2.c0 and d2.f0, as J0 does at its 16th
        // and 18th entries.
        signalSources[9] = (d62) d2.c0.zzb();
        kg3.b(executor);
        Context o62Context = u();
        signalSources[10] = new o62(executor, o62Context);
        signalSources[11] = (d62) d2.f0.zzb();
        kg3.b(executor);
        signalSources[12] = new b42(executor);
        td0 td = (td0) d2.F.zzb();
        kg3.b(executor);
        Context n52Context = u();
        signalSources[13] = new n52(td, executor, n52Context);
        kg3.b(executor);
        signalSources[14] = new o32(executor);
        kg3.b(executor);
        yd2 signalRenderSettings = (yd2) d2.g0.zzb();
        signalSources[15] = new f42(executor, signalRenderSettings);
        kg3.b(executor);
        signalSources[16] = f22.a(executor, (we0) d2.Y.zzb());
        kg3.b(executor);
        ScheduledExecutorService signalScheduler = (ScheduledExecutorService) d2.n.zzb();
        wy1 wy = (wy1) d2.v.zzb();
        Context j52Context = U.zzb();
        re2 j52Config = mz0.b(a);
        qy1 qy = A0.zzb();
        // j52 is the second place in a() that passes the literal app_open_ad as a format, and y22
        // below is the third.
        signalSources[17] = new j52(executor, signalScheduler, "app_open_ad", wy, j52Context, j52Config, qy);
        kg3.b(executor);
        signalSources[18] = b62.a(executor, u());
        signalSources[19] = t22.a(e);
        signalSources[20] = e52.a(n.zzb(), F0.zzb());
        kg3.b(executor);
        wh1 wh = (wh1) d2.G.zzb();
        re2 y22Config = mz0.b(a);
        signalSources[21] = new y22(executor, wh, y22Config, "app_open_ad");
        signalSources[22] = z32.a((fx2) d2.a0.zzb(), (qm1) d2.L.zzb());
        // zs2.o puts the six named signals first and then appends the 23 array entries in index
        // order.
        zs2 signals = zs2.o(unitSignal, settingsSignal, clockSignal, formatSignal, stateSignal, contextSignal, signalSources);
        g62 signalCollector = new g62<>(executor, signals);
        // The ten arguments line up with L0's providers T, parent.i, V, m, on1, W, X, Y, n and K0.
        bz0 requestBuilder = new bz0(signalGraph, signalVersionInfo, applicationInfo, packageName, flagNames, packageInfo, lazySignal, signalSettings, identifier, signalCollector);
        kg3.b(executor);
        // Maps the key Network to the provider n1 itself rather than to a fetched value.
        ts2 networkLoaders = ts2.b("Network", n1);
        kg3.b(executor);
        // f adds one listener and g adds a whole set. Six single entries come in through f, and
        // two sets come in through g: jk1.e's result and h.k().
        ys2 listenerBuilder = zs2.s(8);
        listenerBuilder.f(ex0.a(a0.zzb()));
        listenerBuilder.f(o1.zzb());
        listenerBuilder.f(q1.zzb());
        listenerBuilder.f(r1.zzb());
        sk1 sk = x.zzb();
        kg3.b(executor);
        Set<t61<p21>> listenerSet = jk1.e(sk, executor);
        kg3.b(listenerSet);
        listenerBuilder.g(listenerSet);
        listenerBuilder.g(h.k());
        em1 em = B.zzb();
        kg3.b(executor);
        // Same listener and executor pairing that access$3300 builds.
        listenerBuilder.f(new t61<>(em, executor));
        listenerBuilder.f(t1.zzb());
        zs2 listeners = listenerBuilder.h();
        o21 eventListeners = new o21(listeners);
        // c is passed to dx0.a as the raw module object. The network loaders and event listeners
        // reach it wrapped in a new yo1 that shares the same executor.
        return dx0.a(loader, config, graph, gmsgHandlers, renderer, adListeners, c, preloader, requestBuilder, executor, new yo1(networkLoaders, executor, eventListeners), V0.zzb());
    }

    /**
     * Creates a new no0 on each call from this instance, the two given modules and a null last
     * argument.
     */
    @Override
    public final ss0 b(ow0 requestModule, ts0 adModule) {
        return new no0(this, requestModule, adModule, null);
    }

    /**
     * Delegates to h.n() on each call.
     */
    @Override
    public final lb2 e() {
        return h.n();
    }

    /**
     * Returns a fresh mz0.b(a) result, the same config call that a() makes for its loader and for
     * dx0.a.
     */
    @Override
    public final re2 zza() {
        return mz0.b(a);
    }

    /**
     * Returns S0's value, built from h and the seven listener sources in R0.
     */
    @Override
    public final yz0 zzb() {
        return S0.zzb();
    }
}
