// Stand-in for the Facebook SDK's result callback: a() success, b() cancelled, c() error.
package com.facebook;

public interface i<T> {
    void a();

    void b();

    void c();
}
