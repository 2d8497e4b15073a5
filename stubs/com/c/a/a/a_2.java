// Stand-in for the image snackbar's type: how many lines its text may take.
package com.c.a.a;

public enum a_2 {
    MULTI_LINE(2);

    public final int maxLines;

    a_2(int maxLines) {
        this.maxLines = maxLines;
    }
}
