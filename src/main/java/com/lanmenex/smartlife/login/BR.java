package com.lanmenex.smartlife.login;

/**
 * Data binding variable ids of the login layouts (the same ids as login/DataBinderMapperImpl's
 * InnerBrLookup). _all (0) means every variable.
 */
public class BR {
    public static final int _all = 0;
    public static final int userName = 1;
}
