/*
 * Lazily creates one shared logger; static helpers forward tag, message and throwable to a(int,
 * ...) with codes 1, 2 or 16.
 */
package com.tencent.a.a;

public class d extends c {
	public static d d = null;

	public static d f() {
		// Double-checked locking on the class creates the instance only once.
		if (d == null) {
			synchronized (d.class) {
				if (d == null)
					d = new d();
			}
		}
		return d;
	}

	public static final void a(final String tag, final String msg) {
		f().a(1, tag, msg, null);
	}

	public static final void b(final String tag, final String msg) {
		f().a(2, tag, msg, null);
	}

	public static final void d(final String tag, final String msg) {
		f().a(16, tag, msg, null);
	}

	public static final void a(final String tag, final String msg, final Throwable tr) {
		f().a(16, tag, msg, tr);
	}

	public d() {
		super();
		
		c_3 = new a(a_3);
	}

	@Override
	public void b() {
		// Under the same lock, b tears down c_3 and clears the instance, so the next f() builds a
		// new one.
		synchronized (d.class) {
			if (c_3 != null) {
				c_3.a();
				c_3.b();
				c_3 = null;
				d = null;
			}
		}
	}
}
