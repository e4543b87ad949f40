/*
 * Single-method callback that receives one value of the given type.
 */
package com.talnodex.hqcrm.contract.util;

public interface ContractCallback<Entity> {
    public void accept(Entity entity);
}
