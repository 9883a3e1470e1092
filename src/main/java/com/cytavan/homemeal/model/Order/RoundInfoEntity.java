package com.cytavan.homemeal.model.Order;

import java.io.Serializable;

/**
 * An order's refund information (AllOrder.refundInfo): the kitchen's reason for refusing.
 */
public class RoundInfoEntity implements Serializable {
    /**
     * Only refuseReason is mapped. It is null when the answer carries none.
     */
    private String refuseReason;

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }
}
