// Stand-in for AdinCube's rewarded-video listener: a() loaded, b() opened, c() completed,
// d() closed, a(String) failed.
package com.adincube.sdk;

public abstract class e_2 {
    public abstract void a();

    public abstract void b();

    public abstract void c();

    public abstract void d();

    public abstract void a(String errorMessage);
}
