/*
 * Implementations return a level count; ProjectTableModel returns the highest level among its
 * entries.
 */
package com.brabeza.settings;

/**
 * The view whose levels fill the filter toolbar's level box.
 */
public interface ViewModel {
    int getLevelCount();
}
