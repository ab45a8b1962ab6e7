/*
 * Declares the types that oo0 refers to. The classes here extend AdsStandIn and ignore any
 * constructor arguments. Every method that has a body returns null, and every interface constant
 * is null. Because AdsStandIn implements qg3, d62 and ss0, each subclass can be passed wherever
 * one of those interfaces is expected.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

/*
 * Stand-in for the Google Mobile Ads internals that oo0.java names: no served version of the ads
 * SDK holds them, and an ad service is not rebuilt here. Just the types and members that oo0 uses,
 * with no behaviour, so that it compiles; nothing in the app runs it.
 */
class AdsStandIn implements qg3, d62, ss0 { AdsStandIn(Object... x) { } public Object zzb() { return null; } }
abstract class zs0 { abstract cx0<ft0> a(); abstract ss0 b(ow0 r, ts0 m); abstract lb2 e(); abstract re2 zza(); abstract yz0 zzb(); }
class pp0 { interface Module { Context a(); rf0 c(); } Module b; qg3 E, F, G, L, N, O, P, R, S, Y, Z, a0, c0, d0, f0, g0, h, h0, i, i0, k0, l0, m0, n, o, p, q, q0, r, s, t, v, x, y;
    static Object access$3300(pp0 p) { return null; } }
class a32 extends AdsStandIn { a32(Object... x) { } }
interface a62 { }
class ai1 extends AdsStandIn { ai1(Object... x) { } }
interface aq1 { }
interface aw0<T> extends bw0 { }
interface b12 { }
class b22 extends AdsStandIn { b22(Object... x) { } }
class b42 extends AdsStandIn { b42(Object... x) { } }
class b52 extends AdsStandIn { b52(Object... x) { } }
class b62 extends AdsStandIn { b62(Object... x) { } static <T> T a(Object... x) { return null; } }
interface b71 { }
interface bf0 { }
class bi1 extends AdsStandIn { bi1(Object... x) { } }
class bq1 extends AdsStandIn { bq1(Object... x) { } }
interface br0 { static <T> T a(Object... x) { return null; } }
interface br1 { }
interface bt0 { static <T> T a(Object... x) { return null; } }
interface bw0 { }
class bz0 extends AdsStandIn { bz0(Object... x) { } }
interface c51 { <T> T k(); <T> T n(); }
interface c52 { }
interface c62<T> { }
class ci1 extends AdsStandIn { ci1(Object... x) { } }
interface co0 { }
class cr1 extends AdsStandIn { cr1(Object... x) { } }
class cw0<T> extends AdsStandIn { cw0(Object... x) { } }
class cz0 extends AdsStandIn { cz0(Object... x) { } }
class d12 extends AdsStandIn { d12(Object... x) { } static <T> T a(Object... x) { return null; } }
class d42 extends AdsStandIn { d42(Object... x) { } }
class d51 extends AdsStandIn { d51(Object... x) { } }
interface d62<T> { }
interface dh1 { }
class di1 extends AdsStandIn { di1(Object... x) { } }
interface dj1 { }
interface dn1 { }
interface do1 { }
interface dr0 { static <T> T a(Object... x) { return null; } }
interface dr1 { }
interface dt0 { static <T> T a(Object... x) { return null; } }
interface dx0 { static <T> T a(Object... x) { return null; } }
interface e22 { }
interface e41 { }
class e51 extends AdsStandIn { e51(Object... x) { } }
class e52 extends AdsStandIn { e52(Object... x) { } static <T> T a(Object... x) { return null; } }
interface eg3 { static <T> T a(Object... x) { return null; } static <T> T b(Object... x) { return null; } }
class ei1 extends AdsStandIn { ei1(Object... x) { } }
interface ej1 { }
interface ej2 { }
interface em1 { }
class en1 extends AdsStandIn { en1(Object... x) { } }
class eo1 extends AdsStandIn { eo1(Object... x) { } }
class er0 extends AdsStandIn { er0(Object... x) { } }
class er1 extends AdsStandIn { er1(Object... x) { } }
interface ex0 { static <T> T a(Object... x) { return null; } }
interface ex2<T> { }
class f22 extends AdsStandIn { f22(Object... x) { } static <T> T a(Object... x) { return null; } }
class f42 extends AdsStandIn { f42(Object... x) { } }
class f51 extends AdsStandIn { f51(Object... x) { } }
class fi1 extends AdsStandIn { fi1(Object... x) { } }
class fj1 extends AdsStandIn { fj1(Object... x) { } }
class fr0 extends AdsStandIn { fr0(Object... x) { } }
interface fr1 { }
interface ft0 { }
interface fw1 { }
class fx0 extends AdsStandIn { fx0(Object... x) { } }
interface fx2 { }
class g12 extends AdsStandIn { g12(Object... x) { } }
interface g21 { }
class g51 extends AdsStandIn { g51(Object... x) { } }
class g62<T> extends AdsStandIn { g62(Object... x) { } }
interface gg3 { static <T> T a(Object... x) { return null; } static <T> T b(Object... x) { return null; } }
class gh1 extends AdsStandIn { gh1(Object... x) { } }
class gm1 extends AdsStandIn { gm1(Object... x) { } }
interface gw1 { }
class gx0 extends AdsStandIn { gx0(Object... x) { } }
class h12 extends AdsStandIn { h12(Object... x) { } }
class h22 extends AdsStandIn { h22(Object... x) { } }
interface h32 { }
class h42 extends AdsStandIn { h42(Object... x) { } }
class h51 extends AdsStandIn { h51(Object... x) { } }
class h62<T> extends AdsStandIn { h62(Object... x) { } }
class hi1 extends AdsStandIn { hi1(Object... x) { } }
class hm1 extends AdsStandIn { hm1(Object... x) { } }
interface hq0 { Object a = null; }
interface hr1 { static <T> T a(Object... x) { return null; } }
interface ht1 { }
class hw1 extends AdsStandIn { hw1(Object... x) { } }
class hx0 extends AdsStandIn { hx0(Object... x) { } }
interface hz0 { }
class i22 extends AdsStandIn { i22(Object... x) { } }
class i32 extends AdsStandIn { i32(Object... x) { } static <T> T a(Object... x) { return null; } }
class i51 extends AdsStandIn { i51(Object... x) { } }
interface ig3 { void a(Object k, Object v); <T> T b(); }
class in1 extends AdsStandIn { in1(Object... x) { } }
class io1 extends AdsStandIn { io1(Object... x) { } }
interface ir0 { static <T> T a(Object... x) { return null; } }
interface ir1 { }
class it1 extends AdsStandIn { it1(Object... x) { } }
class ix0 extends AdsStandIn { ix0(Object... x) { } }
class iz0 extends AdsStandIn { iz0(Object... x) { } }
interface j11 { }
class j12 extends AdsStandIn { j12(Object... x) { } }
class j51 extends AdsStandIn { j51(Object... x) { } }
class j52 extends AdsStandIn { j52(Object... x) { } }
interface jg3 { static <T> T b(Object... x) { return null; } }
interface ji1 { static <T> T a(Object... x) { return null; } }
interface jj1 { }
interface jk1 { static <T> T e(Object... x) { return null; } }
interface jm2 { }
class jn1 extends AdsStandIn { jn1(Object... x) { } }
class jp1 extends AdsStandIn { jp1(Object... x) { } }
class jr0 extends AdsStandIn { jr0(Object... x) { } }
class jr1 extends AdsStandIn { jr1(Object... x) { } }
class jw1<T> extends AdsStandIn { jw1(Object... x) { } }
class jx0 extends AdsStandIn { jx0(Object... x) { } }
class jz0 extends AdsStandIn { jz0(Object... x) { } static <T> T b(Object... x) { return null; } }
interface k01 { }
interface k21 { }
class k22 extends AdsStandIn { k22(Object... x) { } }
class k32 extends AdsStandIn { k32(Object... x) { } }
class k51 extends AdsStandIn { k51(Object... x) { } }
interface kg3 { static <T> T b(Object... x) { return null; } }
class kj1 extends AdsStandIn { kj1(Object... x) { } }
class kk1 extends AdsStandIn { kk1(Object... x) { } }
interface ko1 { }
interface kq1 { }
class kx0 extends AdsStandIn { kx0(Object... x) { } }
class kz0 extends AdsStandIn { kz0(Object... x) { } }
class l12 extends AdsStandIn { l12(Object... x) { } }
interface l41 { }
class l51 extends AdsStandIn { l51(Object... x) { } }
class l52 extends AdsStandIn { l52(Object... x) { } }
interface lb2 { }
interface le2 { }
interface li1 { static <T> T a(Object... x) { return null; } }
class lj1 extends AdsStandIn { lj1(Object... x) { } }
class lk1 extends AdsStandIn { lk1(Object... x) { } }
class ln1 extends AdsStandIn { ln1(Object... x) { } }
class lq1 extends AdsStandIn { lq1(Object... x) { } }
interface lr0 { static <T> T a(Object... x) { return null; } }
interface lx0 { String m(); }
class lz0 extends AdsStandIn { lz0(Object... x) { } }
class m22 extends AdsStandIn { m22(Object... x) { } }
class m32 extends AdsStandIn { m32(Object... x) { } }
class m41 extends AdsStandIn { m41(Object... x) { } }
class m51 extends AdsStandIn { m51(Object... x) { } }
interface me2 { }
interface mg3 { void a(Object o); void b(Object o); <T> T c(); }
class mi1 extends AdsStandIn { mi1(Object... x) { } }
class mj1 extends AdsStandIn { mj1(Object... x) { } }
class mk1 extends AdsStandIn { mk1(Object... x) { } }
class mn1 extends AdsStandIn { mn1(Object... x) { } }
interface mr1 { }
interface my0 { }
class mz0 extends AdsStandIn { mz0(Object... x) { } static <T> T b(Object... x) { return null; } }
class n51 extends AdsStandIn { n51(Object... x) { } }
class n52 extends AdsStandIn { n52(Object... x) { } }
interface ng3 { static <T> T a(Object... x) { return null; } }
class nj1 extends AdsStandIn { nj1(Object... x) { } }
class nk1 extends AdsStandIn { nk1(Object... x) { } }
class no0 extends AdsStandIn { no0(Object... x) { } }
class nx0 extends AdsStandIn { nx0(Object... x) { } }
interface o01 { }
class o12 extends AdsStandIn { o12(Object... x) { } static <T> T a(Object... x) { return null; } }
class o21 extends AdsStandIn { o21(Object... x) { } }
class o32 extends AdsStandIn { o32(Object... x) { } }
class o62 extends AdsStandIn { o62(Object... x) { } }
class oj1 extends AdsStandIn { oj1(Object... x) { } }
class ok1 extends AdsStandIn { ok1(Object... x) { } }
interface on1 { static <T> T a(Object... x) { return null; } }
class or1 extends AdsStandIn { or1(Object... x) { } }
interface ow0 { }
class oy0 extends AdsStandIn { oy0(Object... x) { } }
interface p11 { }
interface p21 { }
class p51 extends AdsStandIn { p51(Object... x) { } }
class p52 extends AdsStandIn { p52(Object... x) { } }
class p62 extends AdsStandIn { p62(Object... x) { } }
interface pf2 { }
interface pi2 { Object SIGNALS = null, RENDERER = null; }
class pk1 extends AdsStandIn { pk1(Object... x) { } }
interface ps1<T> { }
interface py0 { }
interface q01 { }
class q32 extends AdsStandIn { q32(Object... x) { } }
class q42 extends AdsStandIn { q42(Object... x) { } }
class q51 extends AdsStandIn { q51(Object... x) { } }
class qf2 extends AdsStandIn { qf2(Object... x) { } }
interface qg3<T> { T zzb(); }
interface qh2 { static <T> T a(Object... x) { return null; } }
interface qj1 { static <T> T a(Object... x) { return null; } }
class qk1 extends AdsStandIn { qk1(Object... x) { } }
interface qm1 { }
interface qn1 { static <T> T a(Object... x) { return null; } }
interface qq1 { static <T> T a(Object... x) { return null; } }
class qy0 extends AdsStandIn { qy0(Object... x) { } }
interface qy1 { }
class r11 extends AdsStandIn { r11(Object... x) { } }
class r12 extends AdsStandIn { r12(Object... x) { } }
class r51 extends AdsStandIn { r51(Object... x) { } }
class r52 extends AdsStandIn { r52(Object... x) { } }
interface re0 { }
interface re2 { }
interface rf0 { }
interface rf2 { }
interface rh1 { }
interface ri1 { }
interface rj1 { }
class rk1 extends AdsStandIn { rk1(Object... x) { } }
class rn1 extends AdsStandIn { rn1(Object... x) { } }
class ry1 extends AdsStandIn { ry1(Object... x) { } }
interface s22 { }
class s42 extends AdsStandIn { s42(Object... x) { } }
class s51 extends AdsStandIn { s51(Object... x) { } }
class sf2 extends AdsStandIn { sf2(Object... x) { } }
class si1 extends AdsStandIn { si1(Object... x) { } }
class sj1 extends AdsStandIn { sj1(Object... x) { } }
interface sk1 { }
class sn1 extends AdsStandIn { sn1(Object... x) { } }
interface sq1 { }
interface ss2 { void a(String k, Object v); <T> T c(); }
interface t12 { }
class t22 extends AdsStandIn { t22(Object... x) { } static <T> T a(Object... x) { return null; } }
interface t41 { }
class t52 extends AdsStandIn { t52(Object... x) { } }
class t61<T> extends AdsStandIn { t61(Object... x) { } }
interface td0 { }
interface tf2 { }
class tk1 extends AdsStandIn { tk1(Object... x) { } }
class tn1 extends AdsStandIn { tn1(Object... x) { } }
class to1 extends AdsStandIn { to1(Object... x) { } }
interface tq0 { }
class tq1 extends AdsStandIn { tq1(Object... x) { } }
interface ts0 { }
interface ts1 { }
interface ts2 { static <T> T b(Object... x) { return null; } static <T> T c(Object... x) { return null; } }
class u51 extends AdsStandIn { u51(Object... x) { } }
interface ub2 { }
class uf2 extends AdsStandIn { uf2(Object... x) { } }
interface uh2 { static <T> T a(Object... x) { return null; } }
interface uq0 { static <T> T a(Object... x) { return null; } }
class uq1 extends AdsStandIn { uq1(Object... x) { } }
interface v11 { }
interface v22 { }
class v41 extends AdsStandIn { v41(Object... x) { } }
interface v42 { }
interface v52 { }
interface va2 { }
class vf2 extends AdsStandIn { vf2(Object... x) { } }
interface vi2 { }
interface vj2 { }
interface vn1 { static <T> T a(Object... x) { return null; } }
class vo1 extends AdsStandIn { vo1(Object... x) { } }
interface vq0 { }
class vq1 extends AdsStandIn { vq1(Object... x) { } }
interface vs1 { static <T> T a(Object... x) { return null; } }
interface w32 { }
interface w41 { }
class w42 extends AdsStandIn { w42(Object... x) { } static <T> T a(Object... x) { return null; } }
class w51 extends AdsStandIn { w51(Object... x) { } }
class w52 extends AdsStandIn { w52(Object... x) { } static <T> T a(Object... x) { return null; } }
interface we0 { com.google.android.gms.ads.internal.util.p1 l(); bf0 o(); }
class wf2 extends AdsStandIn { wf2(Object... x) { } }
interface wh1 { }
interface wi2 { }
class wj2 extends AdsStandIn { wj2(Object... x) { } }
interface wn0 { Object a = null; }
class wn1 extends AdsStandIn { wn1(Object... x) { } }
class wq1 extends AdsStandIn { wq1(Object... x) { } }
interface wy1 { }
interface wz0 { }
class x12 extends AdsStandIn { x12(Object... x) { } }
interface x7 { }
interface xf0 { fx2 a = null; }
class xi2 extends AdsStandIn { xi2(Object... x) { } }
interface xq0 { }
interface xq1 { }
class xu extends AdsStandIn { xu(Object... x) { } }
class xy0 extends AdsStandIn { xy0(Object... x) { } }
class y22 extends AdsStandIn { y22(Object... x) { } }
class y51 extends AdsStandIn { y51(Object... x) { } }
interface yd2 { }
class yi2 extends AdsStandIn { yi2(Object... x) { } }
interface yj1 { }
interface yj2 { }
interface yl1 { }
class yo1 extends AdsStandIn { yo1(Object... x) { } }
class yq0 extends AdsStandIn { yq0(Object... x) { } }
class yq1 extends AdsStandIn { yq1(Object... x) { } }
interface ys2 { void f(Object o); void g(Object o); <T> T h(); }
interface yz0 { }
class z12 extends AdsStandIn { z12(Object... x) { } }
class z32 extends AdsStandIn { z32(Object... x) { } static <T> T a(Object... x) { return null; } }
class z42 extends AdsStandIn { z42(Object... x) { } }
class z51 extends AdsStandIn { z51(Object... x) { } }
interface zf3 { }
class zj1 extends AdsStandIn { zj1(Object... x) { } }
interface zn0 { Object a = null; }
class zq0 extends AdsStandIn { zq0(Object... x) { } }
interface zs2 { static <T> T n(Object... x) { return null; } static <T> T o(Object... x) { return null; } static <T> T s(Object... x) { return null; } }
interface zz0 { }
interface ss0 { }
interface cx0<T> { }
interface qj { }
interface wu { }
interface wn { }
interface vg { }
interface wt { static <T> T c() { return null; } }
