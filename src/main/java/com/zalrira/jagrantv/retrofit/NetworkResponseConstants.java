/*
 * Holds a shared integer constant, SUBCAT_URL, whose value is 1004.
 */
package com.zalrira.jagrantv.retrofit;

public class NetworkResponseConstants {

    public static final int SUBCAT_URL=1004;

}
