package com.github.quaveto.libaums.c;

import java.util.ArrayList;
import java.util.List;

/**
 * A partition table: one entry a partition, each {type code (c.b.b's values), first block, block
 * count}.
 */
public final class b_2 {
    public final List<long[]> a = new ArrayList<>();
}
