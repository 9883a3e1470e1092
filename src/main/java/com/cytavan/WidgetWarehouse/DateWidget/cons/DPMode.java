package com.cytavan.WidgetWarehouse.DateWidget.cons;

/**
 * How the DatePicker picks: SINGLE reports each tapped date.
 */
public enum DPMode {
    /**
     * This is the only mode. A picker whose mode was never set reports no taps.
     */
    SINGLE
}
