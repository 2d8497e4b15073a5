// Stand-in for the image snackbar's tap listener.
package com.c.a.c;

public interface a_2 {
    void a();
}
