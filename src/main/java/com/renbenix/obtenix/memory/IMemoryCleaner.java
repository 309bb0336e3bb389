/*
 * Contract for components that free their own memory when releaseMemory is called.
 */
package com.renbenix.obtenix.memory;

public interface IMemoryCleaner {
    /**
     * 由相应的清理器实现如何释放内存
     */
    public void releaseMemory();
}
