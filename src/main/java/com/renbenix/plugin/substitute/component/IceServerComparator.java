/*
 * Orders PingIceServerBean entries by getTime in ascending order, so sorting puts the smallest
 * time first.
 */
package com.renbenix.plugin.substitute.component;

import com.renbenix.plugin.substitute.common.PingIceServerBean;

import java.util.Comparator;

public class IceServerComparator implements Comparator<PingIceServerBean> {

    @Override
    public int compare(PingIceServerBean pingIceServerBean1, PingIceServerBean pingIceServerBean2) {
        int result = 0;
        // Comparing instead of subtracting keeps the int result correct for any pair of times; for
        // example, 30 against 120 gives -1.
        if (pingIceServerBean1.getTime() < pingIceServerBean2.getTime()) {
            result = -1;
        } else if (pingIceServerBean1.getTime() > pingIceServerBean2.getTime()) {
            result = 1;
        }
        return result;
    }
}
