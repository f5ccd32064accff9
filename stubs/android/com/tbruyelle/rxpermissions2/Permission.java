package com.tbruyelle.rxpermissions2;

/**
 * Replacement for RxPermissions' result type (the library is not served): a permission name, or the
 * names of a combined request, and whether it is granted.
 */
public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
