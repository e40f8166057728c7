/*
 * Declares a single no-argument restart callback for implementers to supply.
 */
package com.renrenor.api.restartinterface;

public interface IRestart {
    void restart();
}
