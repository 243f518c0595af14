package com.igexin.push.core.action2;

import java.util.List;

/** A rule entry of the cyclic rule check: its id, the ids it depends on and how many entries refer to it. */
public class DependencyNode {
    public String id;
    public List<String> dependencies;
    public int refCount;
}
