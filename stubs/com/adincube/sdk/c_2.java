// Stand-in for AdinCube's interstitial listener: a() loaded, b() shown, c() failed, d() clicked.
package com.adincube.sdk;

public interface c_2 {
    void a();

    void b();

    void c();

    void d();
}
